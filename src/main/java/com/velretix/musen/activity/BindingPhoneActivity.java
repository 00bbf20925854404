/*
 * Lets a user bind a phone number to an account and then logs them in. The send button first
 * checks the inputs and asks the server whether the number is registered. Only on a 40000 reply,
 * and only while no countdown runs, does it request a code and start a 60-second countdown on that
 * button. The title bar's right button repeats the checks plus a non-empty code. It then chains
 * validateSend, Registered and getUserInfo, and each step starts only on a 40000 reply from the
 * one before. The final step stores the user in the application and closes the screen.
 */
package com.velretix.musen.activity;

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
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.bean.UserBean;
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

@ContentView(R.layout.activity_bindingmobilephone)
public class BindingPhoneActivity extends BaseActivity {
	
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	/**
	 * The right button checks, in order: network, phone present, phone format, password present,
	 * password characters, password length, and code present. The first check that fails shows its
	 * toast and stops; a passing run starts the verify, register and fetch chain.
	 */
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
		@Override
		public void onright(View v) {
			phone = ed_phonenumber.getText().toString();
			pass = ed_pass.getText().toString();
			yzm = ed_verificationCode.getText().toString();
			if (!NetUtils.isNetworkConnected(BindingPhoneActivity.this)) {
				showToast(TAG, "您的网络不可用，请检查网络连接");
			} else if (TextUtils.isEmpty(phone)) {
				showToast(TAG, "请输入手机号码");
			} else if (!RegexUtils.isMobileNO(phone)) {
				showToast(TAG, "手机号码格式不正确，请确认后输入");
			} else if (TextUtils.isEmpty(pass)) {
				showToast(TAG, "请输入密码");	
			} else if (!RegexUtils.isFeiFaZiFu(pass)) {
				showToast(TAG, "密码带有非法字符,请重新输入");
			} else if(pass.length() < 6) {
				showToast(TAG, "密码至少设置6位，请确认后输入");	
			} else if(TextUtils.isEmpty(yzm)) {
				showToast(TAG, "请输入验证码");
			} else {
				validateSend(phone, yzm);
			}
			
		}

		@Override
		public void oncenter(View v) {

		}

