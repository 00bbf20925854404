/*
 * Asks the server for a WeChat payment order as soon as it is constructed and hands that order to
 * WeChat. The constructor stores the context and posts the application's uid, the order id, type,
 * integral and yongjin. When the reply arrives, onSuccess parses it as a ResBean. It sends
 * anything to WeChat only when the code equals "40000" and resobj parses as a JSON object. In that
 * case it copies the order fields into a PayReq and sends it through an IWXAPI registered under
 * the order's appid. Errors, cancellation and any other code end without a result reaching the
 * caller.
 */
package com.velretix.musen.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.bean.ResBean;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 微信支付: asks the server for the WeChat order and hands it to WeChat. The answer comes back
 * through wxapi.WXPayEntryActivity as a PayReturnBean of type 1.
 */
public class WXPayUtil {

	/**
	 * Kept for the asynchronous callback, which needs it to create the WeChat API after the
	 * request returns.
	 */
	private Context context;

	public WXPayUtil(Context context, String orderid, String type, String jifen, String yongjin) {
		this.context = context;
		WXPayOrder(orderid, type, jifen, yongjin);
	}

	private void WXPayOrder(String orderid, String type, String jifen, String yongjin) {
		RequestParams entity = new RequestParams("http://www.app.example/appwxpaymobile/wxpay.ph");
		entity.addBodyParameter("uid", LuoHeadVertAppApplication.getInstance().getUid());
		entity.addBodyParameter("cid", orderid);
		entity.addBodyParameter("type", type);
		entity.addBodyParameter("integral", jifen);
		entity.addBodyParameter("yongjin", yongjin);

		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {

			}
			@Override
			public void onError(Throwable throwable, boolean b) {

			}
			@Override
			public void onFinished() {

			}
			@Override
			public void onSuccess(String response) {
				ResBean resBean = FastJsonUtils.getPerson(response, ResBean.class);
				if (resBean != null && "40000".equals(resBean.getCode())) {
					JSONObject order = JSON.parseObject(resBean.getResobj());
					if (order != null) {
						PayReq req = new PayReq();
						req.appId = order.getString("appid");
						req.partnerId = order.getString("partnerid");
						req.prepayId = order.getString("prepayid");
						req.packageValue = order.getString("package");
						req.nonceStr = order.getString("noncestr");
						req.timeStamp = order.getString("timestamp");
						req.sign = order.getString("sign");
						// The API is created and registered with the appid taken from the server's
						// order, so it matches the id the request is signed for.
						IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
						api.registerApp(req.appId);
						api.sendReq(req);
					}
				}
			}
		});
	}
}
