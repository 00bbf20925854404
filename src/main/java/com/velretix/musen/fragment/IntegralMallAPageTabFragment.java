/*
 * Shows one points-mall category's goods in a pull-to-refresh grid and opens a product detail
 * screen when an item is tapped. onViewCreated restores the category bean, resets flag, goodsList
 * and the adapter, sets up the pull listeners and starts the first load. getGoodsList and
 * getALLGoodsList post to the same endpoint and differ only in whether classId is sent. Each
 * successful answer bumps flag, appends to goodsList, and binds or notifies the adapter. A pull
 * gesture is ended inside the success and failed callbacks, and item taps are bound through an
 * xUtils Event annotation.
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
import com.velretix.musen.activity.IntegralProductDetailsActivity;
import com.velretix.musen.adapter.IntegralMallAPageTabAdapter;
import com.velretix.musen.bean.IntegralMallCategoryBean;
import com.velretix.musen.bean.IntegralMallGoodsBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_integralmallapagetab)
public class IntegralMallAPageTabFragment extends BaseFragment {

    /**
     * Filled from the layout by the ViewInject annotation, and used by the pull setup, both
     * callbacks and the click binding.
     */
    @ViewInject(R.id.gv_integralmall)
    private PullToRefreshGridView gv_integralmall;
    private IntegralMallAPageTabAdapter adapter;
    /**
     * Shared by both fetch methods, the adapter and onItemClick. Grid positions index into it.
     */
    private List<IntegralMallGoodsBean> goodsList = new ArrayList<>();
    /**
     * Type tag passed by pull-up. When that page comes back null or empty, the callback shows a
     * toast and limits the grid to pull-down.
     */
    private String JIAZAI = "JIAZAI";
    /**
     * Type tag passed by pull-down. Its callback clears goodsList before appending and turns both
     * pull directions back on.
     */
    private String SHUAXIN = "SHUAXIN";
    /**
     * Type tag used only for the first load from onViewCreated, which has no pull gesture to end.
     */
    private String FIRST = "FIRST";
    //页数
    private int flag = 0;
    /**
     * Category shown by this tab. Its zjid picks the fetch method and is sent as classId by
     * getGoodsList.
     */
    private IntegralMallCategoryBean bean;

    /**
     * Android recreates fragments through a public no-argument constructor. In that case bean
     * comes only from the stored arguments.
     */
    public IntegralMallAPageTabFragment() {
    }

    // The bean rides in the arguments, which a recreated fragment gets back.
    public IntegralMallAPageTabFragment(IntegralMallCategoryBean bean) {
        this.bean = bean;
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        setArguments(args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects arguments that hold a bean, since every branch below reads bean.getZjid().
        bean = (IntegralMallCategoryBean) getArguments().getSerializable("bean");
        // A view made again for a kept instance starts from page 0 with a new adapter.
        flag = 0;
        goodsList.clear();
        adapter = null;
        //初始化PullToRefreshGridView
        initPTRGrideView();
        //获取商品列表
        if(bean.getZjid().equals("quanbu")){
            getALLGoodsList(FIRST,0);
        }else {
            getGoodsList(FIRST, 0);
        }
    }

    @Override
    public void initDate() {

    }

    /**
     * 获取商品列表
     *
     * @param type 加载方式
     * @param num 页数
     */
    public void getGoodsList(final String type, int num) {
        // success parses a ResBean, and only code "40000" changes the list; "40004" shows a toast,
        // and any other code only ends the pull.
        AHttpClient client = new AHttpClient(getActivity(), "appligcommodity/listItAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    //商品列表集合
                    List<IntegralMallGoodsBean> list = FastJsonUtils.getPersonList(res.getResobj(), IntegralMallGoodsBean.class);
                    //页数加一
                    flag++;
                    //如果是加载更多
                    if (JIAZAI.equals(type)) {
                        // flag was bumped first, so an empty page still moves the next request
                        // forward: after an empty page 2, flag becomes 3.
                        if (list == null || list.size() == 0) {
                            ToastUtils.showShort(getActivity(), "没有更多数据!");
                            // Only pull-down stays available until a refresh succeeds and restores
                            // BOTH.
                            gv_integralmall.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    if (SHUAXIN.equals(type)) {
                        // A refresh replaces the list, so refreshing after pages 0 to 2 leaves
                        // only the fresh page 0.
                        goodsList.clear();
                        gv_integralmall.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (list != null) {
                        goodsList.addAll(list);
                    }
                    // The adapter is built once over goodsList. Later answers change that list in
                    // place and only call notifyDataSetChanged.
                    if (adapter==null){
                        adapter = new IntegralMallAPageTabAdapter(getActivity(), goodsList);
                        gv_integralmall.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }

                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), "获取商品列表失败!");
                }
                // FIRST has no pull gesture to end. A pull ends when its answer is in.
                if (!FIRST.equals(type)) {
                    gv_integralmall.onRefreshComplete();
                }
            }

            @Override
            public void failed() {
                // A failure leaves flag and goodsList unchanged, so the next pull-up asks for the
                // same page again.
                ToastUtils.showShort(getActivity(), "网络不给力!");
                if (!FIRST.equals(type)) {
                    gv_integralmall.onRefreshComplete();
                }
            }
        };
        // Page number sent as text: 0 for the first load and for a refresh, and flag for pull-up.
        client.addParameter("currentPage", num + "");
        client.addParameter("classId", bean.getZjid());
        // The city id from the application singleton goes with both kinds of request.
        client.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
        client.post();
    }
    /**
     * 获取全部商品列表
     *
     * @param type 加载方式
     * @param num 页数
     */
    public void getALLGoodsList(final String type, int num) {
        // Same endpoint and answer handling as getGoodsList, but no classId is sent.
        AHttpClient client = new AHttpClient(getActivity(), "appligcommodity/listItAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    //商品列表集合
                    List<IntegralMallGoodsBean> list = FastJsonUtils.getPersonList(res.getResobj(), IntegralMallGoodsBean.class);
                    //页数加一
                    flag++;
                    //如果是加载更多
                    if (JIAZAI.equals(type)) {
                        if (list == null || list.size() == 0) {
                            ToastUtils.showShort(getActivity(), "没有更多数据!");
                            gv_integralmall.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    if (SHUAXIN.equals(type)) {
                        goodsList.clear();
                        gv_integralmall.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (list != null) {
                        goodsList.addAll(list);
                    }
                    if (adapter==null){
                        adapter = new IntegralMallAPageTabAdapter(getActivity(), goodsList);
                        gv_integralmall.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }

                } else if ("40004".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), "获取商品列表失败!");
                }
                // FIRST has no pull gesture to end. A pull ends when its answer is in.
                if (!FIRST.equals(type)) {
                    gv_integralmall.onRefreshComplete();
                }
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getActivity(), "网络不给力!");
                if (!FIRST.equals(type)) {
                    gv_integralmall.onRefreshComplete();
                }
            }
        };
        client.addParameter("currentPage", num + "");
        client.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
        client.post();
    }

    /**
     * 初始化PullToRefreshGridView
     */
    private void initPTRGrideView() {
        gv_integralmall.setMode(PullToRefreshBase.Mode.BOTH);
        gv_integralmall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    showToast(TAG, "您的网络不可用，请检查网络连接");
                    gv_integralmall.onRefreshComplete();
                } else {
                    //下拉刷新
                    flag = 0;
                    // The literal 0 matches the flag reset just above, and success then leaves
                    // flag at 1. An offline pull shows a toast, ends the pull and leaves flag
                    // unchanged.
                    if(bean.getZjid().equals("quanbu")){
                        getALLGoodsList(SHUAXIN, 0);
                    }else {
                        getGoodsList(SHUAXIN, 0);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Offline, pull-up sends no request and ends the pull, so flag keeps the page it
                // would have asked for.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    showToast(TAG, "您的网络不可用，请检查网络连接");
                    gv_integralmall.onRefreshComplete();
                } else {
                    if(bean.getZjid().equals("quanbu")){
                        // Example: after the first load flag is 1, so this asks for currentPage 1,
                        // and a successful answer moves flag to 2.
                        getALLGoodsList(JIAZAI, flag);
                    }else {
                        getGoodsList(JIAZAI, flag);
                    }                }
            }
        });
    }
    /**
     * xUtils binds this private method to item clicks on gv_integralmall through the Event
     * annotation, so no listener is set in initPTRGrideView.
     */
    @Event(type = AdapterView.OnItemClickListener.class,value = R.id.gv_integralmall)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // position indexes goodsList directly, and only the tapped item's zjid is passed on as
        // goodsId.
        String goodsId = goodsList.get(position).getZjid();
        Intent intent = new Intent(getActivity(), IntegralProductDetailsActivity.class);
        intent.putExtra("goodsId",goodsId);
        startActivity(intent);
    }

}
