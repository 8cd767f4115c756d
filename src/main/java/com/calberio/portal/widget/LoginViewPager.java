/*
 * ViewPager that ignores swipe gestures unless setScrollble(true) has been called. By default,
 * pages change only through setCurrentPage or setCurrentItem. Both touch callbacks check the same
 * scrollable flag. setmDuration swaps the pager's internal scroller for a FixedSpeedScroller to
 * control how long a page change animates.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class LoginViewPager extends ViewPager {

	private boolean scrollable = false;
	/**
	 * Kept for setmDuration, which needs a Context to build the replacement scroller.
	 */
	private Context context;
	public LoginViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	this.context = context ;
	}

	/**
	 * 获取当前页面
	 *
	 * @return 当前页码
	 */
	public int getCurrentPage() {
		return getCurrentItem();
	}

	/**
	 * 获取是否能滑动
	 *
	 * @return boolean
	 */
	public boolean isScrollable() {
		return scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here stops the pager from claiming a drag, so child views still receive
		// the touches.
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * 设置当前页
	 *
	 * @param viewIndex
	 *            页码
	 */
	public void setCurrentPage(int viewIndex) {
		setCurrentItem(viewIndex);
	}

	/**
	 * 设置是否能滑动
	 *
	 * @param enabled
	 *            boolean
	 */
	public void setScrollble(boolean enabled) {
		this.scrollable = enabled;
	}

	/**
	 * 设置页面移动时间
	 *
	 * @param duration
	 *            移动时间
	 */
	public void setmDuration(int duration) {
		Field mField;
		try {
			// Reflection on ViewPager's private mScroller field. If the field is absent or
			// inaccessible, the exception is printed and the default scroller stays. Each call
			// installs a new scroller rather than adjusting the previous one.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(context,
					new AccelerateInterpolator());
			mField.set(this, mScroller);
			mScroller.setDuration(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
