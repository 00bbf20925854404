package com.velretix.musen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velretix.musen.R;

/**
 * Bottom sheet whose content the subclass gives in initView. The content is set on the first
 * showDialog, so initView may return a view the caller made after constructing the dialog.
 */
public abstract class SlideUpDialog extends Dialog {

	private boolean contentSet;

	public SlideUpDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	public abstract View initView();

	public void showDialog() {
		if (!contentSet) {
			setContentView(initView());
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			contentSet = true;
		}
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	public void cancelDialog() {
		cancel();
	}
}
