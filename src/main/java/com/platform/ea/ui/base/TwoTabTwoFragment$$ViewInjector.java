/*
 * Binds the four views of TwoTabTwoFragment from a source view, and clears them again. inject
 * looks up each id through findRequiredView, which fails if the view is absent and names the field
 * in its message. reset sets all four fields back to null, and the fragment's callbacks test for
 * that null.
 */
package com.platform.ea.ui.base;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.DataMonitorStrip;

public class TwoTabTwoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TwoTabTwoFragment target, Object source) {
    target.ljTextView = (TextView) finder.findRequiredView(source, R.id.ljTextView, "field 'ljTextView'");
    target.jrTextView = (TextView) finder.findRequiredView(source, R.id.jrTextView, "field 'jrTextView'");
    target.wdTextView = (TextView) finder.findRequiredView(source, R.id.wdTextView, "field 'wdTextView'");
    target.myDataMonitorStrip = (DataMonitorStrip) finder.findRequiredView(source, R.id.myDataMonitorStrip, "field 'myDataMonitorStrip'");
  }

  public static void reset(TwoTabTwoFragment target) {
    target.ljTextView = null;
    target.jrTextView = null;
    target.wdTextView = null;
    target.myDataMonitorStrip = null;
  }
}
