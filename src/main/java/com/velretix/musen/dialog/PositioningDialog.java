package com.velretix.musen.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretix.musen.R;
import com.velretix.musen.utils.ScreenUtils;

public class PositioningDialog extends Dialog {
	private TextView info, tv_title;
	private Button btn_ok, btn_cannel;
	private Context context;
	private int code;
	private addBtnClickListener listener;

	public PositioningDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initView();
	}

	/**
	 * Builds the layout, sizes it, and wires both buttons and the dismiss hook to the single
	 * listener. A button sends its code and detaches the hook, so the listener hears each close
	 * once.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		View view = View.inflate(context, R.layout.positioning_dialog, null);
		//初始化控件
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		info = (TextView) view.findViewById(R.id.info);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cannel = (Button) view.findViewById(R.id.btn_canel);

		// The context must be an Activity or this cast throws. The width is 80% of the screen, so
		// 1080px gives 864.
		int width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.8);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);

		// 设置确定按钮的点击事件
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, neither button closes the dialog.
				if (listener != null) {
					listener.addBtnClick(0);
					setOnDismissListener(null);
					dismiss();
				}
			}
		});
		// 设置取消按钮的点击事件
		btn_cannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.addBtnClick(1);
					setOnDismissListener(null);
					dismiss();
				}
			}
		});

		// Any other dismissal, such as the back key, reaches the listener as 1, the same code the
		// cancel button sends.
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.addBtnClick(1);
				}

			}
		});
	}

	public void setTextInfo(String str) {
		info.setText(str);
	}

	public void setbutton(String str) {
		btn_ok.setText(str);
	}

	public Button getButtonOk() {
		return btn_ok;
	}

	public Button getButtonCannel() {
		return btn_cannel;
	}

	/**
	 * The dialog never reads this value; it is only stored for the caller.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * This overloads Dialog.setTitle with a String and writes to the layout's title view, not the
	 * window title.
	 */
	public void setTitle(String string) {
		tv_title.setText(string);
	}

	public void setBtnClickListener(addBtnClickListener listener) {
		this.listener = listener;
	}

	public interface addBtnClickListener {
		public void addBtnClick(int i);
	}
}