		@Override
		public void onleft(View v) {
			finish();
		}
	};

	
	@ViewInject(R.id.tv_send)
	private TextView tv_send;
	@ViewInject(R.id.ed_phonenumber)
	private EditText ed_phonenumber;
	@ViewInject(R.id.ed_verificationCode)
	private EditText ed_verificationCode;
	@ViewInject(R.id.ed_pass)
	private EditText ed_pass;
	/**
	 * These are overwritten from the inputs on every click of either button. Registered posts
	 * phone and pass from these fields rather than from parameters, so they carry the values read
	 * at the latest click.
	 */
	private String phone;
	private String pass;
	private String yzm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollectorUtils.addActivity(this);
	}
	
	@Override
	public void initDate() {
		initTitleBar();
	}

	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("绑定手机", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setRightText("绑定", 15, Color.WHITE);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * Sends a code only after the same input checks as the right button, and only once the
	 * server reports the number unregistered.
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.tv_send })
	private void onButtonClickListener(View v) {
		switch (v.getId()) {
			case R.id.tv_send:
				phone = ed_phonenumber.getText().toString();
				pass = ed_pass.getText().toString();
				yzm = ed_verificationCode.getText().toString();
				if (!NetUtils.isNetworkConnected(this)) {
					showToast(TAG, "您的网络不可用，请检查网络连接");
				} else if (TextUtils.isEmpty(phone)) {
					showToast(TAG, "请输入手机号码");
				} else if (!RegexUtils.isMobileNO(phone)) {
					showToast(TAG, "手机号码格式不正确，请确认后输入");
				} else if (TextUtils.isEmpty(pass)) {
					showToast(TAG, "请输入密码");	
				} else if (!RegexUtils.isFeiFaZiFu(pass)) {
					showToast(TAG, "密码带有非法字符,请重新输入");
				} else if(pass.length() < 6) {
					showToast(TAG, "密码至少设置6位，请确认后输入");	
				} else {
					// No code is required yet, because the code is only sent after the number
					// proves unregistered.
					isPhoneRegister(phone);
				}
				break;
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null before the first countdown and again after each one ends, so it is
		// cancelled only while a countdown may still be posting UI updates.
		if (timer != null) {
			timer.cancel();
		}
	}
	//判断手机号是否已注册
	private void isPhoneRegister(final String Phone) {
		AHttpClient http = new AHttpClient(this, "appluser/isRegister.ph") {
			@Override
			public void success(final String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// A non-null timer means a countdown is running, so a 40000 reply then sends
				// nothing and restarts nothing. A 40004 reply shows the already-registered toast,
				// and any other code is ignored.
				if ("40000".equals(res.getCode()) && timer == null) {
					sendCode(Phone);
					Countdown(tv_send);
				} else if("40004".equals(res.getCode())){
					ToastUtils.showShort(BindingPhoneActivity.this, "该手机号已注册,请登陆!");
				}
			}
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		http.addParameter("phone", Phone);
		http.post();
	}
	//注册
	private void Registered() {
		// Posts the phone and password captured at the last click. On 40000 the returned resobj is
		// passed on as the user id for getUserInfo.
		AHttpClient http = new AHttpClient(this, "appluser/register.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					showToast(TAG, "绑定成功!");
					getUserInfo(res.getResobj());
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "绑定失败!");
				} else if ("40009".equals(res.getCode())) {
					showToast(TAG, "手机号已存在");
				}
			}
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		http.addParameter("phone", phone);
		http.addParameter("pwd", pass);
		http.post();
	}
	//获取用户信息
	private void getUserInfo(final String uid) {
		AHttpClient http = new AHttpClient(this, "appluser/selectBean.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// On 40000 the user is stored, the id is saved with a null password, and the login
				// state is set before finish. Any other code leaves the screen open with no
				// message.
				if ("40000".equals(res.getCode())) {
					UserBean mUserbean = FastJsonUtils.getPerson(res.getResobj(), UserBean.class);
					LuoHeadVertAppApplication.getInstance().setUserBean(mUserbean);
					LuoHeadVertAppApplication.getInstance().setActAndPwd(mUserbean.getPhone(), null, uid);
					LuoHeadVertAppApplication.getInstance().SetLoginState(true);
					finish();
				} else if ("40004".equals(res.getCode())) {

				}
			}
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		http.addParameter("id", uid);
		http.post();
	}
	//校验验证码
	private void validateSend(final String phone,String code) {
		AHttpClient Http = new AHttpClient(this,"appluser/validateSendcode.ph") {
			@Override
			public void success(final String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// Only 40000 moves on to registration. Codes 40012, 40011 and 40004 each show
				// their own toast, and any other code does nothing.
				if ("40000".equals(res.getCode())) {
					Registered();
				} else if("40012".equals(res.getCode())) {
					showToast(TAG, "验证码错误,请重新输入！");
				} else if("40011".equals(res.getCode())) {
					showToast(TAG, "验证码已失效！");
				} else if("40004".equals(res.getCode())) {
					showToast(TAG, "验证码错误!");
				}
			}
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		Http.addParameter("code", code);
		Http.addParameter("phone", phone);
		Http.post();
	}
	
	//发送验证码
	private void sendCode(String Phone) {
		AHttpClient Http = new AHttpClient(this,"appluser/rsendCode.ph") {
			@Override
			public void success(final String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// The reply only chooses a toast, because the countdown was already started when
				// the code was requested.
				if ("40000".equals(res.getCode())) {
					showToast(TAG, "验证码发送成功");
				} else if("40004".equals(res.getCode())){
					showToast(TAG, "验证码发送失败,请重新发送!");
				}
			}
			
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		Http.addParameter("phone", Phone);
		Http.post();
	}

	/**
	 * Seconds left in the countdown. It is reset to 60 when it reaches zero, so the next countdown
	 * starts full.
	 */
	private int time = 60;
	private Timer timer;
	 
	/**
	 * 倒计时
	 */

	private void Countdown(final TextView button) {
		
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The task runs at once and then every second. The first run sets 59 and shows
				// "59s", the run about 58 seconds later shows "1s", and the next run reaches 0, so
				// the button is disabled for about 59 seconds.
				time=time - 1;
				if (time == 0) {
					time = 60;
					timer.cancel();
					BindingPhoneActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							button.setEnabled(true);
							button.setText("重新获取");
							// The field is cleared only inside the posted UI reset, so the send
							// guard keeps blocking until the button has been re-enabled.
							timer = null;
						}
					});
				} else {
					BindingPhoneActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							button.setText("重新获取" + time + "s");
							button.setEnabled(false);
						}
					});
				}

			}
		};
		timer.schedule(task, 0, 1000);

	}
	
}
