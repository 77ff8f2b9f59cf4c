/*
 * Wraps child views inside an outer NestedScrollView and stops that scroll view from taking over a
 * gesture while a finger is down, so drags inside this layout are not turned into page scrolls.
 * The owning screen must assign scrollView before any touch reaches this layout.
 */
package com.elrovan.into_android.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * 包裹地图的布局，处理地图拖动与外层NestedScrollView滚动的事件冲突
 */
public class MapMoveLayout extends LinearLayout {

    public MapMoveLayout(Context context) {
        super(context);
    }

    public MapMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapMoveLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestedScrollView scrollView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.e("onInterceptTouchEvent","--------------------------："+"onInterceptTouchEvent");
        //手指抬起前禁止NestedScrollView拦截事件，抬起后恢复
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On ACTION_UP the scroll view may intercept again, so the next gesture that starts
            // outside this layout can scroll the page.
            scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false means this layout never intercepts, so every event still reaches the
        // children; the method serves only as a hook that sees each event first.
        return false;
    }
}
