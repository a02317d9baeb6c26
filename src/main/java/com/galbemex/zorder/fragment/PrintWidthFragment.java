/*
 * Lets the user drag print columns into a new order and shows how much of a total width of 54 is
 * left. It works on a shallow clone of the host activity's list: the entries are shared, so width
 * changes reach the activity, but reordering does not, so the drop handler repeats each move on
 * the activity's list by title. When a width is edited or the tab becomes visible, the remainder
 * is recomputed from the whole list, and a toast warns when it goes negative.
 */
package com.galbemex.zorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PrintListActivity;
import com.galbemex.zorder.adapter.PrintWidthAdapter;
import com.galbemex.zorder.mydslv.DragSortListView;
import com.galbemex.zorder.inter.OnTextChangeListener;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.ArrayList;

public class PrintWidthFragment extends Fragment {

	private Context context;
	private DragSortListView dragSortListView;
	private PrintListActivity printListActivity;
	private PrintWidthAdapter adapter;
	private SharedPreferenceutils sharedPreferenceutils;
	private String android_id = "";
	private String id = "";
	private ArrayList<PrintWidthData> dataList;
	private TextView tv_surplus_width;
	/**
	 * Remaining print width; reset to 54 before every full recount.
	 */
	private int totalWidth = 54;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.fragment_print_width, container, false);
		sharedPreferenceutils = new SharedPreferenceutils(getActivity(), "account");
		context = getActivity();
		android_id = sharedPreferenceutils.getAndroid_id();
		id = getArguments().getString("id");
		if (id == null) {
			id = "";
		}
		printListActivity = (PrintListActivity) getActivity();
		this.dataList = (ArrayList<PrintWidthData>) printListActivity.dataList.clone();
		totalWidth = 54;
		initView(viewLayout);
		init();
		return viewLayout;
	}
	String[] titles = { "序", "条码", "货品名称",  "规格",  "数量", "单位", "原价", "折扣", "单价", "金额", "包装换算", "备注", "仓库"};

	private void initView(View view) {
		tv_surplus_width=(TextView) view.findViewById(R.id.tv_surplus_width);
		tv_surplus_width.setText(String.valueOf(totalWidth));
		dragSortListView = (DragSortListView) view.findViewById(R.id.follow_list);
		dragSortListView.setDropListener(onDrop);
	}
	
	private void init(){
		adapter = new PrintWidthAdapter(context, dataList);
		dragSortListView.setAdapter(adapter);
		dragSortListView.setDragEnabled(true);
		
		// Each checked column costs one extra unit plus its width, every column's width is
		// subtracted, and one more unit is taken at the end. Example: checked widths 10 and 20
		// give 54 - 11 - 21 - 1 = 21.
		for (int i = 0; i < dataList.size(); i++) {
			PrintWidthData printWidthData=dataList.get(i);
			if (printWidthData.getCheck()) {
				totalWidth--;
			}
			totalWidth=totalWidth-printWidthData.getNumber();
		}
		totalWidth--;
		if (totalWidth<0) {
			Toast.makeText(context, "分开宽度不能为负数", Toast.LENGTH_SHORT).show();
		}
		tv_surplus_width.setText(String.valueOf(totalWidth));
		
		adapter.setOnTextChangeListener(new OnTextChangeListener() {
			
			@Override
			public void onTextChange(Integer before,Integer data) {
				// Recounts from 54 over the whole list rather than applying the before and after
				// values, so the total cannot drift after many edits.
				totalWidth=54;
				for (int i = 0; i < dataList.size(); i++) {
					PrintWidthData printWidthData=dataList.get(i);
					if (printWidthData.getCheck()) {
						totalWidth--;
					}
					totalWidth=totalWidth-printWidthData.getNumber();
				}
				totalWidth--;
				if (totalWidth<0) {
					Toast.makeText(context, "分开宽度不能为负数", Toast.LENGTH_SHORT).show();
				}
				
				tv_surplus_width.setText(String.valueOf(totalWidth));
			}
		});
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping an item onto its own slot changes nothing, so both lists are left alone.
			if (from != to) {
				// Both entries are read before the remove, since removing shifts every item after
				// from.
				final PrintWidthData startData = (PrintWidthData) adapter.getItem(from);
				final PrintWidthData endData = (PrintWidthData) adapter.getItem(to);
				
				adapter.remove(from);
				adapter.insert(startData, to);
				printListActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						int fromindex=-1,toindex=-1;
						PrintWidthData dingqidata=null;
						// Finds both entries in the activity list by title; if titles repeat, the
						// last match wins, and each title must be present or its index stays -1.
						for (int i = 0; i < printListActivity.dataList.size(); i++) {
							PrintWidthData printWidthData=printListActivity.dataList.get(i);
							if (startData.getTitle().equals(printWidthData.getTitle())) {
								fromindex=i;
								dingqidata=printWidthData;
							}
							if (endData.getTitle().equals(printWidthData.getTitle())) {
								toindex=i;
							}
						}
						printListActivity.dataList.remove(fromindex);
						// Removing then inserting at the target's old index mirrors the adapter's
						// remove-then-insert at to.
						printListActivity.dataList.add(toindex, dingqidata);
					}
				});
				
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) { // 是否可见
			// Unchecked columns are dropped from this tab. Their width is zeroed in both lists
			// before init(), so it is not subtracted.
			totalWidth = 54;
			this.dataList = (ArrayList<PrintWidthData>) printListActivity.dataList.clone();
			for (int i = 0; i < dataList.size(); i++) {
				if (!dataList.get(i).getCheck()) {
					dataList.get(i).setNumber(0);
					printListActivity.dataList.get(i).setNumber(0);
				}
			}
			init();
			// Walking from the last index down means removing row i leaves the lower indices still
			// to visit unchanged.
			for (int i = dataList.size() - 1; i >= 0; i--) {
				if (!dataList.get(i).getCheck()) {
					totalWidth += dataList.get(i).getNumber();
					tv_surplus_width.setText(String.valueOf(totalWidth));
					dataList.get(i).setNumber(0);
					printListActivity.dataList.get(i).setNumber(0);
					adapter.remove(i);
				}
			}
		}
	}
}
