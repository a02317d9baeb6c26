/*
 * Lets the user manage the groups of one dimension and the detail entries inside each group. It
 * loads the groups from the server, shows them in an expandable list, and applies add, rename,
 * delete and reorder actions. Each adapter or button callback opens a StandardsDialog or
 * MessageDialog and binds a confirm listener. That listener sends an Api request and records the
 * affected indices in groupPos and detailPos. The matching Handler parses the JSON reply and, when
 * its state is "1", patches dataList in place and refreshes the adapter instead of reloading.
 * Because those index fields are shared, one request should finish before another overwrites them.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.StandardsGroupAdapter;
import com.galbemex.zorder.inter.DoubleIndexClickListener;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.StandardsAddDetailData;
import com.galbemex.zorder.module.StandardsAddGroupData;
import com.galbemex.zorder.module.StandardsData;
import com.galbemex.zorder.module.StandaresMoveData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.MyListView;
import com.galbemex.zorder.view.StandardsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the back, delete-mode and add-group views, all registered in
 * initView, are dispatched by the single onClick switch below.
 */
public class StandardsActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView btn_left;
    private ImageView img_delete;  //删除
    private TextView tv_groupAdd;  //增加分组
    private MyListView mListView;
    /**
     * Handed to the adapter once in initView; afterwards the code only mutates it in place
     * (clear/addAll, add, set, remove) and then calls notifyDataSetChanged, never reassigning the
     * reference.
     */
    private List<StandardsData.InfoBean> dataList;
    private StandardsGroupAdapter adapter;

    /**
     * Read from the "account" preferences in onCreate and sent as the first data argument of every
     * Api call in this screen.
     */
    private String android_id = "";
    /**
     * Taken from the launching intent; it scopes both the initial load and new-group creation, and
     * falls back to "" when the extra is absent so later calls never receive null.
     */
    private String dimension_id = "";
    /**
     * Recreated on every add or rename click; the *Onclick helper called right after show() binds
     * its confirm listener to that newest instance.
     */
    private StandardsDialog standardsDialog;
    private MessageDialog messageDialog;

    /**
     * Index of the group an update or delete request targets, or -1 when none is pending; set just
     * before the request and read by the helper the reply handler calls on success.
     */
    private int groupPos = -1;
    /**
     * Index of the detail being updated or deleted; for detail add and detail move it instead
     * holds the group index (for example 2 when adding to the third group), and detailIntoList and
     * detailMovetoList read it that way.
     */
    private int detailPos = -1;
    /**
     * String flag, "0" or "1", toggled by allDelete; new or rebuilt items copy it so they show the
     * same delete marks as the rest of the list.
     */
    private String isDelete = "0";    //1显示删除标志
    private SharedPreferenceutils sharedPreferenceutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared AtyContainer activity list.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        dimension_id = getIntent().getStringExtra("dimension_id");
        // Guards against a missing extra so the string is never null when passed to the Api calls.
        if(dimension_id==null) dimension_id = "";
        // Order matters: initView creates the adapter that init attaches callbacks to, and getdata
        // runs last so its reply can fill an adapter that already exists.
        initView();
        init();
        getdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_standards;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        tv_groupAdd = (TextView) findViewById(R.id.tv_groupAdd);
        mListView = (MyListView) findViewById(R.id.listview);
        dataList = new ArrayList<StandardsData.InfoBean>();
        // The adapter receives the same list object that every handler below edits.
        adapter = new StandardsGroupAdapter(context, dataList);

        mListView.setAdapter(adapter);
        btn_left.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        tv_groupAdd.setOnClickListener(this);
    }

    /**
     * Wires the adapter's per-row callbacks. Group callbacks receive one position; detail
     * callbacks receive a group index plus a detail position; the move callback receives all three
     * as strings.
     */
    private void init() {
        //展开或关闭分组
        adapter.setAddGroupClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                StandardsData.InfoBean infoBean = dataList.get(position);
                // A null or "0" state counts as collapsed and becomes "1"; any other value becomes
                // "0". The toggle is local only and is never sent to the server.
                if (infoBean.getState()==null||infoBean.getState().equals("0")){
                    infoBean.setState("1");
                }else{
                    infoBean.setState("0");
                }
                adapter.notifyDataSetChanged();
            }
        });
        //修改分组
        adapter.setUpdataGroupClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The dialog is shown first, and UpdataGroupOnclick then binds its confirm action
                // with the clicked position captured for later use.
                standardsDialog = new StandardsDialog(context);
                standardsDialog.title("修改分组");
                standardsDialog.message("请输入分组名称");
                standardsDialog.show();
                UpdataGroupOnclick(position);
            }
        });
        //删除分组
        adapter.setDeteleGroupClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                messageDialog = new MessageDialog(context);
                // The row position goes into the dialog, and DeleteGroupOnclick's listener
                // receives it back as its position argument.
                messageDialog.show(position, 25);
                DeleteGroupOnclick();
            }
        });
        //新增明细
        adapter.setAddDetailClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                standardsDialog = new StandardsDialog(context);
                standardsDialog.title("新增明细");
                standardsDialog.message("请输入明细名称");
                standardsDialog.show();
                AddDetailOnclick(position);
            }
        });
        //修改明细
        adapter.setUpdataDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int index, int position) {
                standardsDialog = new StandardsDialog(context);
                standardsDialog.title("修改明细");
                standardsDialog.message("请输入明细名称");
                standardsDialog.show();
                UpdataDetailOnclick(index, position);
            }
        });
        //删除明细
        adapter.setDeteleDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int index, int position) {
                messageDialog = new MessageDialog(context);
                // The listener bound by DeleteDetailOnclick uses the index and position captured
                // here rather than the value the dialog passes back.
                messageDialog.show(position, 25);
                DeleteDetailOnclick(index, position);
            }
        });
        //移动明细位置
        adapter.setMoveDetailClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String group_position, String from, String to) {
                // All three strings are parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException before any request is sent.
                StandardsData.InfoBean infoBean = dataList.get(Integer.valueOf(group_position));
                // The group index is stored in detailPos, which detailMovetoList reads when the
                // move reply arrives.
                detailPos = Integer.valueOf(group_position);
                StandardsData.InfoBean.DetailListBean detailListBean = infoBean.getDetailList().get(Integer.valueOf(from));
                // from and to are sent as the original strings; the swap on success uses the
                // from/to values parsed from the reply, not these locals.
                Api.StandardsDetailMove(context, android_id, infoBean.getGroup_id(), detailListBean.getDetail_id(), from, to, standardsDetailMove);
            }
        });
    }

    private void getdata() {
        // Asynchronous; the result arrives as a message on standardsGroupGet, which replaces the
        // whole list.
        Api.StandardsGroupGet(context, android_id, dimension_id, standardsGroupGet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.img_delete:   //删除按钮
                // Switches every group and detail between showing and hiding its delete mark.
                allDelete();
                break;
            case R.id.tv_groupAdd:    //增加分组按钮
                standardsDialog = new StandardsDialog(context);
                standardsDialog.title("新增分组");
                standardsDialog.message("请输入分组名称");
                standardsDialog.show();
                // No index is recorded because groupIntoList always inserts the new group at
                // position 0.
                AddGroupOnclick();
                break;
        }
    }

    //点击删除
    private void allDelete() {
        // Flips the screen-wide flag and writes the new value into every group and every nested
        // detail. For example, two groups holding 3 and 0 details get 5 flags set. Each group's
        // detail list must be non-null for the inner loop.
        if (isDelete.equals("0")) {
            isDelete = "1";
            for (int i = 0; i < dataList.size(); i++) {
                StandardsData.InfoBean infoBean = dataList.get(i);
                infoBean.setIsDelete("1");
                for (int j = 0; j < infoBean.getDetailList().size(); j++) {
                    infoBean.getDetailList().get(j).setIsDelete("1");
                }
            }
        } else {
            isDelete = "0";
            for (int i = 0; i < dataList.size(); i++) {
                StandardsData.InfoBean infoBean = dataList.get(i);
                infoBean.setIsDelete("0");
                for (int j = 0; j < infoBean.getDetailList().size(); j++) {
                    infoBean.getDetailList().get(j).setIsDelete("0");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    //新增分组事件
    private void AddGroupOnclick() {
        standardsDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // data is the text typed in the dialog; the new group is scoped by dimension_id.
                Api.StandardsGroupAdd(context, android_id, dimension_id, data, standardsGroupAdd);
            }
        });
    }

    //修改分组事件
    private void UpdataGroupOnclick(final int position) {
        standardsDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // The group is looked up at confirm time using the position captured when the
                // dialog opened, and groupPos tells groupUpdata which entry to rebuild.
                StandardsData.InfoBean infoBean = dataList.get(position);
                groupPos = position;
                Api.StandardsGroupUpdate(context, android_id, data, infoBean.getGroup_id(), standardsGroupUpdata);
            }
        });
    }

    //刪除分组事件
    private void DeleteGroupOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // position is the value this screen gave messageDialog.show, so groupPos names the
                // row that groupRemovetoList will remove on success.
                StandardsData.InfoBean infoBean = dataList.get(position);
                groupPos = position;
                Api.StandardsGroupDelete(context, android_id, infoBean.getGroup_id(), standardsGroupDelete);
            }
        });
    }

    //新增明细事件
    private void AddDetailOnclick(final int position) {
        standardsDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                StandardsData.InfoBean infoBean = dataList.get(position);
                // The group index goes into detailPos because detailIntoList reads detailPos as
                // the group to append to.
                detailPos = position;
                Api.StandardsDetailAdd(context, android_id, infoBean.getGroup_id(), data, standardsDetailAdd);
            }
        });
    }

    //修改明细事件
    private void UpdataDetailOnclick(final int index, final int pos) {
        standardsDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // index selects the group and pos selects the detail within it; both are stored so
                // detailUpdata can find the entry to replace.
                StandardsData.InfoBean infoBean = dataList.get(index);
                StandardsData.InfoBean.DetailListBean detailListBean = infoBean.getDetailList().get(pos);
                groupPos = index;
                detailPos = pos;
                Api.StandardsDetailUpdate(context, android_id, data, detailListBean.getDetail_id(), standardsDetailUpdata);
            }
        });
    }

    //删除明细事件
    private void DeleteDetailOnclick(final int index, final int pos) {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Both the group id and the detail id are sent; both indices are stored for
                // detailRemovetoList.
                StandardsData.InfoBean infoBean = dataList.get(index);
                StandardsData.InfoBean.DetailListBean detailListBean = infoBean.getDetailList().get(pos);
                groupPos = index;
                detailPos = pos;
                Api.StandardsDetailDetele(context, android_id, infoBean.getGroup_id(), detailListBean.getDetail_id(), standardsDetailDelete);
            }
        });
    }

    //获取数据
    @SuppressLint("HandlerLeak")
    public Handler standardsGroupGet = new Handler() {
        // Message protocol shared by all handlers here: what 1 carries the JSON reply string in
        // obj, and what 2 carries an error text that is shown as is.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StandardsData standardsData = GsonUtil.parseJsonWithGson(data, StandardsData.class);
                    // On success the list is cleared and refilled from the reply, so expand states
                    // and delete marks set locally are replaced by whatever the parsed beans
                    // carry.
                    if (standardsData.getState().equals("1")) {
                        dataList.clear();
                        // addAll needs getInfo() to be non-null whenever the state is "1".
                        dataList.addAll(standardsData.getInfo());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    //新增分组
    @SuppressLint("HandlerLeak")
    public Handler standardsGroupAdd = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StandardsAddGroupData standardsAddGroupData = GsonUtil.parseJsonWithGson(data, StandardsAddGroupData.class);
                    if (standardsAddGroupData.getState().equals("1")) {
                        Toast.makeText(context, "新增分组成功", Toast.LENGTH_SHORT).show();
                        // On success the server's id and name for the new group are added locally,
                        // with no reload.
                        groupIntoList(standardsAddGroupData);
                    } else {
                        Toast.makeText(context, "新增分组失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //修改分组
    @SuppressLint("HandlerLeak")
    public Handler standardsGroupUpdata = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StandardsAddGroupData standardsAddGroupData = GsonUtil.parseJsonWithGson(data, StandardsAddGroupData.class);
                    if (standardsAddGroupData.getState().equals("1")) {
                        Toast.makeText(context, "修改分组成功", Toast.LENGTH_SHORT).show();
                        // groupUpdata relies on groupPos still holding the index stored in
                        // UpdataGroupOnclick.
                        groupUpdata(standardsAddGroupData);
                    } else {
                        Toast.makeText(context, "修改分组失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //刪除分组
    @SuppressLint("HandlerLeak")
    public Handler standardsGroupDelete = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // Three outcomes are handled: "1" removes the row locally, "2" means the group
                    // is linked to goods and cannot be deleted, and anything else is a failure.
                    // The last two reset groupPos to -1.
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "删除分组成功", Toast.LENGTH_SHORT).show();
                        groupRemovetoList();
                    } else if(stateData.getState().equals("2")) {
                        Toast.makeText(context, "该分组已和商品关联，无法删除", Toast.LENGTH_SHORT).show();
                        groupPos = -1;
                    }else{
                        Toast.makeText(context, "删除分组失败", Toast.LENGTH_SHORT).show();
                        groupPos = -1;
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //新增明细
    @SuppressLint("HandlerLeak")
    public Handler standardsDetailAdd = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StandardsAddDetailData standadrsAddDetailData = GsonUtil.parseJsonWithGson(data, StandardsAddDetailData.class);
                    if (standadrsAddDetailData.getState().equals("1")) {
                        Toast.makeText(context, "新增详情成功", Toast.LENGTH_SHORT).show();
                        // detailIntoList reads detailPos as the group index stored by
                        // AddDetailOnclick.
                        detailIntoList(standadrsAddDetailData);
                    } else {
                        Toast.makeText(context, "新增详情失败", Toast.LENGTH_SHORT).show();
                        detailPos = -1;
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //修改明细
    @SuppressLint("HandlerLeak")
    public Handler standardsDetailUpdata = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StandardsAddDetailData standadrsAddDetailData = GsonUtil.parseJsonWithGson(data, StandardsAddDetailData.class);
                    if (standadrsAddDetailData.getState().equals("1")) {
                        Toast.makeText(context, "修改详情成功", Toast.LENGTH_SHORT).show();
                        // Replaces the entry at groupPos/detailPos with a bean built from the
                        // reply.
                        detailUpdata(standadrsAddDetailData);
                    } else {
                        Toast.makeText(context, "修改详情失败", Toast.LENGTH_SHORT).show();
                        groupPos = -1;
                        detailPos = -1;
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //删除明细
    @SuppressLint("HandlerLeak")
    public Handler standardsDetailDelete = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "删除详情成功", Toast.LENGTH_SHORT).show();
                        detailRemovetoList();
                    } else if (stateData.getState().equals("2")) {
                        Toast.makeText(context, "该分组已和商品关联，无法删除", Toast.LENGTH_SHORT).show();
                        groupPos = -1;
                        detailPos = -1;
                    } else {
                        Toast.makeText(context, "删除详情失败", Toast.LENGTH_SHORT).show();
                        groupPos = -1;
                        detailPos = -1;
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //移动明细
    @SuppressLint("HandlerLeak")
    public Handler standardsDetailMove = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StandaresMoveData standaresMoveData = GsonUtil.parseJsonWithGson(data, StandaresMoveData.class);
                    // A successful move shows no toast; only the local swap happens.
                    if (standaresMoveData.getState().equals("1")) {
                        detailMovetoList(standaresMoveData);
                    } else {
                        detailPos = -1;
                        Toast.makeText(context, "移动失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //增加分组到列表
    private void groupIntoList(StandardsAddGroupData standardsAddGroupData) {
        // Builds a fresh bean from the reply, with an empty detail list so allDelete and detail
        // add never meet null, and inserts it at index 0. Its expand state stays null, which the
        // toggle treats as collapsed.
        StandardsData.InfoBean infoBean = new StandardsData.InfoBean();
        infoBean.setGroup_id(standardsAddGroupData.getGroup_id());
        infoBean.setGroup_name(standardsAddGroupData.getGroup_name());
        List<StandardsData.InfoBean.DetailListBean> list = new ArrayList<>();
        infoBean.setDetailList(list);
        infoBean.setIsDelete(isDelete);
        dataList.add(0,infoBean);
        adapter.notifyDataSetChanged();
    }
    //更新分组到列表
    private void groupUpdata(StandardsAddGroupData standardsAddGroupData){
        // Rebuilds the bean instead of editing it, carrying over the old expand state and the same
        // detail list object. Only the id and name come from the reply, so renaming an expanded
        // group with 4 details keeps it expanded with those 4 details.
        String state = dataList.get(groupPos).getState();
        StandardsData.InfoBean infoBean = new StandardsData.InfoBean();
        infoBean.setGroup_id(standardsAddGroupData.getGroup_id());
        infoBean.setGroup_name(standardsAddGroupData.getGroup_name());
        infoBean.setIsDelete(isDelete);
        infoBean.setState(state);
        List<StandardsData.InfoBean.DetailListBean> list = dataList.get(groupPos).getDetailList();
        infoBean.setDetailList(list);
        dataList.set(groupPos, infoBean);
        adapter.notifyDataSetChanged();
    }
    //从列表删除分组
    private void groupRemovetoList(){
        // groupPos is an int, so this calls remove(int) and removes by position, not by object.
        dataList.remove(groupPos);
        if(dataList.size()==0){
            // When the last group is gone, delete mode is switched off so the next added group
            // starts without delete marks.
            isDelete = "0";
        }
        adapter.notifyDataSetChanged();
    }
    //增加明细到列表
    private void detailIntoList(StandardsAddDetailData standadrsAddDetailData) {
        // Here detailPos is the group index stored by AddDetailOnclick.
        List<StandardsData.InfoBean.DetailListBean> infoBean = dataList.get(detailPos).getDetailList();
        StandardsData.InfoBean.DetailListBean detailListBean = new StandardsData.InfoBean.DetailListBean();
        detailListBean.setDetail_id(standadrsAddDetailData.getDetail_id());
        detailListBean.setDetail_name(standadrsAddDetailData.getDetail_name());
        detailListBean.setIsDelete(isDelete);
        // Inserting at the current size appends, so the new detail becomes the last entry of its
        // group.
        infoBean.add(dataList.get(detailPos).getDetailList().size(),detailListBean);
        adapter.notifyDataSetChanged();
    }
    //更新明细到列表
    private void detailUpdata(StandardsAddDetailData standadrsAddDetailData) {
        // Replaces the detail in place at groupPos/detailPos with a new bean taking the id and
        // name from the reply and the current delete flag.
        StandardsData.InfoBean infoBean = dataList.get(groupPos);
        List<StandardsData.InfoBean.DetailListBean> list = infoBean.getDetailList();
        StandardsData.InfoBean.DetailListBean detailListBean = new StandardsData.InfoBean.DetailListBean();
        detailListBean.setDetail_name(standadrsAddDetailData.getDetail_name());
        detailListBean.setDetail_id(standadrsAddDetailData.getDetail_id());
        detailListBean.setIsDelete(isDelete);
        list.set(detailPos, detailListBean);
        adapter.notifyDataSetChanged();
    }
    //从列表删除明细
    private void detailRemovetoList(){
        List<StandardsData.InfoBean.DetailListBean> list = dataList.get(groupPos).getDetailList();
        // detailPos is an int, so remove(int) drops the detail at that position.
        list.remove(detailPos);
        adapter.notifyDataSetChanged();
    }
    //交换列表中两条明细的位置，detailPos 此处为分组下标
    private void detailMovetoList(StandaresMoveData standaresMoveData){
        // Both entries are read before either slot is written, so the swap never loses one. For
        // example, with from 0 and to 2, [A, B, C] becomes [C, B, A].
        StandardsData.InfoBean infoBean = dataList.get(detailPos);
        StandardsData.InfoBean.DetailListBean detailFrom = infoBean.getDetailList().get(Integer.valueOf(standaresMoveData.getFrom()));
        StandardsData.InfoBean.DetailListBean detailTo = infoBean.getDetailList().get(Integer.valueOf(standaresMoveData.getTo()));
        infoBean.getDetailList().set(Integer.valueOf(standaresMoveData.getTo()),detailFrom);
        infoBean.getDetailList().set(Integer.valueOf(standaresMoveData.getFrom()),detailTo);
        adapter.notifyDataSetChanged();
    }
}
