/*
 * Bottom-anchored dialog that offers five share targets plus cancel, each sent through the Umeng
 * ShareAction builder with the same title, text, image and target link. The caller sets those four
 * values and an onShaerListener, then shows the dialog. Tapping a target builds and fires one
 * share, then dismisses at once. Each platform has its own UMShareListener, which turns the
 * library's result, error or cancel into a call on onShaerListener carrying a fixed platform
 * label. The constructor's context is cast to Activity for every share, so it must be an Activity.
 */
package com.velretix.musen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.utils.DensityUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareSelectDialog extends Dialog implements OnClickListener {
	private TextView tv_weixinpengyou, tv_weixinpengyouquan, tv_qq, tv_qqkongjian, tv_weibo, bt_cancel;
	private Context context;

	public ShareSelectDialog(Context context) {
		super(context, R.style.dialogStyle);
		this.context = context;
		initView();
	}

	/**
	 * Runs once, from the constructor: inflates the sheet, routes the clicks of all six views to
	 * onClick, and sizes the window.
	 */
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
		setContentView(view);
		tv_weixinpengyou = (TextView) view.findViewById(R.id.tv_weixinpengyou);
		tv_weixinpengyouquan = (TextView) view.findViewById(R.id.tv_weixinpengyouquan);
		tv_qq = (TextView) view.findViewById(R.id.tv_qq);
		tv_qqkongjian = (TextView) view.findViewById(R.id.tv_qqkongjian);
		tv_weibo = (TextView) view.findViewById(R.id.tv_weibo);
		bt_cancel = (TextView) view.findViewById(R.id.bt_cancel);
		tv_weixinpengyou.setOnClickListener(this);
		tv_weixinpengyouquan.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_qqkongjian.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_cancel.setBackgroundColor(Color.parseColor("#cb1a22"));

		// Width is the full screen width minus a 20dp margin. For example, on a 1080-pixel-wide
		// screen where 20dp converts to 60 pixels, the window is 1020 pixels wide. Height keeps
		// its existing attribute value.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
		lp.width = d.widthPixels - DensityUtils.dp2px(getContext(), 20); // 宽度设置为屏幕宽度减去20dp
		dialogWindow.setAttributes(lp);

	}

	@Override
	public void onClick(View v) {
		// Every share branch starts the share and then dismisses immediately, so results reach
		// shaerListener after the dialog has closed; ids not listed fall to default and do
		// nothing.
		switch (v.getId()) {
		// 设置点击事件
		case R.id.bt_cancel:
			dismiss();
			break;
		case R.id.tv_weixinpengyou:
			//分享到微信朋友
			ShaerWeixinPengYou();
			dismiss();
			break;
		case R.id.tv_weixinpengyouquan:
			//分享到微信朋友圈
			ShaerWeixinPengYouQuan();
			dismiss();
			break;
		case R.id.tv_qq:
			//分享到qq朋友
			ShaerQQ();
			dismiss();
			break;
		case R.id.tv_qqkongjian:
			//分享到qq空间
			ShaerQQKongJian();
			dismiss();
			break;
		case R.id.tv_weibo:
			//分享到微博
			ShaerWeiBo();
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Each share method reads these when a target is tapped, so the setters can be called any time
	 * before that tap, even after show.
	 */
	private String title;
	private String content;
	private String imageUrl;
	private String url;
	/**
	 * Every platform callback calls this without a null check, so it must be set before any share
	 * completes, fails or is cancelled.
	 */
	private onShaerListener shaerListener;

	/**
	 * 分享到微信朋友圈
	 */
	private void ShaerWeixinPengYouQuan() {
		// Builds one share from the stored fields, attaches this platform's own callback and sends
		// it; the image is wrapped from imageUrl anew on each call.
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(WxPengyouquanshareListener). //回调监听器
				withMedia(new UMImage(context, imageUrl)).withTitle(title).withText(content).withTargetUrl(url)
				.share();
	}

	/**
	 * Passes this platform's label to shaerListener; the library's result, error and cancel map
	 * one-to-one onto onComplete, onErro and onCancelu, and the other four listeners follow the
	 * same pattern.
	 */
	private UMShareListener WxPengyouquanshareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shaerListener.onComplete("微信朋友圈");

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shaerListener.onErro("微信朋友圈");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shaerListener.onCancelu("微信朋友圈");
		}
	};

	/**
	 * 分享到微信好友
	 */
	private void ShaerWeixinPengYou() {
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(WxHaoYoushareListener). // 回调监听器
				withMedia(new UMImage(context, imageUrl)).withTitle(title).withText(content).withTargetUrl(url)
				.share();

	}

	private UMShareListener WxHaoYoushareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shaerListener.onComplete("微信好友");

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shaerListener.onErro("微信好友");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shaerListener.onCancelu("微信好友");
		}
	};

	/**
	 * qq分享
	 */
	private void ShaerQQ() {
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(WxQQshareListener) // 回调监听器
				.withMedia(new UMImage(context, imageUrl)).withTitle(title).withText(content).withTargetUrl(url)
				.share();
	}

	private UMShareListener WxQQshareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shaerListener.onComplete("QQ");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shaerListener.onErro("QQ");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shaerListener.onCancelu("QQ");
		}
	};

	/**
	 * QQ空间分享
	 */
	private void ShaerQQKongJian() {
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(WxQQZONEshareListener) // 回调监听器
				.withMedia(new UMImage(context, imageUrl)).withTitle(title).withText(content).withTargetUrl(url)
				.share();

	}

	private UMShareListener WxQQZONEshareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shaerListener.onComplete("QQ空间");

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shaerListener.onErro("QQ空间");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shaerListener.onCancelu("QQ空间");
		}
	};

	/**
	 * 分享到微博
	 */
	private void ShaerWeiBo() {
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(WxSINAZONEshareListener) // 回调监听器
				.withMedia(new UMImage(context, imageUrl)).withTitle(title).withText(content).withTargetUrl(url)
				.share();

	}

	private UMShareListener WxSINAZONEshareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shaerListener.onComplete("新浪微博");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shaerListener.onErro("新浪微博");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shaerListener.onCancelu("新浪微博");
		}
	};

	/**
	 * 将页面返回结果转交给友盟分享处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dialog has no activity-result hook of its own, so this runs only when the host activity
		// passes its result here, which then hands it to UMShareAPI.
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * For String arguments this overload is chosen over Dialog.setTitle(CharSequence), so it only
	 * stores the share title and leaves the window title unchanged.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public onShaerListener getShaerListener() {
		return shaerListener;
	}

	public void setShaerListener(onShaerListener shaerListener) {
		this.shaerListener = shaerListener;
	}

	/**
	 * The caller implements this; each method receives the fixed label of the platform whose share
	 * ended, for example "QQ".
	 */
	public interface onShaerListener {
		void onErro(String string);

		void onCancelu(String string);

		void onComplete(String string);
	}
}
