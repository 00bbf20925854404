/*
 * Builds the points-mall screen: a title bar, a rotating banner of advertisement images and a tab
 * strip whose pages are the mall's categories. onCreate runs the title bar setup, the banner
 * request, the banner click wiring and the category request, in that order. Both requests fill
 * their views only when the server answers with code "40000". The banner list lunbotulist is
 * shared by the request callback, which fills it, and by the click listener, which opens the
 * tapped banner's URL in ShufflingFigureActivity. Banner rotation runs only between onResume and
 * onPause.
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
import com.velretix.musen.adapter.IntegralMallAPageAdapter;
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
import org.xutils.x;

/**
 * 积分商城
 */
@ContentView(R.layout.activity_integralmall)
public class IntegralMallActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;
    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;
    @ViewInject(R.id.tablayout)//tab布局
    private TabLayout tablayout;
    private IntegralMallAPageAdapter adapter;
    List<IntegralMallCategoryBean> categorylist = new ArrayList<>();//分类的bean类
    private List<IntegralMallCategoryBean> list = new ArrayList<>();//分类的bean类
    @ViewInject(R.id.convenientBanner)//(轮播图)
    private ConvenientBanner convenientBanner;
    /**
     * Banner entries from the last successful request. Each getLunBotu call replaces it with a
     * fresh empty list, and the banner click position indexes into it.
     */
    private List<HomeLunBoTuBean> lunbotulist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner and category requests return asynchronously and fill their views later, in
        // their callbacks.
        initTitleBar();
        getLunBotu();
        initDate();
        getCategroy();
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
        tablayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#cb1a22"));
        tablayout.setSelectedTabIndicatorColor(Color.parseColor("#cb1a22"));
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tap position indexes lunbotulist, so clicks rely on the banner pages having
                // been set from that same list.
                startActivity(new Intent(IntegralMallActivity.this, ShufflingFigureActivity.class)
                        .putExtra("url", lunbotulist.get(position).getUrl()));
            }
        });
    }

    /*
       标题栏
        */
    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("积分商城", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

    /***
     * 标题栏的点击事件
     */
    private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

        @Override
        public void onright(View arg0) {
        }

        @Override
        public void onleft(View arg0) {
            finish();
        }

        @Override
        public void oncenter(View arg0) {
        }
    };

    /***
     * 获取轮播图
     */
    public void getLunBotu() {
        lunbotulist = new ArrayList<>();
        // Requests the banner ads with type "2". On "40000" the list contents are replaced and
        // handed to the banner with LocalImageHolderView pages and a centered two-drawable
        // indicator; "40004" shows a toast, and other codes change nothing.
        OkHttpUtils.post()
                .addParams("type","2")
                .url("http://www.shop.example/appladvertarea/listAll.ph")
                .build()
                .execute(new OkCallback() {
                    @Override
                    public void success(String result) {
                         ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                        if ("40000".equals(res.getCode())) {
                            List<HomeLunBoTuBean> list = FastJsonUtils.getPersonList(res.getResobj(), HomeLunBoTuBean.class);
                            lunbotulist.clear();
                            lunbotulist.addAll(list);
                            convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                        @Override
                                        public LocalImageHolderView createHolder() {
                                            return new LocalImageHolderView();
                                        }
                                    }, lunbotulist)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                                            R.drawable.ic_page_indicator_focused});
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
    /**
     * 设置轮播图的图片
     */
    public class LocalImageHolderView implements Holder<HomeLunBoTuBean> {
        /**
         * Set by createView and read by UpdateUI, so UpdateUI needs createView to have run on the
         * same holder first.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeLunBoTuBean data) {
            // Loads the banner entry's image path, fitted to the view, with the defaults drawable
            // shown while loading or on failure.
            x.image().bind(imageView, data.getPath(),
                    new ImageOptions.Builder()
                            .setSize(1920, 1080)
                            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.drawable.defaults)
                            .setLoadingDrawableId(R.drawable.defaults)
                            .build());
        }
    }
    /**
     * 获取分类
     */
    public void getCategroy() {
        AHttpClient client = new AHttpClient(context, "applcommodityclass/listAllJF.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    // On "40000", a made-up "全部" category with id "quanbu" is placed first,
                    // followed by the server's categories. Example: three categories from the
                    // server give four tabs, the first being 全部.
                    List<IntegralMallCategoryBean> temp = FastJsonUtils.getPersonList(res.getResobj(), IntegralMallCategoryBean.class);
                   //手动在最前面添加一个"全部"分类
                    IntegralMallCategoryBean bean = new IntegralMallCategoryBean();
                    bean.setZjid("quanbu");
                    bean.setName("全部");
                    list.clear();
                    list.add(bean);
                    list.addAll(temp);
                    // A new adapter is built on each success and setupWithViewPager rebuilds the
                    // tabs from it, so the tabs match list.
                    adapter = new IntegralMallAPageAdapter(getSupportFragmentManager(),list);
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
