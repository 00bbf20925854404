package com.velretix.musen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.dialog.ShareSelectDialog;
import com.velretix.musen.utils.ToastUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 互动游戏详情
 */
@ContentView(R.layout.activity_home_ad_date)
public class InteractiVegamesDetaActivity extends BaseActivity {

	@ViewInject(R.id.wv_webview)
	private WebView mWebView;
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	private ShareSelectDialog dialog;

	private Context context;

	private String url, title, info, img, content, type;

	@Override
	public void initDate() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		Intent in = getIntent();
		url = in.getStringExtra("url");
		title = in.getStringExtra("title");
		content = in.getStringExtra("content");
		img = in.getStringExtra("img");
		info = in.getStringExtra("info");
		// The content extra, not url, is what gets displayed; url is used only for sharing.
		carateWebView(content);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("互动游戏详情", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setRightIco(R.drawable.text_share);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * 标题栏点击事件
	 */
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void onright(View v) {
			// Shares the url extra passed in by the list screen.
			showShareDialog(url);
		}

		@Override
		public void oncenter(View v) {

		}

		@Override
		public void onleft(View v) {
			finish();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive only after a share dialog exists; before the first share there is nothing
		// to forward to.
		if (dialog == null) {
			return;
		}
		dialog.onActivityResult(requestCode, resultCode, data);
	}

	private void showShareDialog(String shareUrl) {
		dialog = new ShareSelectDialog(InteractiVegamesDetaActivity.this);
		// Empty title, image or info fall back to fixed text, a fixed image and a single space, so
		// the dialog never gets empty values.
		if (TextUtils.isEmpty(title)) {
			dialog.setTitle("阅惠");
		} else {
			dialog.setTitle(title);
		}
		if (TextUtils.isEmpty(img)) {
			dialog.setImageUrl(
					"http://f.hiphotos.baidu.com/image/pic/item/eaf81a4c510fd9f97a8afaaf222dd42a2934a453.jpg");
		} else {
			dialog.setImageUrl(img);
		}
		if (TextUtils.isEmpty(info)) {
			dialog.setContent(" ");
		} else {
			dialog.setContent(info);
		}
		dialog.setUrl(shareUrl);
		System.out.println(url + "....." + title + "....." + content + "....." + img);
		dialog.setShaerListener(new ShareSelectDialog.onShaerListener() {

			@Override
			public void onErro(String name) {
				ToastUtils.toastView(InteractiVegamesDetaActivity.this, name + "分享失败!", 2);

			}

			@Override
			public void onComplete(String name) {
				ToastUtils.toastView(InteractiVegamesDetaActivity.this, name + "分享成功!", 1);
			}

			@Override
			public void onCancelu(String name) {
				ToastUtils.toastView(InteractiVegamesDetaActivity.this, name + "分享取消!", 3);
			}
		});
		dialog.show();
	}

	/**
	 * 设置webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void carateWebView(String markup) {

		mWebView.getSettings().setJavaScriptEnabled(true);
		Document doc_Dis = Jsoup.parse(markup);
		Elements ele_Img = doc_Dis.getElementsByTag("img");
		if (ele_Img.size() != 0) {
			// If any image has a style it is stripped from all images, so the width/height
			// attributes below decide layout.
			if (ele_Img.hasAttr("style")) {
				ele_Img.removeAttr("style");
			}
			for (Element e_Img : ele_Img) {

				e_Img.attr("width", "100%");
				e_Img.attr("height", "auto");
			}
		}
		String newHtml = doc_Dis.toString();
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		if (markup.startsWith("http://")) {
			mWebView.loadUrl(markup);
		} else {

			// A null base URL loads the rewritten markup from the string as UTF-8.
			mWebView.loadDataWithBaseURL(null, newHtml, "text/html", "UTF-8", null);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first pops WebView history. With no history left it finishes the activity and
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			InteractiVegamesDetaActivity.this.finish();
			return false;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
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
