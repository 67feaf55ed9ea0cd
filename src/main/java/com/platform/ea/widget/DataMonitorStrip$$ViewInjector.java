/*
 * Binds the grid and error layout of a DataMonitorStrip from the given source, failing if either
 * id is absent; reset nulls both fields again.
 */
package com.platform.ea.widget;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class DataMonitorStrip$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DataMonitorStrip target, Object source) {
    target.gridview = (MyGridView) finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.errorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.errorLayout, "field 'errorLayout'");
  }

  public static void reset(DataMonitorStrip target) {
    target.gridview = null;
    target.errorLayout = null;
  }
}
