/*
 * Shows one product's details: initDate reads the goodsId extra and posts a details request. The
 * response fills the bean field and the price, name, commission and banner views, then starts a
 * second request for the satisfaction score. A radio group swaps a details fragment and an
 * evaluation fragment into one container. Scrolling fades the header in over the first 200 pixels
 * and swaps the title bar icons. The buy button and the share icon both need bean to be loaded;
 * sharing builds a link from goodsId and the current uid and shows a dialog that also receives
 * forwarded activity results.
 */
package com.velretix.musen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.bean.PointsServantsMallBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.dialog.ShareSelectDialog;
import com.velretix.musen.fragment.BuyersEvaluationFragment;
import com.velretix.musen.fragment.GoodsDetailsFragment;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.LogUtil;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.NotifyingScrollView;
import com.velretix.musen.view.banner.ConvenientBanner;
import com.velretix.musen.view.banner.holder.CBViewHolderCreator;
import com.velretix.musen.view.banner.holder.Holder;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情页
 */
@ContentView(R.layout.activity_distributionproductdetails)
public class DistributionProductDetailsActivity extends BaseActivity {
	
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;

	@ViewInject(R.id.convenientBanner)
	private ConvenientBanner convenientBanner;// 顶部广告条
	
	@ViewInject(R.id.rg_switch)
	private RadioGroup rg_switch;//商品详情和买家评价切换控制器
	
	@ViewInject(R.id.tv_ordername)
	private TextView tv_ordername;//商品名
	
	@ViewInject(R.id.tv_price)
	private TextView tv_price;//商品价格
	
	@ViewInject(R.id.tv_marketprice)
	private TextView tv_marketprice;//商品市场价格
	
	@ViewInject(R.id.tv_commission)
	private TextView tv_commission;//得分销佣金
	
	@ViewInject(R.id.bt_buy)
	private Button bt_buy;//购买
	
	@ViewInject(R.id.v1)
	private View v1;
	
	@ViewInject(R.id.v2)
	private View v2;
	
	@ViewInject(R.id.rb_satisfaction_stars)
	private RatingBar rb_satisfaction_stars;//满意度星星
	
	@ViewInject(R.id.tv_satisfaction)
	private TextView tv_satisfaction;//满意度评分
	
	@ViewInject(R.id.soll_view)
	private NotifyingScrollView soll_view;//可以监听到滑动状态的自定义scroller
	
	@ViewInject(R.id.ll_hell)
	private LinearLayout ll_hell;//自定义头部布局

	/**
	 * Both fragments are created once in initDate and reused; each tab switch replaces the
	 * container's content with one of them.
	 */
	private GoodsDetailsFragment goodsDetailsFragment;
	private BuyersEvaluationFragment buyersEvaluationFragment;

	/**
	 * Read from the intent in initDate; when it is empty, neither request is sent and sharing
	 * shows a failure toast.
	 */
	public String goodsId; // 商品id
	/**
	 * Null until the details request returns code 40000; while it is null the buy button does
	 * nothing and the share action only toasts.
	 */
	public PointsServantsMallBean bean;
	
	/**
	 * Tracks which icon pair the scroll listener last set, so the icons are removed and set once
	 * per crossing of the 200-pixel line instead of on every scroll event. It starts true, so the
	 * first scroll event with t at most 200 resets the same back and share icons that initTitleBar
	 * already set.
	 */
	private boolean isgo = true;

