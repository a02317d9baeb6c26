/*
 * Drives a list of spec groups in which each row holds its own drag-sortable list of that group's
 * details. getView binds the group name, delete icon and check icon. When the group's state is
 * "1", it also shows a nested DragSortListView with a new StandardsDetailAdapter and the
 * add-detail bar; other states hide both. Taps on a row's background, edit, delete and add-detail
 * controls go to the matching OnItemClickListener with the group position. Detail edits and
 * deletes arrive with group and detail positions, and drags inside a nested list reach
 * MoveDetailClickLitener as strings of the group, from and to positions.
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
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.StandardsData;
import com.galbemex.zorder.mydslv.DragSortListView;

import java.util.List;

//一级列表数据适配器
public class StandardsGroupAdapter extends BaseAdapter {
    private Context context;
    private List<StandardsData.InfoBean> dataList;
    /**
     * Holder of the last bound row. The click handlers and OnDrop read this field when they fire,
     * not when getView ran.
     */
    private ViewHolder viewHolder = null;
    private OnItemClickListener AddGroupClickLitener;
    private OnItemClickListener UPdataGroupClickLitener;
    private OnItemClickListener DeleteGroupClickLitener;
    private OnItemClickListener AddDetailClickLitener;
    private DoubleIndexClickListener UpdataDetailClickLitener;
    private DoubleIndexClickListener DeleteDetailClickLitener;
    private OnDataClickListener MoveDetailClickLitener;
    /**
     * Replaced by a new detail adapter on every getView. Each nested list keeps the adapter it was
     * given, while this field only refers to the latest one.
     */
    private StandardsDetailAdapter adapter;

    public StandardsGroupAdapter(Context context, List<StandardsData.InfoBean> dataList) {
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

    public void setMoveDetailClickLitener(OnDataClickListener MoveDetailClickLitener) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
            // One OnDrop is created per inflated row and kept in its holder, so the row keeps it
            // when recycled.
            viewHolder.onDrop = new OnDrop();// 拖拽监听
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows change groups, so the drop listener's group position is refreshed before
        // anything else is bound.
        viewHolder.updatePosition(position);// 记录当前分组的位置

        //根据ListView当前position获得Adapter
        StandardsData.InfoBean bean = (StandardsData.InfoBean) getItem(position);
        viewHolder.tv_name.setText(bean.getGroup_name());
        // The detail adapter wraps the group's own detail list, so its remove and insert change
        // the bean's data.
        adapter = new StandardsDetailAdapter(context, bean.getDetailList());
        if (bean.getIsDelete() == null) {
            viewHolder.img_delete.setVisibility(View.GONE);
        } else {
            if (bean.getIsDelete().equals("1")) {
                viewHolder.img_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_delete.setVisibility(View.GONE);
            }
        }
        // Only state "1" expands the row: icon checked, nested list and add bar shown, and the new
        // adapter attached. Null or any other state collapses it, and the nested list keeps
        // whatever adapter it had before.
        if (bean.getState() == null) {
            viewHolder.btn_icon.setChecked(false);
            viewHolder.mListView.setVisibility(View.GONE);
            viewHolder.ll_add_detail.setVisibility(View.GONE);
        } else {
            if (bean.getState().equals("1")) {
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
        adapter.notifyDataSetChanged();
        viewHolder.mListView.setDropListener(viewHolder.onDrop);//监听拖拽后的下标交换过程
        // The nested list is tagged with its group position, for example 2 for the third group.
        viewHolder.mListView.setTag(position);
        // Each tap reports the group position captured in this bind. The four OnItemClickListeners
        // must be set beforehand, since they are called without a null check.
        viewHolder.rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGroupClickLitener.onClick(viewHolder.rl_bg, position);
            }
        });

        viewHolder.img_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UPdataGroupClickLitener.onClick(viewHolder.img_updata, position);
            }
        });

        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteGroupClickLitener.onClick(viewHolder.img_delete, position);
            }
        });

        viewHolder.tv_detailAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddDetailClickLitener.onClick(viewHolder.tv_detailAdd, position);
            }
        });


        // Captured so the detail callbacks report this row's nested list instead of the tapped
        // icon.
        final DragSortListView detailListView = viewHolder.mListView;
        // The detail adapter always passes 0 as the first index; this wrapper drops it and sends
        // the group position instead. For example, editing detail 1 of group 3 calls
        // UpdataDetailClickLitener.onClick(detailListView, 3, 1).
        adapter.setUpdataDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int index, int pos) {
                UpdataDetailClickLitener.onClick(detailListView, position, pos);
            }
        });
        adapter.setDeteleDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int index, int pos) {
                DeleteDetailClickLitener.onClick(detailListView, position, pos);
            }
        });
        return convertView;
    }


    static class ViewHolder {
        private ImageView img_delete;
        private RelativeLayout rl_bg;
        private TextView tv_name;
        private ImageView img_updata;
        private DrawableCheckedTextView btn_icon;
        private LinearLayout ll_add_detail;
        private TextView tv_detailAdd;
        private DragSortListView mListView;
        private OnDrop onDrop;

        /**
         * Forwards to the row's OnDrop so drag results name the group the row currently shows.
         */
        public void updatePosition(int position) {
            onDrop.updatePosition(position);
        }
    }

    /**
     * Receives reorders from a nested DragSortListView, with one instance per row view.
     */
    class OnDrop implements DragSortListView.DropListener {
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void drop(int from, int to) {
            // A drop back onto the same index is ignored. Otherwise, dragging detail 0 to 2 in
            // group 1 calls onDataClick with "1", "0", "2". Nothing is reordered here, so any
            // change to the data is left to the listener.
            if (from != to) {
                MoveDetailClickLitener.onDataClick(viewHolder.mListView, String.valueOf(mPosition), String.valueOf(from), String.valueOf(to));
            }
        }
    }
}
