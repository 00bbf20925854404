/*
 * Shows the web page named by the "url" extra in a WebView under a red title bar whose left icon
 * closes the screen. initDate configures the title bar, then sets up the WebView and loads the
 * page.
 */
package com.velretix.musen.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shufflingfigure)
public class ShufflingFigureActivity extends BaseActivity {

    @ViewInject(R.id.web_shuffling)
    private WebView web_shuffling;

    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        initTitleBar();
        // May be null or empty; initWebView then configures the WebView but loads nothing.
        String url = getIntent().getStringExtra("url");
        initWebView(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url){
        final WebSettings webSettings = web_shuffling.getSettings();
        // Pages opened here can run scripts.
        webSettings.setJavaScriptEnabled(true); //支持js
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        // Together with overview mode below, the page is laid out at its own viewport width and
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Having a WebViewClient set keeps link navigation inside this WebView instead of handing
        // it to an external browser; the override only defers to the default.
        web_shuffling.setWebViewClient(new WebViewClient() {
            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }
        });
        if (!TextUtils.isEmpty(url)){
            web_shuffling.loadUrl(url);//设置WebView的内容
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    /**
     * Only the left icon acts, closing the screen; the other two callbacks are empty.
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

}
