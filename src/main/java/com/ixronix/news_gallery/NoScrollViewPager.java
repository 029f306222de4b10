/*
 * A ViewPager whose swiping can be switched off: while locked, onInterceptTouchEvent never claims
 * a touch, so gestures stay with the child views.
 */
package com.ixronix.news_gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	private boolean scrollLocked = false;

	/**
	 * Only the attribute-set constructor exists, so this pager can only be built by inflating a
	 * layout.
	 */
	public NoScrollViewPager (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void lockScroll() {
		this.scrollLocked = true;
	}

	public void unlockScroll() {
		this.scrollLocked = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.scrollLocked ? false : super.onInterceptTouchEvent(ev);
	}

}
