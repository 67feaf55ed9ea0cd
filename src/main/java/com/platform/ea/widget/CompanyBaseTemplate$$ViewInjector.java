/*
 * Connects the base-information widget to its inflated layout. inject resolves nineteen views by
 * id from source, casts each to its field's type and stores it on target, then attaches a
 * debounced switch-row click that calls onSwitchLayoutClick. reset sets the same nineteen fields
 * back to null and leaves the click listener in place.
 */
package com.platform.ea.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class CompanyBaseTemplate$$ViewInjector {
  /**
   * Lookups run in the order written and each one is required. The first id absent from source
   * ends the binding there, with the earlier fields already set and the click listener not yet
   * attached.
   */
  public static void inject(ButterKnife.Finder finder, final CompanyBaseTemplate target, Object source) {
    // The cast checks the view's class, so an id that names a different widget type throws
    // ClassCastException here rather than on first use.
    target.mCompanyInfoAllLayout = (LinearLayout) finder.findRequiredView(source, R.id.companyInfoAllLayout, "field 'mCompanyInfoAllLayout'");
    target.mArrowImageView = (ImageView) finder.findRequiredView(source, R.id.arrowImageView, "field 'mArrowImageView'");
    target.paiNameTextView = (TextView) finder.findRequiredView(source, R.id.paiNameTextView, "field 'paiNameTextView'");
    target.borrowerTextView = (TextView) finder.findRequiredView(source, R.id.borrowerTextView, "field 'borrowerTextView'");
    target.legalPersonNameTextView = (TextView) finder.findRequiredView(source, R.id.legalPersonNameTextView, "field 'legalPersonNameTextView'");
    target.legalPhoneTextView = (TextView) finder.findRequiredView(source, R.id.legalPhoneTextView, "field 'legalPhoneTextView'");
    target.companyInfoLayout3 = (LinearLayout) finder.findRequiredView(source, R.id.companyInfoLayout3, "field 'companyInfoLayout3'");
    target.legalPersonIdTextView = (TextView) finder.findRequiredView(source, R.id.legalPersonIdTextView, "field 'legalPersonIdTextView'");
    target.startDateTextView = (TextView) finder.findRequiredView(source, R.id.startDateTextView, "field 'startDateTextView'");
    target.companyInfoLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.companyInfoLayout2, "field 'companyInfoLayout2'");
    target.statusTextView = (TextView) finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.telTextView = (TextView) finder.findRequiredView(source, R.id.telTextView, "field 'telTextView'");
    target.emailTextView = (TextView) finder.findRequiredView(source, R.id.emailTextView, "field 'emailTextView'");
    target.creditNoTextView = (TextView) finder.findRequiredView(source, R.id.creditNoTextView, "field 'creditNoTextView'");
    target.orgNoTextView = (TextView) finder.findRequiredView(source, R.id.orgNoTextView, "field 'orgNoTextView'");
    target.regNoTextView = (TextView) finder.findRequiredView(source, R.id.regNoTextView, "field 'regNoTextView'");
    target.scopeTextView = (TextView) finder.findRequiredView(source, R.id.scopeTextView, "field 'scopeTextView'");
    target.addressTextView = (TextView) finder.findRequiredView(source, R.id.addressTextView, "field 'addressTextView'");
    target.belongOrgTextView = (TextView) finder.findRequiredView(source, R.id.belongOrgTextView, "field 'belongOrgTextView'");
    // Only the listener holds the switch row. The debouncing listener ignores further clicks until
    // the current one is handled, so a fast double tap toggles just once.
    finder.findRequiredView(source, R.id.switchLayout, "method 'onSwitchLayoutClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onSwitchLayoutClick();
        }
      });
  }

  /**
   * Afterwards the target's setInfo and toggle paths would meet null fields, so call this only
   * once the widget is no longer used.
   */
  public static void reset(CompanyBaseTemplate target) {
    target.mCompanyInfoAllLayout = null;
    target.mArrowImageView = null;
    target.paiNameTextView = null;
    target.borrowerTextView = null;
    target.legalPersonNameTextView = null;
    target.legalPhoneTextView = null;
    target.companyInfoLayout3 = null;
    target.legalPersonIdTextView = null;
    target.startDateTextView = null;
    target.companyInfoLayout2 = null;
    target.statusTextView = null;
    target.telTextView = null;
    target.emailTextView = null;
    target.creditNoTextView = null;
    target.orgNoTextView = null;
    target.regNoTextView = null;
    target.scopeTextView = null;
    target.addressTextView = null;
    target.belongOrgTextView = null;
  }
}
