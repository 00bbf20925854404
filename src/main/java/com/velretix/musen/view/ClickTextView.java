/*
 * TextView that drops to 60% opacity while pressed and returns to full opacity when released.
 */
package com.velretix.musen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that dims while it is pressed.
 */
public class ClickTextView extends TextView {

	public ClickTextView(Context context) {
		super(context);
	}

	public ClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// The framework calls setPressed on touch down and again on release or cancel, so the
		// alpha follows every press state.
		setAlpha(pressed ? 0.6f : 1f);
	}
}
