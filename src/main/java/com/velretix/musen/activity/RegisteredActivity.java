/*
 * Registration screen. The send button checks the network, the phone format and the password, asks
 * the server whether the phone is free, then requests an SMS code and starts a 60-second countdown
 * on that button. The register button checks the agreement box and the fields, has the server
 * check the code, and then runs register and login in a chain. Each request is an anonymous
 * AHttpClient whose success callback parses the reply into a ResBean and branches on its code
 * string, so every next request is posted only from inside the previous callback. The fields
 * phone, pass, time and timer are shared by the click handler, those callbacks and the timer
 * thread.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.ActivityCollectorUtils;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.RegexUtils;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.ShuoMClickableSpanView;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 * 
 * @ClassName: RegisteredActivity
 */
@ContentView(R.layout.avtivity_registered)
public class RegisteredActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;

	@ViewInject(R.id.ed_numberphone)
	private EditText ed_numberphone;
	@ViewInject(R.id.ed_verificationCode)
	private EditText ed_verificationCode;
	@ViewInject(R.id.cb_agreement)
	private CheckBox cb_agreement;
	@ViewInject(R.id.ed_loginPass)
	private EditText ed_loginPass;

	@ViewInject(R.id.bt_registered)
	private TextView bt_registered;

	@ViewInject(R.id.tv_send)
	private TextView tv_send;

	/**
	 * Hold what was in the inputs at the last click. Registered and automaticLogin read these
	 * fields instead of taking arguments, so they send whatever was typed when register was last
	 * pressed.
	 */
	private String phone;
	private String pass;
	private String yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the collector whose finishAll is called after a successful
		// auto-login.
		ActivityCollectorUtils.addActivity(this);
		initTitleBar();
	}

	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);

		mTitleBar.setCenterText("注册", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * Only the left icon does anything: it closes the screen.
	 */
	private ClickListener clickListener = new ClickListener() {

		@Override
		public void onright(View arg0) {

		}

		@Override
		public void onleft(View arg0) {
			finish();

		}

		@Override
		public void oncenter(View arg0) {

		}
	};

	/**
	 * 初始化协议
	 * 
	 */
	@Override
	public void initDate() {
		// The label is plain text, then a clickable span over the whole agreement title (indices 0
		// to str.length(), here 0 to 4), then more plain text.
		String str = "注册协议";
		SpannableString spanttt = new SpannableString(str);
		ClickableSpan clickableSpan = new ShuoMClickableSpanView(this, str);
		spanttt.setSpan(clickableSpan, 0, str.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		cb_agreement.setText("已阅读" + " \t");
		cb_agreement.append(spanttt);
		cb_agreement.append("\t" + "并同意注册");
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		cb_agreement.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Event(value = { R.id.tv_send, R.id.bt_registered }, type = View.OnClickListener.class)
	private void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_send:
				// The password is checked here although only the phone is sent. A code is
				// requested only after both pass the same rules used at registration.
				phone = ed_numberphone.getText().toString();
				pass = ed_loginPass.getText().toString();
				if (!NetUtils.isNetworkConnected(this)) {
					showToast(TAG, "您的网络不可用，请检查网络连接");
				} else {
					if (TextUtils.isEmpty(phone)) {
						showToast(TAG, "请输入手机号码");
					} else {
						if (!RegexUtils.isMobileNO(phone)) {
							showToast(TAG, "手机号码格式不正确，请确认后输入");
						} else {
							// Order of checks: the password must be non-empty, must pass
							// isFeiFaZiFu and must have at least 6 characters. A 5-character
							// password that passes the regex stops at the length check.
							if (TextUtils.isEmpty(pass)) {
								showToast(TAG, "请输入密码");
							} else if (!RegexUtils.isFeiFaZiFu(pass)) {
								showToast(TAG, "密码带有非法字符,请重新输入");
							} else if (pass.length() < 6) {
								showToast(TAG, "密码至少设置6位，请确认后输入");
							} else {
								// Only this path reaches the server; every failed check just shows
								// a toast.
								isPhoneRegister(phone);
							}
						}
					}
				}
				break;

			case R.id.bt_registered:
				// Fields are read again on each click, so edits made after sending the code are
				// what gets checked and registered.
				yzm = ed_verificationCode.getText().toString();
				phone = ed_numberphone.getText().toString();
				pass = ed_loginPass.getText().toString();
				if (!cb_agreement.isChecked()) {
					showToast(TAG, "请勾选注册协议");
				} else {
					if (TextUtils.isEmpty(yzm)) {
						showToast(TAG, "请输入验证码");
					} else if (TextUtils.isEmpty(pass)) {
						showToast(TAG, "请输入密码");
					} else if (!RegexUtils.isFeiFaZiFu(pass)) {
						showToast(TAG, "密码带有非法字符,请重新输入");
					} else if (pass.length() < 6) {
						showToast(TAG, "密码至少设置6位，请确认后输入");
					} else {
						// Starts the chain validateSend, then Registered, then automaticLogin;
						// each step runs only on code 40000 from the one before.
						validateSend(phone, yzm);

					}
				}
				break;
		}
	}

	/**
	 * 注册之后自动登录
	 * 
	 */
	private void automaticLogin() {
		// Posts the same phone and pass fields used for registration. On 40000 it closes the
		// collected activities, stores phone, pass and the reply's resobj in the application, sets
		// push alias and tags from the application's uid, and marks the state as logged in.
		AHttpClient client = new AHttpClient(this,
				"appluser/login.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					showToast(TAG, "登陆成功!");
					ActivityCollectorUtils.finishAll();
					LuoHeadVertAppApplication appApplication = LuoHeadVertAppApplication.getInstance();
					appApplication.setActAndPwd(phone, pass, res.getResobj());
					LuoHeadVertAppApplication.setAliasAndTags (RegisteredActivity.this,appApplication.getUid());
					appApplication.SetLoginState(true);
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "登陆失败!");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("phone", phone);
		client.addParameter("pwd", pass);
		client.post();
	}

	/**
	 * 判断是否注册
	 * 
	 */
	private void isPhoneRegister(final String Phone) {
		AHttpClient client = new AHttpClient(this,
				"appluser/isRegister.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// The timer == null guard means a tap during a running countdown sends no new code
				// and starts no second timer, even on 40000.
				if ("40000".equals(res.getCode()) && timer == null) {
					//发送验证码
					sendCode(Phone);
					// The countdown starts together with the request, not after sendCode replies,
					// so it runs even if sending fails.
					Countdown(tv_send);
				} else if ("40004".equals(res.getCode())) {
					ToastUtils.showShort(RegisteredActivity.this, "该手机号已注册,请登陆!");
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

	/**
	 * 注册
	 * 
	 */
	private void Registered() {
		AHttpClient client = new AHttpClient(this,
				"appluser/register.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// Only codes 40000, 40004 and 40009 get a reaction; any other code leaves the
				// screen unchanged.
				if ("40000".equals(res.getCode())) {
					showToast(TAG, "注册成功!");
					//自动登陆
					automaticLogin();
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "注册失败!");
				} else if ("40009".equals(res.getCode())) {
					showToast(TAG, "手机号已存在");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("phone", phone);
		client.addParameter("pwd", pass);
		client.post();
	}

	/**
	 * 发送验证码
	 * 
	 */
	private void sendCode(final String Phone) {
		AHttpClient client = new AHttpClient(this,
				"appluser/rsendCode.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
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

	/**
	 * 验证验证码
	 * 
	 */
	private void validateSend(final String phone, String code) {
		AHttpClient client = new AHttpClient(this,
				"appluser/validateSendcode.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// The phone parameter shadows the field. Any code other than the four handled here
				// shows nothing.
				if ("40000".equals(res.getCode())) {
					Registered();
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

	/**
	 * Counts down once per second and is reset to 60 on reaching zero, so the next countdown
	 * starts full.
	 */
	private int time = 60;
	/**
	 * Non-null from the start of a countdown until the UI thread clears it at zero.
	 */
	private Timer timer;

	/**
	 * Ticks at 0 ms delay and 1000 ms period on the Timer's own thread, so every view change goes
	 * through runOnUiThread. Trace: the first tick takes time from 60 to 59 and disables the
	 * button. The 60th tick reaches 0, cancels, resets time to 60 and re-enables the button with
	 * the plain label.
	 */
	private void Countdown(final TextView button) {
		// 创建定时器
		timer = new Timer();
		// 延时0s执行，每隔1s执行一次
		timer.schedule(new TimerTask() {
			@Override
			// 计时
			public void run() {
				time--;
				if (time == 0) {
					time = 60;
					// 暂停定时器
					timer.cancel();
					// 回到主线程
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							button.setEnabled(true);
							button.setText("重新获取");
							// Clearing timer here, on the UI thread, is what lets isPhoneRegister
							// start the next countdown.
							timer = null;
						}
					});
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

	@Override
	protected void onPause() {
		super.onPause();
		// JPush lifecycle calls, paired between onPause and onResume.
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
		// Stops further ticks so none post view updates after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

}
