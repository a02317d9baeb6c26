/*
 * Serves one of two category lists, chosen once by type in the constructor. First-level types show
 * the tv_next marker; second-level types hide it. getCount and getView branch on the same test,
 * type == 1, so any other value reads secondList.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.ClassifyData;
import com.galbemex.zorder.module.ClassifySecondTypeData;

import java.util.List;

/**
 * 分类管理适配器. type 1 lists the first-level types (firstList), type 2 the second-level types of
 * one parent (secondList); the list of the other level is passed as null.
 */
public class ClassifyAddAdapter extends BaseAdapter {
    private Context context;
    private List<ClassifyData.InfoBeanX> firstList;
    private List<ClassifySecondTypeData.InfoBean> secondList;
    /**
     * 1 means first-level and anything else second-level. It stays fixed for the adapter's life,
     * since nothing changes it after the constructor.
     */
    private int type;
    private ViewHolder viewHolder = null;

    public ClassifyAddAdapter(Context context, List<ClassifyData.InfoBeanX> firstList,
                              List<ClassifySecondTypeData.InfoBean> secondList, int type) {
        this.context = context;
        this.firstList = firstList;
        this.secondList = secondList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Only the list chosen by type is read, and the constructor does not check the other for
        // null. So type and the non-null list must match, or size() throws NullPointerException.
        if (type == 1) {
            return firstList.size();
        } else {
            return secondList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both text views are looked up once per new row and reused through the tag afterwards.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_add, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_next = (TextView) convertView.findViewById(R.id.tv_next);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 1) {
            viewHolder.tv_name.setText(firstList.get(position).getGoo_type());
            // A first-level row opens its second-level types when tapped.
            viewHolder.tv_next.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setText(secondList.get(position).getGoo_type());
            // GONE rather than INVISIBLE, so second-level rows give the marker no space.
            viewHolder.tv_next.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_next;
    }
}
