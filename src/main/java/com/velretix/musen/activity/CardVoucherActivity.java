/*
 * Shows the signed-in user's cards and vouchers in a pull-to-refresh grid and opens a prize detail
 * page for a tapped item. The list is requested each time the screen resumes and on pull gestures,
 * always posting the application's current user id. The success callback replaces the contents of
 * cardlist and then creates the adapter once or notifies it. Tapping an item reads that item from
 * cardlist to build the detail URL. flag counts successful replies, and a pull-down resets it to
 * zero.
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
import com.velretix.musen.adapter.CardVoucherAdapter;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.MyCardVoucherBean;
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

@ContentView(R.layout.activity_cardvoucher)
public class CardVoucherActivity extends BaseActivity {
	
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.lv_cardVoucher)
	private PullToRefreshGridView lv_cardVoucher;
	private CardVoucherAdapter adapter;
	private List<MyCardVoucherBean> cardlist = new ArrayList<MyCardVoucherBean>();
	/**
	 * Goes up by one on each successful reply and is passed to queryCardVoucher as its page
	 * argument.
	 */
	private int flag = 0;
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {
		@Override
		public void onright(View v) {
		
		}
		@Override
		public void oncenter(View v) {
			
		}
		@Override
		public void onleft(View v) {
			CardVoucherActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate reloads the list each time the screen returns to
		// the front, for example after closing a detail page.
		queryCardVoucher(Constants.FIRST, flag);
		JPushInterface.onResume(this);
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
		mTitleBar.setCenterText("我的卡券",16,Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}
	
	@Event(type=AdapterView.OnItemClickListener.class, value={R.id.lv_cardVoucher})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	private void initPTRListView() {
		// Only the pull-down gesture is enabled, both here and after a load-more reply comes back
		// empty.
		lv_cardVoucher.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_cardVoucher.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				}else{
					queryCardVoucher(Constants.SHUAXIN, 0);
					// The reset happens after the request is issued, so the reply's increment
					// leaves flag at 1 after a pull-down.
					flag = 0;
				}
			}

			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				}else{
					queryCardVoucher(Constants.JIAZAI,flag);
				}
			}
		});
		lv_cardVoucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CardVoucherActivity.this, ShufflingFigureActivity.class);
				// The position indexes cardlist directly, so it relies on the grid showing
				// cardlist in the same order.
				intent.putExtra("url", Constants.MY_PRIZE_DETA + cardlist.get(position).getZjid());
				startActivity(intent);
			}
		});
	}
	
	private void queryCardVoucher(final int type, final int num) {
		AHttpClient http = new AHttpClient(context, "applmycard/listItAll.ph") {
			@Override
			public void success(String result) {
				// The refresh indicator is stopped first in both callbacks, so it stops whatever
				// the reply.
				lv_cardVoucher.onRefreshComplete();
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					flag += 1;
					List<MyCardVoucherBean> list = FastJsonUtils.getPersonList(res.getResobj(), MyCardVoucherBean.class);
					// An empty or null load-more reply shows "no more data" and sets the mode back
					// to pull-from-start.
					if (Constants.JIAZAI == type && (null == list || list.size() == 0)) {
						ToastUtils.showShort(context, "没有更多数据!");
						lv_cardVoucher.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					if (Constants.SHUAXIN == type) {
						cardlist.clear();
					}
					cardlist.clear();
					if (list != null) {
						cardlist.addAll(list);
					}
					// The adapter is built from cardlist on the first success, and later replies
					// only call notifyDataSetChanged after cardlist has been changed.
					if (adapter == null) {
						adapter = new CardVoucherAdapter(context, cardlist);
						lv_cardVoucher.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "获取卡券列表失败");
				}
			}

			@Override
			public void failed() {
				lv_cardVoucher.onRefreshComplete();
				showToast(TAG, "网络不给力!");
			}
		};
		http.addParameter("id", LuoHeadVertAppApplication.getInstance().getUid());
		http.post();
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	
}
