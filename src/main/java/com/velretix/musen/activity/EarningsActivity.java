/*
 * Shows the account totals for the logged-in uid. onCreate posts one request, and on code 40000
 * the parsed response fills four text views, two of them formatted with form. Tapping the two rows
 * opens the details list or the withdrawal screen, and the title bar's left icon closes the page.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.AccountDetaBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 总收入页
 */
@ContentView(R.layout.activity_earnings)
public class EarningsActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	
	@ViewInject(R.id.tv_YesterdayIntegral)
	private TextView tv_YesterdayIntegral;
	
	@ViewInject(R.id.tv_YesterdayAmount)
	private TextView tv_YesterdayAmount;
	
	@ViewInject(R.id.tv_HistoryIntegral)
	private TextView tv_HistoryIntegral;
	
	@ViewInject(R.id.tv_AmountHistory)
	private TextView tv_AmountHistory;
	
	@ViewInject(R.id.rl_withdrawal)
	private RelativeLayout rl_withdrawal;

	@ViewInject(R.id.rl_particulars)
	private RelativeLayout rl_particulars;
	
	/**
	 * Format for the two amount views; "12.5" becomes "12.5元". The two point views show the
	 * returned text without it.
	 */
	private String form = "%s元";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sent once per creation, not in onResume, so values are not reloaded when returning from
		// the withdrawal screen.
		getAccountDeta();
	}
	
	@Event(value = {R.id.rl_particulars, R.id.rl_withdrawal}, type = View.OnClickListener.class)
	private void onButtonClickListener(View v){
		
		switch (v.getId()) {
		case R.id.rl_particulars: 
			startActivity(new Intent(this, ParticularsActivity.class));
			break;
		case R.id.rl_withdrawal:
			startActivity(new Intent(this, WithdrawalActivity.class));
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		JPushInterface.onResume(this);
	}

	@Override
	public void initDate() {
		initTitleBar();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		
		mTitleBar.setCenterText("账户详情", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		
		mTitleBar.OnTitleBarClickListener(clickListener);
	}
	
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
		
		@Override
		public void oncenter(View v) {
			
		}
		
		@Override
		public void onright(View v) {
			
		}
		
		@Override
		public void onleft(View v) {
			finish();
		}
	};
	
	/**
	 * 收益查询
	 */
	private void getAccountDeta() {
		AHttpClient mHttpClient = new AHttpClient(context, "applemoney/selectZhangh.ph") {

			@Override
			public void success(String json) {
				// Code 40000 parses resobj into the bean; 40004 toasts; any other code leaves the
				// views as laid out.
				ResBean reqB = FastJsonUtils.getPerson(json, ResBean.class);
				if("40000".equals(reqB.getCode())){
					AccountDetaBean bean = FastJsonUtils.getPerson(reqB.getResobj(), AccountDetaBean.class);
					setInfo(bean);
				}else if ("40004".equals(reqB.getCode())) {
					showToast(TAG, "账户详情失败!");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		mHttpClient.addParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
		mHttpClient.post();
	}
	
	private void setInfo(AccountDetaBean bean){
		
		// Each view is set only when its field is non-empty, so an absent value keeps the layout's
		// text instead of being blanked or formatted as "null元".
		if(!TextUtils.isEmpty(bean.getZjifen())){
			tv_YesterdayIntegral.setText(bean.getZjifen());
		}
		
		if(!TextUtils.isEmpty(bean.getZyongjin())){
			tv_YesterdayAmount.setText(String.format(form, bean.getZyongjin()));
		}
		
		if(!TextUtils.isEmpty(bean.getLjifen())){
			tv_HistoryIntegral.setText(bean.getLjifen());
		}
		
		if(!TextUtils.isEmpty(bean.getLyongjin())){
			tv_AmountHistory.setText(String.format(form, bean.getLyongjin()));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		JPushInterface.onPause(this);
	}
}
