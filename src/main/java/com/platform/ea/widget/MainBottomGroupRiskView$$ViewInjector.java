/*
 * Binds the bottom container and the home and push buttons of a MainBottomGroupRiskView, and
 * routes clicks on both buttons to mainBtnOnClick. reset nulls the three fields only; the click
 * listeners stay attached to the views.
 */
package com.platform.ea.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class MainBottomGroupRiskView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainBottomGroupRiskView target, Object source) {
    target.mbottomFragment = (LinearLayout) finder.findRequiredView(source, R.id.bottom_fragment, "field 'mbottomFragment'");
    View view;
    // findRequiredView fails with a message naming the field and method when the id is absent, so
    // both button ids must exist in the source.
    view = finder.findRequiredView(source, R.id.main_home_btn, "field 'mHomeFragment' and method 'mainBtnOnClick'");
    target.mHomeFragment = (RelativeLayout) view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // runs mainBtnOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.mainBtnOnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.main_push_btn, "field 'mPushFragment' and method 'mainBtnOnClick'");
    target.mPushFragment = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.mainBtnOnClick(clickedView);
        }
      });
  }

  public static void reset(MainBottomGroupRiskView target) {
    target.mbottomFragment = null;
    target.mHomeFragment = null;
    target.mPushFragment = null;
  }
}
