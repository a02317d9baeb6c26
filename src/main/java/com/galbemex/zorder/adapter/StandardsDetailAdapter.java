/*
 * Binds the detail entries of one spec group to rows, each with a name, an edit icon and a delete
 * icon. StandardsGroupAdapter builds one of these for each group row from that group's detail
 * list. It also sets the two DoubleIndexClickListener callbacks, which receive the tapped view, 0
 * and the detail position. remove and insert change the shared list in place and refresh the rows
 * at once.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.DoubleIndexClickListener;
import com.galbemex.zorder.module.StandardsData;

import java.util.List;

//二级列表数据适配器
public class StandardsDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holder of the last bound row, reassigned on every getView call.
     */
    private ViewHolder viewHolder = null;
    private List<StandardsData.InfoBean.DetailListBean> dataList;
    /**
     * Both listeners must be set before the icons are tapped, because getView's handlers call them
     * without a null check.
     */
    private DoubleIndexClickListener UpdataDetailClickLitener;
    private DoubleIndexClickListener DeleteDetailClickLitener;

    public StandardsDetailAdapter(Context context, List<StandardsData.InfoBean.DetailListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setUpdataDetailClickLitener(DoubleIndexClickListener UpdataDetailClickLitener) {
        this.UpdataDetailClickLitener = UpdataDetailClickLitener;
    }

    public void setDeteleDetailClickLitener(DoubleIndexClickListener DeleteDetailClickLitener) {
        this.DeleteDetailClickLitener = DeleteDetailClickLitener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the real bean; getView relies on this to read each row's data.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Removes by index from the list given to the constructor, so the caller's list, such as a
     * group's detail list, loses the entry too. notifyDataSetChanged then redraws. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int index) {
        dataList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Adds at index and shifts later entries up. With 3 entries, insert(bean, 1) moves the old
     * entries 1 and 2 to 2 and 3. An index equal to the size appends.
     */
    public void insert(StandardsData.InfoBean.DetailListBean bean, int index) {
        dataList.add(index, bean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_standadrs_child_item, null);
            viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_updata = (ImageView) convertView.findViewById(R.id.img_updata);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StandardsData.InfoBean.DetailListBean bean = (StandardsData.InfoBean.DetailListBean) getItem(position);
        viewHolder.tv_name.setText(bean.getDetail_name());
        // The delete icon shows only when isDelete is "1"; null or any other value hides it. Every
        // branch sets the visibility, so recycled rows are reset.
        if (bean.getIsDelete() == null) {
            viewHolder.img_delete.setVisibility(View.GONE);
        } else {
            if (bean.getIsDelete().equals("1")) {
                viewHolder.img_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_delete.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind so the captured position follows view recycling.
        // The first index is always 0, and the group adapter replaces it with the group position.
        viewHolder.img_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdataDetailClickLitener.onClick(view, 0, position);//手动确保positon的值
            }
        });
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDetailClickLitener.onClick(view, 0, position);
            }
        });
        return convertView;
    }


    static class ViewHolder {
        private RelativeLayout rl_bg;
        private TextView tv_name;
        private ImageView img_updata;
        private ImageView img_delete;
    }
}
