/*
 * Shows the registration agreement page in a WebView under a title bar whose back icon closes the
 * screen. initDate applies every WebSettings value before calling loadUrl, so they take effect on
 * that first load. onPause and onResume forward to JPush.
 */
package com.velretix.musen.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册协议
 *
 * 
 */
@ContentView(R.layout.activity_registeredagreement)
public class RegisteredAgreementActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    @ViewInject(R.id.wb_agreement)
    private WebView wb_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initDate() {
        WebSettings webSettings = wb_agreement.getSettings();
        // JavaScript is on for the page. Zoom is allowed, but the built-in on-screen zoom buttons
        // are hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setBuiltInZoomControls(false);// 不显示缩放工具
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // GBK is only the fallback, used when the page declares no charset of its own.
        webSettings.setDefaultTextEncodingName("GBK");
        // Wide viewport with overview mode opens the page zoomed out to fit the screen width, and
        // single-column layout reflows text to that width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app. The one override defers to the default form-resubmission handling.
        wb_agreement.setWebViewClient(new WebViewClient(){
            //当webView需要重新提交表单时，这个方法会被调用
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }
         });

        wb_agreement.loadUrl("http://www.agreement-host.example/static/login/weixin/luohe/register_info.html");
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);

        mTitleBar.setCenterText("注册协议", 16, Color.WHITE);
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
