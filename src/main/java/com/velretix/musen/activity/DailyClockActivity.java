/*
 * Lets a logged-in user clock in once a day and shows how many days in a row they have clocked in.
 * initDate asks for the day count with state 2. onResume calls isDailyClock, whose answer asks for
 * the count again with state 1 or 2. queryDailyClockDay writes the count into the label and
 * applies ClockState with the given state, or state 3 when the count is empty. Tapping rb_clock
 * posts the clock-in through DailyClock and re-reads the count as state 1. Both queries do nothing
 * while logged out.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 每日打卡
 */
@ContentView(R.layout.activity_dailyclock)
public class DailyClockActivity extends BaseActivity {

	/** titleBar */
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	/** 连续打卡天数 */
	@ViewInject(R.id.tv_continuousclock)
	private TextView tv_continuousclock;
	/**每日打卡**/
	@ViewInject(R.id.rb_clock)
	private RadioButton rb_clock;
	/**选择打卡标示**/
	@ViewInject(R.id.tv_clock)
	private TextView tv_clock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initDate() {
		initTitleBar();
		// Shows the not-clocked state first. Since this request and the one started by
		// isDailyClock are both asynchronous, whichever response arrives last sets the final
		// state.
		queryDailyClockDay(2);
		rb_clock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A RadioButton checks itself before its click listener runs, so unchecking it
				// here undoes the tap when offline or logged out.
				if(!isNetworkConnected()){
					showToast(TAG, "请检查网络!");
					rb_clock.setChecked(false);
					return;
				}
				if(!LuoHeadVertAppApplication.getInstance().isLogin()){
					// A logged-out user is sent to the login screen instead of clocking in.
					goActivity(LoginAvtivity.class);
					rb_clock.setChecked(false);
				}else{
					DailyClock();
				}
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("每日打卡", 16, 0xffffffff);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * 标题栏监听
	 */
	private ClickListener clickListener = new ClickListener() {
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
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		isDailyClock();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * The states are 1/4 (clocked: checked, enabled, tip shown), 2 (not clocked: unchecked,
	 * enabled) and 3 (no day count: unchecked, disabled, tip hidden). State 3 leaves the
	 * day-count label's visibility as it was.
	 */
	private void ClockState(int state){
		// A state value other than 1–4 leaves every view unchanged.
		switch (state) {
		case 1: //已打卡
			rb_clock.setChecked(true);
			tv_clock.setVisibility(View.VISIBLE);
			tv_continuousclock.setVisibility(View.GONE);
			tv_continuousclock.setVisibility(View.VISIBLE);
			rb_clock.setEnabled(true);
			break;
		case 2: //未打卡
			rb_clock.setChecked(false);
			tv_clock.setVisibility(View.GONE);
			tv_continuousclock.setVisibility(View.VISIBLE);
			rb_clock.setEnabled(true);
			break;
		case 3: //没有连续打卡天数
			rb_clock.setChecked(false);
			tv_clock.setVisibility(View.GONE);
			rb_clock.setEnabled(false);
			break;
		case 4: //已打卡
			rb_clock.setChecked(true);
			rb_clock.setEnabled(true);
			tv_clock.setVisibility(View.VISIBLE);
			tv_continuousclock.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * 查询是否打卡
	 * 2：未打卡，1：打卡
	 */
	private void isDailyClock(){
		// While logged out no request is made, so the views keep their layout defaults.
		if(LuoHeadVertAppApplication.getInstance().isLogin()){
			@SuppressWarnings("deprecation")
			AHttpClient client = new AHttpClient(this,"applclock/existBean.ph") {

				@Override
				public void success(String result) {
					ResBean res=FastJsonUtils.getPerson(result, ResBean.class);
					// Any code other than the two handled here triggers no count query, and the
					// button keeps its current state.
					if("40000".equals(res.getCode())){//已打卡
						queryDailyClockDay(1);
					}else if("40004".equals(res.getCode())){//未打卡
						queryDailyClockDay(2);
					}
				}
	
				@Override
				public void failed() {
					showToast(TAG, "网络不给力!");
				}
			};
			// This endpoint takes the user id under "id", while the count query sends it as "uid".
			client.addParameter("id", LuoHeadVertAppApplication.getInstance().getUid());
			client.post();
		}
	}

	/**
	 * 查询已连续打卡天数
	 */
	private void queryDailyClockDay(final int state){
		if(LuoHeadVertAppApplication.getInstance().isLogin()){
			@SuppressWarnings("deprecation")
			AHttpClient client = new AHttpClient(this,"appluser/getpaytime.ph") {
	
				@Override
				public void success(String result) {
					try {
						JSONObject Json = new JSONObject(result);
						// getJSONObject and getString throw when resobj or cdnum is missing; the
						// catch then only logs, leaving the label and button as they were.
						// Example: cdnum "5" gives the label "已连续5日打卡".
						String day=Json.getJSONObject("resobj").getString("cdnum");
						if (!TextUtils.isEmpty(day)) {
							tv_continuousclock.setText("已连续"+day+"日打卡");
							ClockState(state);
						}else{
							// An empty count disables the button through state 3 and does not
							// update the label text.
							ClockState(3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void failed() {
					showToast(TAG, "网络不给力!");
				}
			};
			client.addParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
			client.post();
		}
	}

	/**
	 * 每日打卡
	 */
	private void DailyClock(){
		// The tap has already checked the button. A "40004" response only toasts, and other codes
		// do nothing, so the checked state is not reset in those cases.
		@SuppressWarnings("deprecation")
		AHttpClient client = new AHttpClient(this,"applclock/insertBean.ph") {

			@Override
			public void success(String result) {
				ResBean res=FastJsonUtils.getPerson(result, ResBean.class);
				if("40000".equals(res.getCode())){
					showToast(TAG, "打卡成功!");
					// After a successful or repeated clock-in, the count is re-read with the clocked state 1.
					queryDailyClockDay(1);
				}else if("40004".equals(res.getCode())){
					showToast(TAG, "打卡失败!");
				}else if("40009".equals(res.getCode())){
					showToast(TAG, "已打卡");
					queryDailyClockDay(1);
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("id", LuoHeadVertAppApplication.getInstance().getUid());
		client.post();
	}
}
