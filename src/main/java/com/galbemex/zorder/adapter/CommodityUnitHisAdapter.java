package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.utils.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 常用单位适配器: one unit set already used by a goods, its base unit followed by each enabled pack
 * unit of packArray, e.g. "个  1盒=10个  1箱=100个".
 */
public class CommodityUnitHisAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public CommodityUnitHisAdapter(Context context, List<CommodityData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_unit_his, null);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityData.InfoBean infoBean = dataList.get(position);
        StringBuffer unitText = new StringBuffer();
        unitText.append(infoBean.getUnit());
        // packArray is a JSON array held as a string: {order, status, unit, pac_count}. Order 0
        // is the base unit itself, only entries with status "1" are in use, and pac_count counts
        // base units.
        if (infoBean.getPackArray() != null && !infoBean.getPackArray().equals("")) {
            try {
                JSONArray packArray = new JSONArray(infoBean.getPackArray());
                for (int i = 0; i < packArray.length(); i++) {
                    JSONObject pack = packArray.getJSONObject(i);
                    if (!pack.optString("order").equals("0") && pack.optString("status").equals("1")) {
                        unitText.append("  1" + pack.optString("unit") + "=" + utils.subNumber(pack.optString("pac_count")) + infoBean.getUnit());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        viewHolder.tv_unit.setText(unitText.toString());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_unit;
    }
}
