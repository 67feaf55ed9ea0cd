/*
 * Fills and clears the list view and the refresh container of TwoTabOneFragment. inject finds each
 * one by id in the source and casts it into its field, and reset sets both fields to null.
 */
package com.platform.ea.ui.base;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.platform.ea.R;

public class TwoTabOneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.base.TwoTabOneFragment target, Object source) {
    // An id that is not in the source makes findRequiredView throw, naming the field.
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.pullToRefreshLayout = (PullToRefreshLayout) finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'pullToRefreshLayout'");
  }

  public static void reset(com.platform.ea.ui.base.TwoTabOneFragment target) {
    target.mRecyclerView = null;
    target.pullToRefreshLayout = null;
  }
}
