/*
 * Lists help topics and opens each one in WebActivity. init fills two parallel lists, topic titles
 * and their page addresses, in the same order. The row tapped at position n sends title n and
 * address n as extras. The activity registers itself with AtyContainer on create and unregisters
 * on destroy.
 */
package com.galbemex.zorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.HelpListAdapter;
import com.galbemex.zorder.utils.AtyContainer;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView btn_left;
    private ListView listview;
    private HelpListAdapter adapter;

    /**
     * Titles shown through HelpListAdapter. Their indices must line up with urlList, so a new
     * topic needs an entry at the same position in both lists; otherwise a tap opens the wrong
     * page or, past the end of urlList, throws IndexOutOfBoundsException.
     */
    private List<String> dataList;
    private List<String> urlList;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        initView();
        init();
    }

    private void initView(){
        btn_left = (TextView)findViewById(R.id.btn_left);
        listview = (ListView)findViewById(R.id.listview);

        btn_left.setOnClickListener(this);
    }

    private void init(){
        dataList = new ArrayList<>();
        urlList = new ArrayList<>();
        dataList.add("新手入门");
        dataList.add("菜单设置");
        dataList.add("销售开单");
        dataList.add("库存管理");
        dataList.add("资料信息");
        dataList.add("统计数据");

        urlList.add("https://mp.weixin.qq.com/s/YA5G7yUjyFp1fjOA6OJm-g");
        urlList.add("https://mp.weixin.qq.com/s/6R4hbTv1F8muQc5Zq7y5rQ");
        urlList.add("https://mp.weixin.qq.com/s/f6dacj7dEPmDAx1sKG6Fdg");
        urlList.add("https://mp.weixin.qq.com/s/zxFRhrvftF9VluOT0c2aow");
        urlList.add("https://mp.weixin.qq.com/s/q9UAwCKRr579QQei9Xk2LA");
        urlList.add("https://mp.weixin.qq.com/s/eRLETAym5gqmB2xf6S9raQ");
        adapter = new HelpListAdapter(context,dataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the index into both lists, so the row order in
                // the adapter must match the list order.
                Bundle bundle = new Bundle();
                bundle.putString("title",dataList.get(position));
                bundle.putString("url",urlList.get(position));
                startActivity(new Intent(context, WebActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }
    @Override
    protected  void onDestroy(){
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
}
