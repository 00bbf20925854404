/*
 * Base fragment that builds its view through xUtils and offers the same reused-toast and network
 * helpers as the activity base.
 */
package com.velretix.musen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velretix.musen.utils.LogUtil;
import com.velretix.musen.utils.NetUtils;

import org.xutils.x;

public abstract class BaseFragment extends  Fragment {

	private boolean injected = false;
	public String TAG;
	private Toast mToast;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flag records that xUtils built the view here; onViewCreated reads it to avoid
		// injecting twice.
		injected = true;
		TAG = this.getClass().getSimpleName();
		// inject inflates the layout named by the fragment's @ContentView and binds its annotated
		// fields and events.
		return x.view().inject(this, inflater, container);
	}

	/**
	 * 初始化监听器与其他
	 */
	public abstract void initDate();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection against getView() and the initDate call happen only when this class's
		// onCreateView did not set the flag.
		if (!injected) {
			x.view().inject(this, this.getView());
			initDate();
		}
	}

	/**
	 * showToast提示
	 * @param from TAG
	 * @param message 提示内容
	 */
	public void showToast(final String from,final String message) {
		// An answer that comes after the fragment left its screen has nowhere to show.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// One Toast per fragment is reused, so a new message replaces the current text.
				if (mToast != null) {
					mToast.setText(message);
				} else {
					mToast = Toast.makeText(getActivity(), message,
							Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});
		if (from != null)
			LogUtil.e(from, message);
	}	
	
	/**
	 * 判断网络状态，true网络正常，false无网
	 */
	public boolean isNetworkConnected() {
		// getActivity() is null before the fragment is attached and after it is detached.
		return NetUtils.isNetworkConnected(getActivity());
	}
}
