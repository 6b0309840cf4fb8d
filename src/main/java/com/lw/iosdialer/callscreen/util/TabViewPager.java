/*
 * A ViewPager that can stop responding to touch; while pagingEnabled is false both touch hooks
 * return false without reaching the ViewPager.
 */
package com.lw.iosdialer.callscreen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem
 * (the tab bar).
 */
public class TabViewPager extends ViewPager {
    /**
     * True by default, so it swipes like a plain ViewPager until setPagingEnabled(false).
     */
    public boolean pagingEnabled = true;

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touches to the pages' own views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
