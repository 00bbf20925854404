/*
 * Collects free-text feedback and posts it with the current uid. Tapping the right title text runs
 * three checks in order, each stopping with a toast: empty text, RegexUtils.StringFilter and
 * network availability. Only then does submitInfo send the request, and a response with code 40000
 * clears the input.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.RegexUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	
	@ViewInject(R.id.ed_feedback_content)
	private EditText ed_feedback_content;
	
	/**
	 * Holds the text read on the last submit tap; submitInfo sends this value rather than reading
	 * the field again.
	 */
	private String info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initDate() {
		initTitleBar();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		
		mTitleBar.setCenterText("意见反馈", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		
		mTitleBar.setRightText("完成", 15, Color.WHITE);
		mTitleBar.setRightGravity(Gravity.CENTER);
		
		mTitleBar.OnTitleBarClickListener(clickListener);
	}
	
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
		
		@Override
		public void oncenter(View v) {
			
		}
		
		@Override
		public void onright(View v) {
			// Read fresh on each tap, so edits made after a failed check are picked up.
			info = ed_feedback_content.getText().toString();
			if(TextUtils.isEmpty(info)){
				showToast(TAG, "请输入内容!");
				return;
			}
			if(!RegexUtils.StringFilter(info)){
				showToast(TAG, "您输入的信息有非法字符,请重新输入!");
				return;
			}
			if(!isNetworkConnected()){
				showToast(TAG, "您的网络不可用，请检查网络连接!");
				return;
			}
			//提交
			submitInfo();
		}
		
		@Override
		public void onleft(View v) {
			finish();
		}
	};
	
	/**
	 * 提交
	 */
	private void submitInfo() {
		// When not logged in, nothing is sent and no toast is shown.
		if(!LuoHeadVertAppApplication.getInstance().isLogin()){
			return;
		}
		AHttpClient mHttpClient = new AHttpClient(context, "appoperationhistory/insertIdea.ph") {

			@Override
			public void success(String json) {
				ResBean reqB = FastJsonUtils.getPerson(json, ResBean.class);
				// Only code 40000 clears the box; after 40004 or a network failure the text stays
				// for another try.
				if("40000".equals(reqB.getCode())){
					showToast(TAG, "反馈成功");
					ed_feedback_content.setText("");
				}else if ("40004".equals(reqB.getCode())) {
					showToast(TAG, "反馈失败");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		mHttpClient.addParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
		mHttpClient.addParameter("info", info);
		mHttpClient.post();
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
