/*
 * Receives WeChat's payment result, posts it on the default EventBus as a PayReturnBean of type 1
 * carrying errCode as a string, then closes.
 */
package com.velretix.musen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velretix.musen.bean.PayReturnBean;

import de.greenrobot.event.EventBus;

/**
 * Started by WeChat with the payment's answer; passes its errCode on as a PayReturnBean of type 1.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No appId is needed here; the API is only used to dispatch the incoming intent to onResp.
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		EventBus.getDefault().post(new PayReturnBean(1, String.valueOf(resp.errCode)));
		// Finishes right after relaying so control returns to the previous screen.
		finish();
	}
}
