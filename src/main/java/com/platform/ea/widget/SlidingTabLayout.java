/*
 * Tab bar for a ViewPager. notifyDataSetChanged rebuilds one tab per adapter page inside a
 * TabStrip. A page-change listener passes the scroll position and offset to the strip so its
 * indicator follows the swipe, and selectTab recolors the tabs and scrolls the chosen one toward
 * the center. Setters that change how tabs are built trigger a rebuild, except setCustomTabView.
 * TabStrip paints dividers and the indicator over the tabs.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：标题取自adapter的getPageTitle，点击标签切换页面，选中标签下方显示指示条
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /** dp; 0 = tabs share the width evenly */
    private float mTabWidth;
    /** dp */
    private float mTabPadding = 16;
    /** sp */
    private float mTextSize = 14;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least this view's width, so equally weighted
        // tabs fill it when they are narrow.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDividerColors(int... colors) {
        mTabStrip.dividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The first color is also the text color of the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.indicatorColors = colors;
        notifyDataSetChanged();
    }

    /**
     * This setter does not rebuild the tabs; call it before setViewPager, or call
     * notifyDataSetChanged afterwards.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setTabWidth(float dp) {
        mTabWidth = dp;
        notifyDataSetChanged();
    }

    public void setTabPadding(float dp) {
        mTabPadding = dp;
        notifyDataSetChanged();
    }

    public void setTextsize(float sp) {
        mTextSize = sp;
        notifyDataSetChanged();
    }

    /**
     * Call after the pager has its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left, and positionOffset is its fraction from 0 to 1
                // toward the next page; TabStrip uses both to slide the indicator.
                mTabStrip.position = position;
                mTabStrip.offset = positionOffset;
                mTabStrip.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter, e.g. after a title changed.
     */
    public void notifyDataSetChanged() {
        // The old tabs are removed first, so with no pager or no adapter the strip is left empty.
        mTabStrip.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (mTabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            } else {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                // Padding is converted from dp to pixels: 16 dp at density 2.0 gives 32 px on each
                // side.
                textView.setPadding((int) (mTabPadding * density), 0, (int) (mTabPadding * density), 0);
                tab = textView;
            }
            tabText(tab).setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // A positive tab width is a fixed size, so 80 dp at density 3.0 gives 240 px and the
            // row may scroll. Otherwise each tab gets zero width and weight 1, and the tabs split
            // the strip equally.
            mTabStrip.addView(tab, mTabWidth > 0
                    ? new LinearLayout.LayoutParams((int) (mTabWidth * density), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The indicator restarts on the current page with no offset, because the tabs it last
        // measured are gone.
        mTabStrip.position = mViewPager.getCurrentItem();
        mTabStrip.offset = 0;
        selectTab(mViewPager.getCurrentItem());
    }

    private TextView tabText(View tab) {
        // A custom layout must contain a TextView with mTabViewTextViewId; a built-in tab is
        // itself that TextView.
        return mTabViewLayoutId != 0 ? (TextView) tab.findViewById(mTabViewTextViewId) : (TextView) tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // Selected text takes the first indicator color whatever the position; all other tabs
            // use a fixed gray.
            tabText(tab).setTextColor(i == position ? mTabStrip.indicatorColors[0] : 0xFF666666);
        }
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Centers the tab. With left 300, tab width 100 and view width 400, the scroll goes to
            // 300 - 150 = 150, which puts the tab at 150 to 250 of the visible 400; the scroll
            // view keeps the value within its range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        mTabStrip.invalidate();
    }

    /**
     * Row of tabs that draws the dividers between them and the indicator under the selected one,
     * following the pager while it scrolls.
     */
    private static class TabStrip extends LinearLayout {

        int[] indicatorColors = {0xFF59A9FF};
        /**
         * The default divider color 0 is fully transparent.
         */
        int[] dividerColors = {0};
        int position;
        float offset;
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children draw first, so the dividers and the indicator are painted over the
            // tabs.
            super.dispatchDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            int height = getHeight();
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                // Draws a 1 dp wide bar at the right edge of each tab except the last, over the
                // middle half of the height; a height of 48 px gives 12 to 36.
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + density, height * 3 / 4, paint);
            }
            View selected = getChildAt(position);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0 && next != null) {
                // Interpolates toward the next tab: with offset 0.25, a tab at 0 to 100 moving
                // toward one at 100 to 250 gives an indicator from 25 to 137.5.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(indicatorColors[position % indicatorColors.length]);
            // Draws a 2 dp bar along the bottom edge, its color chosen by position modulo the
            // length of the color list.
            canvas.drawRect(left, height - 2 * density, right, height, paint);
        }
    }
}
