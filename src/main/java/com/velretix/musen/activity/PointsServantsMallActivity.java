/*
 * Builds a mall screen with an auto-turning image banner on top and a tabbed pager of goods
 * categories below, both filled from server responses. initDate styles the tabs and title bar,
 * fires the category and banner requests, and registers the banner click handler. Those requests
 * run asynchronously, so the pager and banner stay empty until their success callbacks replace the
 * shared lists and hand them to the views. The banner click handler reads the same list that
 * getLunBotu fills. Banner turning starts in onResume and stops in onPause, so it only animates
 * while the screen is in the foreground.
 */
package com.velretix.musen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.adapter.PointsServantsMallAdapter;
import com.velretix.musen.bean.HomeLunBoTuBean;
import com.velretix.musen.bean.IntegralMallCategoryBean;
import com.velretix.musen.bean.OkCallback;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.banner.ConvenientBanner;
import com.velretix.musen.view.banner.holder.CBViewHolderCreator;
import com.velretix.musen.view.banner.holder.Holder;
import com.velretix.musen.view.banner.listener.OnItemClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 分销商城
 */
@ContentView(R.layout.activity_pointsservantsmall)
public class PointsServantsMallActivity extends BaseActivity {
    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;
    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;
    private List<IntegralMallCategoryBean> adList = new ArrayList<IntegralMallCategoryBean>();
    private PointsServantsMallAdapter adapter;
    /**
     * Category list backing the pager adapter; each successful category response rebuilds it with
     * a synthetic 全部 entry at index 0 followed by the server's categories.
     */
    private List<IntegralMallCategoryBean> list = new ArrayList<IntegralMallCategoryBean>();

    /**
     * Created fresh by getLunBotu before its request is posted and filled in the success callback;
     * the click listener indexes it by banner position.
     */
    private List<HomeLunBoTuBean> lunbotulist;//轮播图集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        //开始自动翻页
        convenientBanner.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void initDate() {
        initTitleBar();
        // First colour is for unselected tab text and second for the selected tab, matching the
        // indicator colour set below.
        tablayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#cb1a22"));
        tablayout.setSelectedTabIndicatorColor(Color.parseColor("#cb1a22"));
        // Both requests only start here; the views are filled later in their callbacks, so the
        // listener set just after may be attached before any page exists.
        getCategroy();
        getLunBotu();//获取轮播图
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner page n maps to element n because lunbotulist is the same list passed to
                // setPages.
                startActivity(new Intent(PointsServantsMallActivity.this, ShufflingFigureActivity.class)
                        .putExtra("url", lunbotulist.get(position).getUrl()));
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("分销商城", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    /**
     * Only the left (back) icon acts, closing the activity; the right and center callbacks are
     * empty.
     */
    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
        @Override
        public void onright(View v) {
        }

        @Override
        public void onleft(View v) {
            finish();
        }

        @Override
        public void oncenter(View v) {
        }
    };


    //轮播图的Holder
    public class LocalImageHolderView implements Holder<HomeLunBoTuBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, HomeLunBoTuBean data) {
            org.xutils.x.image().bind(imageView, data.getPath(), new ImageOptions.Builder()
                    .setSize(1920, 1080)
                    .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setFailureDrawableId(R.drawable.defaults)
                    .setLoadingDrawableId(R.drawable.defaults)
                    .build());
        }
    }

    // 获取广告轮播
    public void getLunBotu() {
        lunbotulist = new ArrayList<HomeLunBoTuBean>();
        // Form-posts type=2 to the advert list service; the result arrives in success or onError.
        OkHttpUtils.post().addParams("type", "2").url("http://www.shop.example/appladvertarea/listAll.ph").build().execute(new OkCallback() {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                // Only code "40000" fills the banner; "40004" shows a toast and any other code is
                // ignored, leaving the banner unchanged.
                if ("40000".equals(res.getCode())) {
                    final List<HomeLunBoTuBean> list = FastJsonUtils.getPersonList(res.getResobj(), HomeLunBoTuBean.class);
                    // Clearing and refilling keeps the same list instance that the click listener
                    // reads.
                    lunbotulist.clear();
                    lunbotulist.addAll(list);
                    // setPages returns the banner itself, so the indicator alignment and the two
                    // indicator drawables (normal, then focused) are chained onto it.
                    convenientBanner.setPages(new CBViewHolderCreator<PointsServantsMallActivity.LocalImageHolderView>() {
                        @Override
                        public PointsServantsMallActivity.LocalImageHolderView createHolder() {
                            return new PointsServantsMallActivity.LocalImageHolderView();
                        }
                    }, lunbotulist)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(context, "获取轮播图失败");
                }

            }

            @Override
            public void onError() {
                ToastUtils.showShort(context, "网络不给力!");
            }
        });


    }

    public void getCategroy() {
        // Anonymous AHttpClient subclass bound to the category service; nothing is sent until
        // client.post() at the end of the method.
        AHttpClient client = new AHttpClient(this, "applcommodityclass/listAll.ph") {

            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    final List<IntegralMallCategoryBean> temp =
                            FastJsonUtils.getPersonList(res.getResobj(), IntegralMallCategoryBean.class);
                    // The synthetic 全部 entry with id "quanbu" becomes the first tab.
                    IntegralMallCategoryBean bean = new IntegralMallCategoryBean();
                    bean.setZjid("quanbu");
                    bean.setName("全部");
                    // Clearing first keeps a repeated response from stacking duplicate tabs.
                    list.clear();
                    list.add(bean);
                    list.addAll(temp);
                    // A new adapter is built on every success, and setupWithViewPager recreates
                    // the tabs from the adapter's pages.
                    adapter = new PointsServantsMallAdapter(getSupportFragmentManager(), list);
                    vp_pager.setAdapter(adapter);
                    tablayout.setupWithViewPager(vp_pager);
                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(context, "获取分类失败!");
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(context, "网络不给力!");
            }
        };
        client.post();
    }
}
