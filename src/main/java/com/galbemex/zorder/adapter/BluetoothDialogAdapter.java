/*
 * Lists the caller's BluetoothDevice objects as name and address rows. Unlike the other adapters
 * it returns the real item from getItem, so a click listener can get the chosen device through
 * AdapterView.getItemAtPosition.
 */
package com.galbemex.zorder.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;

import java.util.List;

/**
 * 蓝牙设备列表适配器: name and address of a paired or discovered device.
 */
public class BluetoothDialogAdapter extends BaseAdapter {
    private Context context;
    private List<BluetoothDevice> dataList;
    private ViewHolder viewHolder = null;

    public BluetoothDialogAdapter(Context context, List<BluetoothDevice> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie within the current list, or List.get throws IndexOutOfBoundsException.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows have their two text views looked up once. Recycled ones reuse the tagged
        // holder, and both texts are set again on every call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = dataList.get(position);
        // A device discovered without a name is listed as 未知设备 above its address.
        if (device.getName() != null) {
            viewHolder.tv_name.setText(device.getName());
        } else {
            viewHolder.tv_name.setText("未知设备");
        }
        // getAddress() gives the device's hardware address in colon-separated form, shown as the
        // second line.
        viewHolder.tv_address.setText(device.getAddress());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
