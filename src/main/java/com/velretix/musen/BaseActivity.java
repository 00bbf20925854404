/*
 * Base for activities: onCreate drops the title bar, injects views through xUtils, then calls the
 * subclass's initDate. It also offers a reused toast, a loading dialog and shortcuts for starting
 * activities and checking the network.
 */
package com.velretix.musen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.velretix.musen.utils.LogUtil;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.view.LoadingDialog;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity{
	protected String TAG;
	
	private Toast mToast;
	private LoadingDialog loadingDialog;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before the content view is set, which x.view().inject does
		// from the class's @ContentView annotation.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //取消标题栏
		context=this;
		TAG = this.getClass().getSimpleName();
		x.view().inject(this);
		// initDate runs once the views are injected, but before any code a subclass places after
		// super.onCreate.
		initDate();
	}
	
	/**
	 * 初始化监听器与其他
	 */
	public abstract void initDate();
	
	/**
	 * showToast提示
	 * @param from TAG
	 * @param message 提示内容
	 */
	public void showToast(final String from,final String message) {
		// Posting to the UI thread lets background callbacks call this; the single Toast is
		// reused, so a new message replaces the shown text instead of queuing.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mToast != null) {
					mToast.setText(message);
				} else {
					mToast = Toast.makeText(context, message,
							Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});
		// Logging runs on the calling thread, and only when from is non-null.
		if (from != null)
			LogUtil.e(from, message);
	}	
	//隐藏进度条
	public void dismissProgress() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showProgress() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
		}
		// The dialog is shown only while the activity is not finishing and no dialog is showing.
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
			loadingDialog.show();
		}
		loadingDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * 跳转Activity
	 * @param cls 跳转目标
	 */
	public void goActivity(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
	
	/**
	 * 判断网络状态，true网络正常，false无网
	 */
	public boolean isNetworkConnected() {
		return NetUtils.isNetworkConnected(this);
	}
}
