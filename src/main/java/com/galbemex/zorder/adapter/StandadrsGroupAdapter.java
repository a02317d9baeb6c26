/*
 * Binds a list of groups to expandable rows, and each row holds a draggable nested list of that
 * group's detail entries drawn by its own StandadrsDetailAdapter. A group whose state is "1" shows
 * its nested list and add-detail row; any other state hides both. Taps on the row, its edit and
 * delete icons and its add-detail text reach OnItemClickListener callbacks with the group
 * position. Taps on nested detail icons and drag drops reach DoubleIndexClickListener callbacks.
 * The callbacks are called with no null check, so each setter must run before the user can tap.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.DoubleIndexClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.StandardsData;
import com.galbemex.zorder.mydslv.DragSortListView;

import java.util.List;

public class StandadrsGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; each group's getDetailList() list goes to its nested adapter, so edits
     * made through that adapter change the group bean.
     */
    private List<StandardsData.InfoBean> dataList;
    private ViewHolder viewHolder = null;
    private OnItemClickListener AddGroupClickLitener;// 点击
    private OnItemClickListener UPdataGroupClickLitener;// 修改
    private OnItemClickListener DeleteGroupClickLitener;// 删除
    private OnItemClickListener AddDetailClickLitener;// 添加自定义明细
    private DoubleIndexClickListener UpdataDetailClickLitener;// 修改自定义明细
    private DoubleIndexClickListener DeleteDetailClickLitener;// 删除自定义明细
    /**
     * Gets the from and to positions of a drag inside one group's nested list.
     */
    private DoubleIndexClickListener MoveDetailClickLitener;// 排序
    /**
     * Replaced on every getView call, so after binding it refers to the nested adapter of the row
     * bound last.
     */
    private StandadrsDetailAdapter adapter;

    public StandadrsGroupAdapter(Context context, List<StandardsData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setAddGroupClickLitener(OnItemClickListener AddGroupClickLitener) {
        this.AddGroupClickLitener = AddGroupClickLitener;
    }

    public void setUpdataGroupClickLitener(OnItemClickListener UPdataGroupClickLitener) {
        this.UPdataGroupClickLitener = UPdataGroupClickLitener;
    }

    public void setDeteleGroupClickLitener(OnItemClickListener DeleteGroupClickLitener) {
        this.DeleteGroupClickLitener = DeleteGroupClickLitener;
    }

    public void setAddDetailClickLitener(OnItemClickListener AddDetailClickLitener) {
        this.AddDetailClickLitener = AddDetailClickLitener;
    }

    public void setUpdataDetailClickLitener(DoubleIndexClickListener UpdataDetailClickLitener) {
        this.UpdataDetailClickLitener = UpdataDetailClickLitener;
    }

    public void setDeteleDetailClickLitener(DoubleIndexClickListener DeleteDetailClickLitener) {
        this.DeleteDetailClickLitener = DeleteDetailClickLitener;
    }

    public void setMoveDetailClickLitener(DoubleIndexClickListener MoveDetailClickLitener) {
        this.MoveDetailClickLitener = MoveDetailClickLitener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated rows keep their holder in the tag, and recycled rows reuse it without the view
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_standadrs_group_item, null);
            viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_updata = (ImageView) convertView.findViewById(R.id.img_updata);
            viewHolder.btn_icon = (DrawableCheckedTextView) convertView.findViewById(R.id.btn_icon);
            viewHolder.mListView = (DragSortListView) convertView.findViewById(R.id.listview);
            viewHolder.ll_add_detail = (LinearLayout) convertView.findViewById(R.id.ll_add_detail);
            viewHolder.tv_detailAdd = (TextView) convertView.findViewById(R.id.tv_detailAdd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StandardsData.InfoBean infoBean = (StandardsData.InfoBean) getItem(position);
        // Group适配器
        viewHolder.tv_name.setText(infoBean.getGroup_name());
        // 子类adapter
        adapter = new StandadrsDetailAdapter(context, infoBean.getDetailList());
        // 判断是否显示删除按钮
        if (infoBean.getIsDelete() == null) {
            viewHolder.img_delete.setVisibility(View.GONE);
        } else {
            // Only the exact string "1" shows the delete icon; null or any other value hides it.
            // Both branches set visibility because recycled rows keep their last state.
            if (infoBean.getIsDelete().equals("1")) {
                viewHolder.img_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_delete.setVisibility(View.GONE);
            }
        }
        // 判断是否展开listview
        if (infoBean.getState() == null) {
            viewHolder.btn_icon.setChecked(false);
            viewHolder.mListView.setVisibility(View.GONE);
            viewHolder.ll_add_detail.setVisibility(View.GONE);
        } else {
            // State "1" checks the toggle icon, shows the nested list and add row, and attaches
            // the new adapter; null or any other value unchecks the icon and hides both.
            if (infoBean.getState().equals("1")) {
                viewHolder.btn_icon.setChecked(true);
                viewHolder.mListView.setVisibility(View.VISIBLE);
                viewHolder.ll_add_detail.setVisibility(View.VISIBLE);
                viewHolder.mListView.setAdapter(adapter);
            } else {
                viewHolder.btn_icon.setChecked(false);
                viewHolder.mListView.setVisibility(View.GONE);
                viewHolder.ll_add_detail.setVisibility(View.GONE);
            }
        }
        // 刷新数据
        adapter.notifyDataSetChanged();
        // Each group row gets its own drop listener.
        final DragSortListView listView = viewHolder.mListView;
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drop back onto the same slot is ignored; otherwise the callback gets the
                // nested list view plus from and to.
                if (from != to) {
                    MoveDetailClickLitener.onClick(listView, from, to);
                }
            }
        });
        viewHolder.rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the group position. getView reads state on every bind, so the row
                // expands or collapses only if the caller changes state and refreshes.
                AddGroupClickLitener.onClick(v, position);
            }
        });
        // 修改自定义类别点击事件
        viewHolder.img_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPdataGroupClickLitener.onClick(v, position);
            }
        });
        // 删除自定义类别点击事件
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteGroupClickLitener.onClick(v, position);
            }
        });
        // 添加自定义明细点击事件
        viewHolder.tv_detailAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDetailClickLitener.onClick(v, position);
            }
        });
        // 修改自定义明细点击事件接口
        adapter.setUpdataDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int index, int pos) {
                // Rebuilds the nested call: its first index, always 0, is dropped, the group
                // position takes its place, and the detail position stays second. Editing the
                // third detail of group 1 reports (1, 2). The nested list view is passed, not the
                // tapped icon.
                UpdataDetailClickLitener.onClick(listView, position, pos);
            }
        });
        // 删除自定义明细点击事件接口
        adapter.setDeteleDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int index, int pos) {
                // Same rebuild for delete, so the caller gets the group position and then the
                // detail position.
                DeleteDetailClickLitener.onClick(listView, position, pos);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rl_bg;
        private ImageView img_delete;
        private ImageView img_updata;
        private TextView tv_name;
        private LinearLayout ll_add_detail;
        private TextView tv_detailAdd;
        private DrawableCheckedTextView btn_icon;
        private DragSortListView mListView;// 可拖动的列表
    }
}
