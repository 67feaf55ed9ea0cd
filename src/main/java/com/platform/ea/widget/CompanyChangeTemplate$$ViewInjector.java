/*
 * Binds the change-record widget: inject finds the body, arrow image and row container by id in
 * source, stores them on target, and sends debounced switch-row clicks to onSwitchLayoutClick;
 * reset nulls those three fields.
 */
package com.platform.ea.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class CompanyChangeTemplate$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompanyChangeTemplate target, Object source) {
    // Each lookup is required, so a missing id stops the binding with the earlier fields already
    // set.
    target.mCompanyInfoAllLayout = (LinearLayout) finder.findRequiredView(source, R.id.companyInfoAllLayout, "field 'mCompanyInfoAllLayout'");
    target.mArrowImageView = (ImageView) finder.findRequiredView(source, R.id.arrowImageView, "field 'mArrowImageView'");
    target.forLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.forLinearLayout, "field 'forLinearLayout'");
    finder.findRequiredView(source, R.id.switchLayout, "method 'onSwitchLayoutClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onSwitchLayoutClick();
        }
      });
  }

  public static void reset(CompanyChangeTemplate target) {
    target.mCompanyInfoAllLayout = null;
    target.mArrowImageView = null;
    target.forLinearLayout = null;
  }
}
