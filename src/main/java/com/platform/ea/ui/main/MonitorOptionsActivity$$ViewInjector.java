/*
 * Binds the activity's toolbar, list and refresh-layout fields to views found by id in the given
 * source, and sets all three back to null in reset. findRequiredView fails when a view is missing
 * and names the field in its message.
 */
package com.platform.ea.ui.main;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class MonitorOptionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MonitorOptionsActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRefreshLayout = (LinearLayout) finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'");
  }

  public static void reset(MonitorOptionsActivity target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
