/*
 * Reports soft-keyboard show and hide to one listener by watching the bottom edge it is laid out
 * at. The first layout pass records that bottom as the reference and reports INIT. Later passes
 * keep the largest bottom seen, so a bottom below it reads as the keyboard opening and a return to
 * it reads as closing.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
    public interface onKybdsChangeListener
    {
        public void onKeyBoardStateChange(int state);
    }

    private static final String TAG = ResizeLayout.class.getSimpleName();
    private boolean mHasInit;
    private boolean mHasKeybord;
    private int mHeight;
    private onKybdsChangeListener mListener;
    /**
     * Negative byte codes, widened to the int passed to onKeyBoardStateChange.
     */
    public static final byte KEYBOARD_STATE_INIT = -1;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_SHOW = -3;


    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ResizeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ResizeLayout(Context context)
    {
        super(context);
    }

    /**
     * Must be set before the first layout pass, or the INIT call is missed.
     */
    public void setOnkbdStateListener(onKybdsChangeListener listener)
    {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit)
        {
            mHasInit = true;
            mHeight = b;
            if (mListener != null)
            {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else
        {
            // Keeps the largest bottom seen, so a taller layout after the first pass becomes the
            // new reference.
            mHeight = mHeight < b ? b : mHeight;
        }
        // Example: the first pass has b=1800 and the keyboard then gives b=1000; 1800>1000, so
        // SHOW fires, and it fires again on each later pass while b stays below 1800.
        if (mHasInit && mHeight > b)
        {
            mHasKeybord = true;
            if (mListener != null)
            {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
            Log.w(TAG, "show keyboard.......");
        }
        // When b returns to 1800 with the flag set, HIDE fires once and the flag clears.
        if (mHasInit && mHasKeybord && mHeight == b)
        {
            mHasKeybord = false;
            if (mListener != null)
            {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
            Log.w(TAG, "hide keyboard.......");
        }

    }
}
