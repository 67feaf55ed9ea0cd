/*
 * Binds OneFragment's view fields and click handlers to a view tree. inject looks up each required
 * view by its resource ID and casts it into the matching fragment field. It then puts a debouncing
 * click listener on seven more views, and each listener forwards its click to one fragment method.
 * reset clears only the six view fields; the listeners stay on the views they were set on.
 */
package com.platform.ea.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class OneFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can call back into it, and source is what the
   * finder searches for each ID. findRequiredView throws when an ID is absent, and the quoted text
   * names the field or method in that error. So a layout that lacks any of these IDs fails here,
   * not later with a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.base.OneFragment target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mNameView = (TextView) finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mMsgImageView = (ImageView) finder.findRequiredView(source, R.id.msgImageView, "field 'mMsgImageView'");
    target.mLoanImageView = (ImageView) finder.findRequiredView(source, R.id.loanImageView, "field 'mLoanImageView'");
    target.mNewCreditImageView = (ImageView) finder.findRequiredView(source, R.id.newCreditImageView, "field 'mNewCreditImageView'");
    target.mLeiImageView = (ImageView) finder.findRequiredView(source, R.id.leidaImageView, "field 'mLeiImageView'");
    // One local is reused for every click view because nothing but the listener set on it is
    // needed afterwards.
    View view;
    view = finder.findRequiredView(source, R.id.settingImageView, "method 'settingOnClick'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread has
    // moved past the first one, so a quick double tap starts one screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.settingOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.msgRelayout, "method 'msgRelayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.msgRelayoutOnClick();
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
    view = finder.findRequiredView(source, R.id.newCreditRelayout, "method 'creditRelayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.creditRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.invitationRelayout, "method 'invitationRelayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.invitationRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.loanRelayout, "method 'loanRelayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.loanRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.addUserRelayout, "method 'addUserInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.addUserInfo();
        }
      });
  }

  /**
   * Nulls the fields set by inject so the fragment no longer holds the old views; the click
   * listeners are left on those views.
   */
  public static void reset(com.platform.ea.ui.base.OneFragment target) {
    target.mToolbar = null;
    target.mNameView = null;
    target.mMsgImageView = null;
    target.mLoanImageView = null;
    target.mNewCreditImageView = null;
    target.mLeiImageView = null;
  }
}
