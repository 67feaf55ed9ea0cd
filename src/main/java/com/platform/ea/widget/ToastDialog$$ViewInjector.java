/*
 * Binds the toast dialog's one message view from the root that the dialog passes to
 * ButterKnife.inject, and reset clears that field.
 */
package com.platform.ea.widget;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class ToastDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ToastDialog target, Object source) {
    target.msgTextView = (TextView) finder.findRequiredView(source, R.id.msgTextView, "field 'msgTextView'");
  }

  public static void reset(ToastDialog target) {
    target.msgTextView = null;
  }
}
