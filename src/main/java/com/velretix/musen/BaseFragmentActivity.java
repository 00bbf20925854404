/*
 * Hosts four tab fragments in one container and switches between them from a bottom RadioGroup
 * bound through xUtils. All four are added at start; each switch hides every fragment, then shows
 * the chosen one. On creation it tints the status bar on API 19 and up. When a phone and password
 * are stored, it also posts an auto-login whose response code sets the application's login state.
 * Activity results go to the invitation fragment, and JPush is told of pause and resume.
 */
package com.velretix.musen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.velretix.musen.bean.ResBean;
import com.velretix.musen.fragment.HomeFragment;
import com.velretix.musen.fragment.InvitationFragment;
import com.velretix.musen.fragment.MineFragment;
import com.velretix.musen.fragment.NavigationFragment;
import com.velretix.musen.http.AHttpClient;
import com.velretix.musen.utils.FastJsonUtils;
import com.velretix.musen.view.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity容器管理Fragment
 *
 */
@ContentView(R.layout.activity_basefragment)
public class BaseFragmentActivity extends BaseActivity {

	@ViewInject(R.id.rg_menu)
	private RadioGroup mMenu;
	private FragmentManager fragmentManager;

	private List<Fragment> fragments;
	private InvitationFragment invitationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the guard here and the
		// @TargetApi(19) on the helper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.title_bg);
		}
		// super.onCreate has already injected activity_basefragment, so fragment_container exists
		// when initView adds the fragments.
		initView();
		// Auto-login runs only when both a phone and a password are stored; otherwise the login
		// state is left as it is.
		if (!TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getPhone()) && !TextUtils.isEmpty(LuoHeadVertAppApplication.getInstance().getPwd())) {
			automaticLogin();
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// true sets the translucent bit and false clears it; other window flags are kept.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化Fragment视图与容器,以及添加管理Fragment
	 */
	private void initView() {
		fragmentManager = getSupportFragmentManager();
		invitationFragment = new InvitationFragment();
		fragments = new ArrayList<>();
		// List order must match the radio buttons: 0 home, 1 navigation, 2 invitation, 3 mine, the
		// indexes onCheckedChanged passes to showFragment.
		fragments.add(new HomeFragment());
		fragments.add(new NavigationFragment());
		fragments.add(invitationFragment);
		fragments.add(new MineFragment());
		addFragment();
		// The add transaction is committed before this hide/show pair, so they apply in that order
		// and the home tab ends up the only visible fragment.
		showFragment(0);
	}

	@Override
	public void initDate() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every request code is forwarded to the invitation fragment alone; the other fragments
		// receive no results from here.
		if (invitationFragment != null) {
			invitationFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 底部导航监听
	 *
	 * @param group
	 * @param checkedId
	 */
	@Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.rg_menu)
	private void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each radio id selects its list index; radio2 also calls SlowCode on the invitation
		// fragment after showing it.
		if (findViewById(R.id.radio0).getId() == checkedId) {
			showFragment(0);
		} else if (findViewById(R.id.radio1).getId() == checkedId) {
			showFragment(1);
		}else if (findViewById(R.id.radio2).getId() == checkedId) {
			showFragment(2);
			invitationFragment.SlowCode();
		} else if (findViewById(R.id.radio3).getId() == checkedId) {
			showFragment(3);
		}
	}

	/**
	 * 显示当前选中的Fragment
	 *
	 * @param position
	 */
	@SuppressLint("Recycle")
	private void showFragment(int position) {
		// Two commits run in order: one hides all four fragments, the next shows the chosen one.
		// position must be 0 to 3, or fragments.get throws IndexOutOfBoundsException.
		closeAllFragment();
		Fragment fragment = fragments.get(position);
		FragmentTransaction ft = this.fragmentManager.beginTransaction();
		ft.show(fragment);
		ft.commit();
	}

	/**
	 * 初始化所有Fragment
	 */
	private void addFragment() {
		// After a recreation the manager holds the restored fragments: they go before they make
		// views, and the new ones replace them.
		FragmentTransaction restored = this.fragmentManager.beginTransaction();
		for (Fragment fragment : this.fragmentManager.getFragments()) {
			restored.remove(fragment);
		}
		restored.commitNow();
		FragmentTransaction ft = this.fragmentManager.beginTransaction();
		// All four fragments join the container at once, so each builds its view now and switching
		// later only toggles visibility.
		for (Fragment fragment : fragments) {
			if (fragments != null) {
				ft.add(R.id.fragment_container, fragment);
			}
		}
		ft.commit();
	}

	/**
	 * 隐藏所有Fragment
	 */
	@SuppressLint("Recycle")
	private void closeAllFragment() {
		FragmentTransaction ft = this.fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragments != null) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the activity's pause and resume to the JPush SDK, paired in onResume below.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}


	/**
	 * 自动登录
	 */
	private void automaticLogin() {
		// Posts the stored phone and password to the login path through AHttpClient; the success
		// and failed callbacks below handle the reply.
		AHttpClient client = new AHttpClient(this, "appluser/login.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.getPerson(result, ResBean.class);
				// Only codes 40000 and 40004 change the login state; any other code leaves it
				// unchanged. On 40000 the stored uid is also registered as the JPush alias.
				if ("40000".equals(res.getCode())) {
					LuoHeadVertAppApplication.getInstance().SetLoginState(true);
					LuoHeadVertAppApplication.setAliasAndTags(BaseFragmentActivity.this, LuoHeadVertAppApplication.getInstance().getUid());
				} else if ("40004".equals(res.getCode())) {
					LuoHeadVertAppApplication.getInstance().SetLoginState(false);
				}
			}

			@Override
			public void failed() {
				// A failed request shows a toast and leaves the login state unchanged.
				showToast(TAG, "网络不给力!");
			}
		};
		client.addParameter("phone", LuoHeadVertAppApplication.getInstance().getPhone());
		client.addParameter("pwd", LuoHeadVertAppApplication.getInstance().getPwd());
		client.post();
	}
}
