/*
 * Binds five views of ThreeTabThreeFragment by id: the recycler list, the pull-to-refresh
 * container, the search box, the search hint row and the root layout, each through
 * findRequiredView, so a missing id fails inside inject. reset nulls the same five fields, which
 * the fragment's network callbacks test through pullToRefreshLayout before touching any view.
 */
package com.platform.ea.ui.base;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class ThreeTabThreeFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.platform.ea.ui.base.ThreeTabThreeFragment target, Object source) {
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.pullToRefreshLayout = (com.jwenfeng.library.pulltorefresh.PullToRefreshLayout) finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'pullToRefreshLayout'");
    target.searchEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    target.searchHintLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.searchHintLayout, "field 'searchHintLayout'");
    target.tracerouteRootviewLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.traceroute_rootview, "field 'tracerouteRootviewLayout'");
  }

  public static void reset(com.platform.ea.ui.base.ThreeTabThreeFragment target) {
    target.mRecyclerView = null;
    target.pullToRefreshLayout = null;
    target.searchEditText = null;
    target.searchHintLayout = null;
    target.tracerouteRootviewLayout = null;
  }
}
