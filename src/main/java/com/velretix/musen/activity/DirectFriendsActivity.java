/*
 * Shows a paged grid of the user's direct friends with pull-to-refresh. onCreate sets up the grid,
 * shows a friend count passed in the "num" extra and requests page 0. Pull gestures call
 * getZhiJieFriendList as either a refresh or a load-more. Responses append to friendList, the list
 * the adapter shares once it exists. flag holds the next page number: pull-down resets it to 0 and
 * each successful response adds one.
 */
package com.velretix.musen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.myTool.ActionTitleBarWidget;
import com.app.myTool.ActionTitleBarWidget.ClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.R;
import com.velretix.musen.adapter.DirectFriendsAdapter;
import com.velretix.musen.bean.FriendListBean;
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
 * 直接好友
 */
@ContentView(R.layout.activity_directfriends)
public class DirectFriendsActivity extends BaseActivity {

	/** titleBar */
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	/** 列表 */
	@ViewInject(R.id.ll_direct)
	private PullToRefreshGridView ll_direct;
	/** 列表适配器 */
	private DirectFriendsAdapter adapter;
	/**好友数量**/
	@ViewInject(R.id.tv_friendsNumber)
	private TextView tv_friendsNumber;
	/**好友数量**/
	private String form="我的直接好友%s人";
	/**分页**/
	private int flag=0;
	/**集合**/
	private List<FriendListBean> friendList=new ArrayList<FriendListBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化PTR ListView
		initPTRListView();
		// With "12" the label reads "我的直接好友12人"; a missing or empty extra keeps the layout's text.
		String num=getIntent().getStringExtra("num");
		if(!TextUtils.isEmpty(num)){
			tv_friendsNumber.setText(String.format(form, num));
		}
		getZhiJieFriendList(Constants.FIRST, 0);
	}

	@Override
	public void initDate() {
		initTitleBar();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("直接好友", 16, 0xffffffff);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * 标题栏监听
	 */
	private ClickListener clickListener = new ClickListener() {
		@Override
		public void oncenter(View v) {

		}

		@Override
		public void onright(View v) {

		}
		@Override
		public void onleft(View v) {
			finish();
		}
	};
	
	/**
	 * 初始化PTRListView
	 */
	private void initPTRListView() {
		// The grid starts in pull-down-only mode; pull-up is enabled only after a refresh-type
		// response switches it to BOTH.
		ll_direct.setMode(Mode.PULL_FROM_START);// 设置模式为下拉刷新
		ll_direct.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			// 下拉刷新方法
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				} else {
					getZhiJieFriendList(Constants.SHUAXIN,0);// 从服务器重新获取第一页数据
					// Example: the refresh asks for page 0 and flag becomes 0; the response raises
					// it to 1, so the next pull-up asks for page 1.
					flag=0;
				}
			}
			// 上拉加载方法
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(context)) {
					ToastUtils.showShort(context, "您的网络不可用，请检查网络连接");
				} else {
					getZhiJieFriendList(Constants.JIAZAI,flag);// 从服务器获取更多数据
				}
			}
		});
	}
	
	/**
	 * 请求直接好友列表
	 * @param type 1 上滑 2 下拉 3 oncreate(不结束刷新)
	 * @param num 页码
	 */
	private void getZhiJieFriendList(final int type,final int num) {
		AHttpClient client = new AHttpClient(context,"appfans/selectAllOne.ph") {

			@Override
			public void success(String result) {
				ResBean res=FastJsonUtils.getPerson(result, ResBean.class);
				if("40000".equals(res.getCode())){
					// flag goes up on every response with this code, including an empty page and
					// the first load from onCreate.
					flag+=1;
					List<FriendListBean> l=FastJsonUtils.getPersonList(res.getResobj(), FriendListBean.class);
					if(Constants.JIAZAI==type){
						// An empty load-more page switches back to pull-down only, so no further
						// pull-ups happen until a refresh turns BOTH on again.
						if(null==l || l.size()==0){
							ToastUtils.showShort(context, "没有更多数据!");
							ll_direct.setMode(Mode.PULL_FROM_START);// 设置模式为下拉刷新
						}
					}
					if(Constants.SHUAXIN==type){
						// Clearing before the append makes a refresh replace the list rather than
						// add page 0 on top of the old items.
						friendList.clear();
						ll_direct.setMode(Mode.BOTH);// 设置模式为上拉刷新和下拉刷新
					}
					friendList.addAll(l);
					// The adapter is built once around friendList itself; later responses change
					// that same list and only need notifyDataSetChanged.
					if(adapter==null){
						adapter=new DirectFriendsAdapter(context, friendList);
						ll_direct.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}else if("40004".equals(res.getCode())){
					showToast(TAG, "获取好友列表失败!");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("suid", LuoHeadVertAppApplication.getInstance().getUid());
		client.addParameter("currentPage", num+"");
		client.post();
		// onRefreshComplete runs as soon as post returns, outside the callbacks, and is skipped
		// only when type is 3.
		if(3!=type){
			ll_direct.onRefreshComplete();
		}
	}
}
