/*
 * getView inflates the plain text row once per recycled view, keeps its single TextView in a
 * tagged ViewHolder, and sets the string at the given position. HelpListAdapter and
 * CreatEndPopAdapter add only constructors, so their rows behave exactly like these.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;

import java.util.List;

/**
 * One text row per string. Used by the screens' Spinners (getItem gives the string shown, which
 * callers read back and compare) and, through HelpListAdapter and CreatEndPopAdapter, by plain
 * text lists.
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;
    private ViewHolder viewHolder = null;

    public SpinnerAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself, so a Spinner's selected item is that text; an index outside
        // the list throws from the list's get.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so for the list ["a", "b"] the second row has id 1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(dataList.get(position));
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
