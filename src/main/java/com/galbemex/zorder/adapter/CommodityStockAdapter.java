/*
 * Binds warehouse rows to a list, each row a name label and a number field. For types 0, 1, 4, 5,
 * 6 and 7 the rows come from dataList and the field can be edited: a per-row text watcher parses
 * what is typed and writes it back into that row's item, so the list itself holds the entered
 * amounts. Any other type takes its rows from warehouseBeanArrayList and disables the field. A
 * touch listener records which row was touched, so getView can give that row focus again when the
 * list rebinds recycled views.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommodityEditData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 库存编辑listview
 */
public class CommodityStockAdapter extends BaseAdapter {
    private Context context;
    private List<WarehouseListData.InfoBean> dataList = null;
    private ArrayList<CommodityEditData.InfoBean.WarehouseBean> warehouseBeanArrayList = null;
    /**
     * Fixed for the adapter's life. It picks the source list in both getCount and getView and
     * decides whether rows are editable, so both methods must use the same set of editable types.
     */
    private int type = 0;
    /**
     * Holds whichever holder getView used last, so it is only meaningful inside a single getView
     * call.
     */
    private ViewHolder viewHolder = null;
    /**
     * Starts at -1, which matches no row, so no field takes focus until one has been touched.
     */
    private int selectedEditTextPosition = -1;//具体第几个EditText的记录位置

    public CommodityStockAdapter(Context context, List<WarehouseListData.InfoBean> dataList, ArrayList<CommodityEditData.InfoBean.WarehouseBean> warehouseBeanArrayList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.warehouseBeanArrayList = warehouseBeanArrayList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Example: type 2 counts warehouseBeanArrayList, while type 5 counts dataList.
        return type == 0||type == 1||type == 4||type == 5||type == 6||type == 7 ? dataList.size() : warehouseBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Reads dataList whatever the type; MyTextWatcher relies on this to find the item it
        // edits.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commodity_stock_item, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.et_number = convertView.findViewById(R.id.et_number);
            //给EditText设置触摸监听，目的是记录当前EditText的位置
            viewHolder.et_number.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The tag is the row position that getView sets before it attaches the
                    // watcher. Returning false lets the field still handle the touch and take
                    // focus.
                    selectedEditTextPosition = (int) view.getTag();
                    return false;
                }
            });
            //监听EditText文字变化
            viewHolder.myTextWatcher = new MyTextWatcher();
            // A new watcher starts bound to this row. A recycled view rebinds its watcher through
            // ViewHolder.updatePosition instead.
            viewHolder.myTextWatcher.updatePosition(position, viewHolder.et_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            //更新position
            viewHolder.updatePosition(position);
        }
        // Runs on every bind and replaces the field's whole filter array, including any filters
        // set in the layout.
        setEditTextInhibitInputSpeChat(viewHolder.et_number);
        if(type == 0||type == 1||type == 4||type == 5||type == 6||type == 7) {
            WarehouseListData.InfoBean data = dataList.get(position);
            viewHolder.tv_name.setText(data.getWarehouse_name()+":");
            // Detached first so that the setText calls below fill the field without writing the
            // shown value back into the item.
            viewHolder.et_number.removeTextChangedListener(viewHolder.myTextWatcher);
            if(data.getNumber()!=null) {
                // Null and zero both show as an empty field. Clearing the field later stores 0
                // again.
                if(data.getNumber() == 0){
                    viewHolder.et_number.setText("");
                } else {
                    // Puts the cursor at the end of the formatted value, so typing adds to it.
                    String number = utils.subNumber(utils.doubleToString(data.getNumber()));
                    viewHolder.et_number.setText(number);
                    viewHolder.et_number.setSelection(number.length());
                }

            } else {
                viewHolder.et_number.setText("");
            }
            //设置位置
            viewHolder.et_number.setTag(position);
            //添加文字改变监听
            viewHolder.et_number.addTextChangedListener(viewHolder.myTextWatcher);
            //设置其可用
            viewHolder.et_number.setEnabled(true);
            //重新获取焦点
            if (position == selectedEditTextPosition) {
                // Rows are rebound as the list refreshes, so focus is set again on the touched row
                // with the cursor at the end. It is cleared on every other row so a recycled view
                // does not keep focus from the row it showed before.
                viewHolder.et_number.requestFocus();
                viewHolder.et_number.setSelection(viewHolder.et_number.getText().toString().length());
            } else {
                viewHolder.et_number.clearFocus();
            }
        } else {
            CommodityEditData.InfoBean.WarehouseBean data = warehouseBeanArrayList.get(position);
            viewHolder.tv_name.setText(data.getWarehouse_name());
            // Read-only rows: this branch attaches no watcher, so the shown stock is never written
            // back.
            viewHolder.et_number.setText(data.getStock());
            viewHolder.et_number.setEnabled(false);
        }

        return convertView;
    }


    /**
     * Attached to one field's text changes. mPosition names the dataList item that receives the
     * typed number, so it must be updated whenever the view is reused for another row.
     */
    class MyTextWatcher implements TextWatcher {
        private NullMenuEditText et_number;
        private int mPosition;

        public void updatePosition(int mPosition, NullMenuEditText et_number) {
            this.mPosition = mPosition;
            this.et_number = et_number;
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(arg0.toString(), et_number, 4);

            Log.w("MyEditAdapter", "onTextPosiotion " + selectedEditTextPosition);
            WarehouseListData.InfoBean data = (WarehouseListData.InfoBean) getItem(mPosition);
            String number = arg0.toString();
            // Empty text, or the text "null", is stored as 0. Any other text goes through
            // Double.valueOf, so it must parse as a number. Example: "12.5" stores 12.5 and ""
            // stores 0.
            if (number == null || number.equals("") || number.equals("null")) {
                number = "0";

            }
            if (data.getNumber() != Double.valueOf(number)) {
                data.setNumber(Double.valueOf(number));
            }

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    }

    static class ViewHolder {
        private TextView tv_name;
        private NullMenuEditText et_number;
        private MyTextWatcher myTextWatcher;

        //更新EditText绑定的position
        public void updatePosition(int position) {

            // Keeps the watcher writing into the item this recycled row now shows.
            myTextWatcher.updatePosition(position, et_number);
        }
    }

    /**
     * Drops the whole inserted text if it holds any listed ASCII or full-width symbol; returning
     * null keeps the input unchanged. The set includes '-', so a typed minus sign is dropped; a
     * decimal point is kept.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+\\-=|{}':;',\\[\\]<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // A single filter replaces the array, so any length limit from the layout no longer
        // applies to this field.
        editText.setFilters(new InputFilter[]{filter});
    }

}
