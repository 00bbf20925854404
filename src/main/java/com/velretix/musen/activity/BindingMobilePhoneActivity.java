/*
 * Binds a phone number and password to an account identified by ids passed in the launching
 * intent. The send button validates the phone and password, asks the server whether the phone is
 * registered, and if it is not, requests an SMS code and starts a 60-second countdown on that
 * button. The title bar's right action repeats the checks plus the code, then chains three
 * requests in order: verify the code, register, and load the user. The loaded user is stored in
 * the application object before the next screen opens and this one finishes. Fields phone, pass
 * and yzm are shared between the click handlers and the request chain, while time and timer are
 * shared between the countdown thread and the UI thread.
 */
package com.velretix.musen.activity;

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

/**
 * 绑定手机号 Class
 */
@ContentView(R.layout.activity_bindingmobilephone)
public class BindingMobilePhoneActivity extends BaseActivity {

    /**
     * Views are injected by xUtils from the layout named in ContentView, so they are only usable
     * after injection has run.
     */
    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;
    @ViewInject(R.id.tv_send)
    private TextView tv_send;
    @ViewInject(R.id.ed_phonenumber)
    private EditText ed_phonenumber;
    @ViewInject(R.id.ed_pass)
    private EditText ed_pass;
    @ViewInject(R.id.ed_verificationCode)
    private EditText ed_verificationCode;

    /**
     * Last values read from the inputs on a click; Registered reads phone and pass from here
     * rather than from parameters, so they must be filled before the request chain starts.
     */
    private String phone,pass,yzm;

    /**
     * Left button closes the screen; right button performs the full bind after checking input in
     * order and stopping at the first failure.
     */
    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onleft(View v) {
            finish();
        }

        @Override
        public void oncenter(View v) {
        }

