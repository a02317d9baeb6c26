/*
 * Feeds a two-level expandable list of goods categories. Each top-level InfoBeanX is a group, and
 * the entries of its getInfo() list are that group's children. The list sizes itself through
 * getGroupCount and getChildrenCount, then binds rows through getGroupView and getChildView, which
 * fetch their bean through getGroup or getChild. Selection is read from a string state on each
 * bean: only "1" paints a row in the theme colour, and any other value, including null, paints it
 * white. The adapter never writes those states, so changes made elsewhere appear only when rows
 * are bound again.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.ClassifyData;

import java.util.List;

public class CommodityExTypeListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * These holders describe only the row being bound right now, because each getGroupView or
     * getChildView call overwrites them with the new or recycled row's holder.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;

    /**
     * The constructor keeps the caller's list reference itself, so edits the caller makes to that
     * list are what the next bind reads.
     */
    private List<ClassifyData.InfoBeanX> goosTypeList;

    public CommodityExTypeListAdapter(Context context, List<ClassifyData.InfoBeanX> goosTypeList) {
        this.context = context;
        this.goosTypeList = goosTypeList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can be attached before any data is
        // supplied.
        int count;
        if (goosTypeList == null)
            count = 0;
        else
            count = goosTypeList.size();
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count;
        // A group whose info list is null reports zero children, and getGroupView hides the expand
        // icon in the same case.
        if (goosTypeList.get(groupPosition).getInfo() == null)
            count = 0;
        else
            count = goosTypeList.get(groupPosition).getInfo().size();
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goosTypeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goosTypeList.get(groupPosition).getInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. hasStableIds returns false, so the list does not rely on these
        // ids staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // View-holder reuse: a new row is inflated and its views are looked up once, with the
        // holder stored in the tag. A recycled row reads the holder back instead of calling
        // findViewById again.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commodity_typelist_item, null);
            groupViewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            groupViewHolder.btn_icon = (DrawableCheckedTextView) convertView.findViewById(R.id.btn_icon);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        ClassifyData.InfoBeanX infoBean = (ClassifyData.InfoBeanX) getGroup(groupPosition);
        groupViewHolder.tv_name.setText(infoBean.getGoo_type());
        // The expand icon shows only when the group has at least one child. Both null and empty
        // lists hide it. For example, an info list of size 0 gives GONE and a list of size 3 gives
        // VISIBLE.
        if (infoBean.getInfo() == null) {
            groupViewHolder.btn_icon.setVisibility(View.GONE);
        } else {
            if (infoBean.getInfo().size() == 0) {
                groupViewHolder.btn_icon.setVisibility(View.GONE);
            } else {
                groupViewHolder.btn_icon.setVisibility(View.VISIBLE);
            }
        }

        // The check mark and the background both follow the state string. "1" gives a checked icon
        // on the theme colour, and null, "0" or any other value gives an unchecked icon on white.
        // Every branch sets both values, so a recycled row never keeps the previous group's look.
        if (infoBean.getState() == null) {
            groupViewHolder.btn_icon.setChecked(false);
            groupViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            if (infoBean.getState().equals("1")) {
                groupViewHolder.btn_icon.setChecked(true);
                groupViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.theme));
            } else {
                groupViewHolder.btn_icon.setChecked(false);
                groupViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commodity_typelist_child, null);
            childViewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The cast depends on getChild returning an element of the group's info list, which holds
        // nested InfoBean objects.
        ClassifyData.InfoBeanX.InfoBean infoBean = (ClassifyData.InfoBeanX.InfoBean) getChild(groupPosition, childPosition);
        childViewHolder.tv_name.setText(infoBean.getGoo_type());
        // Child rows have no icon, so only the background follows the state string, using the same
        // rule as groups: only "1" is highlighted.
        if (infoBean.getState() == null) {
            childViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            if (infoBean.getState().equals("1")) {
                childViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.theme));
            } else {
                childViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true makes every child row selectable, so the list can deliver child click
        // events for any of them.
        return true;
    }

    static class GroupViewHolder {
        private RelativeLayout rl_bg;
        private TextView tv_name;
        private DrawableCheckedTextView btn_icon;
    }

    static class ChildViewHolder {
        private RelativeLayout rl_bg;
        private TextView tv_name;
    }


}
