/*
 * Starts an Alipay payment for an order. The constructor posts the order fields to a server
 * signing endpoint, builds the order string from the returned AlipayBean plus its URL-encoded
 * sign, and runs PayTask.pay on a new thread. The pay result comes back through mHandler, which
 * wraps it in PayResult and posts a PayReturnBean carrying 2 and the result status on the default
 * EventBus. A request error, cancel or non-40000 response ends with no event.
 */
package com.velretix.musen.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.bean.AlipayBean;
import com.velretix.musen.bean.PayResult;
import com.velretix.musen.bean.PayReturnBean;
import com.velretix.musen.bean.ResBean;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlipayUtils {
	
	private static final int SDK_PAY_FLAG = 1;
	private Context context;
	String payInfo = null;
	
	/**
	 * The no-arg Handler binds to the looper of the thread constructing this object, so the worker
	 * thread's result message is handled back on that thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				EventBus.getDefault().post(new PayReturnBean(2, resultStatus));
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Construction alone starts the signing request and, if it succeeds, the payment; context must
	 * be an Activity because PayTask is built from it.
	 */
	public AlipayUtils(Context context, String orderid, String type, String jifen, String yongjin) {
		this.context = context;
		AlipaySignature(orderid, type, jifen, yongjin);
	}

	/**
	 * create the order info. 创建订单信息
	 */
	private String getOrderInfo(AlipayBean result) {
		// Produces key="value" pairs joined by &, with keys in alphabetical order; values are
		// copied from the bean without escaping.
		String orderInfo = "_input_charset=" + "\"utf-8\"";

		// 销售产品描述
		orderInfo += "&body=" + "\"" + result.getBody() + "\"";
		orderInfo += "&it_b_pay=" + "\"30m\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + result.getNotify_url() + "\"";

		orderInfo += "&out_trade_no=" + "\"" + result.getOut_trade_no() + "\"";
		orderInfo += "&partner=" + "\"" + result.getPartner() + "\"";
		// 支付类型， 无需修改
		orderInfo += "&payment_type=" + "\"" + result.getPayment_type() + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + result.getSeller_id() + "\"";
		// 接口名称， 无需修改
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 商品标题
		orderInfo += "&subject=" + "\"" + result.getSubject() + "\"";
		// 支付金额
		orderInfo += "&total_fee=" + "\"" + result.getTotal_fee() + "\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	private void AlipaySignature(String orderid, String type, String jifen, String yongjin) {

		// Sends the app's uid, the order id as cid, and type, integral and yongjin.
		RequestParams entity = new RequestParams("http://www.app.example/appaipaymobile/qianming.ph");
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
				if (resBean != null && resBean.getCode().equals("40000")) {
					Gson gson = new Gson();
					AlipayBean alipayBean = gson.fromJson(resBean.getResobj(), AlipayBean.class);
					if (alipayBean != null) {

						// 订单
						String orderInfo = getOrderInfo(alipayBean);

						// 完整的符合支付宝参数规范的订单信息
						String sign = null;
						try {
							// Only the sign is URL-encoded; the other fields go into the string
							// raw.
							sign = URLEncoder.encode(alipayBean.getSign(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Final layout: the order info, then &sign="<encoded sign>", then
						// &sign_type="RSA".
						final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask((Activity) context);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(payInfo, true);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								// The what value SDK_PAY_FLAG routes the message to the case that
								// builds PayResult from msg.obj.
								mHandler.sendMessage(msg);
							}
						};

						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				}
			}
		});
	}
}