        @Override
        public void onright(View v) {

            phone = ed_phonenumber.getText().toString();
            pass = ed_pass.getText().toString();
            yzm = ed_verificationCode.getText().toString();

            if (!NetUtils.isNetworkConnected(BindingMobilePhoneActivity.this)) {
                showToast(TAG,"您的网络不可用，请检查网络连接");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(TAG,"请输入手机号码");
                return;
            }
            if (!RegexUtils.isMobileNO(phone)) {
                showToast(TAG,"手机号码格式不正确，请确认后输入");
                return;
            }
            if (TextUtils.isEmpty(pass)) {
                showToast(TAG,"请输入密码");
                return;
            }
            // isFeiFaZiFu returning true means the password is acceptable; false rejects it.
            if (!RegexUtils.isFeiFaZiFu(pass)) {
                showToast(TAG, "密码带有非法字符,请重新输入");
                return;
            }
            // The length check runs after the character check, so "abc12" (5 characters) passes
            // the character check and is then rejected here.
            if (pass.length() < 6) {
                showToast(TAG,"密码至少设置6位，请确认后输入");
                return;
            }
            if (TextUtils.isEmpty(yzm)) {
                showToast(TAG,"请输入验证码");
                return;
            }

            // Only the phone and code are sent here; on success the chain continues into
            // Registered, which uses the stored fields.
            validateSend(phone,yzm);

        }
    };

    /**
     * Seconds left in the countdown, starting at 60 and reset to 60 when it reaches 0; a non-null
     * timer means a countdown is running.
     */
    private int time=60;
    private Timer timer;

    /**
     * Filled from intent extras; type chooses which of openid and unionid Registered sends.
     */
    private String openid,unionid,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this);
    }

    /**
     * Reads the extras that Registered later depends on.
     */
    @Override
    public void initDate() {
        initTitleBar();
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        type = getIntent().getStringExtra("type");
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("绑定手机", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.setRightGravity(Gravity.CENTER);
        mTitleBar.setRightText("绑定", 15, Color.WHITE);
        // Connects the title bar buttons to the listener above.
        mTitleBar.OnTitleBarClickListener(clickListener);
    }
    /**
     * 点击事件单击事件集中处理
     */
    @Event(value = {R.id.tv_send},
            type = View.OnClickListener.class
    )
    private void onButtonClickListener(View v) {
        // Same checks as the bind action except the code, which the user has not received yet at
        // this point.
        switch (v.getId()) {
            case R.id.tv_send:
                phone = ed_phonenumber.getText().toString();
                pass = ed_pass.getText().toString();
                yzm = ed_verificationCode.getText().toString();
                /*判断网络是否可用*/
                if (!NetUtils.isNetworkConnected(BindingMobilePhoneActivity.this)) {
                    showToast(TAG,"您的网络不可用，请检查网络连接");
                    return;
                }

                /*判断用户名是否为空*/
                if (TextUtils.isEmpty(phone)) {
                    showToast(TAG,"请输入手机号码");
                    return;
                }

                if (!RegexUtils.isMobileNO(phone)) {
                    showToast(TAG,"手机号码格式不正确，请确认后输入");
                    return;
                }

                if (TextUtils.isEmpty(pass)) {
                    showToast(TAG, "请输入密码");
                    return;
                }

                if (!RegexUtils.isFeiFaZiFu(pass)) {
                    showToast(TAG, "密码带有非法字符,请重新输入");
                    return;
                }

                if (pass.length() < 6) {
                    showToast(TAG,"密码至少设置6位，请确认后输入");
                    return;
                }

                /*发送网络请求*/
                isPhoneRegister(phone);

                break;
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and resume calls are kept paired with the activity lifecycle.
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
        // Stops the countdown so its task no longer posts updates to a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }
    //判断手机注册
    private void isPhoneRegister(final String Phone){
        // Each request subclasses AHttpClient with success and failed callbacks, adds parameters,
        // then posts.
        AHttpClient client=new AHttpClient(this,"appluser/isRegister.ph") {
            @Override
            public void success(String result) {
                ResBean res= FastJsonUtils.getPerson(result,ResBean.class);
                // 40000 means the number is not registered yet, so a code can be sent unless a
                // countdown still runs. 40004 means it is already registered. Any other code does
                // nothing.
                if("40000".equals(res.getCode()) && timer == null){
                    sendCode(Phone);
                    // The countdown starts without waiting for sendCode's response, so it runs
                    // even if sending fails.
                    Countdown(tv_send);
                }else if("40004".equals(res.getCode())) {
                    ToastUtils.showShort(BindingMobilePhoneActivity.this, "该手机号已注册,请登陆!");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("phone",Phone);
        client.post();
    }
    //注册账号
    private void Registered(){
        AHttpClient client=new AHttpClient(this,"appluser/register.ph") {
            @Override
            public void success(String result) {
                ResBean res=FastJsonUtils.getPerson(result,ResBean.class);
                // On success resobj carries the new user id, which getUserInfo uses to fetch the
                // full user.
                if("40000".equals(res.getCode())){
                    showToast(TAG,"绑定成功!");
                    getUserInfo(res.getResobj());
                }else if("40004".equals(res.getCode())){
                    showToast(TAG,"绑定失败!");
                }else if ("40009".equals(res.getCode())){
                    showToast(TAG,"手机号已存在");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("phone",phone);
        client.addParameter("pwd",pass);
        // type "1" sends qqid, "2" sends unionid and appwxid, "3" sends wbid; any other value
        // sends only phone and pwd.
        if(type.equals("1")){
            client.addParameter("qqid",openid);
        }else if(type.equals("2")){
            client.addParameter("unionid",unionid);
            client.addParameter("appwxid",openid);
        }else if(type.equals("3")){
            client.addParameter("wbid",openid);
        }
        client.post();
    }
    //获取用户信息
    private void getUserInfo(final String uid){
        AHttpClient client=new AHttpClient(this,"appluser/selectBean.ph") {
            @Override
            public void success(String result) {
                ResBean res= FastJsonUtils.getPerson(result,ResBean.class);
                if("40000".equals(res.getCode())){
                    // resobj is parsed a second time, here as the user bean.
                    UserBean bean=FastJsonUtils.getPerson(res.getResobj(),UserBean.class);
                    LuoHeadVertAppApplication.getInstance().setUserBean(bean);
                    // Stores the returned phone and the uid, with null as the second argument,
                    // then marks the user as logged in.
                    LuoHeadVertAppApplication.getInstance().setActAndPwd(bean.getPhone(),null,uid);
                    LuoHeadVertAppApplication.getInstance().SetLoginState(true);
                    // Opens PerfectInformationActivity with type "2"; finish removes this screen
                    // so Back does not return to it.
                    startActivity(new Intent(BindingMobilePhoneActivity.this,PerfectInformationActivity.class).putExtra("type","2"));
                    finish();
                }else if("40004".equals(res.getCode())){

                }
            }

            @Override
            public void failed() {
              showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("id",uid);
        client.post();
    }
    //验证短信验证码
    private void validateSend(final String phone, final String code){
        AHttpClient client=new AHttpClient(this,"appluser/validateSendcode.ph") {
            @Override
            public void success(String result) {
                ResBean res= FastJsonUtils.getPerson(result,ResBean.class);
                // 40000 continues to registration; 40012, 40011 and 40004 each show their own
                // message, and any other code does nothing.
                if("40000".equals(res.getCode())){
                    Registered();
                }else if("40012".equals(res.getCode())){
                    showToast(TAG, "验证码错误,请重新输入！");
                }  else if("40011".equals(res.getCode())){
                    showToast(TAG, "验证码已失效！");
                }else if("40004".equals(res.getCode())){
                    showToast(TAG, "验证码错误!");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("code",code);
        client.addParameter("phone",phone);
        client.post();
    }
    //发送短信验证码
    private void sendCode(final String Phone){
        // Asks the server to send the SMS code; only 40000 and 40004 produce a message.
        AHttpClient client=new AHttpClient(this,"appluser/rsendCode.ph") {
            @Override
            public void success(String result) {
                ResBean res= FastJsonUtils.getPerson(result,ResBean.class);
                if("40000".equals(res.getCode())){
                    showToast(TAG,"验证码发送成功");
                }else if("40004".equals(res.getCode())){
                    showToast(TAG,"验证码发送失败,请重新发送!");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("phone",Phone);
        client.post();
    }

    //倒计时
    private void Countdown(final TextView button) {
        // Timer runs on its own thread, so label and enabled-state changes are posted with
        // runOnUiThread. With delay 0 and period 1000 ms, the first run drops time to 59 at once;
        // the 60th run reaches 0, resets time to 60 and re-enables the button.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    time = 60;
                    // Cancelling from inside run stops further executions after this one.
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setEnabled(true);
                            button.setText("重新获取");
                            // Cleared on the UI thread, which lets isPhoneRegister start a new
                            // countdown on the next send.
                            timer = null;
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps the button disabled while counting so repeated taps during the
                            // countdown do nothing.
                            button.setText("重新获取" + time + "s");
                            button.setEnabled(false);
                        }
                    });
                }
            }
        }, 0, 1000);
    }
}
