/*
 * Lets the user type a new password twice, checks it, and sends it to the server. onCreate reads
 * the "type" and "phone" extras. The complete button then runs the checks in a fixed order. A
 * "ForgetPassowrd" type first looks up the user by phone in getUserInfo, and that response chains
 * into SetPassowrd with the returned id. A "SetPassowrd" type calls SetPassowrd directly with the
 * stored uid. The pwd2 field is read again inside the lookup callback. So the password sent is
 * whatever that field holds when the lookup response arrives.
 */
package com.velretix.musen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码的界面
 * ClassName: SetPassowrdActivity
 */
@ContentView(R.layout.activity_setpassowrd)
public class SetPassowrdActivity extends BaseActivity {

    /**
     * First password entry; its text is copied into pwd1 each time the complete button is pressed.
     */
    @ViewInject(R.id.ed_newpass1)
    private EditText ed_newpass1;

    /**
     * Confirmation entry; its text becomes pwd2, which is the value actually sent to the server.
     */
    @ViewInject(R.id.ed_newpass2)
    private EditText ed_newpass2;

    @ViewInject(R.id.bt_complete)
    private Button bt_complete;

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    /**
     * Set to this in onCreate; used by ToastUtils in the failure branch of SetPassowrd.
     */
    private Context context;

    /**
     * Chooses the submit path; only the two values below are acted on, and a null, empty or other
     * value ends the click silently after validation.
     */
    private String type;
    /**
     * Both passwords are stored as fields so the asynchronous callbacks can read pwd2 after the
     * click handler returns.
     */
    private String pwd1;
    private String pwd2;
    /**
     * Used only as the lookup parameter in getUserInfo.
     */
    private String phone;

    /**
     * Expected values of the "type" extra, compared with equals against type.
     */
    private String ForgetPassowrd = "ForgetPassowrd";
    private String SetPassowrd = "SetPassowrd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen so ActivityCollectorUtils.finishAll after a successful change
        // closes it along with the other collected screens.
        ActivityCollectorUtils.addActivity(this);
        initTitleBar();
        context = this;
        Intent intent = getIntent();
        // May be null if the extra was not supplied; the click handler guards it with
        // TextUtils.isEmpty before comparing.
        type = intent.getStringExtra("type");

        phone = intent.getStringExtra("phone");
    }

    /**
     * Left empty: all setup for this screen happens in onCreate.
     */
    @Override
    public void initDate() {

    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("设置密码", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    /**
     * Only the left icon does anything, closing the screen; the right and center callbacks are
     * empty.
     */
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

    @Event(type = View.OnClickListener.class,value = R.id.bt_complete)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.bt_complete:
                 pwd1 = ed_newpass1.getText().toString();
                 pwd2 = ed_newpass2.getText().toString();

                // Checks run in order: network, pwd1 empty, pwd1 characters, pwd2 empty, pwd2
                // characters, length, equality. The first failure shows its toast and stops. For
                // example, "abc12" in both fields passes the empty checks, then fails the length
                // check because 5 < 6.
                if (!NetUtils.isNetworkConnected(this)){
                    showToast(TAG,"您的网络不可用，请检查网络连接");
                }else {
                    if (TextUtils.isEmpty(pwd1)){
                        showToast(TAG,"请输入密码!");
                    }else {
                        if (!RegexUtils.isFeiFaZiFu(pwd1)){
                            showToast(TAG,"密码带有非法字符,请重新输入");
                        }else {

                            if (TextUtils.isEmpty(pwd2)){
                                showToast(TAG,"请输入确认密码!");
                            }else {
                                if (!RegexUtils.isFeiFaZiFu(pwd2)){
                                    showToast(TAG,"密码带有非法字符,请重新输入");
                                }else {
                                    // Only pwd1's length is checked; the equality test that
                                    // follows guarantees pwd2 has the same length.
                                    if (pwd1.length()<6){
                                        showToast(TAG,"密码至少设置6位，请确认后输入");
                                    }else {
                                        if (!pwd1.equals(pwd2)){
                                            showToast(TAG,"两次密码输入不一致,请重新输入!");
                                        }else {
                                            if (!TextUtils.isEmpty(type)){
                                                if (type.equals(ForgetPassowrd)){
                                                    getUserInfo();
                                                }else if (type.equals(SetPassowrd)){
                                                    // The uid comes from the application singleton, so
                                                    // this path needs no lookup request.
                                                    SetPassowrd(pwd2,LuoHeadVertAppApplication.getInstance().getUid());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * Posts the password and user id to updatePwd.ph. Code "40000" means success, and "40004"
     * shows a failure toast. Any other code, or a failed request, gets no success handling.
     */
    private void SetPassowrd(String Pwd,String Uid){
        AHttpClient mClient = new AHttpClient(this,"appluser/updatePwd.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result,ResBean.class);
                if ("40000".equals(res.getCode())){
                    showToast(TAG,"密码修改成功");
                    // Closes every activity registered with ActivityCollectorUtils, including this
                    // one.
                    ActivityCollectorUtils.finishAll();
                }else if ("40004".equals(res.getCode())){
                    ToastUtils.showShort(context,"修改密码失败!");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        mClient.addParameter("pwd",Pwd);
        mClient.addParameter("uid",Uid);
        mClient.post();
    }

    /**
     * Requests the user record for phone. On "40000" it parses resobj into a UserBean and passes
     * that bean's zjid to SetPassowrd, so the forgot-password path makes two requests in sequence.
     */
    private void getUserInfo(){
        AHttpClient mClient = new AHttpClient(this,"appluser/selectUser.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result,ResBean.class);
                if ("40000".equals(res.getCode())){
                    UserBean bean = FastJsonUtils.getPerson(res.getResobj(),UserBean.class);
                    // Reads the pwd2 field at response time, not a copy taken when the button was
                    // pressed.
                    SetPassowrd(pwd2,bean.getZjid());
                }else if ("40004".equals(res.getCode())){
                    showToast(TAG,"修改密码失败");
                }
            }

            @Override
            public void failed() {
                showToast(TAG,"网络不给力!");
            }
        };
        mClient.addParameter("phone",phone);
        mClient.post();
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
