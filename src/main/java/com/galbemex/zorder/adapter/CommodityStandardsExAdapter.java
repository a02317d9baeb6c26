/*
 * Drives a two-level list of specification groups, each holding detail options from
 * getDetailList(). Group rows show a selection icon, a name and an expand indicator, and child
 * rows show a radio button and the detail name. A group's selection is worked out while it is
 * drawn: getGroupView scans the group's details and writes the result back into the group's
 * isCheck, so drawing also updates the model. Taps on a group's check area go to the
 * OnItemClickListener with the group position. Taps on a child's check area go to the
 * DoubleIndexClickListener with both positions. Both setters must be called before rows are
 * tapped.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.DoubleIndexClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityStandardsData;

import java.util.List;

public class CommodityStandardsExAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * These holders describe only the row being bound at the moment, and each group or child bind
     * replaces them.
     */
    private GroupViewHolder groupViewHolder = null;
    private ChildViewHolder childViewHolder = null;

    private List<CommodityStandardsData.InfoBean.GroupListBean> dataList;

    /**
     * Receives taps on a group's check area, together with the group position.
     */
    private OnItemClickListener CheckGroupClickLitener;

    public void setCheckGroupClickLitener(OnItemClickListener checkGroupClickLitener) {
        CheckGroupClickLitener = checkGroupClickLitener;
    }

    /**
     * Receives taps on a detail's check area, together with the group position and the child
     * position.
     */
    private DoubleIndexClickListener CheckDetailClickLitener;

    public void setCheckDetailClickLitener(DoubleIndexClickListener checkDetailClickLitener) {
        CheckDetailClickLitener = checkDetailClickLitener;
    }

    public CommodityStandardsExAdapter(Context context, List<CommodityStandardsData.InfoBean.GroupListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // The group list and each group's detail list must be non-null. Their sizes are read here
        // and in getChildrenCount without checks, although getGroupView does tolerate a null
        // detail list.
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).getDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so child ids repeat across groups. For example, the first child of
        // every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group row is inflated once and caches five views in a holder stored in the tag,
        // and a recycled row reuses that holder.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commodity_standadrs_group_item, null);
            groupViewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            groupViewHolder.radiobutton = (ImageView) convertView.findViewById(R.id.radiobutton);
            groupViewHolder.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            groupViewHolder.btn_icon = (DrawableCheckedTextView) convertView.findViewById(R.id.btn_icon);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final CommodityStandardsData.InfoBean.GroupListBean infoBean = (CommodityStandardsData.InfoBean.GroupListBean) getGroup(groupPosition);
        groupViewHolder.tv_name.setText(infoBean.getGroup_name());
        // The group counts as checked as soon as one of its details is checked
        if (infoBean.getDetailList() != null) {
            // Details whose isCheck is null are skipped and leave the group flag as it was. A "1"
            // sets the group to "1" and stops the scan. Any other value sets the group to "0" and
            // the scan continues. For example, details [null, "0", "1"] end at "1", details ["0",
            // null] end at "0", and details that are all null keep the group's earlier flag.
            for (int i = 0; i < infoBean.getDetailList().size(); i++) {
                CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean = infoBean.getDetailList().get(i);
                if (detailListBean.getIsCheck() != null) {
                    if (detailListBean.getIsCheck().equals("1")) {
                        infoBean.setIsCheck("1");
                        groupViewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_on));
                        break;
                    } else {
                        infoBean.setIsCheck("0");
                        groupViewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_off));
                    }
                }
            }
        }

        // The icon is set again from the stored flag. This covers groups with no details, or with
        // details that are all null, where the loop never touched the icon and a recycled row
        // would otherwise keep its old look. A flag of null, or of anything other than "1", gives
        // the off icon.
        if (infoBean.getIsCheck() == null) {
            groupViewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_off));
        } else {
            if (infoBean.getIsCheck().equals("1")) {
                groupViewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_on));
            } else {
                groupViewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_off));
            }
        }

        // The expand indicator follows the group's separate state string and not isCheck. Only "1"
        // marks it checked.
        if (infoBean.getState() == null) {
            groupViewHolder.btn_icon.setChecked(false);
        } else {
            if (infoBean.getState().equals("1")) {
                groupViewHolder.btn_icon.setChecked(true);
            } else {
                groupViewHolder.btn_icon.setChecked(false);
            }
        }

        // Attached again on each bind, so the captured groupPosition matches the group now shown
        // in a recycled row.
        groupViewHolder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckGroupClickLitener.onClick(v, groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commodity_standadrs_child_item, null);
            childViewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            childViewHolder.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            childViewHolder.radiobutton = (RadioButton) convertView.findViewById(R.id.radiobutton);
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean = (CommodityStandardsData.InfoBean.GroupListBean.DetailListBean) getChild(groupPosition, childPosition);
        childViewHolder.tv_name.setText(detailListBean.getDetail_name());

        // The child's radio button follows only the detail's own isCheck. "1" checks it, and null
        // or any other value unchecks it, so a recycled row always shows the current detail's
        // state.
        if (detailListBean.getIsCheck() == null) {
            childViewHolder.radiobutton.setChecked(false);
        } else {
            if (detailListBean.getIsCheck().equals("1")) {
                childViewHolder.radiobutton.setChecked(true);
            } else {
                childViewHolder.radiobutton.setChecked(false);
            }
        }

        // Sends both positions, so the receiver can find the tapped detail as
        // dataList.get(groupPosition).getDetailList().get(childPosition). The listener is attached
        // again on each bind, so those positions match the recycled row.
        childViewHolder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckDetailClickLitener.onClick(v, groupPosition, childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true makes every detail row selectable, so the list can deliver child click
        // events for any of them.
        return true;
    }

    static class GroupViewHolder {
        private RelativeLayout rl_bg;
        private RelativeLayout rl_check;
        private ImageView radiobutton;
        private TextView tv_name;
        private DrawableCheckedTextView btn_icon;
    }

    static class ChildViewHolder {
        private RelativeLayout rl_bg;
        private RelativeLayout rl_check;
        private RadioButton radiobutton;
        private TextView tv_name;
        private DrawableCheckedTextView btn_icon;
    }


}
