/*
 * Shows a centered date picker dialog and returns the confirmed date to an OnDataClickListener as
 * a year string plus zero-padded month and day strings. The constructor inflates the layout and
 * hides the picker's calendar header. Each show call then installs a fresh confirm handler on
 * tv_ensure: type 1 passes any date through, and type 2 checks the picked date against a start
 * date. The start, end and result fields are shared across calls, so values from one confirm stay
 * in place for the next. Cancel only closes the dialog.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnDataClickListener;

public class DataPickerDialog {
    private Context mContext;

    private int mStyle = R.style.UserinfoDialogStyle;

    private DisplayMetrics dm;
    private WindowManager windowManager;

    private Dialog mDialog;
    private View mView;
    private DatePicker data_picker;
    private OnDataClickListener mOnClickLitener;
    private TextView tv_ensure, tv_clean;

    private int type = 0;
    /**
     * Hold the most recent start and end dates as plain numbers, with months counted from 1. They
     * start at 0 and keep their last values between confirms.
     */
    private int startYear = 0, startMouth = 0, startDay = 0;
    private int endYear = 0, endMouth = 0, endDay = 0;

    /**
     * Result strings handed to the listener, rebuilt on each accepted confirm.
     */
    private String year = "", mouth = "", day = "";

    public void setOnClickLitener(OnDataClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    public DataPickerDialog(@NonNull Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_datapicker_dialog, null);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);

        data_picker = (DatePicker) mView.findViewById(R.id.data_picker);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        // Runs after the picker has been looked up in the inflated layout, so its child views
        // already exist.
        hideDatePickerHeader(data_picker);

        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Hides the header of the platform's calendar-style picker by matching the first child of its
     * root against two platform id names. getIdentifier returns 0 when a name is unknown, so a
     * picker whose header matches neither name is left as it is.
     */
    @SuppressLint("NewApi")
    private void hideDatePickerHeader(DatePicker datePicker) {
        ViewGroup rootView1 = (ViewGroup) datePicker.getChildAt(0);
        if (rootView1 != null) {
            View headerView1 = rootView1.getChildAt(0);
            if (headerView1 != null) {
                int headerId = mContext.getResources().getIdentifier(
                        "day_picker_selector_layout", "id", "android");
                // For the day_picker_selector_layout match, this also sets the root, the animator
                // at child index 1 and that animator's first child to wrap content, so the
                // remaining calendar sizes to its own content.
                if (headerId == headerView1.getId()) {
                    headerView1.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParamsRoot = rootView1.getLayoutParams();
                    layoutParamsRoot.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rootView1.setLayoutParams(layoutParamsRoot);
                    ViewGroup animator = (ViewGroup) rootView1.getChildAt(1);
                    ViewGroup.LayoutParams layoutParamsAnimator = animator.getLayoutParams();
                    layoutParamsAnimator.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    animator.setLayoutParams(layoutParamsAnimator);
                    View child = animator.getChildAt(0);
                    ViewGroup.LayoutParams layoutParamsChild = child.getLayoutParams();
                    layoutParamsChild.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    child.setLayoutParams(layoutParamsChild);
                } else {

                    headerId = mContext.getResources().getIdentifier(
                            "date_picker_header", "id", "android");
                    if (headerId == headerView1.getId()) {
                        headerView1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the confirm listener. A type other than 1 or 2 leaves whichever listener
     * an earlier call set, or none, and the dialog is still shown.
     */
    public void show(int type, final String startTime) {
        if (type == 1) {
            tv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startYear = data_picker.getYear();
                    // DatePicker months run from 0, so adding 1 gives 1 to 12.
                    startMouth = data_picker.getMonth() + 1;
                    startDay = data_picker.getDayOfMonth();

                    year = startYear + "";
                    // Pads one-digit values with a leading zero: month 7 becomes "07", while 12
                    // stays "12".
                    if (startMouth >= 1 && startMouth < 10) {
                        mouth = "0" + startMouth;
                    } else {
                        mouth = "" + startMouth;
                    }

                    if (startDay >= 1 && startDay < 10) {
                        day = "0" + startDay;
                    } else {
                        day = startDay + "";
                    }
                    // Reports tv_ensure as the view and then closes; the listener must be set
                    // before the user confirms.
                    mOnClickLitener.onDataClick(tv_ensure, year, mouth, day);
                    dismiss();
                }
            });
        } else if (type == 2) {
            tv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // startTime must be empty or hold at least three dash-separated integers, year
                    // first; otherwise parseInt or the array index throws. When it is empty, the
                    // start fields keep their values from the previous confirm, which are 0 on a
                    // fresh dialog.
                    if (!startTime.equals("")) {
                        String[] starArray = startTime.split("-");
                        startYear = Integer.parseInt(starArray[0]);
                        startMouth = Integer.parseInt(starArray[1]);
                        startDay = Integer.parseInt(starArray[2]);

                        // The end date is always the picker's current value; only the source of
                        // the start date differs between the two branches.
                        endYear = data_picker.getYear();
                        endMouth = data_picker.getMonth() + 1;
                        endDay = data_picker.getDayOfMonth();

                    } else {
                        endYear = data_picker.getYear();
                        endMouth = data_picker.getMonth() + 1;
                        endDay = data_picker.getDayOfMonth();
                    }

                    // Accepts a later year outright; in the same year, a later month; in the same
                    // month, a day equal to or after the start day, so the start date itself
                    // passes. Example: with start month 3 and day 15, picking the same year, month
                    // 3 and day 14 fails every check, and the toast shows.
                    if (endYear > startYear) {
                        year = endYear + "";
                        if (endMouth >= 1 && endMouth < 10) {
                            mouth = "0" + endMouth;
                        } else {
                            mouth = "" + endMouth;
                        }

                        if (endDay >= 1 && endDay < 10) {
                            day = "0" + endDay;
                        } else {
                            day = endDay + "";
                        }
                        mOnClickLitener.onDataClick(tv_ensure, year, mouth, day);
                        dismiss();
                    } else {
                        if (endYear == startYear) {
                            if (endMouth > startMouth) {
                                year = endYear + "";
                                if (endMouth >= 1 && endMouth < 10) {
                                    mouth = "0" + endMouth;
                                } else {
                                    mouth = "" + endMouth;
                                }

                                if (endDay >= 1 && endDay < 10) {
                                    day = "0" + endDay;
                                } else {
                                    day = endDay + "";
                                }
                                mOnClickLitener.onDataClick(tv_ensure, year, mouth, day);
                                dismiss();
                            } else {
                                if (endMouth == startMouth) {
                                    if (endDay >= startDay) {
                                        year = endYear + "";
                                        if (endMouth >= 1 && endMouth < 10) {
                                            mouth = "0" + endMouth;
                                        } else {
                                            mouth = "" + endMouth;
                                        }

                                        if (endDay >= 1 && endDay < 10) {
                                            day = "0" + endDay;
                                        } else {
                                            day = endDay + "";
                                        }
                                        mOnClickLitener.onDataClick(tv_ensure, year, mouth, day);
                                        dismiss();
                                    } else {
                                        // A rejected date leaves the dialog open so another date
                                        // can be picked.
                                        Toast.makeText(mContext, "结束日期必须大于开始日期", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "结束日期必须大于开始日期", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "结束日期必须大于开始日期", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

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
