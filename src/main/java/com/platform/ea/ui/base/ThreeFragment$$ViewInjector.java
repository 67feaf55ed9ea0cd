/*
 * Binds ThreeFragment's views from an inflated layout. inject looks up the toolbar and stores it
 * in the fragment's mToolbar field. It then looks up five row views and gives each a debouncing
 * click listener that calls the matching handler on the fragment. Every lookup goes through
 * findRequiredView, so a layout lacking any of these ids fails inside inject rather than on the
 * first click. reset clears only mToolbar and leaves the row listeners in place.
 */
package com.platform.ea.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class ThreeFragment$$ViewInjector {
  /**
   * The description string passed to each lookup only names the field or method in the error
   * raised when the id is missing from source.
   */
  public static void inject(final ButterKnife.Finder finder, final com.platform.ea.ui.base.ThreeFragment target, Object source) {
    target.mToolbar = (com.platform.ea.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    View view;
    view = finder.findRequiredView(source, R.id.blackListRelayout, "method 'blackListRelayoutOnClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // fast double tap on a row runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.blackListRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.invitationRelayout, "method 'invitationRelayoutOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.invitationRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.searchRelayout, "method 'searchRelayoutOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.searchRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.emailRelayout, "method 'emailRelayoutOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.emailRelayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.otherRelayout, "method 'otherRelayoutOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.otherRelayoutOnClick();
        }
      });
  }

  /**
   * Only the field binding is undone; the row handlers reach the fragment through the captured
   * target, so there is no other field to clear.
   */
  public static void reset(com.platform.ea.ui.base.ThreeFragment target) {
    target.mToolbar = null;
  }
}
