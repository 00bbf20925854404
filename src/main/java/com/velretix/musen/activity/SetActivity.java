/*
 * Settings screen with a push switch, rows that open password reset and feedback, and a logout
 * behind a confirmation dialog. initDate sets the switch from the application's stored push flag.
 * Each toggle writes the flag back and then resumes or stops JPush, so the flag and the push
 * service change together.
 */
package com.velretix.musen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.view.SwitchView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 * 
 */
@ContentView(R.layout.activity_set)
public class SetActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    @ViewInject(R.id.sv_switchof)
    private SwitchView sv_switchof;

    @ViewInject(R.id.ll_backpass)
    private LinearLayout ll_backpass;

    @ViewInject(R.id.ll_feedback)
    private LinearLayout ll_feedback;

    @ViewInject(R.id.tv_exit)
    private TextView tv_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        initTitleBar();
        // The switch reflects the flag stored in the application, the same flag onCheckedChanged
        // writes.
        sv_switchof.setOn(LuoHeadVertAppApplication.getInstance().getIsJpush());
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);

        mTitleBar.setCenterText("设置", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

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
     * 开关
     */
    @Event(value = { R.id.sv_switchof }, type =  SwitchView.OnCheckedChangeListener.class )
    private void onCheckedChanged(SwitchView mSwitch, boolean isOn) {
        //是否接收推送信息
        LuoHeadVertAppApplication.getInstance().isJpush(isOn);
            // The flag is stored first, then the push service follows it: resumePush when on,
            // stopPush when off. Both calls use the application context.
            if (isOn){
                //重新启动Push
                JPushInterface.resumePush(getApplicationContext());
            }else {
                //停止Push
                JPushInterface.stopPush(getApplicationContext());
            }
    }

    /**
     * 点击事件
     */
    @Event(value = { R.id.ll_backpass, R.id.ll_feedback, R.id.tv_exit }, type =  View.OnClickListener.class )
    private void onButtonClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_backpass:
                // Reuses the forgot-password screen. The extras type="ForgetPassowrd" and
                // ispass=true are what it receives, and their keys must match the ones that screen
                // reads.
                Intent it = new Intent(SetActivity.this, ForgetPassowrdActivity.class);
                it.putExtra("type", "ForgetPassowrd").putExtra("ispass", true);
                startActivity(it);
                break;
            case R.id.ll_feedback:
                Intent feedback = new Intent(SetActivity.this, FeedbackActivity.class);
                startActivity(feedback);
                break;
            case R.id.tv_exit:
                // 退出当前账号
                AlertDialog.Builder exitDia = new AlertDialog.Builder(this);
                exitDia.setMessage("您确定要退出当前账号吗？");
                // The negative button has an empty handler, so it only closes the dialog.
                exitDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout order: the login flag is set off, then account, password and
                        // resobj are cleared with nulls, then the user bean. Only after that does
                        // the login screen open and this one finish.
                        LuoHeadVertAppApplication.getInstance().SetLoginState(false);
                        LuoHeadVertAppApplication.getInstance().setActAndPwd(null, null, null);
                        LuoHeadVertAppApplication.getInstance().setUserBean(null);//清空用户信息
                        goActivity(LoginAvtivity.class);
                        // Finishing removes settings from the back stack, so Back from the login
                        // screen does not return here.
                        finish();
                    }
                }).setTitle("温馨提示").show();
                break;
        }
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

}
