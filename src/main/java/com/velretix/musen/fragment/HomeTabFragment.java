/*
 * Shows one category's advertisements in a pull-to-refresh grid, loads them page by page from the
 * server and opens a detail screen when one is tapped. onViewCreated reads the category bean from
 * the arguments, resets paging and starts the first load. Pull-down reloads from page 0, and
 * pull-up asks for the page number held in flag. Both fetch methods post to the same endpoint and
 * handle the answer the same way: each successful answer bumps flag, appends to adList, and either
 * binds a new adapter or notifies the existing one. A category whose zjid is "quanbu" goes through
 * getTuiJainAdList, which sends no classId, and every other category goes through getAdList.
 */
package com.velretix.musen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velretix.musen.BaseFragment;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.activity.HomeAdDateActivity;
import com.velretix.musen.adapter.HomeTabAdapter;
import com.velretix.musen.bean.CategroyBean;
import com.velretix.musen.bean.HomeAdLisrBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_hometab)
public class HomeTabFragment extends BaseFragment {
    /**
     * Filled from the layout by the ViewInject annotation, and used by onViewCreated, both fetch
     * callbacks and the pull listeners.
     */
    @ViewInject(R.id.tv_tablist)
    private PullToRefreshGridView lv_tablist;
    private List<String> list;
    private HomeTabAdapter adapter;
    /**
     * Type tag passed by the pull-up listener. When that page comes back null or empty, the
     * callback shows a toast and limits the grid to pull-down.
     */
    private String JIAZAI = "JIAZAI";
    /**
     * Type tag passed by the pull-down listener. Its callback clears adList before appending and
     * turns both pull directions back on.
     */
    private String SHUAXIN = "SHUAXIN";
    /**
     * Type tag used only for the first load from onViewCreated.
     */
    private String FIRST = "FIRST";
    //页数
    private int flag = 0;
    //广告数据源集合
    private List<HomeAdLisrBean> adList = new ArrayList<>();
    /**
     * Category shown by this tab. Its zjid picks which fetch method runs and is sent as classId by
     * getAdList.
     */
    private CategroyBean bean;
    private String string;

    /**
     * Android recreates fragments through a public no-argument constructor. In that case bean
     * comes only from the arguments that the other constructor stored.
     */
    public HomeTabFragment() {
    }

    //构造方法. The bean rides in the arguments, which a recreated fragment gets back.
    public HomeTabFragment(CategroyBean bean) {
        this.bean = bean;
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        setArguments(args);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects arguments that hold a bean. Every later branch and request reads bean.getZjid().
        bean = (CategroyBean) getArguments().getSerializable("bean");
        // A view made again for a kept instance starts from page 0 with a new adapter.
        flag = 0;
        adList.clear();
        adapter = null;
        initPTRListView();
        // The literal comes first in equals, so a null zjid takes the getAdList branch instead of
        // throwing.
        if("quanbu".equals(bean.getZjid())){
            getTuiJainAdList(FIRST, 0);
        }else {
            getAdList(FIRST, 0);
        }

    }

    @Override
    public void initDate() {

    }

