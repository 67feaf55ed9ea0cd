/*
 * Binds CameraActivity's cancel view: inject finds the view with id cancalTextView in source and
 * sends its clicks, debounced, to target.cancalTextViewOnClick(), while reset leaves target
 * unchanged.
 */
package com.platform.ea.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class CameraActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CameraActivity target, Object source) {
    finder.findRequiredView(source, R.id.cancalTextView, "method 'cancalTextViewOnClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.cancalTextViewOnClick();
        }
      });
  }

  public static void reset(CameraActivity target) {
  }
}
