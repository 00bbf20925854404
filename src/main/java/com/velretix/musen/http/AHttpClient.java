/*
 * Wraps an xUtils POST to a path under HTTP_URL and hands the outcome to the success or failed
 * methods that each caller implements. The caller builds an instance, adds parameters into the
 * single RequestParams, then calls post(). The context must be a BaseActivity, whose progress
 * indicator post() shows and each callback dismisses.
 */
package com.velretix.musen.http;

import android.content.Context;
import android.util.Log;

import com.velretix.musen.BaseActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  description :网络连接封装类
 */
public  abstract class AHttpClient {
	private Context context;
	public static final String HTTP_URL = "http://www.app.example/";
	private static final String TAG="AHttpClient";
	private static final int conTimeOut=5000;
	private String url;
	private RequestParams params;
	private BaseActivity activity;
	/**
	 * The cast makes any context that is not a BaseActivity throw ClassCastException at
	 * construction.
	 */
	public AHttpClient(Context context, String Url) {
		this.url  = HTTP_URL + Url;
		this.context = context;
		activity = (BaseActivity) context;
		params = new RequestParams(url);
	}

	public void addParameter(String key, String param) {
		params.addParameter(key, param);
		Log.i(TAG, "key ===" + key + " param == "+ param);
	}
	
	public void addIntParameter(String key, int param) {
		params.addParameter(key, param);
		Log.i(TAG, "key ===" + key + " param == "+ param);
	}

	public void post() {
		activity.showProgress();
		Log.i(TAG, "url=========" + url);
		// xUtils calls onFinished after onSuccess, onError or onCancelled, so dismissProgress runs
		// twice per request.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String json) {
				// success runs before the progress indicator is dismissed, so UI updates inside it
				// happen while the indicator is still up.
				success(json);
				activity.dismissProgress();
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				failed();
				Log.e("TAGError", throwable.toString());
				activity.dismissProgress();
			}

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				activity.dismissProgress();
			}

			@Override
			public void onFinished() {
				activity.dismissProgress();
			}

		});
	}
	public void start() {}
	public void loading(long total, long current, boolean isDownloading) {}
	public abstract void success(String json);
	public abstract void failed();
}
