/*
 * Loads the user's goods from listItAll.ph page by page into one list bound to a GoodsAdapter.
 * onResume and pull-down reload page 0 and replace the list, while pull-up appends the page held
 * in flag. Each successful response increments flag, so after page 0 loads the next pull-up asks
 * for page 1. The grid allows pull-down only after a load-more returns nothing, and any reload
 * restores both directions. initDate sets up the title bar and grid, and onResume loads the data.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.adapter.GoodsAdapter;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.MyGoodsBean;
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

/**
 * Lists the current user's goods in a pull-to-refresh grid. Tapping an item opens
 * the goods' page (redeemed or not yet redeemed) in ShufflingFigureActivity.
 */
@ContentView(R.layout.activity_goods)
public class GoodsActivity extends BaseActivity {
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.lv_goods)
	private PullToRefreshGridView lv_goods;
	// 下一次上拉加载的页码
	private int flag = 0;
	/**
	 * Created on the first successful load and reused; it keeps the goodslist reference, so later
	 * loads change that list in place and only notify.
	 */
	private GoodsAdapter adapter;
	/**
	 * Never reassigned, because the adapter holds this same instance.
	 */
	private List<MyGoodsBean> goodslist = new ArrayList<MyGoodsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initDate() {
		// 初始化标题栏
		initTitleBar();
		// 初始化listvie
		initPTRListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Reloads page 0 every time the screen comes back to the foreground, replacing the list,
		// and starts the page counter again as the pull-down refresh does.
		queryMyGoods(Constants.FIRST, 0);
		flag = 0;
	}

	// 初始化标题栏
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("我的商品", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		// Only the left icon acts, closing the screen; the right and center callbacks are empty.
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/************************** 标题栏点击 **********************************/
	private ActionTitleBarWidget.ClickListener clickListener = new ClickListener() {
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

	@Event(value = R.id.lv_goods, type = OnItemClickListener.class)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/****************************** ListView *********************************/
	private void initPTRListView() {
		// BOTH enables pull-down refresh and pull-up load-more.
		lv_goods.setMode(Mode.BOTH);
		lv_goods
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (!NetUtils.isNetworkConnected(context)) {
							ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
						} else {
							queryMyGoods(Constants.SHUAXIN, 0);
							flag = 0;
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (!NetUtils.isNetworkConnected(context)) {
							ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
						} else {
							// Asks for the page counted by flag; for example, after pages 0 and 1
							// have loaded, flag is 2.
							queryMyGoods(Constants.JIAZAI, flag);
						}
					}

				});
		lv_goods.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GoodsActivity.this,
						ShufflingFigureActivity.class);
				// position indexes goodslist directly. Status "2" (redeemed) opens the redeemed page,
				// any other status the not-yet-redeemed page.
				intent.putExtra("url", ("2".equals(goodslist.get(position).getStatus()) ? Constants.MY_GOODS_DETA_YIDUIHUAN
						: Constants.MY_GOODS_DETA_WEIDUIHUAN) + goodslist.get(position).getZjid());
				startActivity(intent);
			}
		});
	}

	/****************************** 查询我的商品 ********************************/
	// type: 1 上拉加载, 2 下拉刷新, 3 首次加载
	private void queryMyGoods(final int type, final int num) {
		// type is Constants.JIAZAI for load-more, SHUAXIN for pull-down and FIRST for the resume
		// load; only the last two clear the list.
		AHttpClient client = new AHttpClient(context,
				"applmycommodity/listItAll.ph") {
			@Override
			public void success(String result) {
				// Ends the refresh indicator first, whatever code the server returns; failed()
				// does the same.
				lv_goods.onRefreshComplete();
				ResBean res = FastJsonUtils.getPerson(result,
						ResBean.class);
				if ("40000".equals(res.getCode())) {
					// Advances on every 40000 response, including an empty page.
					flag++;
					List<MyGoodsBean> list = FastJsonUtils.getPersonList(
							res.getResobj(), MyGoodsBean.class);
					if (Constants.JIAZAI == type) {
						if (list == null || list.size() == 0) {
							ToastUtils.showShort(context, "没有更多数据!");
							// Turns off pull-up until a refresh or first load restores BOTH in the
							// branches below.
							lv_goods.setMode(Mode.PULL_FROM_START);
						}
					}
					if (Constants.SHUAXIN == type) {
						// Cleared before addAll, so a reload replaces the list rather than
						// appending page 0 again.
						goodslist.clear();
						lv_goods.setMode(Mode.BOTH);
					}
					if (Constants.FIRST == type) {
						goodslist.clear();
						lv_goods.setMode(Mode.BOTH);
					}
					// A null list leaves goodslist as it is, which is empty after a reload.
					if (list != null) {
						goodslist.addAll(list);
					}
					if (adapter == null) {
						adapter = new GoodsAdapter(context, goodslist);
						lv_goods.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "获取商品列表失败");
				}
			}

			@Override
			public void failed() {
				lv_goods.onRefreshComplete();
				showToast(TAG, "网络不给力!");
			}
		};
		// The user id comes from the application singleton and is sent as "id", and the page
		// number is sent as a string.
		client.addParameter("id", LuoHeadVertAppApplication.getInstance()
				.getUid());
		client.addParameter("currentPage", num + "");
		client.post();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush pause hook, paired with the resume call in onResume.
		JPushInterface.onPause(this);
	}

}
