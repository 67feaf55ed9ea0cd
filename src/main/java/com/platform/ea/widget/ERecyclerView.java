/*
 * A RecyclerView that turns off the over-scroll effect and does not intercept a move whose
 * horizontal travel from the down point exceeds its vertical travel, leaving such moves to child
 * views. Down only records the start point; every other case defers to RecyclerView.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A class which extend from the {@link android.support.v7.widget.RecyclerView}.<br>
 * Does not intercept mainly horizontal moves, so that child views can handle them.
 */
public class ERecyclerView extends RecyclerView {
    private float mDownPosX;
    private float mDownPosY;

    public ERecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
            setOverScrollMode (View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                final float dx = x - mDownPosX;
                final float dy = y - mDownPosY;
                // Example: down at (0,0) and a move to (30,10) give |dx| 30 > |dy| 10, so the move
                // is not intercepted; a move to (10,30) goes on to RecyclerView.
                if( Math.abs(dx) > Math.abs(dy))return false;

                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
