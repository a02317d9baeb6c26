/*
 * Lists PrintWidthData items as rows with a title and an editable number, and writes each edit
 * back into the item it belongs to. Each inflated row gets one MyTextWatcher. Its stored position
 * moves to whichever item the recycled row currently shows, so typing updates the right bean. A
 * touch on a field records that row's position, and later binds give focus back to that row, so
 * focus survives the rebind caused by remove or insert. Changed numbers are reported through the
 * OnTextChangeListener.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnTextChangeListener;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.ArrayList;

public class PrintWidthAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PrintWidthData> dataList;
	private OnTextChangeListener onTextChangeListener;

	public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
		this.onTextChangeListener = onTextChangeListener;
	}

	public PrintWidthAdapter(Context context, ArrayList<PrintWidthData> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {

		return dataList.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	private ViewHolder viewHolder = null;
	/**
	 * Position of the last touched width field, or -1 before any touch; it is read on each bind to
	 * decide which row holds focus.
	 */
	private int selectedEditTextPosition = -1;

	/**
	 * Both methods change the same list object passed to the constructor, so the caller's list
	 * changes too, and then all rows are rebound.
	 */
	public void remove(int arg0){
		dataList.remove(arg0);
		notifyDataSetChanged();
	}

	public void insert(PrintWidthData printWidthData,int arg0){
		dataList.add(arg0, printWidthData);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_print_width_item, null);
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.et_width=(NullMenuEditText) convertView.findViewById(R.id.et_width);
			viewHolder.drag_handle=(ImageView) convertView.findViewById(R.id.drag_handle);
			viewHolder. et_width.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// This works because each bind stores the row position as the field's tag;
					// returning false leaves the event to the field's own touch handling.
					selectedEditTextPosition= (Integer) v.getTag();
					return false;
				}
			});
			viewHolder.myTextWatcher = new MyTextWatcher();
			viewHolder.myTextWatcher.updatePosition(position);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
			// The watcher's position must be updated before setText below. On a reused row the
			// watcher is already attached, and setText fires onTextChanged.
			viewHolder.updatePosition(position);
		}
		PrintWidthData printWidthData=dataList.get(position);
		viewHolder.name.setText(printWidthData.getTitle());
		viewHolder.et_width.setText(printWidthData.getNumber().toString());

		viewHolder.et_width.setTag(position);
		viewHolder.et_width.addTextChangedListener(viewHolder.myTextWatcher);
		// Example: after touching row 2 and then removing row 0, the list rebinds and the field at
		// position 2 gets focus with the caret at the end of its text.
		if(position==selectedEditTextPosition){
			viewHolder.et_width.requestFocus();
			viewHolder.et_width.setSelection(viewHolder.et_width.getText().toString().length());
		}else{
			viewHolder.et_width.clearFocus();
		}

		return convertView;
	}

	class ViewHolder{
		private TextView name;
		private NullMenuEditText et_width;
		private ImageView drag_handle;
		private MyTextWatcher myTextWatcher;

		public void updatePosition(int position) {
			myTextWatcher.updatePosition(position);
		}
	}
	class MyTextWatcher implements TextWatcher {
		private int mPosition;

		public void updatePosition(int position) {
			mPosition = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Log.w("MyEditAdapter","onTextPosiotion "+selectedEditTextPosition);
			PrintWidthData printWidthData=(PrintWidthData)getItem(mPosition);
			String text=s.toString();
			// An empty field counts as 0, so clearing a width of 12 stores 0 and notifies the
			// listener. Non-numeric text makes parseInt throw NumberFormatException.
			if(text==null ||text.equals("") || text.equals("null")){
				text="0";
			}
			// The listener is called only when the parsed value differs from the stored one, so a
			// rebind that sets the same text reports no change. The stored number is updated
			// before the listener runs.
			if(printWidthData.getNumber()!=Integer.parseInt(text)){
				printWidthData.setNumber(Integer.parseInt(text));
				onTextChangeListener.onTextChange(printWidthData.getNumber(), Integer.parseInt(text));
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
