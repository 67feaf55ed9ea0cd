/*
 * A GridView that, when its height is wrap_content, measures against a very large at-most bound,
 * so it reports the full height of all rows instead of scrolling; any other height is measured
 * normally.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        // With wrap_content, measure tall enough to show all rows
        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
            // Integer.MAX_VALUE >> 2 keeps the size within the bits MeasureSpec uses for size,
            // clear of its two mode bits.
            expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
