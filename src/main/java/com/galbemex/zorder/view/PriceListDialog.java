/*
 * Builds a centered list dialog once. setData turns the price JSON into one text row per level and
 * installs a new adapter, and show opens the dialog. The cancel button is relabelled as confirm
 * and only dismisses. Rows have no tap handling. Until setData runs, no adapter is set and the
 * list is empty.
 */
package com.galbemex.zorder.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Centered read-only list of a goods' prices per customer level, e.g. "批发价：12.5元/箱".
 * priceArray is the JSON text the goods' level prices are saved as:
 * [{"id":"level id","discount":"level name","goo_type":"price"}, ...].
 */
public class PriceListDialog {
    private Activity activity;
    private Dialog mDialog;
    private View mView;
    private TextView titleName, cancel;
    private ListView listView;
    /**
     * Reused across setData calls and cleared at the start of each one.
     */
    private List<String> rows = new ArrayList<>();

    public PriceListDialog(Activity activity) {
        this.activity = activity;
        mDialog = new Dialog(activity, R.style.UserinfoDialogStyle);
        mView = LayoutInflater.from(activity).inflate(R.layout.dialog_list, null);
        titleName = (TextView) mView.findViewById(R.id.title);
        cancel = (TextView) mView.findViewById(R.id.cancel);
        listView = (ListView) mView.findViewById(R.id.listView);
        titleName.setText("价格表");
        cancel.setText("确定");
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 解析价格数组，每个级别一行
     */
    public void setData(String priceArray, String unit) {
        // Without this clear, a second setData would append its levels after the previous goods'
        // rows.
        rows.clear();
        try {
            // Malformed text, or an element that is not an object, throws JSONException, which is
            // caught below. Rows added before the failure remain, so the dialog shows only the
            // levels that came before it.
            JSONArray jsonArray = new JSONArray(priceArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // For example, {"discount":"批发价","goo_type":"12.5"} with unit 箱 gives
                // "批发价：12.5元/箱". A missing key gives an empty string, so a missing price shows
                // "批发价：元/箱".
                rows.add(jsonObject.optString("discount") + "：" + jsonObject.optString("goo_type") + "元/" + unit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is set even after a parse failure, showing whatever rows were collected.
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.view_list_item, rows));
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
