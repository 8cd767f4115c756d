/*
 * ViewPager whose touch swiping can be switched on and off; it is off by default.
 */
package com.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LoginViewPager extends ViewPager{
    private boolean scrollable = false;//用于判断是否可以滑动

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 判断是否可以滑动
     */
    public boolean isScrollable() {
        return scrollable;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // While not scrollable, touches reaching the pager itself are consumed here without
        // ViewPager's drag handling, so no swipe can change the page.
        if(scrollable == false){
            return true;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets touches reach children without ViewPager taking over a drag.
        if(scrollable == false){
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    /**
     * 设置ViewPager可以滑动
     */
    public void setScrollble(boolean sc) {
        scrollable = sc;
    }
}
