/*
 * Runs a phone-number check, an SMS code request and a code check before opening
 * SetPassowrdActivity. A tap on the send view checks the network and the number, then asks the
 * server whether the number is registered. Only then does it request a code and start a 60-second
 * countdown on that view. The title bar's right action checks the number and code and posts them
 * for verification; only a successful answer opens the next screen. The Timer field is shared by
 * the send handler, the countdown task and onDestroy, and its being non-null marks a running
 * countdown.
 */
package com.velretix.musen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.ActivityCollectorUtils;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.RegexUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forgetpassowrd)
public class ForgetPassowrdActivity extends BaseActivity {
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.ed_numberphone)
	private EditText ed_numberphone;
	@ViewInject(R.id.ed_verificationCode)
	private EditText ed_verificationCode;
	@ViewInject(R.id.tv_send)
	private TextView tv_send;
	private Context context;
	private String yzm;
	private String phone;
	// 倒计时秒数
	private int time = 60;
	/**
	 * Set in Countdown and cleared on the UI thread when the count reaches zero, so
	 * isPhoneRegister can tell whether a countdown is still running.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollectorUtils.addActivity(this);
		initTitleBar();
	}

	@Override
	public void initDate() {
	}

	// 初始化标题栏
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		// The same screen serves password change and forgotten password; the boolean extra
		// "ispass" only picks the title, and the forgot-password title is used when the extra is
		// absent.
		boolean ispass = getIntent().getBooleanExtra("ispass", false);
		if (ispass) {
			mTitleBar.setCenterText("密码修改", 16, Color.WHITE);
		} else {
			mTitleBar.setCenterText("忘记密码", 16, Color.WHITE);
		}
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.setRightText("下一步", 15, Color.WHITE);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setRightPadding(0, 0, 5, 0);
		// The right "next" text starts code verification through clickListener, and the left icon
		// closes the screen.
		mTitleBar.OnTitleBarClickListener(clickListener);

	}

	/****************************** 监听事件 *****************************/
	@Event(value = { 2131492997, R.id.tv_send }, type = View.OnClickListener.class)
	private void onClick(View v) {
		// Only tv_send has a case; any other clicked id does nothing here.
		switch (v.getId()) {
		case R.id.tv_send:
			// 获得手机号
			phone = ed_numberphone.getText().toString();
			// 无网
			if (!NetUtils.isNetworkConnected(this)) {
				showToast(TAG, "您的网络不可用，请检查网络连接");
			} else {
				// 手机号为空
				if (TextUtils.isEmpty(phone)) {
					showToast(TAG, "请输入手机号码");
					// 格式不正确
				} else if (!RegexUtils.isMobileNO(phone)) {
					showToast(TAG, "手机号码格式不正确，请确认后输入");
				} else {
					// Reached only after the network, non-empty and format checks pass, in that
					// order, so only the first failing check is reported.
					isPhoneRegister(phone);
				}
			}
			break;
		}
	}

	// 判断手机号是否注册
	private void isPhoneRegister(final String Phone) {
		AHttpClient client = new AHttpClient(this, "appluser/isRegister.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result,
						ResBean.class);
				// For this endpoint, code 40000 is handled as an unregistered number and 40004 as
				// registered; any other code does nothing.
				if ("40000".equals(res.getCode())) {
					ToastUtils.showShort(ForgetPassowrdActivity.this,
							"该手机号未注册,请注册！");
				} else if ("40004".equals(res.getCode()) && timer == null) {
					// 发送验证码
					sendCode(Phone);
					// The countdown starts at once, without waiting for the send result, and the
					// timer == null test above keeps taps during a countdown from requesting
					// another code.
					Countdown(tv_send);
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("phone", Phone);
		client.post();

	}

	/****************************** send code *********************************/
	private void sendCode(String Phone) {
		AHttpClient client = new AHttpClient(this, "appluser/rsendCode.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result,
						ResBean.class);
				// Here 40000 is shown as sent and 40004 as failed, the opposite roles from the
				// registration check.
				if ("40000".equals(res.getCode())) {
					showToast(TAG, "验证码发送成功");
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "验证码发送失败,请重新发送!");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("phone", Phone);
		client.post();
	}

	/****************************** 验证验证码 *********************************/
	private void validateSend(final String phone, String code) {
		AHttpClient client = new AHttpClient(ForgetPassowrdActivity.this,
				"appluser/validateSendcode.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result,
						ResBean.class);
				// Only 40000 moves on, passing the phone and the "ForgetPassowrd" type; this
				// activity is not finished, so it stays behind the next screen.
				if ("40000".equals(res.getCode())) {
					Intent intent = new Intent(ForgetPassowrdActivity.this,
							SetPassowrdActivity.class);
					intent.putExtra("type", "ForgetPassowrd");
					intent.putExtra("phone", phone);
					startActivity(intent);
				} else if ("40012".equals(res.getCode())) {
					showToast(TAG, "验证码错误,请重新输入！");
				} else if ("40011".equals(res.getCode())) {
					showToast(TAG, "验证码已失效！");
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "验证码错误!");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("code", code);
		client.addParameter("phone", phone);
		client.post();
	}

	// 获取验证码按钮倒计时，每秒刷新一次
	private void Countdown(final TextView button) {
		// Delay 0 and period 1000 give a first tick at once: 60 becomes 59 and the view shows the
		// 59-second label. The 60th tick, about 59 seconds later, reaches 0.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so every view change is posted through runOnUiThread.
				time--;
				if (time == 0) {
					// Reset to 60 before cancelling, so the next countdown starts from the full
					// count.
					time = 60;
					timer.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							button.setEnabled(true);
							button.setText("重新获取");
							// Cleared only here, so a new code can be requested only after this
							// runs.
							timer = null;
						}
					});
					return;
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							button.setText("重新获取" + time + "s");
							button.setEnabled(false);
						}
					});
				}

			}
		}, 0, 1000);
	}

	/************************** 标题栏点击 **********************************/
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void onright(View arg0) {
			// Both fields are read again on each tap instead of reusing the phone captured when
			// the code was sent.
			yzm = ed_verificationCode.getText().toString();
			phone = ed_numberphone.getText().toString();
			if (!NetUtils.isNetworkConnected(ForgetPassowrdActivity.this)) {
				showToast(TAG, "您的网络不可用，请检查网络连接");
			} else {
				// 手机号为空
				if (TextUtils.isEmpty(phone)) {
					showToast(TAG, "请输入手机号码");
					// 格式不正确
				} else if (!RegexUtils.isMobileNO(phone)) {
					showToast(TAG, "手机号码格式不正确，请确认后输入");
				} else if (TextUtils.isEmpty(yzm)) {
					showToast(TAG, "请输入验证码");
				} else {
					// Sent only when the network is up, the number is present and well formed, and
					// a code was entered.
					validateSend(phone, yzm);
				}
			}
		}

		@Override
		public void onleft(View arg0) {
			finish();
		}

		@Override
		public void oncenter(View arg0) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// JPush pause hook, paired with the resume call below.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so its task no longer posts updates to a destroyed activity;
		// timer is null when none was started or the last one finished.
		if (timer != null) {
			timer.cancel();
		}
	}

}
