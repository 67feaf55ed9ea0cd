/*
 * Binds OneRiskFragment's toolbar, name and lei image fields from the view tree. It also attaches
 * debouncing click listeners that forward taps on the settings image and the new-customer row to
 * the fragment. findRequiredView throws when an ID is absent and names the field or method in its
 * message. reset clears only the three fields, and the listeners stay on their views.
 */
package com.platform.ea.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class OneRiskFragment$$ViewInjector {
  /**
   * target is final so the listeners can call it; source is the tree searched for each ID.
   */
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.base.OneRiskFragment target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mNameView = (TextView) finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mLeiImageView = (ImageView) finder.findRequiredView(source, R.id.leidaImageView, "field 'mLeiImageView'");
    View view;
    view = finder.findRequiredView(source, R.id.settingImageView, "method 'settingOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.settingOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.newCustomerRelayout, "method 'customerRelayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.customerRelayoutOnClick();
        }
      });
  }

  public static void reset(com.platform.ea.ui.base.OneRiskFragment target) {
    target.mToolbar = null;
    target.mNameView = null;
    target.mLeiImageView = null;
  }
}
