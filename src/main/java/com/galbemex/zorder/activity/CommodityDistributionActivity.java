/*
 * Shows the goods lines of one order for picking, lets the user tick each line, sort the list,
 * then save the ticks or print the order. onResume starts a fetch through Api. The reply arrives
 * in the getorderbilllist Handler and fills three lists that must stay index-aligned: dataList,
 * the parallel isCheckList of id-to-status maps, and posList of ticked indices. Saving runs save,
 * an optional confirm dialog, save2, saveorderbill and updatastate, with each step started from
 * the previous Handler's success case. Printing chains getprint, then getPrint (only for widths
 * other than the 80mm string), then printcommodity, which either prints through PrintUtil or hands
 * the data to BluetoothLeService.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.DistributionAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityBarcodeBackData;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.DistributionData;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.print.BluetoothLeService;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.SortUtil;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommodityDistributionActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Holds this activity for toasts, dialogs and every Api call, including those made from the
	 * Handler callbacks below.
	 */
	private Context context = this;

	private TextView btn_left;
	private TextView btn_right;
	private TextView btn_print;
	private TextView tv_name;

	private DrawableCheckedTextView btn_time;
	private DrawableCheckedTextView btn_number;
	private DrawableCheckedTextView btn_name;
	private XListView mListView;

	private TextView tv_all_order;
	private TextView tv_all_number;
	private TextView tv_all_money;
	private TextView btn_all;

	private DistributionAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so it is cleared and filled in place and
	 * never reassigned; notifyDataSetChanged then redraws it.
	 */
	private List<DistributionData.InfoBean> dataList;

	private String android_id = "";
	/**
	 * "1" makes the next list reply clear the lists before adding rows; "2" is set by onLoadMore,
	 * which fetches nothing.
	 */
	private String isRefresh = "";
	/**
	 * The order id sent to the list and print requests; when empty, onlickprint goes to save
	 * instead of print.
	 */
	private String id = "";
	private String ord_id = "";
	/**
	 * Sent unchanged as the order parameter of the list request; nothing in this class assigns it.
	 */
	private String order = "";

	/**
	 * True when every row is ticked; it sets the btn_all label and decides whether all() ticks or
	 * unticks.
	 */
	private boolean isAll = false;
	/**
	 * Indices into dataList of the ticked rows; realignChecks must remap them after any reorder.
	 */
	private List<Integer> posList;
	private boolean timePositive = false;
	private boolean countPositive = false;
	private boolean namePositive = false;
	/**
	 * One Map per row, at the same index as dataList, from item id to "1" (ticked) or "2"
	 * (unticked); the whole list is replaced by each server reply and by realignChecks.
	 */
	private List isCheckList = new ArrayList<>();
	/**
	 * Pipe-joined ids and statuses, rebuilt from isCheckList by save2 before every save request.
	 */
	private String subid = "";
	private String status = "";

	/**
	 * Set when printing starts and cleared once print data arrives.
	 */
	private boolean isPrint = false;

	private SharedPreferenceutils sharedPreferenceutils;
	private MessageDialog messageDialog;
	private Dialog mWeiboDialog;

	private String stencil_id = "";
	private String sale_stencil_name= "";
	/**
	 * Stays null until getPrint loads a template; printcommodity will not print from a template
	 * while it is null.
	 */
	private PrintStencilData.InfoBeanX infoBeanX = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AtyContainer.getInstance().addActivity(this);
		sharedPreferenceutils = new SharedPreferenceutils(context, "account");
		android_id = sharedPreferenceutils.getAndroid_id();
		messageDialog = new MessageDialog(context);
		// initView runs before the extras are read, but getdata first runs in onResume, after
		// onCreate, so id is set before the first request.
		initView();
		id = getIntent().getStringExtra("id");
		ord_id = getIntent().getStringExtra("ord_id");
		// Null extras become "" so the TextUtils and Api calls below never receive null.
		if (id == null) {
			id = "";
		}
		if (ord_id == null) {
			ord_id = "";
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commodity_distribution;
	}

	private void initView() {
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_right = (TextView) findViewById(R.id.btn_right);
		tv_name = (TextView) findViewById(R.id.tv_name);

		btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
		btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
		btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
		mListView = (XListView) findViewById(R.id.xListview);
		mListView.setXListViewListener(this);
		// Pull-to-load is off, so in practice only onRefresh fires.
		mListView.setPullLoadEnable(false);
		dataList = new ArrayList<>();
		posList = new ArrayList<>();
		adapter = new DistributionAdapter(context, dataList);
		mListView.setAdapter(adapter);

		tv_all_order = (TextView) findViewById(R.id.tv_all_order);
		tv_all_number = (TextView) findViewById(R.id.tv_all_number);
		tv_all_money = (TextView) findViewById(R.id.tv_all_money);
		btn_all = (TextView) findViewById(R.id.btn_all);
		btn_print = (TextView) findViewById(R.id.btn_print);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_time.setOnClickListener(this);
		btn_number.setOnClickListener(this);
		btn_name.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		btn_print.setOnClickListener(this);

		// The row's isChecked flag, as read here, decides the branch: a ticked row adds its
		// position and status "1", an unticked row removes its position and gets status "2".
		adapter.setOnItemClickLitener(new OnItemClickListener() {

			@Override
			public void onClick(View view, int position) {
				DistributionData.InfoBean infoBean = dataList.get(position);
				if (infoBean.isIsChecked()) {
					posList.add(position);

					Map<String, String> map = (Map<String, String>) isCheckList.get(position);
					map.put(infoBean.getId(), "1");
				} else {
					for (int i = 0; i < posList.size(); i++) {
						Integer postion = posList.get(i);
						// Comparing the Integer with the int unboxes it, so positions are compared
						// by value, not by reference.
						if (postion == position) {
							posList.remove(i);

							Map<String, String> map = (Map<String, String>) isCheckList.get(position);
							map.put(infoBean.getId(), "2");
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Keeps the btn_all label and isAll in step with the ticks: for example, 3 of 3
				// rows ticked shows "取消", 2 of 3 shows "全选".
				if (posList.size() == dataList.size()) {
					isAll = true;
					btn_all.setText("取消");
				} else {
					isAll = false;
					btn_all.setText("全选");
				}
			}
		});

	}

	@Override
	public void onRefresh() {
		// Refresh mode, so the reply replaces the rows instead of appending.
		isRefresh = "1";
		getdata();
	}

	@Override
	public void onLoadMore() {
		isRefresh = "2";
	}

	/**
	 * Stops the XListView header and footer animations and stamps the refresh time; every reply
	 * branch calls it so the list never stays in its refreshing state.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(utils.getTime());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches again whenever the activity returns; unsaved local ticks are then replaced by
		// the server's isCheckList.
		onRefresh();
	}

	private void getdata() {

		 // The reply comes back on the getorderbilllist Handler: what 1 carries the JSON, what 2
		 // carries an error text.
		 Api.getOrderBillList(context, android_id, id, order, getorderbilllist);

	}

	@SuppressLint("HandlerLeak")
	public Handler getorderbilllist = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String data = (String) msg.obj;
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				DistributionData distributionData = GsonUtil.parseJsonWithGson(data, DistributionData.class);
				// State "1" means success; any other value clears the rows.
				if (distributionData.getState().equals("1")) {
					if (isRefresh.equals("1")) {
						dataList.clear();
						posList.clear();
					}

					// Rebuilds posList from the server statuses: for example
					// [{a:"1"},{b:"2"},{c:"1"}] gives posList [0, 2].
					isCheckList = distributionData.getIsCheckList();
					for (int i = 0; i < isCheckList.size(); i++) {
						Map<String, String> maps = (Map<String, String>) isCheckList.get(i);
						Collection<String> values = maps.values();
						for (String value : values) {
							if (value.equals("1")) {
								posList.add(i);
							}
						}
					}
					// Only sets isAll to true when every returned row is ticked; otherwise isAll
					// is left as it was.
					if (posList.size() == distributionData.getInfo().size()) {
						isAll = true;
						btn_all.setText("取消");
					}
					dataList.addAll(distributionData.getInfo());
					adapter.notifyDataSetChanged();
					tv_name.setText(distributionData.getCus_name());
					tv_all_order.setText("合计订单:" + distributionData.getSumrow());
					tv_all_money.setText("合计金额:" + distributionData.getSummoney());
					onLoad();
				} else {
					dataList.clear();
					adapter.notifyDataSetChanged();
					// With no data, both totals show 0 and the list is emptied.
					tv_all_order.setText("合计订单:" + 0);
					tv_all_money.setText("合计金额:" + 0);
					onLoad();
				}

				break;
			}
			case 2: {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				onLoad();
				String error = (String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	@Override
	public void onClick(View v) {
		try {
			// Only sortTime throws the checked ParseException caught below.
			switch (v.getId()) {
			case R.id.btn_all:
				if (dataList.size() == 0) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				all();
				break;
			case R.id.btn_left:
				// Dialog type 15 asks to leave; its confirm listener finishes the activity, as
				// with the back key.
				messageDialog.show(0, 15);
				messageDialogOnclick15();

				break;
			case R.id.btn_name:
				// Each sort button flips its own direction flag, shows it through the checked
				// state, and passes the new flag to the sort as the direction.
				if (!namePositive) {
					namePositive = true;
					btn_name.setChecked(namePositive);
					sortName(namePositive);
				} else {
					namePositive = false;
					btn_name.setChecked(namePositive);
					sortName(namePositive);
				}

				break;
			case R.id.btn_number:
				if (!countPositive) {
					countPositive = true;
					btn_number.setChecked(countPositive);
					sortNumber(countPositive);
				} else {
					countPositive = false;
					btn_number.setChecked(countPositive);
					sortNumber(countPositive);
				}

				break;
			case R.id.btn_print:
				onlickprint();
				break;
			case R.id.btn_right:
				// Marks the order list for refresh, when that activity exists, before this save
				// starts.
				if(OrderListActivity.instance != null){
					OrderListActivity.needRefresh = true;
				}
				save();
				break;
			case R.id.btn_time:
				if (!timePositive) {
					timePositive = true;
					btn_time.setChecked(timePositive);
					sortTime(timePositive);
				} else {
					timePositive = false;
					btn_time.setChecked(timePositive);
					sortTime(timePositive);
				}

				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event (repeat count 0) is intercepted to ask for confirmation;
		// returning true consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			messageDialog.show(0, 15);
			messageDialogOnclick15();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * With an order id it prints; without one it saves instead, although isPrint is still set.
	 */
	private void onlickprint() {
		isPrint = true;
		if (!TextUtils.isEmpty(id)) {
			print();
		} else {
			save();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler getprint = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String data = (String) msg.obj;
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
				if (printData.getState().equals("1")) {
					PrintData.InfoBean infoBean = printData.getInfo();
					// A printer Bluetooth address must be configured before any print request.
					if (infoBean.getBlueToothAddress() != null && !infoBean.getBlueToothAddress().equals("")) {
						// The width is compared literally, including the two spaces; the 80mm path
						// skips the template fetch.
						if ("80mm  热敏打印纸".equals(infoBean.getWidth())) {
							Api.creatCommodityPrint(context, android_id, id, printcommodity);
						} else {
							// The stencil name is kept so printcommodity can name the template in
							// its messages.
							stencil_id = infoBean.getSale_stencil_id();
							sale_stencil_name = infoBean.getSale_stencil_name();
							//获取主模版
							Api.getPrintStencilData(context, android_id,stencil_id, getPrint);

						}
					} else {
						Toast.makeText(context, "请在打印设置里设置蓝牙设备", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case 2: {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				String error = (String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler getPrint = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String data = (String) msg.obj;
				PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
				if (printStencilData.getState().equals("1")) {
					infoBeanX = printStencilData.getInfo();
					Api.creatCommodityPrint(context, android_id, id, printcommodity);
				} else {
					Toast.makeText(context, "获取模版失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				String error = (String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler printcommodity = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String data = (String) msg.obj;
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
				if (commodityPrint.getState().equals("1")) {
					isPrint = false;
					// Resets the shared static print type before either print route runs.
					PrintUtil.pType = 0;
					if (commodityPrint.getWidth() != null) {
						// Routes by width: "80mm  热敏打印纸" prints through PrintUtil with type 2; any
						// other width except "58mm" uses the template and BluetoothLeService;
						// "58mm" takes neither route.
						if (!commodityPrint.getWidth().equals("58mm")) {
							if (commodityPrint.getWidth().equals("80mm  热敏打印纸")) {
								PrintUtil util = new PrintUtil(commodityPrint, 2);
								util.print(CommodityDistributionActivity.this);
								Toast.makeText(context, "获取打印信息成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								//填写的数据判断：

								if (infoBeanX != null ){
									// Header, list and footer are checked in that order, and the
									// first missing one is named in the toast.
									if (infoBeanX.getHeader() == null ){
										Toast.makeText(context, "请完善" + sale_stencil_name +"的页眉",Toast.LENGTH_SHORT).show();
									}else if (infoBeanX.getList() == null){
										Toast.makeText(context, "请完善" + sale_stencil_name +"的列表",Toast.LENGTH_SHORT).show();
									}else if (infoBeanX.getFooter() == null ){
										Toast.makeText(context,"请完善" + sale_stencil_name + "的页尾",Toast.LENGTH_SHORT).show();
									}else {
										// Will not start a second job while BluetoothLeService is
										// still running.
										boolean isRuning = utils.isServiceRunning(context, BluetoothLeService.class.getName());
										if (isRuning) {
											Toast.makeText(context, "打印机正在打印，请在打印结束后重试", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, "获取打印信息成功，开始打印单据", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent(context, BluetoothLeService.class);
											Bundle bundle = new Bundle();
											// The service gets the template and print data as
											// Parcelables, with printType "0".
											bundle.putParcelable("infoBeanX", infoBeanX);
											bundle.putParcelable("commodityPrint", commodityPrint);
											bundle.putString("printType","0");
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.putExtras(bundle);
											// From Android O a background start must use
											// startForegroundService, after which the service has
											// to call startForeground.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
												startForegroundService(intent);
											} else {
												startService(intent);
											}
											finish();
										}

									}
								} else {
									Toast.makeText(context, "请在打印设置里设置打印模版", Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else {
						Toast.makeText(context, "请在打印设置里设置打印机", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(context, "获取打印信息失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case 2: {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				String error = (String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	/**
	 * Counts unticked entries, meaning non-null values other than "1": [{a:"1"},{b:"2"},{c:"2"}]
	 * gives 2, so dialog type 14 shows 2 and waits for confirmation before save2; a count of 0
	 * saves at once.
	 */
	private void save() {
		int wcount = 0;
		if (isCheckList != null && isCheckList.size() > 0) {
			for (int i = 0; i < isCheckList.size(); i++) {
				Map<String, String> maps = (Map<String, String>) isCheckList.get(i);
				Set<String> keySet = maps.keySet();
				for (String key : keySet) {
					String value = maps.get(key);
					if (null != value && !"1".equals(value)) {
						wcount++;
					}
				}
			}
		}
		if (wcount > 0) {
			messageDialog.show(wcount, 14);
			// Sets the listener that the shared dialog calls on confirm, so confirming runs save2.
			messageDialogOnclick();
		}else {
			save2();
		}

	}

	/**
	 * Fetches the printer settings; the reply goes to getprint.
	 */
	private void print() {
		Api.getPrintData(context, android_id, getprint);
	}

	private void messageDialogOnclick15() {
		messageDialog.setOnClickLitener(new OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				finish();
			}
		});
	}

	private void messageDialogOnclick() {
		messageDialog.setOnClickLitener(new OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {

				save2();
			}
		});
	}

	/**
	 * Joins every key and value in the same pass so positions match: [{a:"1"},{b:"2"}] gives subid
	 * "a|b" and status "1|2".
	 */
	private void save2() {
		subid = "";
		status = "";
		if (isCheckList != null && isCheckList.size() > 0) {
			for (int i = 0; i < isCheckList.size(); i++) {
				Map<String, String> maps = (Map<String, String>) isCheckList.get(i);
				Set<String> keySet = maps.keySet();
				for (String key : keySet) {
					String value = maps.get(key);
					if (null != subid && !"".equals(subid) && !"null".equals(subid)) {
						subid = subid + "|" + key;
					} else {
						subid = key;
					}
					if (null != status && !"".equals(status) && !"null".equals(status)) {
						status = status + "|" + value;
					} else {
						status = value;
					}
				}

			}
		}

		// The loading dialog opened here is closed by saveorderbill on failure, or otherwise by
		// updatastate.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
		Api.saveOrderBillList(context, android_id, subid, status, saveorderbill);

	}

	@SuppressLint("HandlerLeak")
	public Handler saveorderbill = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String data = (String) msg.obj;
				StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
				if (stateData.getState().equals("1")) {
					// The save succeeded, so the distribution state of ord_id is updated next; the
					// loading dialog stays open meanwhile.
					Api.updataDisState(context, android_id, ord_id, updatastate);
				} else {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
					Toast.makeText(context, "配货失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				String error = (String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler updatastate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String data = (String) msg.obj;
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				CommodityBarcodeBackData stateData = GsonUtil.parseJsonWithGson(data, CommodityBarcodeBackData.class);
				if (stateData.getState().equals("1")) {
					Toast.makeText(context, "配货成功", Toast.LENGTH_SHORT).show();
					// Leaves the screen only after both the save and the state update succeed.
					finish();
				} else {
					Toast.makeText(context, "配货失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				String error = (String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	/**
	 * Sort keys are epoch milliseconds parsed as "yyyy-MM-dd HH:mm:ss", and an empty time becomes
	 * 0. A parse failure while building the keys throws to onClick; inside the matcher it is
	 * caught and the time counts as 0.
	 */
	private void sortTime(boolean positive) throws ParseException {
		int index = 0;
		Long[] times = new Long[dataList.size()];
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (DistributionData.InfoBean user : dataList) {
			if (TextUtils.isEmpty(user.getCreate_time())) {
				times[index++] = 0L;
			} else {
				times[index++] = sdf.parse(user.getCreate_time()).getTime();
			}
		}
		// Snapshot of the old order, needed by realignChecks to find each row's previous index.
		List<DistributionData.InfoBean> before = new ArrayList<>(dataList);
		// The matcher tells SortUtil which row a key belongs to by recomputing that row's key.
		SortUtil.sort(dataList, times, new SortUtil.Compared<DistributionData.InfoBean, Long>() {
			@Override
			public boolean equals(DistributionData.InfoBean commodityBean, Long s) {
				long time = 0L;
				try {
					if (TextUtils.isEmpty(commodityBean.getCreate_time())) {
						time = 0L;
					} else {
						time = sdf.parse(commodityBean.getCreate_time()).getTime();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return time == s;
			}
		}, positive);
		realignChecks(before);
		adapter.notifyDataSetChanged();
	}

	private void sortNumber(boolean positive) {
		int index = 0;
		Double[] names = new Double[dataList.size()];
		for (DistributionData.InfoBean user : dataList) {
			// Counts are turned into Double so they sort by numeric value, not as text.
			names[index++] = Double.valueOf(user.getCount());
		}
		List<DistributionData.InfoBean> before = new ArrayList<>(dataList);
		SortUtil.sort(dataList, names, new SortUtil.Compared<DistributionData.InfoBean, Double>() {
			@Override
			public boolean equals(DistributionData.InfoBean commodityBean, Double s) {
				return Double.valueOf(commodityBean.getCount()).equals(s);
			}
		}, positive);
		realignChecks(before);
		adapter.notifyDataSetChanged();
	}

	private void sortName(boolean positive) {
		int index = 0;
		String[] names = new String[dataList.size()];
		for (DistributionData.InfoBean user : dataList) {
			names[index++] = user.getGoo_name();
		}
		// Snapshot of the old order, needed by realignChecks.
		List<DistributionData.InfoBean> before = new ArrayList<>(dataList);
		SortUtil.sort(dataList, names, new SortUtil.Compared<DistributionData.InfoBean, String>() {
			@Override
			public boolean equals(DistributionData.InfoBean commodityBean, String s) {
				return commodityBean.getGoo_name().equals(s);
			}
		}, positive);
		realignChecks(before);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reorders isCheckList and remaps posList so both follow dataList's new order.
	 */
	private void realignChecks(List<DistributionData.InfoBean> before) {
		// Starts as a same-size copy and then fills each new slot from the row's old index: with
		// before [A,B,C], sorted [C,A,B] and checks [mA,mB,mC], the result is [mC,mA,mB].
		List newCheckList = new ArrayList(isCheckList);
		for (int i = 0; i < dataList.size(); i++) {
			newCheckList.set(i, isCheckList.get(before.indexOf(dataList.get(i))));
		}
		isCheckList = newCheckList;
		// Maps each old index to the row's new index: with posList [0,2] (A and C), the result is
		// [1,0].
		for (int i = 0; i < posList.size(); i++) {
			posList.set(i, dataList.indexOf(before.get(posList.get(i))));
		}
	}

	private void all() {
		if (!isAll) {
			// Clears the flags of the previously ticked rows and empties posList, then ticks every
			// row, so each index appears exactly once.
			for (int i = 0; i < posList.size(); i++) {
				Integer postion = posList.get(i);
				DistributionData.InfoBean infoBean = dataList.get(postion);
				infoBean.setIsChecked(false);
			}
			posList.clear();
			for (int i = 0; i < dataList.size(); i++) {
				DistributionData.InfoBean infoBean = dataList.get(i);
				infoBean.setIsChecked(true);
				posList.add(i);

				Map<String, String> map = (Map<String, String>) isCheckList.get(i);
				map.put(infoBean.getId(), "1");

			}
			isAll = true;
			btn_all.setText("取消");
		} else {
			// Unticks every row and sets each status to "2", so a following save reports them all
			// as unticked.
			for (int i = 0; i < dataList.size(); i++) {
				DistributionData.InfoBean infoBean = dataList.get(i);
				infoBean.setIsChecked(false);

				Map<String, String> map = (Map<String, String>) isCheckList.get(i);
				map.put(infoBean.getId(), "2");
			}
			posList.clear();
			isAll = false;
			btn_all.setText("全选");
		}
		adapter.notifyDataSetChanged();
	}

}
