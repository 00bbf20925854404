/*
 * Shows a three-page swipeable introduction for new users and leads into the main screen. onCreate
 * inflates one view per page, marks that page's own dot among three radio buttons, and hands the
 * list to IntroductionPageAdapter for the ViewPager. Only the third page has the start button.
 * Tapping it records the welcome as seen through the application object, opens
 * BaseFragmentActivity and closes this screen, and reaching that page replays an entrance
 * animation on the button.
 */
package com.velretix.musen.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.velretix.musen.BaseActivity;
import com.velretix.musen.BaseFragmentActivity;
import com.velretix.musen.LuoHeadVertAppApplication;
import com.velretix.musen.R;
import com.velretix.musen.adapter.IntroductionPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述: 新用户引导界面
 */
@ContentView(R.layout.layout_introductionpage)
public class IntroductionPageActivity extends BaseActivity {

	/**
	 * Page views in swipe order, so the list index matches the ViewPager position 0 to 2.
	 */
	private List<View> imagelist;
	@ViewInject(R.id.vp_introductionpage)
	private ViewPager mIntroductionPage;
	private IntroductionPageAdapter adapter;
	private ImageView button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagelist = new ArrayList<View>();
		// Each page layout repeats the same three radio buttons as a position indicator, and each
		// page checks only the button for its own index.
		View view = LayoutInflater.from(IntroductionPageActivity.this).inflate(R.layout.layout_page1, null);
		((RadioButton) view.findViewById(R.id.radio0)).setChecked(true);
		((RadioButton) view.findViewById(R.id.radio1)).setChecked(false);
		((RadioButton) view.findViewById(R.id.radio2)).setChecked(false);
		imagelist.add(view);

		View view1 = LayoutInflater.from(IntroductionPageActivity.this).inflate(R.layout.layout_page2, null);
		((RadioButton) view1.findViewById(R.id.radio0)).setChecked(false);
		((RadioButton) view1.findViewById(R.id.radio1)).setChecked(true);
		((RadioButton) view1.findViewById(R.id.radio2)).setChecked(false);
		imagelist.add(view1);

		View view2 = LayoutInflater.from(IntroductionPageActivity.this).inflate(R.layout.layout_page3, null);
		// Kept in a field so the page listener can animate it when the last page is selected.
		button = (ImageView) view2.findViewById(R.id.bt_go);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is stored before leaving, and finish() takes this screen off the back
				// stack so Back does not return to the introduction.
				LuoHeadVertAppApplication.getInstance().saveWelcome("ok");
				startActivity(new Intent(IntroductionPageActivity.this, BaseFragmentActivity.class));
				finish();
			}
		});
		((RadioButton) view2.findViewById(R.id.radio0)).setChecked(false);
		((RadioButton) view2.findViewById(R.id.radio1)).setChecked(false);
		((RadioButton) view2.findViewById(R.id.radio2)).setChecked(true);
		imagelist.add(view2);
		adapter = new IntroductionPageAdapter(this, imagelist);
		mIntroductionPage.setAdapter(adapter);

		mIntroductionPage.setOnPageChangeListener(changeListener);
	}

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Both animations start together: over 1000 ms the button fades from alpha 0 to 1
			// while rising from 150 px below its place to 0.
			if (arg0 == 2) {
				ObjectAnimator.ofFloat(button, "alpha", new float[] { 0f, 1f }).setDuration(1000).start();
				ObjectAnimator.ofFloat(button, "translationY", new float[] { 150f, 0f }).setDuration(1000).start();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void initDate() {

	}

	/**
	 * Forwards this screen's pause to JPush; onResume below makes the matching resume call.
	 */
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
