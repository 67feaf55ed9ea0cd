/*
 * Binds and unbinds the three views of ChangeDetailActivity. inject looks up the toolbar, the list
 * and the pull-to-refresh layout in the given source by resource id and assigns them to the
 * activity's fields; findRequiredView fails if one is absent. reset sets the same fields back to
 * null.
 */
package com.platform.ea.ui.main;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class ChangeDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangeDetailActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.pullToRefreshLayout = (PullToRefreshLayout) finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'pullToRefreshLayout'");
  }

  public static void reset(ChangeDetailActivity target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.pullToRefreshLayout = null;
  }
}
