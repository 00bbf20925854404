/*
 * Shows the user's commission balance and sends a withdrawal request for it. initDate fills the
 * balance label from the application's user bean and keeps the type field in step with the
 * pay-type radio group. The title bar's right button reads the account and amount into fields and
 * checks them. Only when every check passes does Withdrawal post them with type and uid. The
 * response decides whether the screen closes. Push-library pause and resume calls follow the
 * activity lifecycle.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 佣金提现
 */
@ContentView(R.layout.activity_commissionwithdrawal)
public class CommissionWithdrawalActivity extends BaseActivity {

	/** titleBar */
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	/** 佣金余额 */
	@ViewInject(R.id.tv_Commission)
	private TextView tv_Commission;
	/** 提现支付方式 */
	@ViewInject(R.id.RadioGroup_pay_type)
	private RadioGroup RadioGroup_pay_type;
	/**收款帐号**/
	@ViewInject(R.id.ed_payaccount)
	private EditText ed_payaccount;
	/**收款帐号**/
	private String code;
	/**提现金额**/
	private String amount;
	/**提现类型**/
	private String type="0";
	/** 提现类型 */
	@ViewInject(R.id.radio_WeChat)
	private RadioButton radio_WeChat;
	/** 提现类型 */
	@ViewInject(R.id.radio_Alipay)
	private RadioButton radio_Alipay;
	/**金额**/
	@ViewInject(R.id.ed_amount)
	private EditText ed_amount;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initDate() {
		initTitleBar();
		// An empty balance shows as "0"; the label is filled once here and is not refreshed after
		// a withdrawal.
		tv_Commission.setText(TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUserBean().getMoney())?"0":LuoHeadVertAppApplication.getInstance().getUserBean().getMoney());
		// type starts as "0", the value for radio_WeChat, so no selection event is needed for that
		// default; ids other than the two buttons leave type unchanged.
		RadioGroup_pay_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_WeChat:
					type="0";
					break;
				case R.id.radio_Alipay:
					type="1";
					break;
				}
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("佣金提现申请", 16, 0xffffffff);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setRightText("申请", 15, 0xffffffff);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * 标题栏监听
	 */
	private ClickListener clickListener = new ClickListener() {
		@Override
		public void oncenter(View v) {

		}

		@Override
		public void onright(View v) {
			// Withdrawal reads code and amount from these fields instead of the views, so it must
			// only run after they are set here.
			code=ed_payaccount.getText().toString();
			amount=ed_amount.getText().toString();
			// Checks run in order and only the first failing one shows its toast. Example: balance
			// "50" and amount "8" pass the balance test (8 ≤ 50.0), then fail the minimum of 10
			// and the amount field is cleared.
			if(TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getUserBean().getMoney())){
				showToast(TAG, "您当前没有佣金, 不可提现!");
			}else if(!isNetworkConnected()){
				showToast(TAG, "请检查网络!");
			}else if(TextUtils.isEmpty(code)){
				showToast(TAG, "请输入提现账号!");
			}else if(TextUtils.isEmpty(code)){
				showToast(TAG, "请输入提现账号!");
			}else if(TextUtils.isEmpty(amount)){
				showToast(TAG, "请输入提金额!");
			}else if(TextUtils.isEmpty(type)){
				showToast(TAG, "请输选择提现方式!");
			}else if(Integer.valueOf(amount)>Double.valueOf(LuoHeadVertAppApplication.getInstance().getUserBean().getMoney())){
				showToast(TAG, "您输入的金额不能大于您拥有的佣金,请重新输入!");
				ed_amount.setText("");
			}else if(Integer.valueOf(amount)<10){
				showToast(TAG, "最低提现佣金10元!");
				ed_amount.setText("");
			}else{
				Withdrawal();
			}
		}

		@Override
		public void onleft(View v) {
			finish();
		}
	};
	
	
	/**
	 * Posts the withdrawal using the way, idcard and money values captured in onright, together
	 * with the current uid.
	 */
	private void Withdrawal() {
		@SuppressWarnings("deprecation")
		AHttpClient client = new AHttpClient(context,"applwithdrawmoney/insert.ph") {

			@Override
			public void success(String result) {
				ResBean res=FastJsonUtils.getPerson(result, ResBean.class);
				// A "40000" code toasts and closes the screen, "40004" only toasts, and any other
				// code leaves the screen open with no message.
				if("40000".equals(res.getCode())){
					showToast(TAG, "申请成功");
					finish();
				}else if("40004".equals(res.getCode())){
					showToast(TAG, "申请失败");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
		client.addParameter("way", type);
		client.addParameter("idcard", code);
		client.addParameter("money", amount);
		client.post();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so the push library sees every pause and resume.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
