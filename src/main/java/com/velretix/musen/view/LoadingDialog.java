package com.velretix.musen.view;

import android.app.Dialog;
import android.content.Context;

import com.velretix.musen.R;

/**
 * Progress dialog: a spinner over the text "加载中...".
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.view_loading_dialog);
	}
}
