/*
 * Lists usage-guide entries fetched from the server and opens one in ShufflingFigureActivity when
 * tapped. initDate sets up the title bar and issues a single fetch. The rows come from suList,
 * which the adapter and the item-click handler share, so a row's position indexes the same entry
 * in both.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.adapter.UsingStrategyAdapter;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.bean.UsingStrategyBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 使用攻略
 * ClassName: UsingStrategyActivity
 */
@ContentView(R.layout.activity_usingstrategy)
public class UsingStrategyActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    @ViewInject(R.id.lv_strategy)
    private ListView lv_strategy;

    /**
     * Shared with the adapter; its contents are replaced on each successful fetch.
     */
    private List<UsingStrategyBean> suList = new ArrayList<>();

    private UsingStrategyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        initTitleBar();
        getStrategyList();
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("使用攻略", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onright(View v) {

        }

        @Override
        public void oncenter(View v) {

        }

        @Override
        public void onleft(View v) {
            finish();
        }
    };

    public void getStrategyList(){
        AHttpClient mClient = new AHttpClient(this,"applstrategy/listAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result,ResBean.class);
                if ("40000".equals(res.getCode())){
                    List<UsingStrategyBean> list = FastJsonUtils.getPersonList(res.getResobj(),UsingStrategyBean.class);
                    // Clear then addAll replaces the list's contents in place, so it stays the
                    // same list object.
                    suList.clear();
                    suList.addAll(list);
                    // A new adapter is attached on each successful response.
                    adapter = new UsingStrategyAdapter(suList,UsingStrategyActivity.this);
                    lv_strategy.setAdapter(adapter);
                }else if ("40004".equals(res.getCode())){
                    // Only "40004" shows a toast; other codes leave the list unchanged with no
                    // message.
                    ToastUtils.showShort(UsingStrategyActivity.this,"获取分类失败!");
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(UsingStrategyActivity.this,"网络不给力!");
            }
        };
        mClient.post();
    }

    @Event(type = AdapterView.OnItemClickListener.class,value = R.id.lv_strategy)
    private void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent(this,ShufflingFigureActivity.class);
        intent.putExtra("url",Constants.UsingStrategy + suList.get(position).getZjid());
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