	/**
	 * Kept in a field so onActivityResult can forward results to the dialog last shown.
	 */
	private ShareSelectDialog dialog;				//分享弹窗
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soll_view.smoothScrollTo(0, 0);
	}
	
	@Override
	public void initDate() {
		initTitleBar();
		
		goodsId = getIntent().getStringExtra("goodsId");

		goodsDetailsFragment = new GoodsDetailsFragment();
		buyersEvaluationFragment = new BuyersEvaluationFragment();
		
		getDoosdData();
		
		// The header starts fully transparent; from then on only the scroll listener below changes
		// its drawable's alpha.
		ll_hell.getBackground().setAlpha(0);
		soll_view.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
				// 前200像素内头部背景随滑动渐变,超过后完全不透明并切换图标
				if(t<=200){
					// Maps 0..200 pixels to alpha 0..255, truncating; for example t = 100 gives
					// (100/200)*255 = 127.5, stored as 127, and t = 0 gives 0.
					int pro = (int) ( ( new Float(t) / new Float(200)  ) * 255);
					
					ll_hell.getBackground().setAlpha(pro);
					
					if(isgo){
						mTitleBar.LeftViewRemove();
						mTitleBar.RightViewRemove();
						
						mTitleBar.setLeftIco(R.drawable.shop_back);
						mTitleBar.setRightIco(R.drawable.shop_shaer);
						
						isgo = false;
					}
										
				}else{
					// Past 200 pixels the header stays opaque and the other icon pair is used.
					ll_hell.getBackground().setAlpha(255);
					
					if(!isgo){
						mTitleBar.LeftViewRemove();
						mTitleBar.RightViewRemove();
						
						mTitleBar.setLeftIco(R.drawable.shops_back);
						mTitleBar.setRightIco(R.drawable.shops_shaer);
						
						isgo = true;
					}
				}
				
			}
		});
	}
	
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
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setRightGravity(Gravity.CENTER);
		
		mTitleBar.setLeftIco(R.drawable.shop_back);
		mTitleBar.setRightIco(R.drawable.shop_shaer);
		
		mTitleBar.OnTitleBarClickListener(clickListener);
	}
	
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
		
		@Override
		public void oncenter(View v) {
			
		}
		
		@Override
		public void onright(View v) {
			// Share tap; getShareInfo checks goodsId and bean before any dialog is built.
			getShareInfo();
		}
		
		@Override
		public void onleft(View v) {
			finish();
		}
	};
	
	@Event(value = {R.id.bt_buy}, type = View.OnClickListener.class)
	private void onButton(View v){
		
		switch (v.getId()) {
		case R.id.bt_buy:
			// 商品详情尚未加载
			if (bean == null) {
				break;
			}
			// Passes price, name, id, old price, image path and type "2" to the payment screen;
			// the id sent is bean.getZjid(), not goodsId.
			Intent intent = new Intent(this, ImmediatePaymentActivity.class);
			intent.putExtra("JiaQain", bean.getPrice()).putExtra("name", bean.getName())
				.putExtra("goodsId", bean.getZjid()).putExtra("YuanJia", bean.getOldprice())
				.putExtra("type", "2").putExtra("path", bean.getPath());
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	
	@Event(value = {R.id.rg_switch}, type = RadioGroup.OnCheckedChangeListener.class)
	private void onCheckedChanged(RadioGroup group, int checkedId) {
		// Compares against the ids of radio0 and radio1; any other checked id changes nothing. v1
		// and v2 are shown one at a time to mark the active tab.
		if (checkedId == findViewById(R.id.radio0).getId()) {

			addFragmentToStack(goodsDetailsFragment);
			
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);

		} else if (checkedId == findViewById(R.id.radio1).getId()) {
		
			addFragmentToStack(buyersEvaluationFragment);
			
			v1.setVisibility(View.INVISIBLE);
			v2.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Replaces whatever is in fl_Buyers without adding to the back stack, so Back does not return
	 * to the previous tab. commitAllowingStateLoss lets the commit proceed even if the activity
	 * state has already been saved, which can happen because setGoodsDeda calls this from a
	 * network callback.
	 */
	private void addFragmentToStack(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fl_Buyers, fragment);
        ft.commitAllowingStateLoss();
	}
	
	/**
	 * 展示分享弹窗
	 */
	private void showShareDialog(String goodsUrl) {
		// 展示分享弹窗
		dialog = new ShareSelectDialog(this);
		// bean must be non-null here; getShareInfo, the only caller, checks it. An empty summary
		// or image path falls back to a fixed default.
		dialog.setTitle(bean.getName());
		if(TextUtils.isEmpty(bean.getRtwo())){
			dialog.setContent("阅惠");
		}else{
			dialog.setContent(bean.getRtwo());
		}
		if(TextUtils.isEmpty(bean.getPath())){
			dialog.setImageUrl("http://f.hiphotos.baidu.com/image/pic/item/eaf81a4c510fd9f97a8afaaf222dd42a2934a453.jpg");
		}else{
			dialog.setImageUrl(bean.getPath());
		}
		dialog.setUrl(goodsUrl);
		dialog.setShaerListener(new ShareSelectDialog.onShaerListener() {
			
			@Override
			public void onErro(String erro) {
				ToastUtils.toastView(context, erro + "分享失败!", 2);
			}
			
			@Override
			public void onComplete(String content) {
				ToastUtils.toastView(context, content + "分享成功!", 1);
			}
			
			@Override
			public void onCancelu(String content) {
				ToastUtils.toastView(context, content + "分享取消!", 3);
			}
		});
		dialog.show();
	}
	
	private void getShareInfo() {
		if(TextUtils.isEmpty(goodsId) || bean == null){
			ToastUtils.showShort(context, "获取商品信息失败!");
			return;
		}
		// The link carries goodsId as a query value and, only when a uid is set, an extra fxuid
		// parameter holding it.
		String goodsUrl = "http://www.mall.example/static/login/weixin/luohe/commodity_f_view.html?sdkjovia="
				+ goodsId 
				+ (LuoHeadVertAppApplication.getInstance().getUid() == null ? "" : ("&fxuid=" + LuoHeadVertAppApplication.getInstance().getUid()));
		
		showShareDialog(goodsUrl);
	}
	/**
	 * 查找数据
	 */
	private void getDoosdData() {
		// Without an id no request is made, so bean stays null and the page keeps its empty views.
		if(TextUtils.isEmpty(goodsId)){
			ToastUtils.showShort(context, "获取商品信息失败!");
			return;
		}
		AHttpClient mHttpClient = new AHttpClient(this, "appldcommodity/selectBean.ph") {

			@Override
			public void success(String json) {
				ResBean resBean = FastJsonUtils.getPerson(json, ResBean.class);
				// Only code 40000 stores bean and fills the page; 40004 toasts, while any other
				// code and failed() do nothing.
				if ("40000".equals(resBean.getCode())) {
					bean = FastJsonUtils.getPerson(resBean.getResobj(), PointsServantsMallBean.class);
					setGoodsDeda(bean);
				} else if("40004".equals(resBean.getCode())){
					ToastUtils.showShort(context, "获取商品信息失败!");
				}
			}

			@Override
			public void failed() {
			}
		};
		mHttpClient.addParameter("id", goodsId);
		mHttpClient.post();
	}
	
	private void setGoodsDeda(PointsServantsMallBean bean) {
		
		// Shows the details tab first; this runs on every successful load.
		addFragmentToStack(goodsDetailsFragment);
		
		tv_price.setText("¥" + bean.getPrice());
		tv_ordername.setText(bean.getName());
		tv_commission.setText(bean.getMoney());
		// The market price is hidden when the old price is empty, "0" or "0.0"; any other string,
		// for example "0.00", keeps it visible. The strike-through text is set either way.
		String Oldprice = TextUtils.isEmpty(bean.getOldprice()) ? "" :bean.getOldprice();
		if( TextUtils.isEmpty(Oldprice) || Oldprice.equals("0") || Oldprice.equals("0.0")){
			tv_marketprice.setVisibility(View.GONE);
		}else{
			tv_marketprice.setVisibility(View.VISIBLE);
		}
		tv_marketprice.setText("市场价格:¥" + Oldprice);
		tv_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		if(!TextUtils.isEmpty(bean.getDpath())){
			// Dpath is a comma-separated list of image addresses; "a,b" yields two banner pages.
			// An empty Dpath leaves the banner unset.
			String[] ls = bean.getDpath().split(",");
			setLunBotu(ls);
		}
		// The satisfaction request starts only after details load, so it never runs when the first
		// request gives no bean.
		setSatisfaction();
	}
	
	private void setLunBotu(String[] ls) {
		// Each page gets a new LocalImageHolderView; the two drawables are the indicator's normal
		// and focused states.
		convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, Arrays.asList(ls))
                //设置PageIndicator的位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
	}
	
	
	private void setSatisfaction() {
		if(TextUtils.isEmpty(goodsId)){
			return;
		}
		// Sends goodsId as cid; returns early, like the details request, when it is empty.
		AHttpClient mHttpClient = new AHttpClient(this, "appldcevaluation/selectCount.ph") {

			@Override
			public void success(String json) {
				try {
					ResBean resBean = FastJsonUtils.getPerson(json, ResBean.class);
					if ("40000".equals(resBean.getCode())) {
						// resobj is parsed only on success; a non-object body throws
						// JSONException, which is caught and ignored.
						JSONObject object = new JSONObject(resBean.getResobj());
						// optString returns "" when num is missing, and Float.parseFloat("")
						// throws NumberFormatException, caught below, leaving both views
						// unchanged; a value such as "4.5" sets 4.5 stars and the text 4.5.
						String num = object.optString("num");
						rb_satisfaction_stars.setRating(Float.parseFloat(num));
						tv_satisfaction.setText(num);
					} else if ("40004".equals(resBean.getCode())) {
						ToastUtils.showShort(context, "获取商品满意度失败!");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed() {
				LogUtil.i("TAG", DistributionProductDetailsActivity.class.getSimpleName());
			}
		};
		mHttpClient.addParameter("cid", goodsId);
		mHttpClient.post();
	}
	
	/** 
	 * 轮播图片的holder
	 */  
	public class LocalImageHolderView implements Holder<String> {  
	    /**
	     * Set by createView; UpdateUI binds into it, so createView must run first for each holder.
	     */
	    private ImageView imageView;  
	    @Override  
	    public View createView(Context context) {  
	        imageView = new ImageView(context);  
	        imageView.setScaleType(ScaleType.FIT_XY);
	        return imageView;  
	    }  
	    @Override  
	    public void UpdateUI(Context context, final int position, String data) {
        	 ImageOptions o = new ImageOptions.Builder()
             .setSize(1920, 1080)// 图片大小
             .setPlaceholderScaleType(ScaleType.FIT_XY)
             .setImageScaleType(ScaleType.FIT_XY)
             .setFailureDrawableId(R.drawable.defaults)// 加载失败后默认显示图片
             .setLoadingDrawableId(R.drawable.defaults)// 加载中默认显示图片
             .build();

        	 // xUtils loads the address in data into imageView, showing the defaults drawable
        	 // while loading and on failure.
        	 x.image().bind(imageView, data, o);
	          
	    }  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// dialog is null until the first share; results before that only reach super.
		if(dialog != null){
			dialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
