/*
 * Shows a dialog of up to four checkable entries, one for each element of the Units list, and
 * reports which one the user picks. The constructor keeps a reference to the caller's list and
 * builds the window. init then copies each entry's units text and check flag onto check1 to
 * check4. A tap on an unchecked entry checks it, reports its index to the OnItemClickListener and
 * closes the dialog. Every tap also unchecks the other entries and clears their check flags in
 * Units, and the caller sees these changes because the list is shared.
 */
package com.galbemex.zorder.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityBarcodeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能:  商品单位选择器
 */

public class CommodityBarcodeDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private OnItemClickListener mOnClickLitener;

    private WindowManager windowManager;
    private DisplayMetrics dm;
    private int mStyle = R.style.UserinfoDialogStyle;

    private DrawableCheckedTextView check1, check2, check3, check4;
    private List<DrawableCheckedTextView> textViewList;
    /**
     * This is the same list object the caller passed in; onClick writes check flags back into it.
     */
    private List<CommodityBarcodeData.InfoBean.Check> Units;

    public CommodityBarcodeDialog(@NonNull Context context, List<CommodityBarcodeData.InfoBean.Check> Units) {
        this.mContext = context;
        this.Units = Units;
        initView();
    }

    public void setOnClickLitener(OnItemClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_commodity_barcode_dialog, null);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);//获取整个屏幕显示区域的尺寸

        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);
        // The dialog stays cancelable by default, so a back press or outside touch also closes it,
        // without any callback.
        mDialog.setContentView(mView);

        check1 = (DrawableCheckedTextView) mView.findViewById(R.id.check1);
        check2 = (DrawableCheckedTextView) mView.findViewById(R.id.check2);
        check3 = (DrawableCheckedTextView) mView.findViewById(R.id.check3);
        check4 = (DrawableCheckedTextView) mView.findViewById(R.id.check4);
        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        check3.setOnClickListener(this);
        check4.setOnClickListener(this);
        init();
    }

    private void init(){
        // Entry i of Units maps to textViewList.get(i), which is why the views are added in order
        // from check1 to check4.
        textViewList = new ArrayList<>();
        textViewList.add(check1);
        textViewList.add(check2);
        textViewList.add(check3);
        textViewList.add(check4);
        // The count decides how many boxes show. Unused boxes are INVISIBLE rather than GONE, so
        // they keep their space; with 2 units, check1 and check2 show and the last two are hidden.
        // Any other count matches no case and keeps the visibility set in the layout.
        switch (Units.size()){
            case 1:
                check1.setVisibility(View.VISIBLE);
                check2.setVisibility(View.INVISIBLE);
                check3.setVisibility(View.INVISIBLE);
                check4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                check1.setVisibility(View.VISIBLE);
                check2.setVisibility(View.VISIBLE);
                check3.setVisibility(View.INVISIBLE);
                check4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                check1.setVisibility(View.VISIBLE);
                check2.setVisibility(View.VISIBLE);
                check3.setVisibility(View.VISIBLE);
                check4.setVisibility(View.INVISIBLE);
                break;
            case 4:
                check1.setVisibility(View.VISIBLE);
                check2.setVisibility(View.VISIBLE);
                check3.setVisibility(View.VISIBLE);
                check4.setVisibility(View.VISIBLE);
                break;
        }
        // Each box gets its entry's units text and checked state; for example, if only the second
        // entry has isCheck true, only check2 starts checked.
        for (int i = 0; i < Units.size(); i++) {
            textViewList.get(i).setText(Units.get(i).getUnits());
            if (Units.get(i).isCheck()){
                textViewList.get(i).setChecked(true);
            }else {
                textViewList.get(i).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check1:
                // Tapping a box that is already checked only unchecks it: no callback fires and
                // the dialog stays open.
                if (check1.isChecked()){
                    check1.setChecked(false);
                }else {
                    check1.setChecked(true);
                    // The index passed is the box's position in Units, here 0; check2 to check4
                    // pass 1 to 3.
                    mOnClickLitener.onClick(check1, 0);
                    dismiss();
                }
                // The steps below run on both branches. Every other checked box is unchecked and
                // its flag in Units is cleared; this method does not write the tapped entry's own
                // flag.
                if (check2.isChecked()){
                    check2.setChecked(false);
                    Units.get(1).setCheck(false);
                }
                if (check3.isChecked()){
                    check3.setChecked(false);
                    Units.get(2).setCheck(false);
                }
                if (check4.isChecked()){
                    check4.setChecked(false);
                    Units.get(3).setCheck(false);
                }
                break;
            case R.id.check2:
                // Same rule as check1, reporting index 1 and clearing the flags of entries 0, 2
                // and 3.
                if (check2.isChecked()){
                    check2.setChecked(false);
                }else {
                    check2.setChecked(true);
                    mOnClickLitener.onClick(check2, 1);
                    dismiss();
                }
                if (check1.isChecked()){
                    check1.setChecked(false);
                    Units.get(0).setCheck(false);
                }
                if (check3.isChecked()){
                    check3.setChecked(false);
                    Units.get(2).setCheck(false);
                }
                if (check4.isChecked()){
                    check4.setChecked(false);
                    Units.get(3).setCheck(false);
                }
                break;
            case R.id.check3:
                // Same rule, reporting index 2 and clearing the flags of entries 0, 1 and 3.
                if (check3.isChecked()){
                    check3.setChecked(false);
                }else {
                    check3.setChecked(true);
                    mOnClickLitener.onClick(check3, 2);
                    dismiss();
                }
                if (check1.isChecked()){
                    check1.setChecked(false);
                    Units.get(0).setCheck(false);
                }
                if (check2.isChecked()){
                    check2.setChecked(false);
                    Units.get(1).setCheck(false);
                }
                if (check4.isChecked()){
                    check4.setChecked(false);
                    Units.get(3).setCheck(false);
                }
                break;
            case R.id.check4:
                // Same rule, reporting index 3 and clearing the flags of entries 0, 1 and 2.
                if (check4.isChecked()){
                    check4.setChecked(false);
                }else {
                    check4.setChecked(true);
                    mOnClickLitener.onClick(check4, 3);
                    dismiss();
                }
                if (check1.isChecked()){
                    check1.setChecked(false);
                    Units.get(0).setCheck(false);
                }
                if (check2.isChecked()){
                    check2.setChecked(false);
                    Units.get(1).setCheck(false);
                }
                if (check3.isChecked()){
                    check3.setChecked(false);
                    Units.get(2).setCheck(false);
                }
                break;
        }
    }

    //展示
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 判断当前Dialog是否显示
     */
    public boolean isShow() {
        // The constructor always creates mDialog, so no null check is needed here.
        return mDialog.isShowing();
    }

}
