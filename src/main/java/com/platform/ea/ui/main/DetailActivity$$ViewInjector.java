/*
 * Binds the four views DetailActivity needs from a layout source, and clears them again. inject
 * looks up each id through the Finder, which reports the quoted field description when a view is
 * missing, and casts the view to the field's type. reset sets the same four fields back to null.
 */
package com.platform.ea.ui.main;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class DetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.main.DetailActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mHtmlContentWebView = (WebView) finder.findRequiredView(source, R.id.htmlContentWebView, "field 'mHtmlContentWebView'");
    target.mRefreshLayout = (LinearLayout) finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'");
  }

  public static void reset(com.platform.ea.ui.main.DetailActivity target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mHtmlContentWebView = null;
    target.mRefreshLayout = null;
  }
}
