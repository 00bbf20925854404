/*
 * Shows one points-mall item fetched by the id passed in the intent. initDate reads goodsId and
 * posts it to the server. On a "40000" reply the parsed result becomes bean, which fills the text
 * views, the HTML description in the WebView and the image banner. While scrolling, the header
 * strip fades in over the first 200 px and swaps between two icon sets. The buy button and the
 * share icon both do nothing useful until bean is loaded. Sharing builds a link from goodsId and
 * the optional user id and opens ShareSelectDialog, which gets activity results forwarded from
 * onActivityResult.
 */
package com.velretix.musen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.IntegralMallGoodsDetaBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.dialog.ShareSelectDialog;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.LogUtil;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.NotifyingScrollView;
import com.velretix.musen.view.banner.ConvenientBanner;
import com.velretix.musen.view.banner.holder.CBViewHolderCreator;
import com.velretix.musen.view.banner.holder.Holder;
import com.velretix.musen.view.banner.listener.OnItemClickListener;

import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_productdetails)
public class IntegralProductDetailsActivity extends BaseActivity {

	@ViewInject(R.id.convenientBanner)
	private ConvenientBanner convenientBanner; // 轮播图片
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.ll_hell)
	private LinearLayout ll_hell;
	@ViewInject(R.id.soll_view)
	private NotifyingScrollView soll_view;
	@ViewInject(R.id.tv_ordername)
	private TextView tv_ordername; // 商品名称
	@ViewInject(R.id.tv_addmoney)
	private TextView tv_addmoney; // 商品加钱钱数
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral; // 商品积分
	@ViewInject(R.id.wb_JianShao)
	private WebView wb_JianShao; // 商品介绍
	@ViewInject(R.id.bt_buy)
	private Button bt_buy;

	/**
	 * True when the scrolled-past icon set (shops_*) is shown or assumed. It starts true, so the
	 * first scroll event inside the top 200 px re-applies the shop_* icons once and clears it.
	 */
	private boolean isgo = true; // 标题栏状态
	private String goodsId;
	private IntegralMallGoodsDetaBean bean; // 商品实体类
	private ShareSelectDialog dialog;

	String head = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,height=device-height, user-scalable=no,initial-scale=1, minimum-scale=1, maximum-scale=1,target-densitydpi=device-dpi\"> </head> <body>";
	String button = "</body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the injected scroll view already being set once super.onCreate returns; starts
		// the page at the top, matching the fully transparent header set in initDate.
		soll_view.smoothScrollTo(0, 0);

	}

	@Override
	public void initDate() {
		initTitleBar();
		goodsId = getIntent().getStringExtra("goodsId");
		getDoosdData();

		// The header begins fully transparent, because the page opens scrolled to the top.
		ll_hell.getBackground().setAlpha(0);
		soll_view.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
				int lHeight = 200;
				if (t <= lHeight) {
					// Maps scroll offset 0..200 linearly to alpha 0..255. For example, t = 100
					// gives 100 / 200 * 255 = 127.5, which is truncated to 127.
					int progress = (int) (((new Float(t)) / (new Float(lHeight)) * 255));
					ll_hell.getBackground().setAlpha(progress);
					// Icons are swapped only when crossing the threshold, not on every scroll
					// event, so views are not removed and re-added repeatedly.
					if (isgo) {
						mTitleBar.LeftViewRemove();
						mTitleBar.RightViewRemove();
						mTitleBar.setLeftIco(R.drawable.shop_back);
						mTitleBar.setRightIco(R.drawable.shop_shaer);

						isgo = false;
					}
				} else {
					// Past 200 px the header stays fully opaque and the darker icon set is used.
					ll_hell.getBackground().setAlpha(255);
					if (!isgo) {
						mTitleBar.LeftViewRemove();
						mTitleBar.RightViewRemove();
						mTitleBar.setLeftIco(R.drawable.shops_back);
						mTitleBar.setRightIco(R.drawable.shops_shaer);
						isgo = true;
					}

				}
			}
		});
		convenientBanner.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		mTitleBar.setLeftIco(R.drawable.shop_back);
		mTitleBar.setRightIco(R.drawable.shop_shaer);
		// Left icon closes the screen; right icon starts sharing.
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * 标题栏点击事件
	 */
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void onright(View v) {
			getShareInfo();
		}

		@Override
		public void oncenter(View v) {

		}

		@Override
		public void onleft(View v) {
			finish();
		}
	};

	/**
	 * 重写生命周期
	 */
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Event(value = { R.id.bt_buy }, type = android.view.View.OnClickListener.class)
	private void onButton(View v) {
		switch (v.getId()) {
		// 立即购买
		case R.id.bt_buy:
			// 商品详情尚未加载
			if (bean == null) {
				// Before the detail request succeeds, bean is null and a tap is ignored.
				break;
			}
			Intent in = new Intent(IntegralProductDetailsActivity.this, ImmediatePaymentActivity.class);
			// Hands points, price, name, item id, image path and type "1" to the payment screen.
			in.putExtra("Jifen", bean.getIntegral()).putExtra("JiaQain", bean.getPrice())
					.putExtra("name", bean.getCname()).putExtra("goodsId", bean.getZjid()).putExtra("type", "1")
					.putExtra("path", bean.getPaht());
			startActivity(in);
			break;
		}

	}

	/**
	 * 分享一级页面
	 */
	private void showShareDialog(String url) {
		// A new dialog is built on each share and kept in a field, so onActivityResult can forward
		// results to it.
		dialog = new ShareSelectDialog(IntegralProductDetailsActivity.this);
		dialog.setTitle(bean.getCname());
		// Falls back to fixed text when rone is empty, and to a fixed image when paht is empty.
		if (TextUtils.isEmpty(bean.getRone())) {
			dialog.setContent("阅惠");
		} else {
			dialog.setContent(bean.getRone());
		}
		if (TextUtils.isEmpty(bean.getPaht())) {
			dialog.setImageUrl(
					"http://f.hiphotos.baidu.com/image/pic/item/eaf81a4c510fd9f97a8afaaf222dd42a2934a453.jpg");
		} else {
			dialog.setImageUrl(bean.getPaht());
		}
		dialog.setUrl(url);
		dialog.setShaerListener(new ShareSelectDialog.onShaerListener() {

			@Override
			public void onErro(String name) {
				ToastUtils.toastView(context, name + "分享失败!", 2);

			}

			@Override
			public void onComplete(String name) {
				ToastUtils.toastView(context, name + "分享成功!", 1);
			}

			@Override
			public void onCancelu(String name) {
				ToastUtils.toastView(context, name + "分享取消!", 3);
			}
		});
		dialog.show();
	}

	/**
	 * 获取分享资料
	 */
	private void getShareInfo() {
		// showShareDialog dereferences bean, so sharing needs both the id and a loaded item.
		if (TextUtils.isEmpty(goodsId) || bean == null) {
			ToastUtils.showShort(context, "获取商品信息失败!");
			return;
		} else {
			// The user id is appended as fxuid only when it is non-null. For example, goodsId "12"
			// with no uid ends the link at "sdkjovia=12".
			String url = "http://www.share.example/static/login/weixin/commodity_i_view.html?sdkjovia=" + goodsId
					+ (LuoHeadVertAppApplication.getInstance().getUid() == null ? ""
							: "&fxuid=" + LuoHeadVertAppApplication.getInstance().getUid());
			showShareDialog(url);
		}

	}

	/**
	 * 获取商品详情
	 */
	private void getDoosdData() {
		// Without an id no request is sent; the page stays empty apart from a toast.
		if (TextUtils.isEmpty(goodsId)) {
			ToastUtils.showShort(context, "获取商品信息失败!");
			return;
		} else {
			AHttpClient client = new AHttpClient(this, "appligcommodity/selectBean.ph") {

				@Override
				public void success(String result) {
					ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
					// Code "40000" fills the page and "40004" shows a toast. Any other code is
					// ignored, and a network failure is only logged.
					if ("40000".equals(res.getCode())) {
						// bean is stored before the views are filled, which is what enables the
						// buy and share actions.
						bean = FastJsonUtils.getPerson(res.getResobj(), IntegralMallGoodsDetaBean.class);
						setGoodsDeda(bean);
					}

					else if ("40004".equals(res.getCode())) {
						ToastUtils.showShort(context, "获取商品信息失败!");
					}

				}

				@Override
				public void failed() {
					LogUtil.i("TAG", "IntegralProductDetailsActivity");
				}
			};
			client.addParameter("id", goodsId);
			client.post();
		}
	}

	/**
	 * 赋值
	 */
	private void setGoodsDeda(IntegralMallGoodsDetaBean bean) {
		tv_integral.setText(bean.getIntegral() + "积分");
		tv_addmoney.setText("¥" + bean.getPrice());
		tv_ordername.setText(bean.getCname());
		setGoodsNtroduce(bean.getInfo());
		// Photos arrive as one comma-separated string, so "a.jpg,b.jpg" gives two banner pages. An
		// empty string still yields one empty entry, and therefore one page.
		setLunBotu(bean.getPhoto().split(","));

	}

	/**
	 * 设置webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setGoodsNtroduce(String Html) {
		// 使用webView加载html
		WebSettings settings = wb_JianShao.getSettings();
		// Links clicked inside the description open in this same WebView, because the override
		// loads them itself and returns true.
		settings.setJavaScriptEnabled(true);
		wb_JianShao.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 使用当前WebView处理跳转
				return true;// true表示此事件在此处被处理，不需要再广播
			}
		});
		// 去掉img中的style属性，宽度设为100%、高度自适应
		Document doc_Dis = Jsoup.parse(Html);
		Elements ele_Img = doc_Dis.getElementsByTag("img");
		if (ele_Img.size() != 0) {
			// hasAttr is true if any image has a style, and removeAttr then strips style from
			// every image, so inline sizes cannot override the width/height set below.
			if (ele_Img.hasAttr("style")) {
				ele_Img.removeAttr("style");
			}
			for (Element e_Img : ele_Img) {
				e_Img.attr("width", "100%");
				e_Img.attr("height", "auto");
			}
		}
		String newHtml = doc_Dis.toString();
		// A null base URL loads the markup from the string; passing the encoding explicitly keeps
		// non-ASCII text decoded correctly.
		wb_JianShao.loadDataWithBaseURL(null, newHtml, "text/html", "UTF-8", null);// 这种写法可以正确解码
	}

	/**
	 * 设置轮播图
	 * 
	 * @param ls
	 */
	private void setLunBotu(String[] ls) {
		// Each photo URL becomes one page rendered by LocalImageHolderView, with a centered
		// two-state indicator.
		convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}
		}, Arrays.asList(ls))
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive only after a share dialog exists; before the first share there is nothing
		// to forward to.
		if (dialog == null) {
			return;
		}
		dialog.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * createView builds the ImageView that UpdateUI later binds, so it must run first for each
	 * holder. UpdateUI loads the page's URL through xUtils into that view.
	 */
	public class LocalImageHolderView implements Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// 用代码创建翻页控件
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void UpdateUI(Context context, final int position, String data) {

			// Images are decoded at up to 1920x1080 and stretched to fill. The default drawable is
			// shown while loading and on failure.
			ImageOptions imageOptions = new ImageOptions.Builder()
					// 加载中或错误图片的ScaleType
					.setSize(1920, 1080).setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
					.setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(R.drawable.defaults)
					.setLoadingDrawableId(R.drawable.defaults).build();
			x.image().bind(imageView, data, imageOptions);

		}

	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// 使用当前WebView处理跳转
			return true;// true表示此事件在此处被处理，不需要再广播
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
