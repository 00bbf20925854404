/*
 * Paging banner built from a ViewPager and a row of indicator dots aligned to its bottom edge.
 * setPages supplies the data list and a holder creator, and BannerAdapter makes one page per item.
 * setPageIndicator builds one dot per item, and the page-change listener redraws them on every
 * selection. startTurning posts turnRunnable on a Handler, which advances the pager and re-posts
 * itself until stopTurning clears the flag.
 */
package com.velretix.musen.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velretix.musen.view.banner.holder.CBViewHolderCreator;
import com.velretix.musen.view.banner.holder.Holder;
import com.velretix.musen.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging banner: a ViewPager of pages made by holders, a row of indicator dots over its bottom
 * edge, page taps reported by position, and optional auto-advance that wraps to the first page.
 */
public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	private ViewPager viewPager;
	private LinearLayout indicator;
	private CBViewHolderCreator holderCreator;
	/**
	 * Starts empty, so calls made before setPages see zero pages; setPages replaces it with the
	 * caller's list.
	 */
	private List<T> datas = new ArrayList<T>();
	/**
	 * Two drawables, [0] for a normal dot and [1] for the focused one; they are remembered so
	 * setPages can rebuild the dots for a new list.
	 */
	private int[] indicatorIds;
	private List<ImageView> dots = new ArrayList<ImageView>();
	private OnItemClickListener onItemClickListener;
	private long turningTime;
	private boolean turning;
	private Handler handler = new Handler();

	/**
	 * The turning flag lets a run that is already due stop without re-posting. Wrap example with 3
	 * pages: from page 2, (2 + 1) % 3 = 0. With one page or none it keeps re-posting without
	 * moving.
	 */
	private Runnable turnRunnable = new Runnable() {
		@Override
		public void run() {
			if (!turning) {
				return;
			}
			if (datas.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
			}
			handler.postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// A unique id lets the pager's own state be saved and restored by view id.
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		indicator.setPadding(pad, pad, pad, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(indicator, lp);
		// setCurrentItem also fires onPageSelected, so this keeps the dots in step for both swipes
		// and auto-turning.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}
		});
	}

	/**
	 * setPageIndicator called earlier built no dots (the list was still empty), so they are
	 * rebuilt here for the new count.
	 */
	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas;
		viewPager.setAdapter(new BannerAdapter());
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
		return this;
	}

	/**
	 * @param page_indicatorId {normal dot drawable, focused dot drawable}
	 */
	public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
		indicatorIds = page_indicatorId;
		indicator.removeAllViews();
		dots.clear();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		// One dot per data item; an empty list leaves the indicator empty.
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			indicator.addView(dot, lp);
			dots.add(dot);
		}
		updateDots(viewPager.getCurrentItem());
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		// Every rule is written, set to TRUE or cleared to 0, so switching alignment removes the
		// previous one, including the initial CENTER_HORIZONTAL.
		lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
		lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
		indicator.setLayoutParams(lp);
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	/**
	 * Advances one page every autoTurningTime ms until stopTurning.
	 */
	public void startTurning(long autoTurningTime) {
		// Stopping first keeps repeated calls from leaving two runnables posted, which would
		// advance pages twice per interval.
		stopTurning();
		turningTime = autoTurningTime;
		turning = true;
		// The first advance comes after one full interval, not immediately.
		handler.postDelayed(turnRunnable, autoTurningTime);
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnRunnable);
	}

	private void updateDots(int position) {
		if (indicatorIds == null) {
			return;
		}
		for (int i = 0; i < dots.size(); i++) {
			// Example: with 3 dots at position 1, dots 0 and 2 get indicatorIds[0] and dot 1 gets
			// indicatorIds[1].
			dots.get(i).setImageResource(i == position ? indicatorIds[1] : indicatorIds[0]);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A fresh holder is made for every page instantiation; holders are not reused.
			Holder<T> holder = (Holder<T>) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, datas.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reports the position captured when the page was built, an index into
						// datas.
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view itself (see isViewFromObject), so it can be removed
			// directly.
			container.removeView((View) object);
		}
	}
}
