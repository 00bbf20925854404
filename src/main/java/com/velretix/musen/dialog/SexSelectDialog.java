/*
 * Bottom sheet with three rows. Tapping the male or the female row reports the label and its
 * number to the registered onSexName listener; every tap, cancel included, then closes the sheet.
 * With no listener set, the choice rows only close it.
 */
package com.velretix.musen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velretix.musen.R;

/**
 * Bottom sheet to pick a sex: "男" (1) or "女" (2) goes to the onSexName listener and closes the
 * sheet; cancel just closes it.
 */
public class SexSelectDialog extends Dialog implements View.OnClickListener {

	private onSexName listener;

	public SexSelectDialog(Context context) {
		// The layout is inflated here, before the window tweaks below, so the views exist when the
		// click handlers are attached.
		super(context, R.style.dialogStyle);
		setContentView(R.layout.dialog_sex_select);
		findViewById(R.id.sex_select_tv_man).setOnClickListener(this);
		findViewById(R.id.sex_select_tv_woman).setOnClickListener(this);
		findViewById(R.id.sex_select_tv_cancel).setOnClickListener(this);
		// The window is pinned to the bottom and widened to the full screen width to give the
		// sheet look.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on any other view, such as cancel, skips both branches and falls through to
		// dismiss.
		if (id == R.id.sex_select_tv_man && listener != null) {
			listener.type("男", 1);
		} else if (id == R.id.sex_select_tv_woman && listener != null) {
			listener.type("女", 2);
		}
		// dismiss runs after the listener returns, so the listener still sees the dialog as
		// showing.
		dismiss();
	}

	/**
	 * The listener is read at tap time, so it may be set or replaced at any point before the user
	 * taps.
	 */
	public void setonSexName(onSexName listener) {
		this.listener = listener;
	}

	public interface onSexName {
		void type(String name, int number);
	}
}
