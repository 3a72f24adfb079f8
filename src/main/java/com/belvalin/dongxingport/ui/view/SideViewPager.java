/*
 * Turns horizontal drags into left or right swipe callbacks and lets paging be switched on or off.
 * dispatchTouchEvent stores the x of each touch-down, and on lift notifySwipe compares it with the
 * lift x against criticalDistance, called from whichever handler receives the lift. While
 * canScroll is false, both handlers return false without running ViewPager logic, so pages stay
 * put but swipes are still reported.
 */
package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.LogUtil;

/**
 * 加入滑动监听的ViewPager,需要一个critical value,当左右滑动的距离大于该值时才会触发监听事件
 */

public class SideViewPager extends ViewPager {

    private SwipeListener sideListener;
    /**
     * Horizontal travel in pixels, as given by MotionEvent.getX, that a drag must strictly exceed
     * to count as a swipe.
     */
    private int criticalDistance = 200;
    private int lastTouchX;
    /**
     * Starts false, so the pager does not page until setCanScroll(true) or toggleCanScroll is
     * called.
     */
    private boolean canScroll = false;

    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    public SideViewPager(Context context) {
        super(context);
    }

    public SideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSideListener(SwipeListener listener) {
        this.sideListener = listener;
    }

    public void setCriticalValue(int distance) {
        this.criticalDistance = distance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because dispatch sees the down event even when a child view goes
                // on to consume the gesture.
                this.lastTouchX = (int) ev.getX();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                notifySwipe(event);
                break;
            default:
                break;
        }

        if (canScroll) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                LogUtil.logException(e);
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the pager has intercepted the gesture, the lift arrives here instead of
        // onInterceptTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            notifySwipe(event);
        }
        if (canScroll) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    private void notifySwipe(MotionEvent event) {
        // With the default threshold, down at x=500 and lift at x=250 gives 250 > 200, so
        // onSwipeLeft fires; a travel of exactly 200 fires neither callback.
        if (lastTouchX - event.getX() > criticalDistance && sideListener != null) {
            sideListener.onSwipeLeft();
        }

        if (event.getX() - lastTouchX > criticalDistance && sideListener != null) {
            sideListener.onSwipeRight();
        }
    }

    public void toggleCanScroll() {
        this.canScroll = !canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }
}