    /**
     * 获取广告列表
     *
     * @param type 加载方式
     * @param num 页数
     */
    private void getAdList(final String type, int num) {
        // The anonymous subclass supplies the callbacks. success parses a ResBean, and only code
        // "40000" changes the list; "40004" shows a toast, and any other code leaves the grid
        // untouched.
        AHttpClient client = new AHttpClient(getActivity(), "appladvert/listAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    //拿到广告列表集合
                    List<HomeAdLisrBean> list = FastJsonUtils.getPersonList(res.getResobj(), HomeAdLisrBean.class);
                    //页数加一
                    flag++;
                    //判断是否加载更多
                    if (JIAZAI.equals(type)) {
                        // flag was already bumped above, so even an empty page moves the next
                        // pull-up one page further: after an empty page 3, flag becomes 4.
                        if (list == null || list.size() == 0) {
                            ToastUtils.showShort(getActivity(), "没有更多数据!");
                            // Only pull-down stays available, and the next successful refresh
                            // restores BOTH.
                            lv_tablist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    if (SHUAXIN.equals(type)) {
                        // A refresh replaces the list instead of appending to it, so refreshing
                        // after pages 0 to 2 leaves only the fresh page 0.
                        adList.clear();
                        lv_tablist.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (list != null) {
                        adList.addAll(list);
                    }
                    // The adapter is built once over adList. Later answers change adList in place
                    // and only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new HomeTabAdapter(getActivity(), adList);
                        lv_tablist.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), "列表获取失败!");
                }
            }

            @Override
            public void failed() {
                // On a network failure only a toast is shown. flag and adList stay as they were,
                // so the next pull-up asks for the same page again.
                ToastUtils.showShort(getActivity(), "网络不给力!");
            }
        };
        // The city id from the application singleton goes with both kinds of request.
        client.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
        //页数
        client.addParameter("currentPage", num + "");
        // This is the only place classId is sent, which is the one difference from
        // getTuiJainAdList.
        client.addParameter("classId", bean.getZjid());
        client.post();
        if (!FIRST.equals(type)) {
            lv_tablist.onRefreshComplete();
        }
    }

    /**
     * 获取推荐广告列表
     *
     * @param type 加载方式
     * @param num 页数
     */
    private void getTuiJainAdList(final String type, int num) {
        // Same endpoint and the same answer handling as getAdList, but no classId parameter, so
        // the request covers no single category.
        AHttpClient client = new AHttpClient(getActivity(), "appladvert/listAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    //拿到广告列表集合
                    List<HomeAdLisrBean> list = FastJsonUtils.getPersonList(res.getResobj(), HomeAdLisrBean.class);
                    //页数加一
                    flag++;
                    //判断是否加载更多
                    if (JIAZAI.equals(type)) {
                        if (list == null || list.size() == 0) {
                            ToastUtils.showShort(getActivity(), "没有更多数据!");
                            lv_tablist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    if (SHUAXIN.equals(type)) {
                        adList.clear();
                        lv_tablist.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (list != null) {
                        adList.addAll(list);
                    }
                    if (adapter == null) {
                        adapter = new HomeTabAdapter(getActivity(), adList);
                        lv_tablist.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), "列表获取失败!");
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getActivity(), "网络不给力!");
            }
        };
        client.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
        //页数
        client.addParameter("currentPage", num + "");
        client.post();
        if (!FIRST.equals(type)) {
            lv_tablist.onRefreshComplete();
        }
    }


    /**
     * 下拉刷新 上拉加载更多
     */
    private void initPTRListView() {
        //设置上拉操作
        lv_tablist.setMode(PullToRefreshBase.Mode.BOTH);
        //添加监听
        lv_tablist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), "您的网络不可用，请检查网络连接");
                    lv_tablist.onRefreshComplete();
                } else {
                    //刷新
                    flag=0;
                    // flag was set to 0 just above, so the refresh asks for page 0 and success
                    // leaves flag at 1 for the next pull-up. An offline pull shows a toast, ends
                    // the pull and leaves flag unchanged.
                    if("quanbu".equals(bean.getZjid())){
                        getTuiJainAdList(SHUAXIN, flag);
                    }else {
                        getAdList(SHUAXIN, flag);
                    }

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Offline, pull-up sends no request and ends the pull, so flag keeps the page it
                // would have asked for.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), "您的网络不可用，请检查网络连接");
                    lv_tablist.onRefreshComplete();
                } else {
                    //加载更多
                    if("quanbu".equals(bean.getZjid())){
                        // Example: after the first load flag is 1, so this asks for currentPage 1,
                        // and a successful answer moves flag to 2.
                        getTuiJainAdList(JIAZAI, flag);
                    }else {
                        getAdList(JIAZAI, flag);
                    }

                }
            }
        });

        // position is used directly as an index into adList, the same list the adapter was built
        // over.
        lv_tablist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies six fields of the tapped ad into extras for HomeAdDateActivity.
                Intent intent = new Intent(getActivity(), HomeAdDateActivity.class);
                intent.putExtra("zjid", adList.get(position).getZjid());
                intent.putExtra("title", adList.get(position).getTitle());
                intent.putExtra("imageURl",adList.get(position).getPath());
                intent.putExtra("fmoney",adList.get(position).getFmoney());
                intent.putExtra("content",adList.get(position).getContent());
                intent.putExtra("finfo",adList.get(position).getFinfo());
                startActivity(intent);
            }
        });
    }

}
