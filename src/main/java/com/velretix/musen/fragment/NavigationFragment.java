/*
 * Home navigation page: a banner carousel loaded from the server, plus six image tiles that each
 * open one feature screen. getLunBotu, called from onViewCreated, posts type "4". On code "40000"
 * it fills lunbotulist and hands that list to ConvenientBanner, with LocalImageHolderView drawing
 * each page. The banner's click listener reads the same list by position to open
 * ShufflingFigureActivity with that item's url. Auto-turning starts in onResume and stops in
 * onPause, so it runs only while the fragment is in the foreground.
 */
package com.velretix.musen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velretix.musen.BaseFragment;
import com.velretix.musen.R;
import com.velretix.musen.activity.CityCardVouCherActivity;
import com.velretix.musen.activity.IntegralMallActivity;
import com.velretix.musen.activity.InteractiVegamesActivity;
import com.velretix.musen.activity.PointsServantsMallActivity;
import com.velretix.musen.activity.ShareMakeMoneyActivity;
import com.velretix.musen.activity.ShufflingFigureActivity;
import com.velretix.musen.activity.UsingStrategyActivity;
import com.velretix.musen.bean.HomeLunBoTuBean;
import com.velretix.musen.bean.OkCallback;
import com.velretix.musen.bean.ResBean;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_navigation)
public class NavigationFragment extends BaseFragment {
    @ViewInject(R.id.iv_Integralmall)
    private ImageView iv_Integralmall;
    @ViewInject(R.id.iv_Citycardvoucher)
    private ImageView iv_Citycardvoucher;
    @ViewInject(R.id.iv_sharemakemoney)
    private ImageView iv_sharemakemoney;
    @ViewInject(R.id.iv_PointsServantsMall)
    private ImageView iv_PointsServantsMall;
    @ViewInject(R.id.iv_Usingstrategy)
    private ImageView iv_Usingstrategy;
    @ViewInject(R.id.iv_Interactivegames)
    private ImageView iv_Interactivegames;
    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner convenientBanner;
    /**
     * One list backs both the banner pages and the click lookup, so a page position indexes the
     * same item in both.
     */
    private List<HomeLunBoTuBean> lunbotulist;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is started before the listener is set. The list exists as an empty ArrayList
        // from this call onward, until the response fills it.
        getLunBotu();
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped item's url as the "url" extra, looked up by the position the
                // banner reports.
                startActivity(new Intent(getActivity(), ShufflingFigureActivity.class).putExtra("url", lunbotulist.get(position).getUrl()));
            }
        });
    }

    @Override
    public void initDate() {

    }

    /**
     * The banner creates one holder per page through the creator in getLunBotu. createView must
     * run before UpdateUI on the same holder, because UpdateUI writes into the ImageView that
     * createView stored.
     */
    public class LocalImageHolderView implements Holder<HomeLunBoTuBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeLunBoTuBean data) {
            // Loads the bean's path stretched with FIT_XY. The defaults drawable shows while
            // loading and when loading fails.
            x.image().bind(imageView, data.getPath(), new ImageOptions.Builder()
                    .setSize(1920, 1080)
                    .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setFailureDrawableId(R.drawable.defaults)
                    .setLoadingDrawableId(R.drawable.defaults)
                    .build());
        }
    }


    @Event(type = View.OnClickListener.class, value = {R.id.iv_Integralmall, R.id.iv_PointsServantsMall, R.id.iv_sharemakemoney, R.id.iv_Citycardvoucher, R.id.iv_Usingstrategy, R.id.iv_Interactivegames})
    private void onClick(View v) {
        // Only ids listed in the @Event annotation reach this switch, and each of the six maps to
        // exactly one activity.
        switch (v.getId()) {
            case R.id.iv_Integralmall: //积分商城
                startActivity(new Intent(getActivity(), IntegralMallActivity.class));
                break;
            case R.id.iv_PointsServantsMall: //积分送商铺团购大巴
                startActivity(new Intent(getActivity(), PointsServantsMallActivity.class));
                break;
            case R.id.iv_sharemakemoney://分享赚钱
                startActivity(new Intent(getActivity(), ShareMakeMoneyActivity.class));
                break;
            case R.id.iv_Citycardvoucher://同城卡券
                startActivity(new Intent(getActivity(), CityCardVouCherActivity.class));
                break;
            case R.id.iv_Usingstrategy://使用攻略
                startActivity(new Intent(getActivity(), UsingStrategyActivity.class));
                break;
            case R.id.iv_Interactivegames://互动游戏
                startActivity(new Intent(getActivity(), InteractiVegamesActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(2000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }
    /**获取轮播图
     *
     */
    public void getLunBotu(){
        // Each call swaps in a new list, so the click listener reads whichever list the latest
        // call created.
        lunbotulist=new ArrayList<>();
        OkHttpUtils.post()
                .url("http://www.webapp.example/appladvertarea/listAll.ph")
                .addParams("type", "4")   //轮播图
                .build()
                .execute(new OkCallback() {
                    @Override
                    public void success(String result) {
                        ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                        if ("40000".equals(res.getCode())) {
                            List<HomeLunBoTuBean> list = FastJsonUtils.getPersonList(res.getResobj(), HomeLunBoTuBean.class);
                            // Clear then addAll fills the same list object that the field and the
                            // click listener refer to, instead of swapping in the parsed list.
                            lunbotulist.clear();
                            lunbotulist.addAll(list);
                            // Every successful response calls setPages again with a fresh holder
                            // creator, so the banner is rebuilt from the current list.
                            convenientBanner.setPages(
                                    new CBViewHolderCreator<LocalImageHolderView>() {
                                        @Override
                                        public LocalImageHolderView createHolder() {
                                            return new LocalImageHolderView();
                                        }
                                    }, lunbotulist)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                        } else if ("40004".equals(res.getCode())) {
                            // Only "40004" shows a toast. Any other non-success code leaves the
                            // banner with no pages and says nothing.
                            ToastUtils.showShort(getActivity(), "获取轮播图失败");
                        }
                    }

                    @Override
                    public void onError() {
                        // On a network error only a toast appears, and the banner keeps no pages
                        // until the view is created again.
                        ToastUtils.showShort(getActivity(), "网络不给力!");
                    }
                });
    }
}
