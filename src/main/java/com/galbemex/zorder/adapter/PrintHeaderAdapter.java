/*
 * Shows the print header lines as rows that each have a radio button and an editable text box, and
 * saves edits straight into the matching PrintHeaderData. The first row is the header name: it
 * shows a caption and allows up to 27 lines, and every other row goes back to the line limit its
 * layout was inflated with. Edits reach the data through selectedEditTextPosition, which onTouch
 * sets when the finger lifts. onFocusChange hooks the shared TextWatcher to the focused box, and
 * the watcher stores the text into the item at that position. getView unhooks the watcher while
 * filling text in code and restores focus to the recorded row when the list rebinds.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.PrintHeaderData;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.List;

/**
 * 选择打印格式适配器
 */

public class PrintHeaderAdapter extends BaseAdapter implements View.OnTouchListener, View.OnFocusChangeListener {
    private Context context;

    private ViewHolder viewHolder = null;

    private List<PrintHeaderData> dataList;

    /**
     * Invoked without a null check when an enabled row's radio area is tapped, so it has to be
     * registered first.
     */
    private OnItemClickListener mOnItemClickLitener;

    /**
     * -1 until a box is touched; the watcher does nothing until it holds a row index.
     */
    private int selectedEditTextPosition = -1;

    public void setOnClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PrintHeaderAdapter(Context context, List<PrintHeaderData> dataList) {
        this.context = context;
        this.dataList = dataList;


    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {

        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_print_header_item, null);
            viewHolder.rl_msg = (RelativeLayout) view.findViewById(R.id.rl_msg);
            viewHolder.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            viewHolder.rl_radiobutton = (RelativeLayout) view.findViewById(R.id.rl_radiobutton);
            viewHolder.radiobutton = (RadioButton) view.findViewById(R.id.radiobutton);
            viewHolder.et_name = (NullMenuEditText) view.findViewById(R.id.et_name);
            // Captured once at inflation so recycled rows can return to the layout's own limit
            // after serving as row 0.
            viewHolder.defaultMaxLines = viewHolder.et_name.getMaxLines();

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final PrintHeaderData bean = dataList.get(i);

        viewHolder.radiobutton.setChecked(bean.getCheck());

        viewHolder.radiobutton.setEnabled(bean.getEnabled());

        // Removing the watcher before setText keeps the text filled in for this row from being
        // saved into the item at selectedEditTextPosition.
        viewHolder.et_name.removeTextChangedListener(mTextWatcher);
        viewHolder.et_name.setText(bean.getTitle());
        // Only a box that still has focus gets the watcher back, so its later edits keep being
        // saved.
        if (viewHolder.et_name.hasFocus()) {
            viewHolder.et_name.addTextChangedListener(mTextWatcher);
        }

        viewHolder.et_name.setOnTouchListener(this);
        viewHolder.et_name.setOnFocusChangeListener(this);
        // The tag carries the position that onTouch turns into selectedEditTextPosition.
        viewHolder.et_name.setTag(i);

        // Row 0 shows the caption and a 27-line limit. Any other row, even a recycled former row
        // 0, goes back to the stored default limit and hides the caption.
        if (i == 0) {

            viewHolder.et_name.setMaxLines(27);

            viewHolder.rl_msg.setVisibility(View.VISIBLE);
            viewHolder.tv_msg.setText("页眉名称");

        } else {

            viewHolder.et_name.setMaxLines(viewHolder.defaultMaxLines);
            viewHolder.rl_msg.setVisibility(View.GONE);
        }


        // The background is chosen from the enabled flag for the current item.
        if (bean.getEnabled()) {

            viewHolder.radiobutton.setBackgroundResource(R.drawable.radiobutton_background);

        } else {

            viewHolder.radiobutton.setBackgroundResource(R.drawable.radiobutton_unclick);


        }

        // When the list rebinds, the recorded row takes focus again with the cursor after its last
        // character, and all other boxes lose focus so a reused box cannot stay focused for
        // another item.
        if (selectedEditTextPosition != -1 && i == selectedEditTextPosition) {
            viewHolder.et_name.requestFocus();
            viewHolder.et_name.setSelection(viewHolder.et_name.getText().toString()
                    .length());

        } else {
            viewHolder.et_name.clearFocus();

        }
        // Rebuilt on each bind to capture this row's bean and position; taps on disabled rows do
        // nothing.
        viewHolder.rl_radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bean.getEnabled()) {

                    mOnItemClickLitener.onClick(view, i);
                }
            }
        });


        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Blocks parent interception while the finger is down so the box can scroll its own text,
        // then releases it on ACTION_UP. Returning false leaves normal EditText touch handling in
        // place.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // ScrollView和ListView的滑动事件
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText mEditText = (EditText) v;

            // The tapped row's position is taken from the tag when the finger lifts.
            selectedEditTextPosition = (Integer) mEditText.getTag();

        }

        return false;
    }

    // 监听EditText状态
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The watcher is attached on gaining focus and detached on losing it, so an unfocused box
        // never writes into the data.
        EditText mEditText = (EditText) v;

        if (hasFocus) {
            mEditText.addTextChangedListener(mTextWatcher);
        } else {
            mEditText.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * A single shared instance, so the remove calls in getView and onFocusChange always match what
     * was added.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // On each change the full current text replaces the title of the item at the recorded
            // position.
            if (selectedEditTextPosition != -1) {
                PrintHeaderData item = (PrintHeaderData) getItem(selectedEditTextPosition);

                String content = s.toString();
                item.setTitle(content);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    class ViewHolder {

        private RelativeLayout rl_msg;
        private TextView tv_msg;
        private RelativeLayout rl_radiobutton;
        private RadioButton radiobutton;
        private NullMenuEditText et_name;
        /**
         * The line limit read from the inflated layout, restored on rows other than row 0.
         */
        private int defaultMaxLines;
    }
}
