/*
 * Binds a CompanyOnAssureBusTemplate to its inflated layout. Three fields are looked up by id in
 * source and cast to their types, and a click listener on switchLayout forwards to
 * onSwitchLayoutClick. reset nulls the fields again.
 */
package com.platform.ea.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class CompanyOnAssureBusTemplate$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompanyOnAssureBusTemplate target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the quoted string names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.companyInfoAllLayout, "field 'mCompanyInfoAllLayout'");
    target.mCompanyInfoAllLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.arrowImageView, "field 'mArrowImageView'");
    target.mArrowImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.forLinearLayout, "field 'forLinearLayout'");
    target.forLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.switchLayout, "method 'onSwitchLayoutClick'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so one quick double tap toggles once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onSwitchLayoutClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the switchLayout listener stays attached.
   */
  public static void reset(CompanyOnAssureBusTemplate target) {
    target.mCompanyInfoAllLayout = null;
    target.mArrowImageView = null;
    target.forLinearLayout = null;
  }
}
