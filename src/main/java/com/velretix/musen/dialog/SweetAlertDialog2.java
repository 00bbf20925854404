/*
 * Small alert dialog showing a coloured mark chosen by type, a title and an OK button. Closing by
 * OK, by back or by code all fire the Dimss callback, which is read at dismiss time and may be set
 * after construction. setTitleText may be called before or after showing.
 */
package com.velretix.musen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velretix.musen.R;

/**
 * Result dialog: a coloured mark for the type (1 error, 2 success, 3 pending), a title and an OK
 * button. The Dimss callback runs when it is dismissed, however that happens.
 */
public class SweetAlertDialog2 extends Dialog {

	private TextView tv_title;
	private Dimss dimss;

	public SweetAlertDialog2(Context context, int type) {
		super(context);
		// The title bar must be removed before setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sweet_alert2);
		TextView tv_mark = (TextView) findViewById(R.id.sweet_alert2_tv_mark);
		tv_title = (TextView) findViewById(R.id.sweet_alert2_tv_title);
		// Any type other than 1, 2 or 3 leaves the mark with whatever text and colour the layout
		// defines.
		if (type == 1) {
			tv_mark.setText("✕");
			tv_mark.setTextColor(Color.parseColor("#f27474"));
		} else if (type == 2) {
			tv_mark.setText("✓");
			tv_mark.setTextColor(Color.parseColor("#a5dc86"));
		} else if (type == 3) {
			tv_mark.setText("!");
			tv_mark.setTextColor(Color.parseColor("#f8bb86"));
		}
		findViewById(R.id.sweet_alert2_bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A dismiss listener fires for every way of closing, not only the OK button, so the
		// callback runs exactly once per dismissal.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dimss != null) {
					dimss.dimss();
				}
			}
		});
	}

	/**
	 * tv_title is bound in the constructor, so this is valid right after creating the dialog.
	 */
	public void setTitleText(String text) {
		tv_title.setText(text);
	}

	/**
	 * Capitalised wrapper that only calls show(); it adds no logic of its own.
	 */
	public void Show() {
		show();
	}

	public void onDimss(Dimss dimss) {
		this.dimss = dimss;
	}

	public interface Dimss {
		void dimss();
	}
}
