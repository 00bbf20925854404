/*
 * Signs a user in by phone and password, or through WeChat, QQ or Weibo authorisation. A phone
 * login is checked locally and then posted to the login endpoint. A third-party login uses
 * mShareAPI, whose callbacks post an id and a platform type code to the other-login endpoint. That
 * reply either sends the user to the phone-binding screen or leads to getUserInfo. Every
 * successful path stores the user on the LuoHeadVertAppApplication singleton, marks it logged in
 * and finishes. mShareAPI is set in onCreate and must exist before any button click or activity
 * result reaches it.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.velretix.musen.utils.RegexUtils;
import com.velretix.musen.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//登陆页面;
@ContentView(R.layout.activity_login)
public class LoginAvtivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;//表头;
    @ViewInject(R.id.ed_loginName)
    private EditText ed_loginName;//手机号
    @ViewInject(R.id.ed_loginPassword)
    private EditText ed_loginPassword;//登陆密码
    @ViewInject(R.id.tv_forgotPass)
    private TextView tv_forgotPass;//重置密码
    @ViewInject(R.id.bt_login)
    private Button bt_login;//登陆按钮
    @ViewInject(R.id.bt_weixin)
    private Button bt_weixin;//微信登陆
    @ViewInject(R.id.bt_qq)
    private Button bt_qq;//qq登陆
    @ViewInject(R.id.bt_weibo)
    private Button bt_weibo;//微博登陆
    /**
     * Filled in the login click branch and read again inside login()'s success callback, so the
     * stored credentials are whatever the most recent click captured.
     */
    private String phone;//手机号
    private String pass;//密码


    /**
     * Null until onCreate runs; onClick and onActivityResult dereference it without a check.
     */
    private UMShareAPI mShareAPI = null; //第三方登陆


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this);
        mShareAPI = UMShareAPI.get(this);
        initTitleBar();
    }
    //表头;
    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("登录", 16, 0xffffffff);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.setRightGravity(Gravity.CENTER);
        mTitleBar.setRightText("注册", 15, 0xffffffff);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    /**
     * Left empty because this screen builds its title bar directly in onCreate, unlike
     * ParticularsActivity, which does its setup here.
     */
    @Override
    public void initDate() {//暂不处理;
    }

    /**
     * The right-hand "注册" text opens registration, and the left back icon closes this screen; the
     * centre title does nothing.
     */
    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onright(View view) {
            startActivity(new Intent(LoginAvtivity.this,RegisteredActivity.class));//注册页面;
        }

        @Override
        public void onleft(View view) {
            finish();//返回;
        }

        @Override
        public void oncenter(View view) {

        }
    };

    @Event(type = View.OnClickListener.class, value = {R.id.tv_forgotPass, R.id.bt_login, R.id.bt_weixin,R.id.bt_qq,R.id.bt_weibo})

    private void onClick(View v) {
        // Only the three OAuth branches assign platform; the other branches leave it null.
        SHARE_MEDIA platform = null;
        switch (v.getId()) {
            case R.id.tv_forgotPass://忘记密码;
                startActivity(new Intent(this, ForgetPassowrdActivity.class));
                break;
            case R.id.bt_login://登陆
                phone = ed_loginName.getText().toString();
                pass = ed_loginPassword.getText().toString();
                // The checks run in a fixed order: empty phone, phone format, empty password,
                // illegal characters, then length. The first failure shows its toast and returns
                // before any request is sent. For example, a valid phone with password "abc12"
                // passes the character check but stops at the length check because 5 < 6.
                if (TextUtils.isEmpty(phone)){
                    showToast(TAG,"请输入手机号码");
                    return;
                }
                if (!RegexUtils.isMobileNO(phone)){
                    showToast(TAG,"手机号码格式不正确，请确认后输入");
                    return;
                }
                if (TextUtils.isEmpty(pass)){
                    showToast(TAG,"请输入密码");
                    return;
                }
                // A false result from RegexUtils.isFeiFaZiFu rejects the password.
                if (!RegexUtils.isFeiFaZiFu(pass)){
                    showToast(TAG,"密码带有非法字符,请重新输入");
               return;
                }
                if (pass.length()<6){
                    showToast(TAG,"密码至少设置6位，请确认后输入");
                    return;
                }
                login();
                break;
            case R.id.bt_weixin://微信
                platform = SHARE_MEDIA.WEIXIN;
                // The authorisation result comes back through authListenerWeiXin; onActivityResult
                // must hand results to mShareAPI for these listeners to be reached.
                mShareAPI.doOauthVerify(LoginAvtivity.this, platform, authListenerWeiXin);
                break;
            case R.id.bt_qq://QQ;
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginAvtivity.this, platform, authListenerQQ);
                break;
            case R.id.bt_weibo://微博
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(LoginAvtivity.this, platform, authListenerWeiBo);
                break;
        }

    }

    //第三方登录微信
    private UMAuthListener authListenerWeiXin = new UMAuthListener() {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showLong(context, "授权失败");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //授权完成的回调

            if (data != null) {
                // WeChat sends type "2" with both openid and unionid from the auth map. QQ sends
                // "1" and Weibo sends "3", each with their "uid" value and a null unionid.
                Login3(data.get("openid"),"2",data.get("unionid"));
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showLong(context, "取消授权");
        }
    };

    //第三方登录QQ;
    private UMAuthListener authListenerQQ = new UMAuthListener() {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showLong(context, "授权失败");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //授权完成的回调
            if (data != null) {
                Login3(data.get("uid"),"1",null);

            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showLong(context, "取消授权");
        }
    };

    //第三方登录微博;
    private UMAuthListener authListenerWeiBo = new UMAuthListener() {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showLong(context, "授权失败");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //授权完成的回调
            if (data != null) {
                Login3(data.get("uid"),"3",null);

            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showLong(context, "取消授权");
        }
    };

    //第三方登陆;
    private void Login3(final String openid,final String type,final String unionid){
        // The server reply decides the next step. An empty resobj means the third-party id has no
        // account, so the binding screen opens. A resobj carrying a "zjid" leads to a profile
        // fetch with that id.
        AHttpClient client = new AHttpClient(this, "/appluser/ortherLogin.ph" ) {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                // "40000" is success and "40004" is failure; any other code is ignored without a
                // message.
                if ("40000".equals(res.getCode())){//登陆成功;
                    if (TextUtils.isEmpty(res.getResobj())) {//不存在

                        // type, openid and unionid are forwarded so the binding screen can link
                        // this third-party identity to a phone number.
                        Intent intent = new Intent(LoginAvtivity.this, BindingMobilePhoneActivity.class);
                        intent.putExtra("type",type);
                        intent.putExtra("openid",openid);
                        intent.putExtra("unionid",unionid);
                        startActivity(intent);
                    } else {//存在，直接去获取用户信息;

                        try {
                            // getString throws JSONException when "zjid" is absent, which lands in
                            // the catch below and shows the failure toast.
                            String zijid = new JSONObject(res.getResobj()).getString("zjid");
                            if(!TextUtils.isEmpty(zijid)){
                                getUserInfo(zijid);
                            }else{
                                // An empty zjid also goes to binding, but this branch passes only
                                // the openid extra.
                                startActivity(new Intent(LoginAvtivity.this,BindingMobilePhoneActivity.class).putExtra("openid",openid));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(TAG,"登陆失败!");
                        }

                    }
                }else if ("40004".equals(res.getCode())){//失败
                    showToast(TAG,"登陆失败!");
                }

            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("openid",openid);
        client.addParameter("type",type);
        client.addParameter("unionid",unionid);
        client.post();
    }

    //获取用户信息;
    private void getUserInfo(final String uid) {
        // Posts the account id as "id". On "40000" it parses resobj into a UserBean and stores it
        // on the application before anything else, because setActAndPwd below reads the phone from
        // that bean.
        AHttpClient client =new AHttpClient(this,"appluser/selectBean.ph"){
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())){//成功
                    UserBean bean = FastJsonUtils.getPerson(res.getResobj(),UserBean.class);
                    LuoHeadVertAppApplication.getInstance().setUserBean(bean);
                    LuoHeadVertAppApplication.getInstance().SetLoginState(true);
                    // The push alias is the account id passed in, not a value read back from the
                    // application.
                    LuoHeadVertAppApplication.getInstance().setAliasAndTags(LoginAvtivity.this,uid);
                    // The password slot is null because a third-party login never collects one.
                    LuoHeadVertAppApplication.getInstance().setActAndPwd(bean.getPhone(),null,uid);
                    // finish() runs before the toast; the toast is still shown through the
                    // activity context.
                    finish();
                    showToast(TAG,"登陆成功!");
                }else if ("40004".equals(res.getCode())){//失败
                    showToast(TAG,"登陆失败!");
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

    //登陆
    private void login(){
        AHttpClient client = new AHttpClient(this,"appluser/login.ph" ) {
            @Override
            public void success(String result) {
                // On "40000", resobj is handed to setActAndPwd as its third argument, the same
                // slot getUserInfo fills with the account id.
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())){//登录成功;
                    showToast(TAG,"登陆成功!");
                    LuoHeadVertAppApplication appApplication =LuoHeadVertAppApplication.getInstance();
                    appApplication.setActAndPwd(phone,pass,res.getResobj());
                    // Runs after setActAndPwd so that getUid() reads the value just supplied by
                    // this response.
                    appApplication.setAliasAndTags(LoginAvtivity.this,appApplication.getUid());//设置别名
                    appApplication.SetLoginState(true);//登陆
                    finish();
                }else if ("40004".equals(res.getCode())){//登录失败
                    // A "40004" reply is reported as a phone and password mismatch; the fields
                    // keep their text so the user can retry.
                    showToast(TAG,"账号与密码不匹配!");
                }

            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        client.addParameter("phone",phone);
        client.addParameter("pwd",pass);
        client.post();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with JPushInterface.onResume in onResume, so JPush sees this activity's pause and
        // resume.
        JPushInterface.onPause(this);  //第三方

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this); //第三方

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth","on activity re 2");
        // Hands the result to mShareAPI so the platform's UMAuthListener is called once the QQ,
        // WeChat or Weibo authorisation screen returns.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth","on activity re 3");
    }

}
