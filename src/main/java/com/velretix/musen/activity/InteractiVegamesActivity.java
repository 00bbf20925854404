/*
 * Lists interactive games. initDate sets up the title bar and posts type "2" to the game-list
 * endpoint. On a "40000" reply the parsed list replaces vegamesList and a new adapter is attached
 * to the ListView. Tapping a row sends that item's url, title, content, image path and info to
 * InteractiVegamesDetaActivity.
 */
package com.velretix.musen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.app.myTool.ActionTitleBarWidget;
import com.velretix.musen.BaseActivity;
import com.velretix.musen.R;
import com.velretix.musen.adapter.InteractiVegamesAdapter;
import com.velretix.musen.bean.InteractiVegamesBean;
import com.velretix.musen.bean.ResBean;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 互动游戏列表
 */
@ContentView(R.layout.activity_interactivegames)
public class InteractiVegamesActivity extends BaseActivity {
	@ViewInject(R.id.lv_ingame)
	private ListView lv_ingame;
	@ViewInject(R.id.titleBar)
	private ActionTitleBarWidget mTitleBar;
	private InteractiVegamesAdapter adapter;
	/**
	 * Shared by the adapter and the click handler; row positions index directly into it, so it
	 * must hold exactly what the adapter shows.
	 */
	private List<InteractiVegamesBean> vegamesList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initDate() {
		initTitleBar();
		getStrategyList();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setTitleBarBackgroundColor(Color.parseColor("#cb1a22"));
		mTitleBar.setLeftIco(R.drawable.back);
		mTitleBar.setLeftGravity(Gravity.CENTER);
		mTitleBar.setCenterText("互动游戏", 16, Color.WHITE);
		mTitleBar.setCenterGravity(Gravity.CENTER);
		mTitleBar.OnTitleBarClickListener(clickListener);
	}

	/**
	 * 标题栏点击事件
	 */
	private ActionTitleBarWidget.ClickListener clickListener = new ActionTitleBarWidget.ClickListener() {

		@Override
		public void onright(View v) {

		}

		@Override
		public void oncenter(View v) {
		}

		@Override
		public void onleft(View v) {
			finish();
		}
	};

	/**
	 * 列表点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Event(value = { R.id.lv_ingame }, type = AdapterView.OnItemClickListener.class)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is built on this same list, so the clicked position maps straight to the
		// tapped game.
		Intent in = new Intent(this, InteractiVegamesDetaActivity.class);
		in.putExtra("url", vegamesList.get(position).getUrl());
		in.putExtra("title", vegamesList.get(position).getTitle());
		in.putExtra("content", vegamesList.get(position).getContent());
		in.putExtra("img", vegamesList.get(position).getPath());
		in.putExtra("info", vegamesList.get(position).getInfo());
		startActivity(in);
	}

	/**
	 * 获取互动游戏列表
	 */
	public void getStrategyList() {
		AHttpClient client = new AHttpClient(this, "applgame/listAll.ph") {

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				if ("40000".equals(res.getCode())) {
					List<InteractiVegamesBean> list = FastJsonUtils.getPersonList(res.getResobj(),
							InteractiVegamesBean.class);
					// Replaces rather than appends, so a repeated load does not duplicate rows.
					vegamesList.clear();
					vegamesList.addAll(list);
					// A fresh adapter is attached on every successful load.
					adapter = new InteractiVegamesAdapter(vegamesList, InteractiVegamesActivity.this);
					lv_ingame.setAdapter(adapter);

				} else if ("40004".equals(res.getCode())) {
					ToastUtils.showShort(context, "获取分类失败!");
				}
			}

			@Override
			public void failed() {
				// Network failure only shows a toast; the list keeps whatever it held before.
				ToastUtils.showShort(context, "网络不给力!");
			}
		};
		// Requests only games of type "2".
		client.addParameter("type", "2");
		client.post();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush pause/resume calls are paired with the activity lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
