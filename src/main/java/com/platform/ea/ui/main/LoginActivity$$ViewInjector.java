/*
 * Binds the login screen's views and click handlers for ButterKnife. `inject` looks up each
 * required view in `source` through the finder, stores most of them in the activity's fields and
 * attaches listeners that call the activity's handler methods. `reset` later sets those stored
 * fields back to null. `inject` must run after the layout is in place so every id can be found,
 * and `reset` clears fields only, leaving the listeners on the views.
 */
package com.platform.ea.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class LoginActivity$$ViewInjector {
  /**
   * The same `source` is handed to the finder for every lookup, while `target` receives both the
   * found views and the callbacks, so the activity must declare every field and method named here.
   */
  public static void inject(final ButterKnife.Finder finder, final com.platform.ea.ui.main.LoginActivity target, Object source) {
    // The field name is passed only as the description for the finder's error when the id is
    // absent, and the cast assumes the layout element really is an EditText.
    target.mUserEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.userEditText, "field 'mUserEditText'");
    target.mPasswordEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.pwdEditText, "field 'mPasswordEditText'");
    target.mIpEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.ipEditText, "field 'mIpEditText'");
    View view;
    // One lookup serves the field and both listeners. The long-click listener returns the
    // activity's own result, so `loginOnLongClick` decides whether the press is consumed.
    view = finder.findRequiredView(source, R.id.button, "field 'mLoginButton', method 'loginOnClick', and method 'loginOnLongClick'");
    target.mLoginButton = (android.widget.TextView) view;
    // The debouncing wrapper routes the tap through `doClick`, so quick repeated taps on the login
    // button collapse instead of each sending a login request.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.loginOnClick();
        }
      });
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View v
        ) {
          return target.loginOnLongClick();
        }
      });
    // Each clear icon gets its own handler, which empties its matching text field.
    view = finder.findRequiredView(source, R.id.close1ImageView, "field 'close1ImageView' and method 'onClose1ImageView'");
    target.close1ImageView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClose1ImageView();
        }
      });
    view = finder.findRequiredView(source, R.id.close2ImageView, "field 'close2ImageView' and method 'onClose2ImageView'");
    target.close2ImageView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClose2ImageView();
        }
      });
    target.ipEditTextLinearLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ipEditTextLinearLayout, "field 'ipEditTextLinearLayout'");
    target.mIpAddressTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.ipAddressTextView, "field 'mIpAddressTextView'");
    target.ipSettingLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ipSettingLayout, "field 'ipSettingLayout'");
    // The four environment buttons are bound to listeners but not stored in fields. Each passes
    // the clicked view along, so the shared `onViewClicked` can tell them apart by id.
    view = finder.findRequiredView(source, R.id.buttonSit11, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonUat22, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonDev33, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonZi44, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The custom-address button applies whatever the address field holds.
    view = finder.findRequiredView(source, R.id.ipEditTextButton, "method 'ipEditTextButtonOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.ipEditTextButtonOnClick();
        }
      });
  }

  /**
   * Nulls only the nine fields that `inject` stored. The environment and address buttons were
   * never kept in fields, so nothing here touches them.
   */
  public static void reset(com.platform.ea.ui.main.LoginActivity target) {
    target.mUserEditText = null;
    target.mPasswordEditText = null;
    target.mIpEditText = null;
    target.mLoginButton = null;
    target.close1ImageView = null;
    target.close2ImageView = null;
    target.ipEditTextLinearLayout = null;
    target.mIpAddressTextView = null;
    target.ipSettingLayout = null;
  }
}
