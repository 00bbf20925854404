/*
 * Shows the user's commission balance and validates a typed deduction. The balance comes from the
 * in-memory user bean. The amount must be non-empty, no greater than the balance, then no greater
 * than the price passed in by the caller. Only then is it returned and the screen closed.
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
import com.velretix.musen.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 佣金抵扣: started for result by the payment screen with the price as "money"; returns the
 * amount to deduct as "money".
 */
@ContentView(R.layout.activity_commissiondeduction)
public class CommissionDeductionActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	/** 佣金余额 */
	@ViewInject(R.id.tv_deduction_balance)
	private TextView tv_deduction_balance;
	/** 抵扣金额 */
	@ViewInject(R.id.ed_deduction_money)
	private EditText ed_deduction_money;

	/**
	 * Set once in initDate and reused by every confirm press.
	 */
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initDate() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("佣金抵扣", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
		// getUserBean never returns null, so without a logged-in user this reads the money of an
		// empty bean.
		balance = LuoHeadVertAppApplication.getInstance().getUserBean().getMoney();
		if (TextUtils.isEmpty(balance)) {
			// A missing or empty balance counts as zero, so any positive amount is rejected.
			balance = "0";
		}
		tv_deduction_balance.setText("账户余额:\u00a5" + balance);
	}

	@Event(type = View.OnClickListener.class, value = R.id.bt_deduction_confirm)
	private void onConfirm(View v) {
		String amount = ed_deduction_money.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			ToastUtils.showShort(this, "请输入抵扣金额!");
			return;
		}
		// Compared as doubles, so "5" and "5.00" are equal.
		double money = Double.parseDouble(amount);
		// The balance check comes first: with balance 50, price 30 and input 40, this passes and
		// the price check rejects it.
		if (money > Double.parseDouble(balance)) {
			ToastUtils.showShort(this, "抵扣金额不能大于您的余额!");
		} else if (money > Double.parseDouble(getIntent().getStringExtra("money"))) {
			ToastUtils.showShort(this, "抵扣金额不能大于商品价格!");
		} else {
			// Returns the text exactly as typed, not the parsed number.
			setResult(RESULT_OK, new Intent().putExtra("money", amount));
			finish();
		}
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

	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
		@Override
		public void onright(View v) {

		}

		@Override
		public void onleft(View v) {
			finish();
		}

		@Override
		public void oncenter(View v) {

		}
	};
}
