/*
 * Fills and clears the three view fields of TwoFragment. inject looks up the toolbar, the content
 * pager and the sliding tabs by id in the given source and casts each into its field. reset sets
 * the same fields back to null.
 */
package com.platform.ea.ui.base;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.SlidingTabLayout;
import com.platform.ea.widget.Toolbar;

public class TwoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.base.TwoFragment target, Object source) {
    // ButterKnife's findRequiredView throws if the id is not in the source, and the quoted field
    // text goes into that error message.
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mContentPager = (ViewPager) finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
  }

  public static void reset(com.platform.ea.ui.base.TwoFragment target) {
    target.mToolbar = null;
    target.mContentPager = null;
    target.mSlidingTabLayout = null;
  }
}
