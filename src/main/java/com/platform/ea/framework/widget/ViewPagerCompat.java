/*
 * A ViewPager with a preview flag. Turning the flag on through setViewTouchMode starts a fake
 * drag, stops the pager from intercepting touches and turns off arrow-key paging; touch handling
 * also catches exceptions from the base class.
 */
package com.platform.ea.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {
	
    /** 是否处于预览模式 */
    private boolean mPreviewMode = false;
	
	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置预览的模式
	 */
	public void setViewTouchMode(boolean previewMode) {
        // Calls beginFakeDrag() or endFakeDrag() only when previewMode differs from what
        // isFakeDragging() reports, so repeated calls with the same value do nothing.
        if (previewMode && !isFakeDragging()) {
            beginFakeDrag();
        } else if (!previewMode && isFakeDragging()) {
            endFakeDrag();
        }
        // The flag is stored after the drag call, so flag and fake-drag state agree when the
        // method returns.
        mPreviewMode = previewMode;
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // In preview mode the pager never intercepts, so each touch passes on to the child views.
        if (mPreviewMode) { return false; };
        return super.onInterceptTouchEvent(event);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
    	boolean handled = false;
		// Any exception from the base handling is caught, and the event is then reported as not
		// handled (false).
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
    	return handled;
	}

    @Override
    public boolean arrowScroll(int direction) {
        // Only FOCUS_LEFT and FOCUS_RIGHT reach the base class, and only outside preview mode;
        // FOCUS_UP, for example, returns false with no page change.
        if (!mPreviewMode 
                && (direction == android.view.View.FOCUS_LEFT || direction == android.view.View.FOCUS_RIGHT)) {
            return super.arrowScroll(direction);
        }
        return false;
    }
}
