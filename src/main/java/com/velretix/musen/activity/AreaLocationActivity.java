/*
 * Fetches all cities from the server once on creation and lists their names. The tapped row's bean
 * is read from cityList by position, and the activity closes after sending its choice. That choice
 * goes either back to the caller as a result or out as an event on the default EventBus.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.bean.AreaLocationBean;
import com.velretix.musen.bean.AreaLocationsBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择城市. Started with "types" "1" (profile) it returns the name as "citys"; otherwise (home) it
 * posts an AreaLocationsBean.
 */
@ContentView(R.layout.activity_arealocation)
public class AreaLocationActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	@ViewInject(R.id.lv_arealocation)
	private ListView lv_arealocation;

	/**
	 * Kept in the same order as the names given to the adapter, so a row position finds its bean.
	 */
	private List<AreaLocationBean> cityList = new ArrayList<AreaLocationBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request is sent once per creation; a failure only shows a toast and is not retried.
		queryCity();
	}

	@Override
	public void initDate() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("选择城市", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/** 查询城市列表 */
	private void queryCity() {
		AHttpClient client = new AHttpClient(context, "appLCity/selectAllCityOrHId.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// "40000" fills the list and "40004" shows a toast; any other code leaves the
				// screen as it was.
				if ("40000".equals(res.getCode())) {
					List<AreaLocationBean> list = FastJsonUtils.getPersonList(res.getResobj(), AreaLocationBean.class);
					// Cleared before adding so a repeated response replaces the cities instead of
					// appending to them.
					cityList.clear();
					List<String> names = new ArrayList<String>();
					// A null parse result leaves both lists empty, so the view shows no rows.
					if (list != null) {
						cityList.addAll(list);
						for (AreaLocationBean bean : list) {
							names.add(bean.getName());
						}
					}
					// A new adapter over the names is set on each successful response.
					lv_arealocation.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
				} else if ("40004".equals(res.getCode())) {
					ToastUtils.showShort(context, "获取城市列表失败!");
				}
			}

			@Override
			public void failed() {
				ToastUtils.showShort(context, "网络不给力!");
			}
		};
		client.post();
	}

	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_arealocation)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaLocationBean bean = cityList.get(position);
		// A missing "types" extra yields null, which also takes the event branch.
		if ("1".equals(getIntent().getStringExtra("types"))) {
			// The result carries only the name; the id is not returned on this path.
			setResult(RESULT_OK, new Intent().putExtra("citys", bean.getName()));
		} else {
			// The event carries both the id and the name, built with those two values.
			EventBus.getDefault().post(new AreaLocationsBean(bean.getZjid(), bean.getName()));
		}
		// Runs in both branches, so the result set just above is what the caller receives.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to JPush so it can follow this screen's lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * Only the left icon acts; the right and centre callbacks do nothing.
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
