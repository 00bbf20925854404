/*
 * Shows the user's prizes in a pull-to-refresh grid and pages through them with one loader,
 * queryMyPrize. onResume reloads page 0 and clears the grid at once. A pull-down refreshes page 0,
 * and a pull-up asks for the page held in flag. Every successful response advances flag, which is
 * reset to 0 whenever page 0 is requested again. The response handler merges the data into
 * prizeList, which the adapter shares, and switches pull-up on or off. Tapping a prize opens
 * ShufflingFigureActivity with a detail URL built from that prize's zjid.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.adapter.MyPrizeAdapter;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.MyPrizeBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_prize)
public class PrizeActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private ActionTitleBarWidget mTitleBar;
    @ViewInject(R.id.lv_prize)
    private PullToRefreshGridView lv_prize;
    private MyPrizeAdapter adapter;
    private List<MyPrizeBean> prizeList = new ArrayList<MyPrizeBean>();
    /**
     * Next page number for a pull-up. Example: resume sends page 0 and sets flag 0, the reply
     * makes it 1, a pull-up sends currentPage=1, and its reply makes it 2.
     */
    private int flag = 0;//翻页标志
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDate() {
        initTitleBar();
        initPTRListView();
    }

    private void initTitleBar() {
        mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
        mTitleBar.setLeftIco(R.drawable.back);
        mTitleBar.setLeftGravity(Gravity.CENTER);
        mTitleBar.setCenterText("我的奖品", 16, Color.WHITE);
        mTitleBar.setCenterGravity(Gravity.CENTER);
        mTitleBar.OnTitleBarClickListener(clickListener);
    }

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

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads page 0 as a full replace (type 3) and starts the
        // page counter again, as the pull-down refresh does.
        queryMyPrize(Constants.FIRST, 0);
        // Reset right after posting, before the reply, whose success handler then moves it to 1.
        flag = 0;
        JPushInterface.onResume(this);
    }

    private void initPTRListView() {
        // BOTH allows pull-down refresh and pull-up load; the success handler narrows it to
        // PULL_FROM_START once a page comes back empty.
        lv_prize.setMode(PullToRefreshBase.Mode.BOTH);
        lv_prize.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // When offline only a toast is shown and no request is sent.
                if (!NetUtils.isNetworkConnected(context)) {
                    ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
                } else {
                    queryMyPrize(Constants.SHUAXIN, 0);
                    flag = 0;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!NetUtils.isNetworkConnected(context)) {
                    ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
                } else {
                    // flag is not advanced here; only a successful reply advances it, so two quick
                    // pull-ups before any reply send the same page.
                    queryMyPrize(Constants.JIAZAI, flag);
                }
            }
        });
        lv_prize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShufflingFigureActivity.class);
                // position indexes prizeList, the same list the adapter displays.
                intent.putExtra("url", Constants.MY_LUCKY_DETA + prizeList.get(position).getZjid());
                startActivity(intent);
            }
        });
    }

    /**
     * type 1 appends page num, types 2 and 3 replace and re-enable pull-up; num is sent as
     * currentPage.
     */
    private void queryMyPrize(final int type, final int num) {
        AHttpClient client = new AHttpClient(context, "applmyprize/listItAll.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
                if ("40000".equals(res.getCode())) {
                    // Incremented for every successful reply of any type, including an empty last
                    // page.
                    flag++;
                    final List<MyPrizeBean> list = FastJsonUtils.getPersonList(res.getResobj(), MyPrizeBean.class);
                    if (Constants.JIAZAI == type) {
                        // A null or empty page ends paging: only pull-down stays enabled until a
                        // type 2 refresh or a type 3 reload restores BOTH.
                        if (null == list || list.size() == 0) {
                            ToastUtils.showShort(context, "没有更多数据!");
                            lv_prize.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else if (Constants.SHUAXIN == type) {
                        prizeList.clear();
                        lv_prize.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        prizeList.clear();
                        lv_prize.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // A null parse result adds nothing, but the adapter is still created or
                    // notified below.
                    if (null != list) {
                        prizeList.addAll(list);
                    }
                    // The adapter wraps prizeList itself, so later replies only need
                    // notifyDataSetChanged.
                    if (null == adapter) {
                        adapter = new MyPrizeAdapter(context, prizeList);
                        lv_prize.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if ("40004".equals(res.getCode())) {
                    // Code "40004" shows a toast; other codes leave the list unchanged.
                    showToast(TAG, "获取商品列表失败");
                }
            }

            @Override
            public void failed() {
                showToast(TAG, "网络不给力!");
            }
        };
        // The logged-in user's id from the application singleton is sent as "id" and the page as
        // currentPage.
        client.addParameter("id", LuoHeadVertAppApplication.getInstance().getUid());
        client.addParameter("currentPage", num + "");
        client.post();
        // These steps run right after posting, before any response: type 3 empties the list and
        // the grid, other types close the refresh header at once.
        if (Constants.FIRST == type) {
            // Emptying prizeList now leaves the grid blank until the page 0 reply arrives.
            if (null != prizeList) {
                prizeList.clear();
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // For refresh and load, the pull header or footer is closed at once rather than when
            // the reply arrives.
            lv_prize.onRefreshComplete();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
