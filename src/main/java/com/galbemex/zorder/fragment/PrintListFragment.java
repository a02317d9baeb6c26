/*
 * Shows the print column list held by the host PrintListActivity and lets the user tick columns on
 * or off. onCreateView takes the activity's list by reference, so a click flips the check flag on
 * the activity's own entries and then redraws. When the tab becomes visible again it rereads the
 * activity list and refreshes the rows.
 */
package com.galbemex.zorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PrintListActivity;
import com.galbemex.zorder.adapter.PrintListAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.ArrayList;

public class PrintListFragment extends Fragment {

	private Context context;
	private ListView listView;
	private PrintListActivity printListActivity;
	private PrintListAdapter adapter;
	private ArrayList<PrintWidthData> dataList;
	private SharedPreferenceutils sharedPreferenceutils;
	private String android_id = "";
	private String id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.fragment_print_list, container, false);
		sharedPreferenceutils = new SharedPreferenceutils(getActivity(), "account");
		context = getActivity();
		android_id = sharedPreferenceutils.getAndroid_id();
		// A missing id argument becomes an empty string, so later code never sees null.
		id = getArguments().getString("id");
		if (id == null) {
			id = "";
		}
		printListActivity = (PrintListActivity) getActivity();
		// Same list object as the activity's, not a copy, which is how ticks made here reach the
		// width tab when it next clones the list.
		this.dataList = printListActivity.dataList;
		initView(viewLayout);
		return viewLayout;
	}
	String[] titles = { "序", "条码", "货品名称",  "规格",  "数量", "单位", "原价", "折扣", "单价", "金额", "包装换算", "备注"};

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new PrintListAdapter(context, dataList);
		listView.setAdapter(adapter);
		adapter.setOnClickLitener(new OnItemClickListener() {
			
			@Override
			public void onClick(View v, int position) {
				if (dataList.get(position).getCheck()) {
					dataList.get(position).setCheck(false);
				} else {
					dataList.get(position).setCheck(true);
				}
				printListActivity.dataList=dataList;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) { // 是否可见
			// printListActivity is set only in onCreateView, so this skips the refresh when the
			// hint arrives before the view is built.
			if(printListActivity != null){
				//刷新数据
				dataList=	printListActivity.dataList;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
