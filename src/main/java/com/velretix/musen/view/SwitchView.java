package com.velretix.musen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener; setOn changes the state without telling it.
 */
public class SwitchView extends View {

	private boolean isOn;
	private OnCheckedChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOn(boolean on) {
		isOn = on;
		invalidate();
	}

	public boolean isOn() {
		return isOn;
	}

	/**
	 * The xUtils @Event binding calls this setter ("set" + the interface's simple name).
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setOn(!isOn);
		if (listener != null) {
			listener.onCheckedChanged(this, isOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content gives 51 x 31 dp.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
				resolveSize((int) (31 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isOn ? Color.parseColor("#cb1a22") : Color.parseColor("#dddddd"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(isOn ? w - r : r, r, r - 2, paint);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchView view, boolean isOn);
	}
}
