/*
 * Builds the home screen: a region label, an auto-turning banner, and a tab pager of article
 * categories loaded from the server. Creating the view registers for EventBus region events,
 * restores the stored city id, and requests categories and banner data. It then starts continuous
 * AMap locating, which must happen before onDestroyView because that method calls onDestroy on the
 * client. Each location fix is matched by name prefix against the city list held by the
 * application singleton, which sets the current city id and reloads categories; a region picked
 * elsewhere arrives as an AreaLocationsBean event. The application singleton holds the city id,
 * stored city and city list that these paths share.
 */
package com.velretix.musen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velretix.musen.BaseFragment;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.activity.AreaLocationActivity;
import com.velretix.musen.activity.ShufflingFigureActivity;
import com.velretix.musen.adapter.HomePageAdapter;
import com.velretix.musen.bean.AreaLocationBean;
import com.velretix.musen.bean.AreaLocationsBean;
import com.velretix.musen.bean.CategroyBean;
import com.velretix.musen.bean.HomeLunBoTuBean;
import com.velretix.musen.bean.OkCallback;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.controller.HomeController;
import com.velretix.musen.dialog.PositioningDialog;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;
import com.velretix.musen.view.JumpingBeans;
import com.velretix.musen.view.banner.ConvenientBanner;
import com.velretix.musen.view.banner.holder.CBViewHolderCreator;
import com.velretix.musen.view.banner.holder.Holder;
import com.velretix.musen.view.banner.listener.OnItemClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**首页
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements AMapLocationListener {

    @ViewInject(R.id.tv_region)
    private TextView tv_region;
    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;
    /**
     * Created and started only in initDate; onLocationChanged stops it, and onDestroyView releases
     * it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Backing list for the tab pager. Each successful getCategroy clears and refills it, with the
     * synthetic "quanbu" entry always at index 0.
     */
    private List<CategroyBean> list = new ArrayList<>();
    private HomePageAdapter adapter;
    /**
     * Banner entries from the last successful banner response. It is null until that response
     * arrives, and the banner click listener reads it by page position.
     */
    public List<HomeLunBoTuBean> lists;
    private HomeController controller;
    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner convenientBanner;
    private List<String> listString;
    private int is = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered in onDestroyView. Region choices posted as AreaLocationsBean arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        controller = new HomeController(getActivity());
        // Copies the stored city id into the current city id before any request below runs, so
        // later reads start from the last saved city. On first run the stored id is empty and
        // nothing is copied.
        if (!TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getCitysId())){
            LuoHeadVertAppApplication.getInstance().setCityId(LuoHeadVertAppApplication.getInstance().getCitysId());
        }

        // The category and banner requests start before locating begins in initDate, so the screen
        // fills even if no fix ever arrives.
        getCategroy();
        getLunBotu();
        initDate();
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread because of its name, so the
     * label can be updated directly. It stores the chosen id and region together and then rebuilds
     * the tabs.
     */
    public void onEventMainThread(AreaLocationsBean event) {
        LuoHeadVertAppApplication.getInstance().setIDCaity(event.getId(),event.getRegion());
        tv_region.setText(event.getRegion());
        getCategroy();
    }

    @Override
    public void initDate() {
        // Adds animated dots after the region label while the first fix is pending.
        JumpingBeans.with(tv_region)
                .appendJumpingDots()
                .build();
        // Continuous high-accuracy locating every 2000 ms with address data turned on, which
        // getCity in onLocationChanged depends on. Mock locations are refused.
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        tablayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#cb1a22"));
        // 选中底部游标的颜色(指示器)
        tablayout.setSelectedTabIndicatorColor(Color.parseColor("#cb1a22"));

        // Page i maps to lists.get(i) because the banner pages are built from a copy of lists in
        // getLunBotu. A click opens ShufflingFigureActivity with that entry's url.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                startActivity(new Intent(getActivity(), ShufflingFigureActivity.class).putExtra("url", lists.get(i).getUrl()));
            }
        });
    }

    /**
     * Checks ACCESS_FINE_LOCATION through checkCallingOrSelfPermission and returns true only when
     * it is granted.
     */
    private boolean checkLocationPermission() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = getContext().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        // The banner turns a page every 2000 ms only while the fragment is resumed; onPause stops
        // it.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * xUtils binds this method as the click handler of selecter_layout; it opens the region picker
     * screen.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.selecter_layout})
    private void onButtonClickListener(View view) {
        startActivity(new Intent(getActivity(), AreaLocationActivity.class));
    }

    /**
     * Posts to the category endpoint. On code "40000" it parses resobj into CategroyBean items,
     * puts a synthetic "全部" entry with id "quanbu" first, and rebuilds the adapter and tabs. For
     * example, 3 returned categories give 4 tabs. Code "40004" shows a toast, and any other code
     * changes nothing.
     */
    public void getCategroy() {
        AHttpClient client = new AHttpClient(getActivity(), "applarticleclass/listAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    List<CategroyBean> temp=  FastJsonUtils.getPersonList(res.getResobj(), CategroyBean.class);
                    CategroyBean bean=new CategroyBean();
                    bean.setZjid("quanbu");
                    bean.setName("全部");
                    // Clearing first matters because this method runs again on every region event
                    // and city match. Without it, tabs would pile up on each reload.
                    list.clear();
                    list.add(bean);
                    list.addAll(temp);
                    // A new adapter is made over the same list each time, and setupWithViewPager
                    // recreates the tabs from that adapter's page titles.
                    adapter = new HomePageAdapter(getFragmentManager(), list);
                    vp_pager.setAdapter(adapter);
                    tablayout.setupWithViewPager(vp_pager);
                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), "获取分类失败!");
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getActivity(), "网络不给力!");
            }
        };
        client.post();
    }

    /**
     * Posts type=1 to the banner endpoint. On "40000" the entries are stored in lists and copied
     * into the local list handed to setPages, so each page and the click listener refer to the
     * same positions. The indicator shows two drawables, unselected and focused, centred
     * horizontally.
     */
    public void getLunBotu() {
        final List<HomeLunBoTuBean> lunbotulist = new ArrayList<>();
        OkHttpUtils.post()
                .addParams("type","1")
                .url("http://www.shop.example/appladvertarea/listAll.ph")
                .build()
                .execute(new OkCallback() {
                    @Override
                    public void success(String result) {
                        ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                        if ("40000".equals(res.getCode())) {
                            lists = FastJsonUtils.getPersonList(res.getResobj(), HomeLunBoTuBean.class);
                            lunbotulist.clear();
                            lunbotulist.addAll(lists);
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
                            ToastUtils.showShort(getActivity(), "获取轮播图失败");
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showShort(getActivity(), "网络不给力!");
                    }
                });
    }

    /**
     * Called by the AMap client started in initDate. With setOnceLocation(false) and a 2000 ms
     * interval, it keeps firing until a branch below calls stopLocation or the view is destroyed
     * (onDestroyView). A successful fix stops locating only when the application already holds
     * the city list. Without the list, HotCity requests it and locating continues, so a later fix
     * can be matched against it.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports a successful fix with error code 0. Any other code falls back to the
            // fixed default region through ShowDig and stops locating.
            if (amapLocation.getErrorCode() == 0) {
                tv_region.setText(amapLocation.getCity());
                // The city list is filled only by HotCity. Until it arrives, each fix every 2000
                // ms issues another HotCity request, so several can be in flight at once.
                if (LuoHeadVertAppApplication.getInstance().getAreaLocationBeans()!=null){
                    mLocationClient.stopLocation();
                    // First run, with no stored city name or id. A located city such as "漯河市"
                    // matches a list entry named "漯河" by prefix. The loop does not break, so every
                    // matching entry sets the id and reloads categories, and the last match wins.
                    // If no entry matches, the id stays unchanged.
                    if(TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getCity())&&TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getCitysId())){
                        List<AreaLocationBean>  areaLocationBeans =LuoHeadVertAppApplication.getInstance().getAreaLocationBeans();
                        for (int i = 0; i < areaLocationBeans.size(); i++) {
                            if (amapLocation.getCity().startsWith(areaLocationBeans.get(i).getName())) {
                                LuoHeadVertAppApplication.getInstance().setCityId(areaLocationBeans.get(i).getZjid());
                                LuoHeadVertAppApplication.getInstance().setIDCaity(areaLocationBeans.get(i).getZjid(),areaLocationBeans.get(i).getName());
                                getCategroy();
                            }
                        }
                    }else {
                        // The located city starts with the stored city name, so matching works as
                        // on the first run. Any other city opens the switch dialog below.
                        if(amapLocation.getCity().startsWith(LuoHeadVertAppApplication.getInstance().getCity())){
                            List<AreaLocationBean>  areaLocationBeans =LuoHeadVertAppApplication.getInstance().getAreaLocationBeans();
                            for (int i = 0; i < areaLocationBeans.size(); i++) {
                                if (amapLocation.getCity().startsWith(areaLocationBeans.get(i).getName())) {
                                    LuoHeadVertAppApplication.getInstance().setCityId(areaLocationBeans.get(i).getZjid());
                                    LuoHeadVertAppApplication.getInstance().setIDCaity(areaLocationBeans.get(i).getZjid(),areaLocationBeans.get(i).getName());
                                    getCategroy();
                                }
                            }
                        }else {
                            // Reached when the located city does not start with the stored city
                            // name. Nothing is changed until the user picks a button.
                            PositioningDialog dialog=new PositioningDialog(getActivity(),R.style.MyLoadDialog);
                            dialog.setTextInfo("当前城市与上次定位城市不一致!\n否切换到当前城市\n" + amapLocation.getCity());
                            dialog.setBtnClickListener(new PositioningDialog.addBtnClickListener() {
                                @Override
                                public void addBtnClick(int viewId) {
                                    // Button 0 switches to the located city. The stored id is
                                    // restored, the matching entry overwrites the current id and
                                    // stored city, then categories reload for it.
                                    if (viewId == 0) {
                                        LuoHeadVertAppApplication.getInstance().setCityId(LuoHeadVertAppApplication.getInstance().getCitysId());
                                        List<AreaLocationBean>  areaLocationBeans =LuoHeadVertAppApplication.getInstance().getAreaLocationBeans();
                                        for (int i = 0; i < areaLocationBeans.size(); i++) {
                                            if (amapLocation.getCity().startsWith(areaLocationBeans.get(i).getName())) {
                                                LuoHeadVertAppApplication.getInstance().setCityId(areaLocationBeans.get(i).getZjid());
                                                LuoHeadVertAppApplication.getInstance().setIDCaity(areaLocationBeans.get(i).getZjid(),areaLocationBeans.get(i).getName());
                                            }
                                        }
                                        getCategroy();
                                    } else if(viewId == 1){
                                        // Button 1 keeps the previous city: the stored id goes
                                        // back to being current and the label shows the stored
                                        // city name, with no category reload.
                                        LuoHeadVertAppApplication.getInstance().setCityId(LuoHeadVertAppApplication.getInstance().getCitysId());
                                        tv_region.setText(LuoHeadVertAppApplication.getInstance().getCity());
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }else {
                    HotCity();
                }
            } else {
                // Failed fix: ShowDig sets the default region and reloads categories, and locating
                // stops, so no retry happens in this view.
                ShowDig();
                mLocationClient.stopLocation();
            }
        } else {
            // A null fix is handled the same way as a failed one.
            ShowDig();
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in onViewCreated, so events stop reaching a
        // view that no longer exists.
        EventBus.getDefault().unregister(this);
        // Releases the AMap client even if locating was never stopped by onLocationChanged.
        mLocationClient.onDestroy();
    }

    /**
     * Fetches the city list and stores it in the application singleton. Locating is still running,
     * so the next fix sees a non-null list and goes on to matching. On "40004" it shows a toast;
     * on failure it shows the network toast.
     */
    private void HotCity() {
        AHttpClient client = new AHttpClient(getActivity(), "appLCity/selectAllCityOrHId.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    List<AreaLocationBean> areaLocationBeans = FastJsonUtils.getPersonList(res.getResobj(), AreaLocationBean.class);
                    LuoHeadVertAppApplication.getInstance().setAreaLocationBeans(areaLocationBeans);
                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), "获取热门地区失败！");
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getActivity(), "网络不给力!");
            }
        };
        client.post();
    }


    /**
     * Fixed fallback region: it sets the label to "漯河" and the current city id to "luohe", then
     * reloads categories for it. It does not change the stored city.
     */
    private void ShowDig() {
        tv_region.setText("漯河");
        LuoHeadVertAppApplication.getInstance().setCityId("luohe");
        getCategroy();
    }


    /**
     * Banner page holder. createView makes one FIT_XY ImageView per page, and UpdateUI fills it
     * for the page's entry.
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
        public void UpdateUI(Context context, final int position, HomeLunBoTuBean data) {
            // xUtils loads the image at getPath at a requested size of 1920×1080. It shows the
            // defaults drawable while loading and when loading fails.
            x.image().bind(imageView, data.getPath(),
                    new ImageOptions.Builder()
                            .setSize(1920, 1080)
                            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.drawable.defaults)
                            .setLoadingDrawableId(R.drawable.defaults).build());
        }
    }
}
