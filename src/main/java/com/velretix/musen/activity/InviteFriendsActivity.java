/*
 * Shows the user's invitation link as text and as a QR code, and lets the user share it through
 * ShareSelectDialog. The link is a fixed base page plus an fxuid query holding the current uid
 * from the application object. The label, the share action and the QR code each build it
 * separately. Tapping the region label opens a new share dialog, activity results go to the most
 * recently opened dialog, and share outcomes are reported by toast.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.dialog.ShareSelectDialog;
import com.velretix.musen.utils.DensityUtils;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.code.EncodingHandler;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述: 邀请好友
 */
@ContentView(R.layout.fragment_ivitation)
public class InviteFriendsActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_code)
	private ImageView iv_code;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_urladdress)
	private TextView tv_urladdress;
	@ViewInject(R.id.tv_region)
	private TextView tv_region;
	
	/**
	 * Null until the first share tap. Each tap replaces it, so onActivityResult reaches only the
	 * latest instance.
	 */
	private ShareSelectDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A uid of 42 gives the base link followed by ?fxuid=42, while a null uid shows the base
		// link alone.
		tv_urladdress.setText("http://www.share.example/static/login/weixin/luohe/login.html" + (LuoHeadVertAppApplication.getInstance().getUid()==null ? "" : "?fxuid="+LuoHeadVertAppApplication.getInstance().getUid()));
		
		tv_content.setText("吃喝玩乐嗨翻天，生活趣闻抢先看，同城奖品领不停，互动有趣一起玩，好玩一定分享给大家哦！");
		
		tv_region.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog("http://www.share.example/static/login/weixin/luohe/login.html"+(LuoHeadVertAppApplication.getInstance().getUid()==null ? "" : "?fxuid="+LuoHeadVertAppApplication.getInstance().getUid()));
			}
		});
		
		Bitmap qrCodeBitmap = null;
		try {
			// The QR side is 350 dp converted to pixels for this screen's density. If encoding
			// throws WriterException, the bitmap stays null and the image view shows nothing.
			qrCodeBitmap = EncodingHandler.createQRCode(
					"http://www.share.example/static/login/weixin/luohe/login.html" + (LuoHeadVertAppApplication.getInstance().getUid()==null ? "" : "?fxuid="+LuoHeadVertAppApplication.getInstance().getUid()),
						DensityUtils.dp2px(this, 350));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		iv_code.setImageBitmap(qrCodeBitmap);
	}
	
	@Override
	public void initDate() {
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on so a share flow started from the dialog gets its activity result
		// back. This is skipped when no share has been opened yet.
		if (dialog != null) {
			dialog.onActivityResult(requestCode, resultCode, data);
		}
	};
	
	/**
	 * @param url
	 * @desc 显示分享框
	 */
	private void showShareDialog(final String url) {
		
		dialog = new ShareSelectDialog(this);
		dialog.setTitle("阅慧,一款天天可以抽奖、时时有惊喜的APP");
		dialog.setContent("快快搓进来,开启\"阅慧\"之旅吧");
		
		dialog.setImageUrl("http://d.hiphotos.baidu.com/image/pic/item/d000baa1cd11728bf449b5e4cffcc3cec2fd2c8b.jpg");
		dialog.setUrl(url);
		// Each outcome shows a toast that starts with the name of the share target.
		dialog.setShaerListener(new ShareSelectDialog.onShaerListener() {
			@Override
			public void onErro(String sharename) {
				ToastUtils.toastView(InviteFriendsActivity.this, sharename + "分享失败!", 2);
			}
			
			@Override
			public void onComplete(String sharename) {
				ToastUtils.toastView(InviteFriendsActivity.this, sharename + "分享成功!", 1);
			}
			
			@Override
			public void onCancelu(String sharename) {
				ToastUtils.toastView(InviteFriendsActivity.this, sharename + "分享取消!", 3);
			}
		});
		dialog.show();
	}
}
