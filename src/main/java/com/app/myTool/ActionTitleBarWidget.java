/*
 * Builds a fixed-height title bar in code: a horizontal container split into left, center and
 * right sections sized from the screen width. Setters append text, icons or any view to a section
 * and adjust its gravity, padding and background; section content only grows until one of the
 * *ViewRemove methods clears it. Taps on a section reach a single ClickListener through onClick.
 * Two factory methods build a search EditText and a two-button tab strip sized for the center
 * section. Their text, click and tab events go to listeners held in fields and read at event time,
 * so a listener can be set before or after the view is built.
 */
package com.app.myTool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.myTool.tool.DensityTool;
import com.app.myTool.tool.DisplayMetricsTool;

@SuppressLint("NewApi")
public class ActionTitleBarWidget extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private LinearLayout tb_view;
	private DisplayMetricsTool displayMetricsTool;
	private LinearLayout leftView, centerView, rightView;
	private ClickListener clickListener;
	private OnTabCheckedChangeListener checkedChangeListener;
	private addTextChanged textChanged;
	/**
	 * Hold the buttons of the latest getTABView call; the tab change listener compares checked ids
	 * against these fields.
	 */
	RadioButton button1, button3;
	private SearchEditOnClickListener searchEditOnClickListener;

	public ActionTitleBarWidget(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ActionTitleBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Builds the fixed structure once, during construction; every setter relies on the three
	 * sections already existing.
	 */
	private void initView() {
		// The cast means the widget must be created with an Activity context; any other Context
		// throws ClassCastException here.
		this.displayMetricsTool = new DisplayMetricsTool(
				(Activity) getContext());
		tb_view = new LinearLayout(getContext());
		leftView = new LinearLayout(getContext());
		centerView = new LinearLayout(getContext());
		rightView = new LinearLayout(getContext());
		tb_view.addView(leftView, 0);
		tb_view.addView(centerView, 1);
		tb_view.addView(rightView, 2);
		setLayoutParamsView(tb_view, DisplayMetricsTool.getWidth(),
				DensityTool.dip2px(getContext(), 48));
		// The sections split width w as w/7, w - (w/7)*2 and w/7 with integer division. For w =
		// 1080 that gives 154, 772 and 154, and because the center is derived from the rounded
		// side width, the three always add up to exactly w.
		setLayoutParamsView(leftView, DisplayMetricsTool.getWidth() / 7, LayoutParams.MATCH_PARENT);
		setLayoutParamsView(centerView, DisplayMetricsTool.getWidth()
				- DisplayMetricsTool.getWidth() / 7 * 2, LayoutParams.MATCH_PARENT);
		setLayoutParamsView(rightView, DisplayMetricsTool.getWidth() / 7, LayoutParams.MATCH_PARENT);
		// The listener sits on the section containers, so a tap anywhere in a section reports that
		// container to onClick.
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		centerView.setOnClickListener(this);
		// Only tb_view is added to the widget; the bar color, alpha and image setters act on
		// tb_view, not on the widget itself.
		addView(tb_view);
	}

	private void setLayoutParamsView(View view, int width, int height) {
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * 设置左视图文字
	 * 
	 * @param text
	 *            文字
	 * @param textsize
	 *            零标示默认大小
	 * @param color
	 *            字体颜色
	 */
	public void setLeftText(String text, int textsize, int color) {
		// Each call appends a new TextView after whatever the section already holds; call
		// LeftViewRemove first to replace the text instead.
		TextView temp = new TextView(getContext());
		temp.setText(text);
		temp.setTextColor(color);
		// Zero keeps the TextView's default size; any other value is applied in sp, the unit of
		// TextView.setTextSize(float).
		if (textsize != 0)
			temp.setTextSize(textsize);
		leftView.addView(temp);
	}

	/**
	 * 设置右视图文字
	 * 
	 * @param text
	 *            文字
	 * @param textsize
	 *            零标示默认大小
	 * @param color
	 *            字体颜色
	 */
	public void setRightText(String text, int textsize, int color) {
		TextView temp = new TextView(getContext());
		temp.setText(text);
		temp.setTextColor(color);
		if (textsize != 0)
			temp.setTextSize(textsize);
		rightView.addView(temp);
	}

	/**
	 * 设置左视图Image
	 * 
	 * @param resId
	 *            图片id
	 */
	public void setLeftIco(int resId) {
		// The icon keeps its intrinsic size; the 5 passed through DensityTool.dip2px becomes top
		// and bottom margin so the icon clears the bar's edges.
		ImageView temp = new ImageView(getContext());
		temp.setImageResource(resId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityTool.dip2px(getContext(), 5), 0,
				DensityTool.dip2px(getContext(), 5));
		temp.setLayoutParams(params);
		leftView.addView(temp);
	}

	/**
	 * 
	 * @param leftresid
	 *            左视图背景资源(零不设置)
	 * @param rightresid
	 *            右视图背景资源(零不设置)
	 */
	public void setTitleBackgroundResource(int leftresid, int rightresid) {
		// A zero id skips that side, so one section's background can be set without touching the
		// other.
		if (leftresid != 0)
			leftView.setBackgroundResource(leftresid);
		if (rightresid != 0)
			rightView.setBackgroundResource(rightresid);
	}

	/**
	 * 设置右视图Image
	 * 
	 * @param resId
	 *            图片id
	 */
	public void setRightIco(int resId) {
		ImageView temp = new ImageView(getContext());
		temp.setImageResource(resId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityTool.dip2px(getContext(), 5), 0,
				DensityTool.dip2px(getContext(), 5));
		temp.setLayoutParams(params);
		rightView.addView(temp);
	}

	/**
	 * 设置中间文字
	 * 
	 * @param text
	 *            文字
	 * @param textsize
	 *            零标示默认大小
	 * @param color
	 *            字体颜色
	 */
	public void setCenterText(String text, int textsize, int color) {
		// As with the side texts, a nonzero size is in sp and repeated calls stack TextViews in
		// the center.
		TextView temp = new TextView(getContext());
		temp.setText(text);
		temp.setTextColor(color);
		if (textsize != 0)
			temp.setTextSize(textsize);
		centerView.addView(temp);
	}

	/**
	 * 设置中间Image
	 * 
	 * @param resId
	 *            图片id
	 */
	public void setCenterIco(int resId) {
		ImageView temp = new ImageView(getContext());
		temp.setImageResource(resId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityTool.dip2px(getContext(), 5), 0,
				DensityTool.dip2px(getContext(), 5));
		temp.setLayoutParams(params);
		centerView.addView(temp);
	}

	/**
	 * 设置中间View
	 * 
	 * @param view
	 *            要添加的view
	 */
	public void setCenterView(View view) {
		// The view keeps its own layout params; adding a view that already has a parent makes
		// ViewGroup throw IllegalStateException.
		centerView.addView(view);
	}

	/**
	 * 设置右视图View
	 * 
	 * @param view
	 *            要添加的view
	 */
	public void setRightView(View view) {
		rightView.addView(view);
	}

	/**
	 * 设置左视图View
	 * 
	 * @param view
	 *            要添加的view
	 */
	public void setLeftView(View view) {
		leftView.addView(view);
	}

	/**
	 * 设置中间视图gravity
	 * 
	 * @param gravity
	 *            对齐方式
	 */
	public void setCenterGravity(int gravity) {
		centerView.setGravity(gravity);
	}

	/**
	 * 设置右视图gravity
	 * 
	 * @param gravity
	 *            对齐方式
	 */
	public void setRightGravity(int gravity) {
		rightView.setGravity(gravity);
	}

	/**
	 * 设置左视图gravity
	 * 
	 * @param gravity
	 *            对齐方式
	 */
	public void setLeftGravity(int gravity) {
		leftView.setGravity(gravity);
	}

	/**
	 * 设置TitleBar视图颜色
	 * 
	 * @param color
	 */
	public void setTitleBarBackgroundColor(int color) {
		this.tb_view.setBackgroundColor(color);
	}

	/**
	 * 设置TitleBar视图透明度
	 * 
	 * @param alpha
	 */
	public void setTitleBarBackgroundAlpha(float alpha) {
		// setAlpha fades the whole bar including section contents, from 0 (invisible) to 1
		// (opaque).
		this.tb_view.setAlpha(alpha);
	}

	/**
	 * 设置TitleBar视图背景Image
	 * 
	 * @param resid
	 */
	public void setTitleBarBackgroundImage(int resid) {
		this.tb_view.setBackgroundResource(resid);
	}

	/**
	 * 设置左视图内边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setLeftPadding(int left, int top, int right, int bottom) {
		leftView.setPadding(left, top, right, bottom);
	}

	/**
	 * 设置右视图内边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setRightPadding(int left, int top, int right, int bottom) {
		rightView.setPadding(left, top, right, bottom);
	}

	/**
	 * 设置中间视图内边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setCenterPadding(int left, int top, int right, int bottom) {
		centerView.setPadding(left, top, right, bottom);
	}

	/**
	 * 点击事件回调
	 * 
	 * @param clickListener
	 */
	public void OnTitleBarClickListener(ClickListener clickListener) {
		// Replaces any earlier listener; with none set, section taps are ignored.
		this.clickListener = clickListener;
	}

	public interface ClickListener {
		void onleft(View view);

		void onright(View view);

		void oncenter(View view);
	}

	public interface OnTabCheckedChangeListener {
		void button1();

		void button3();
	}

	/**
	 * Dispatches by identity against the three section containers, the only views this widget
	 * registers itself on, and hands the tapped container to the matching callback.
	 */
	@Override
	public void onClick(View v) {
		if (v == leftView) {
			if (v != null && clickListener != null)
				clickListener.onleft(v);
		} else if (v == rightView) {
			if (v != null && clickListener != null)
				clickListener.onright(v);
		} else if (v == centerView) {
			if (v != null && clickListener != null)
				clickListener.oncenter(v);
		}
	}

	/**
	 * Returns a new EditText for the caller to place, for example with setCenterView; it is not
	 * added to the bar here. hintimg and bg are resource ids, and textcolor colors both hint and
	 * typed text.
	 */
	public View getSearchEditTextView(String hint, final int Width,
			int textcolor, int hintimg, int bg, boolean isEnabled,
			boolean isFocusable, final int state) {
		final EditText editText = new EditText(context);
		Drawable drawable = getResources().getDrawable(hintimg);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// setCompoundDrawables draws with whatever bounds the drawable already has, unlike
		// setCompoundDrawablesWithIntrinsicBounds, which is why the bounds were set first.
		editText.setCompoundDrawables(drawable, null, null, null);
		editText.setGravity(Gravity.CENTER);
		editText.setHint(hint);
		editText.setHintTextColor(textcolor);
		editText.setTextColor(textcolor);
		editText.setTextSize(15);
		editText.setPadding(DensityTool.dip2px(context, 10), 0,
				DensityTool.dip2px(context, 10), 0);
		editText.setBackgroundResource(bg);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		// Width is the screen width minus (screen width / Width + 50) px: a 1080 screen with Width
		// = 4 gives 1080 - (270 + 50) = 760. A Width of zero throws ArithmeticException from the
		// integer division.
		LayoutParams layoutParams = new LayoutParams(
				DisplayMetricsTool.getWidth()
						- (DisplayMetricsTool.getWidth() / Width + 50),
				DensityTool.dip2px(getContext(), 37));
		editText.setLayoutParams(layoutParams);
		// A disabled field fires no click, so the state-1 forwarding below also needs isEnabled
		// true.
		editText.setEnabled(isEnabled);
		editText.setFocusable(isFocusable);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The listener receives the whole current text trimmed of surrounding whitespace,
				// plus the raw s, start and count; before is dropped.
				if (textChanged != null) {
					textChanged.TextChanged(editText.getText().toString().trim(), s,
							start, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are forwarded only when state is 1; any other state leaves the field's
				// clicks unreported.
				if (v != null && state == 1 && searchEditOnClickListener != null) {
					searchEditOnClickListener.onClick(v);
				}
			}
		});
		return editText;
	}

	public void setSearchEditOnClickListener(
			SearchEditOnClickListener searchEditOnClickListener) {
		this.searchEditOnClickListener = searchEditOnClickListener;
	}

	public interface SearchEditOnClickListener {
		void onClick(View v);
	}

	/**
	 * Builds a two-choice control: a background layout holding a RadioGroup with button1 and
	 * button3, sized like the search field. textcolor must name a color-state-list resource;
	 * layoutbg, bg1 and bg3 are drawable resources.
	 */
	public View getTABView(int textcolor, int layoutbg, int Width,
			String text1, String text2, String text3, int bg1, int bg2, int bg3) {
		LinearLayout layout = new LinearLayout(context);
		LayoutParams layoutParams1 = new LayoutParams(
				DisplayMetricsTool.getWidth()
						- (DisplayMetricsTool.getWidth() / Width + 50),
				DensityTool.dip2px(getContext(), 37));
		layout.setLayoutParams(layoutParams1);
		layout.setBackgroundResource(layoutbg);
		RadioGroup group = new RadioGroup(context);
		group.setOrientation(2);
		button1 = new RadioButton(context);
		button3 = new RadioButton(context);
		button1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		button3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// A ColorStateList lets each button's text color follow its checked state.
		button1.setTextColor(getResources().getColorStateList(textcolor));
		button3.setTextColor(getResources().getColorStateList(textcolor));
		button1.setBackgroundResource(bg1);
		button3.setBackgroundResource(bg3);
		// A transparent button drawable hides the radio circle, so only background and text show.
		button1.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		button3.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		button1.setPadding(0, 0, 0, 0);
		button3.setPadding(0, 0, 0, 0);
		// Each button takes half the control's width, e.g. 760 / 2 = 380 for a 1080 screen and
		// Width = 4.
		LayoutParams layoutParams = new LayoutParams(
				(DisplayMetricsTool.getWidth()
						- (DisplayMetricsTool.getWidth() / Width + 50)) / 2,
				DensityTool.dip2px(getContext(), 37));
		button1.setLayoutParams(layoutParams);
		button3.setLayoutParams(layoutParams);
		button1.setText(text1);
		button3.setText(text3);
		// These buttons get no id here; RadioGroup assigns a generated id to children added
		// without one, and onCheckedChanged compares against those ids.
		group.addView(button1, 0);
		group.addView(button3, 1);
		layout.addView(group);
		// button1 is checked after joining the group but before the change listener is attached,
		// so the initial selection raises no callback.
		button1.setChecked(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener is read at change time; without one, tab switches are ignored.
				if (checkedChangeListener == null) {
					return;
				}
				if (button1.getId() == checkedId) {
					checkedChangeListener.button1();
				} else if (button3.getId() == checkedId) {
					checkedChangeListener.button3();
				}
			}
		});
		return layout;
	}

	/**
	 * Clears everything added to the center section; the section itself and its click handling
	 * stay.
	 */
	public void CenterViewRemove() {
		if (centerView != null)
			centerView.removeAllViews();
	}

	public void LeftViewRemove() {
		if (leftView != null)
			leftView.removeAllViews();
	}

	public void RightViewRemove() {
		if (rightView != null)
			rightView.removeAllViews();
	}

	/**
	 * Replaces any earlier listener for fields built by getSearchEditTextView.
	 */
	public void onAddTextChanged(addTextChanged textChanged) {
		this.textChanged = textChanged;
	}

	public interface addTextChanged {
		void TextChanged(String text, CharSequence s, int start, int count);
	}

	public void OnTabCheckedChange(OnTabCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}
}
