/*
 * Shows one category tab of a pull-to-refresh product grid, fetching pages from listItAll.ph and
 * appending them to goodsList, the list the grid's adapter is built on. onViewCreated resets
 * paging, wires the refresh listener and requests page 0. Pull-down reloads from page 0, and
 * pull-up asks for the page held in flag. When the category zjid is "quanbu", getALLGoodsList
 * sends no classId; otherwise getGoodsList sends it. Tapping a cell opens
 * DistributionProductDetailsActivity for that item.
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
import com.velretix.musen.afinal.Constants;
import com.velretix.musen.activity.DistributionProductDetailsActivity;
import com.velretix.musen.adapter.PointsServantsMallTabAdapter;
import com.velretix.musen.bean.IntegralMallCategoryBean;
import com.velretix.musen.bean.PointsServantsMallBean;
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

@ContentView(R.layout.fragment_pointsservantsmalltab)
public class PointsServantsMallTabFragment extends BaseFragment {

	private IntegralMallCategoryBean bean;
	@ViewInject(R.id.gv_pointsser)
	private PullToRefreshGridView gv_pointsser;
	private PointsServantsMallTabAdapter adapter;
	/**
	 * Next page number sent as currentPage. Each success callback increments it, whatever the
	 * response code, and a SHUAXIN reload then sets it to 1.
	 */
	private int flag = 0;
	/**
	 * The adapter holds this same list object, so clearing or adding here and then calling
	 * notifyDataSetChanged is what changes the grid; onItemClick indexes it by grid position.
	 */
	private List<PointsServantsMallBean> goodsList = new ArrayList<PointsServantsMallBean>();

	// The bean rides in the arguments, which a recreated fragment gets back.
	public PointsServantsMallTabFragment(IntegralMallCategoryBean bean) {
		super();
		this.bean = bean;
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		setArguments(args);
	}

	/**
	 * With this constructor the field stays unset, so bean is known only from the arguments read
	 * in onViewCreated.
	 */
	public PointsServantsMallTabFragment() {
		super();
	}

	@Override
	public void initDate() {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reading from arguments rather than trusting the field covers instances built through the
		// no-arg constructor.
		bean = (IntegralMallCategoryBean) getArguments().getSerializable("bean");
		// A view made again for a kept instance starts from page 0 with a new adapter.
		flag = 0;
		goodsList.clear();
		adapter = null;
		// Besides setting the listener, this puts the mode back to BOTH, undoing a PULL_FROM_START
		// left by an earlier empty pull-up.
		initPTRGrideView();
		if ("quanbu".equals(bean.getZjid())) {
			getALLGoodsList(Constants.FIRST,flag);
		} else {
			getGoodsList(Constants.FIRST, flag);
		}
		
	}
	
	private void initPTRGrideView() {
		// BOTH allows pull-down and pull-up; the success handlers narrow it to PULL_FROM_START
		// after an empty pull-up and restore BOTH after a reload.
		gv_pointsser.setMode(PullToRefreshBase.Mode.BOTH);
		gv_pointsser.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Without a network no request is made, but onRefreshComplete still runs so the
				// pull indicator stops.
				if (!NetUtils.isNetworkConnected(getActivity())) {
					showToast(TAG, "您的网络不可用，请检查网络连接");
					gv_pointsser.onRefreshComplete();
				} else {
					if ("quanbu".equals(PointsServantsMallTabFragment.this.bean.getZjid())) {
						// Passing 0 rather than flag makes a reload start from the first page; the
						// success handler then sets flag to 1.
						getALLGoodsList(Constants.SHUAXIN, 0);
					} else {
						getGoodsList(Constants.SHUAXIN, 0);
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (!NetUtils.isNetworkConnected(getActivity())) {
					showToast(TAG, "您的网络不可用，请检查网络连接");
					gv_pointsser.onRefreshComplete();
				} else {
					if ("quanbu".equals(PointsServantsMallTabFragment.this.bean.getZjid())) {
						// Example: after the first load of page 0, flag is 1, so this requests
						// page 1; when that succeeds flag becomes 2.
						getALLGoodsList(Constants.JIAZAI, flag);
					} else {
						getGoodsList(Constants.JIAZAI, flag);
					}
				}

			}
		});
	}
	
	/**
	 * 积分专属分页
	 * @param num 页数
	 */
	public void getGoodsList(final int type,int num){
		
		AHttpClient httpClient = new AHttpClient(getActivity(), "appldcommodity/listItAll.ph") {

			@Override
			public void success(String json) {
				ResBean resBean = FastJsonUtils.getPerson(json, ResBean.class);
				flag++;
				if ("40000".equals(resBean.getCode())) {
					List<PointsServantsMallBean> newList = FastJsonUtils.getPersonList(resBean.getResobj(), PointsServantsMallBean.class);
					//上拉，且没有数据
					if (Constants.JIAZAI == type && (newList == null || newList.size() == 0)) {
						ToastUtils.showShort(getActivity(), "没有更多数据!");
						gv_pointsser.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					//下拉
					if (Constants.SHUAXIN == type) {
						// Setting 1 overrides the increment above because the reload fetched page
						// 0; clearing first makes addAll replace the list instead of appending to
						// it.
						flag = 1;
						goodsList.clear();
						gv_pointsser.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if (newList != null) {
						goodsList.addAll(newList);
					}
					// The adapter is created once, on the first successful page; later pages only
					// notify it.
					if(adapter == null){
						adapter = new PointsServantsMallTabAdapter(goodsList, getActivity());
						gv_pointsser.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}

				} else if ("40004".equals(resBean.getCode())) {
					ToastUtils.showShort(getActivity(), "获取商品列表失败!");
				}
			}
			@Override
			public void failed() {
				ToastUtils.showShort(getActivity(), "网络不给力!");
			}
		};
		httpClient.addParameter("currentPage",num+"");
		// Only this variant sends classId; getALLGoodsList hits the same endpoint without it.
		httpClient.addParameter("classId",bean.getZjid());
		httpClient.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
		httpClient.post();
		// A FIRST load starts from no pull gesture, so only SHUAXIN and JIAZAI calls end the
		// refresh indicator.
		if (Constants.FIRST != type) {
			gv_pointsser.onRefreshComplete();
		}
		
	}
	
	/**
	 * 全部分页
	 * @param num 页数
	 */
	public void getALLGoodsList(final int type,int num){
		
		// Same response handling as getGoodsList; it differs only in omitting classId, for the
		// "quanbu" tab.
		AHttpClient httpClient = new AHttpClient(getActivity(), "appldcommodity/listItAll.ph") {

			@Override
			public void success(String json) {
				ResBean resBean = FastJsonUtils.getPerson(json, ResBean.class);
				flag++;
				if ("40000".equals(resBean.getCode())) {
					List<PointsServantsMallBean> newList = FastJsonUtils.getPersonList(resBean.getResobj(), PointsServantsMallBean.class);
					//上拉，且没有数据
					if (Constants.JIAZAI == type && (newList == null || newList.size() == 0)) {
						ToastUtils.showShort(getActivity(), "没有更多数据!");
						gv_pointsser.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					//下拉
					if (Constants.SHUAXIN == type) {
						flag = 1;
						goodsList.clear();
						gv_pointsser.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if (newList != null) {
						goodsList.addAll(newList);
					}
					if(adapter == null){
						adapter = new PointsServantsMallTabAdapter(goodsList, getActivity());
						gv_pointsser.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}

				} else if ("40004".equals(resBean.getCode())) {
					ToastUtils.showShort(getActivity(), "获取商品列表失败!");
				}
			}
			@Override
			public void failed() {
				ToastUtils.showShort(getActivity(), "网络不给力!");
			}
		};
		httpClient.addParameter("currentPage",num+"");
		httpClient.addParameter("cid", LuoHeadVertAppApplication.getInstance().getCityId());
		httpClient.post();
		if (Constants.FIRST != type) {
			gv_pointsser.onRefreshComplete();
		}

	}
	/**
	 * xUtils binds this as the item-click listener of gv_pointsser; position indexes goodsList,
	 * and that item's zjid is sent as goodsId.
	 */
	@Event(value=R.id.gv_pointsser,type=AdapterView.OnItemClickListener.class)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), DistributionProductDetailsActivity.class).
				putExtra("goodsId", goodsList.get(position).getZjid()));
	}
}
