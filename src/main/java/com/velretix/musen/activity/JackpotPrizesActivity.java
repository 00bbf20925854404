/*
 * Lists the city's prizes in a pull-to-refresh grid and opens a detail page for a tapped prize.
 * Every request goes through queryMyPrize, which posts a page number and the city id. On a success
 * code it either appends the page (pull-up) or replaces the list (pull-down or return to the
 * screen), then creates or refreshes the adapter over the shared jackpotList. The counter flag
 * holds the next page to ask for and goes back to 0 whenever the list restarts. initDate sets up
 * the title bar, grid and tap handling, and onResume starts the load.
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
import com.velretix.musen.adapter.JackpotPrizesAdapter;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.bean.JackpotPrizesBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.NetUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jackpotprizes)
public class JackpotPrizesActivity extends BaseActivity{
	
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.lv_jackpotp)
	private PullToRefreshGridView lv_jackpotp;
	
	/** 奖品适配器 */
	private JackpotPrizesAdapter adapter;
	
	/**
	 * Page number sent on pull-up. Each success reply raises it by one, and a resume or pull-down
	 * sets it back to 0. After a first load succeeds it is 1, so a pull-up asks for currentPage 1,
	 * and if that succeeds the next pull-up asks for 2.
	 */
	private int flag = 0;
	/**
	 * The adapter is built on this same list, so changing it and then calling notifyDataSetChanged
	 * updates the grid.
	 */
	private List<JackpotPrizesBean> jackpotList = new ArrayList<JackpotPrizesBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/** 初始化数据 */
	@Override
	public void initDate() {
		initTitleBar();
		initPTRListView();
		// Installed after initPTRListView returns, so this listener, which opens
		// Constants.LUCKY_DETA plus the prize's zjid, replaces the one set there.
		lv_jackpotp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ShufflingFigureActivity.class);
				intent.putExtra("url", Constants.LUCKY_DETA + jackpotList.get(position).getZjid());
				startActivity(intent);
				
			}
		});
	}
	
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("奖品",16,Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}
	
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Reloads on every return to this screen with type 3, which replaces the list and allows
		// paging again; the page counter starts again as on a pull-down.
		queryMyPrize(Constants.FIRST, 0);
		flag = 0;
	}
	
	private void initPTRListView(){
		// BOTH allows pull-down refresh and pull-up paging. An empty page narrows it to
		// PULL_FROM_START until the next pull-down or return to this screen restores it.
		lv_jackpotp.setMode(PullToRefreshBase.Mode.BOTH);
		lv_jackpotp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				} else { 
					// Pull-down asks again for page 0 and resets the counter, the same as a return
					// to the screen but with type SHUAXIN.
					queryMyPrize(Constants.SHUAXIN, 0);
					flag = 0;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				} else {
					// Pull-up asks for the page number that flag currently holds, and its items
					// are added after the existing ones.
					queryMyPrize(Constants.JIAZAI, flag);
				}
			}
			
		});
		lv_jackpotp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ShufflingFigureActivity.class);
				intent.putExtra("url", Constants.MY_LUCKY_DETA + jackpotList.get(position).getZjid());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * @param type
	 * @param num
	 * @desc 查询奖品列表
	 */
	private void queryMyPrize(final int type,final int num) {
		// The callbacks run when the reply arrives. type and num are captured, so each reply is
		// handled by the gesture that started it.
		AHttpClient client = new AHttpClient(context, "applprize/listItAll.ph") {
			
			@Override
			public void success(String result) {
				ResBean res =  FastJsonUtils.getPerson(result, ResBean.class);
				// Only this code advances the counter and changes the list. 40004 shows a toast,
				// and any other code is ignored.
				if ("40000".equals(res.getCode())) {
					flag++;
					List<JackpotPrizesBean> prizes=FastJsonUtils.getPersonList(res.getResobj(), JackpotPrizesBean.class);
					
					if (Constants.JIAZAI==type) {
						// A null or empty page keeps the current items and only turns off further
						// pull-up.
						if (prizes==null || prizes.size()==0) {
							ToastUtils.showShort(context, "没有更多数据!");
							lv_jackpotp.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else if (Constants.SHUAXIN==type) {
						jackpotList.clear();
						lv_jackpotp.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						jackpotList.clear();
						lv_jackpotp.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// Added in every case. After a pull-down the list holds only page 0, and after
					// pull-ups it holds every page loaded so far.
					if (prizes != null) {
						jackpotList.addAll(prizes);
					}
					
					// The adapter is created on the first successful reply and only notified
					// afterwards, since it already wraps jackpotList.
					if (adapter==null) {
						adapter = new JackpotPrizesAdapter(context,jackpotList);
						lv_jackpotp.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if("40004".equals(res.getCode())){
					showToast(TAG, "获取商品列表失败");
				}
			}
			
			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("currentPage", num+"");
		client.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
		client.post();
		
		// Ends the pull indicator as soon as the request is posted. The load from onResume began
		// without a pull gesture, so it leaves the indicator alone.
		if(Constants.FIRST!=type) {
			lv_jackpotp.onRefreshComplete();
		}
	}
	
	/**
	 * Only the left back icon acts; it closes the screen.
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
	
}
