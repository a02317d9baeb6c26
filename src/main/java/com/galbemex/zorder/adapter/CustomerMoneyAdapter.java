/*
 * Lists entries per category, showing getDiscount in btn_type and getGoo_type in tv_type_price.
 * Unless type is 2, tapping a row whose id is not "1" opens an EditPriceDialog preset with that
 * row's goo_type text. The value the dialog returns replaces goo_type on that item, and the list
 * redraws. The single editPriceDialog field is reused: each tap creates a new dialog and registers
 * the listener on it.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.module.CustomerMoneyData;
import com.galbemex.zorder.view.EditPriceDialog;

import java.util.List;

public class CustomerMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerMoneyData.InfoBean> dataList = null;
    private ViewHolder viewHolder = null;
    private int type = 0;
    private EditPriceDialog editPriceDialog;
    public CustomerMoneyAdapter(Context context, List<CustomerMoneyData.InfoBean> dataList,int type){
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_customer_money_item, null);
            viewHolder.view_show = convertView.findViewById(R.id.view_show);
            viewHolder.btn_type = convertView.findViewById(R.id.btn_type);
            viewHolder.tv_type_price = convertView.findViewById(R.id.tv_type_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerMoneyData.InfoBean data = dataList.get(i);
        viewHolder.btn_type.setText(data.getDiscount());
        viewHolder.tv_type_price.setText(data.getGoo_type());
        // Type is fixed per adapter, so with type 2 no row ever gets a click listener. Otherwise
        // each bind replaces the listener, which keeps a recycled row editing the item it now
        // shows.
        if(type !=2) {
            viewHolder.view_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row with id "1" is left out of editing; getId must not be null.
                    if(!data.getId().equals("1")){
                        editPriceDialog = new EditPriceDialog(context);
                        editPriceDialog.show(data.getGoo_type());

                        // Attaches the listener to the dialog just created, so its result goes to
                        // position i.
                        editPriceDialogOnclick(i);
                    }
                }
            });
        }
        return convertView;
    }
    private void editPriceDialogOnclick(final int position) {
        editPriceDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String str) {
                CustomerMoneyData.InfoBean data = dataList.get(position);
                // The edited text goes into goo_type, the field shown in tv_type_price.
                // notifyDataSetChanged rebinds the rows so the new value appears.
                data.setGoo_type(str);
                notifyDataSetChanged();


            }
        });
    }


    static class ViewHolder {
        private LinearLayout view_show;
        private TextView btn_type;
        private TextView tv_type_price;

    }
}
