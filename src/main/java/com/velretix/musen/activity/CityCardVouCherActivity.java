/*
 * Shows the current city's vouchers in a pull-to-refresh grid with page-based loading. flag holds
 * the next page to ask for. A first load and a pull-down both request page 0 and replace the list,
 * and a pull-up requests page flag and appends to it. Each "40000" response advances flag by one.
 * cardList is shared with the adapter, and a tap reads its bean by position to build the page URL.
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
import com.velretix.musen.adapter.CityCardVouCherAdapter;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.CardVouCherBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 同城卡券: the current city's vouchers; a tap opens the voucher's page.
 */
@ContentView(R.layout.activity_citycardvoucher)
public class CityCardVouCherActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.lv_citycardvoucher)
	private PullToRefreshGridView lv_citycardvoucher;

	/**
	 * Created on the first successful response and reused afterwards.
	 */
	private CityCardVouCherAdapter adapter;
	/** 下一次上拉加载的页码 */
	private int flag = 0;
	/**
	 * Owned here and read directly by the adapter, so changes must be followed by
	 * notifyDataSetChanged.
	 */
	private List<CardVouCherBean> cardList = new ArrayList<CardVouCherBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests page 0; a successful reply moves flag to 1, so the first pull-up asks for page
		// 1.
		queryCard(Constants.FIRST, 0);
	}

	@Override
	public void initDate() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("同城卡券", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
		// Both directions start enabled; an empty pull-up later turns off pulling from the end.
		lv_citycardvoucher.setMode(PullToRefreshBase.Mode.BOTH);
		lv_citycardvoucher.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// With no network no request is sent, so the success and failure callbacks do not
				// run for this pull.
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				} else {
					// Reset before the request so the reply's increment leaves flag at 1 again.
					flag = 0;
					queryCard(Constants.SHUAXIN, 0);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				} else {
					// Sends the current flag as the page; flag changes only in the response
					// handler, not here.
					queryCard(Constants.JIAZAI, flag);
				}
			}
		});
		lv_citycardvoucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShufflingFigureActivity.class);
				// The URL is the voucher prefix constant followed by the tapped bean's zjid.
				intent.putExtra("url", Constants.TONGGCHENG_KAJUAN + cardList.get(position).getZjid());
				startActivity(intent);
			}
		});
	}

	/**
	 * @param type 1 上拉加载, 2 下拉刷新, 3 首次加载
	 * @param num 页码
	 */
	private void queryCard(final int type, int num) {
		AHttpClient client = new AHttpClient(context, "applcard/listAll.ph") {
			@Override
			public void success(String result) {
				// Ends the pull animation before the code is checked, so it stops whatever the
				// server answers.
				lv_citycardvoucher.onRefreshComplete();
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					// Increments on every "40000", even an empty page: after page 2 comes back
					// empty, flag is 3.
					flag++;
					List<CardVouCherBean> list = FastJsonUtils.getPersonList(res.getResobj(), CardVouCherBean.class);
					// A load-more reply keeps the existing items; refresh and first load clear
					// them below.
					if (Constants.JIAZAI == type) {
						if (list == null || list.size() == 0) {
							ToastUtils.showShort(context, "没有更多数据!");
							// Only pulling down remains possible until a refresh or first load
							// restores both directions.
							lv_citycardvoucher.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						cardList.clear();
						// Restores pull-up after a refresh, in case an earlier empty page had
						// turned it off.
						lv_citycardvoucher.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// Items are appended whether or not the list was just cleared; a null parse
					// adds nothing.
					if (list != null) {
						cardList.addAll(list);
					}
					if (adapter == null) {
						adapter = new CityCardVouCherAdapter(cardList, context);
						lv_citycardvoucher.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "获取卡券列表失败");
				}
			}

			@Override
			public void failed() {
				lv_citycardvoucher.onRefreshComplete();
				showToast(TAG, "网络不给力!");
			}
		};
		// The page number travels as a decimal string.
		client.addParameter("currentPage", num + "");
		// Taken from the in-memory city id, not the persisted one.
		client.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
		client.post();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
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
}
