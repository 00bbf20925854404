/*
 * Points-deduction screen: it shows the user's integral balance from the application's cached
 * UserBean and has an input for the points to apply. The title's right button "确定" reads the
 * balance and the input; an empty input only shows a toast. The left button closes the screen. The
 * "money" extra from the launching intent is stored in a field.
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pointsdeduction)
public class PointsDeductionActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	
	@ViewInject(R.id.ed_money)
	private EditText ed_money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化数据
	 * */
	@Override
	public void initDate() {
		initTitleBar();
		money = getIntent().getStringExtra("money");
		// An empty integral is shown as "0" so that the text read back in onright is a number.
		tv_money.setText(TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUserBean().getIntegral()) ? "0":LuoHeadVertAppApplication.getInstance().getUserBean().getIntegral());
	}

	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("积分抵扣", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setRightText("确定", 15, Color.WHITE);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void oncenter(View arg0) {
		}

		@Override
		public void onright(View arg0) {
			// The balance is parsed back from the displayed text rather than re-read from
			// UserBean.
			int yu = Integer.valueOf(tv_money.getText().toString()).intValue();
			String jifen = ed_money.getText().toString();
			if (TextUtils.isEmpty(jifen)) {
				showToast(TAG, "请输入积分!");
			}
		}

		@Override
		public void onleft(View arg0) {
			finish();
		}
	};

	private String money;
	
	@Override
	protected void onPause() {
		super.onPause();
		// JPush统计关闭页面时间
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush统计进入页面时间
		JPushInterface.onResume(this);
	}
}
