/*
 * Shows the current user's commission withdrawal records. The list is refetched in every onResume.
 * Returning from CommissionWithdrawalActivity, which the right-hand title button opens, therefore
 * reloads it. Each request sends the uid held by the application singleton. The first response
 * creates the adapter, and later ones refill the same list and notify it.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.adapter.WithdrawalAdapter;
import com.velretix.musen.bean.MyWithdrawaBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 佣金提现
 * ClassName: WithdrawalActivity
 */
@ContentView(R.layout.activity_withdrawal)
public class WithdrawalActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    @ViewInject(R.id.lv_withdrawal)
    private ListView lv_withdrawal;

    private WithdrawalAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so refilling it in place and calling
     * notifyDataSetChanged shows new data.
     */
    private List<MyWithdrawaBean> WithdrawalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Fetching here rather than in initDate refreshes the list each time the screen becomes
        // visible again.
        getWithdrawalList();
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("提现", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.setRightGravity(Gravity.CENTER);
        mTitleBar.setRightText("申请",15,Color.WHITE);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onright(View v) {
            // The right button opens the withdrawal request screen; the list reloads on return
            // through onResume.
            startActivity(new Intent(WithdrawalActivity.this,CommissionWithdrawalActivity.class));
        }

        @Override
        public void oncenter(View v) {

        }

        @Override
        public void onleft(View v) {
            finish();
        }
    };

    private void getWithdrawalList(){
        AHttpClient mClient = new AHttpClient(context,"applwithdrawmoney/listAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result,ResBean.class);
                if ("40000".equals(res.getCode())){
                    List<MyWithdrawaBean> list = FastJsonUtils.getPersonList(res.getResobj(),MyWithdrawaBean.class);
                    WithdrawalList.clear();
                    WithdrawalList.addAll(list);
                    // The first successful response creates and attaches the adapter; later
                    // responses only notify it, because it already wraps WithdrawalList.
                    if (adapter == null){
                        adapter = new WithdrawalAdapter(WithdrawalActivity.this,WithdrawalList);
                        lv_withdrawal.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }else if ("40004".equals(res.getCode())){
                    // Only "40004" shows a toast; other codes leave the current list on screen
                    // with no message.
                    showToast(TAG,"获取提现列表失败");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        mClient.addParameter("uid",LuoHeadVertAppApplication.getInstance().getUid());
        mClient.post();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
