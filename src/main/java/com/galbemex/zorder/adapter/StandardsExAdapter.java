/*
 * Supplies an expandable list with spec groups as parents and each group's detail list as their
 * children. A group row shows the name and an expand icon. The icon appears only when the group
 * has details and is checked when the group's state is "1". A child row shows the detail name, or,
 * when the detail's state is "2", an add-entry row that isChildSelectable also reports as not
 * selectable. Ids are plain positions and hasStableIds is false, so the list does not keep ids
 * across data changes.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.StandardsData;

import java.util.List;

//一级列表数据类
public class StandardsExAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<StandardsData.InfoBean> dataList;
    /**
     * Holders of the last bound child and group rows; each bind of that kind reassigns them.
     */
    private ChildViewHolder childViewHolder;
    private GroupViewHolder groupViewHolder;
    private OnItemClickListener mOnItemClickLitener;

    public StandardsExAdapter(Context context, List<StandardsData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null detail list counts as zero children, so the list view never asks getChild for a
        // child of that group.
        return dataList.get(groupPosition).getDetailList() == null ? 0 : dataList.get(groupPosition).getDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null detail list, which holds because getChildrenCount reports 0 children
        // when the list is null.
        return dataList.get(groupPosition).getDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. With hasStableIds false, they need not survive data changes.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_standadrs_group_item, null);
            groupViewHolder.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
            groupViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            groupViewHolder.btn_icon = (DrawableCheckedTextView) view.findViewById(R.id.btn_icon);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        StandardsData.InfoBean bean = (StandardsData.InfoBean) getGroup(groupPosition);
        groupViewHolder.tv_name.setText(bean.getGroup_name());
        // The icon is hidden for a null or an empty detail list and shown when there are one or
        // more entries.
        if (bean.getDetailList() == null) {
            groupViewHolder.btn_icon.setVisibility(View.GONE);
        } else if (bean.getDetailList().size() == 0) {
            groupViewHolder.btn_icon.setVisibility(View.GONE);
        } else {
            groupViewHolder.btn_icon.setVisibility(View.VISIBLE);
        }
        // Only state "1" checks the icon. Null or any other value unchecks it, clearing a checked
        // state left on a recycled row.
        if (bean.getState() == null) {
            groupViewHolder.btn_icon.setChecked(false);
        } else {
            if (bean.getState().equals("1")) {
                groupViewHolder.btn_icon.setChecked(true);
            } else {
                groupViewHolder.btn_icon.setChecked(false);
            }
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_standadrs_child_item, null);
            childViewHolder.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
            childViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            childViewHolder.ll_add_detail = (LinearLayout) view.findViewById(R.id.ll_add_detail);
            childViewHolder.tv_groupAdd = (TextView) view.findViewById(R.id.tv_groupAdd);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        StandardsData.InfoBean.DetailListBean bean = (StandardsData.InfoBean.DetailListBean) getChild(groupPosition, childPosition);
        //State 为 2 时显示新增项
        if (bean.getState() != null && bean.getState().equals("2")) {
            childViewHolder.ll_add_detail.setVisibility(View.VISIBLE);
            childViewHolder.rl_bg.setVisibility(View.GONE);
            // The add row is disabled here, and isChildSelectable also returns false for the same
            // child.
            childViewHolder.ll_add_detail.setEnabled(false);
        } else {
            childViewHolder.ll_add_detail.setVisibility(View.GONE);
            childViewHolder.rl_bg.setVisibility(View.VISIBLE);
            childViewHolder.tv_name.setText(bean.getDetail_name());
        }
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Matches the check in getChildView: only state "2" makes a child unselectable. Null or
        // any other state, such as "1", is selectable.
        StandardsData.InfoBean.DetailListBean bean = (StandardsData.InfoBean.DetailListBean) getChild(groupPosition, childPosition);
        if (bean.getState() == null) {
            return true;
        } else {
            if (bean.getState().equals("2")) {
                return false;
            } else {
                return true;
            }
        }
    }

    static class GroupViewHolder {
        private RelativeLayout rl_bg;
        private TextView tv_name;
        private DrawableCheckedTextView btn_icon;
    }

    static class ChildViewHolder {
        private RelativeLayout rl_bg;
        private TextView tv_name;
        private LinearLayout ll_add_detail;
        private TextView tv_groupAdd;
    }
}
