/*
 * Binds the update dialog's views into its fields and routes three clicks into its handler
 * methods. inject runs from ButterKnife.inject in OnlineUpdateDialog.initView, after the content
 * view is set. It looks up each id through the finder and casts the view to the field's type;
 * reset clears the same eight fields again.
 */
package com.platform.ea.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class OnlineUpdateDialog$$ViewInjector {
  /**
   * Each description string names the field and method, so the finder's error for a missing id
   * points at what needed it. The target is final so that the anonymous listeners can call back
   * into it.
   */
  public static void inject(ButterKnife.Finder finder, final OnlineUpdateDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_imageView, "field 'closeImageView' and method 'onCloseClick'");
    target.closeImageView = (ImageView) view;
    // DebouncingOnClickListener drops a second click that arrives before the first one is handled,
    // so a quick double tap calls onCloseClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCloseClick();
        }
      });
    target.buttonLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.buttonrLinearLayout, "field 'buttonLinearLayout'");
    target.seekBarRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.seekBarRelativeLayout, "field 'seekBarRelativeLayout'");
    target.updateMessageTextVeiw = (TextView) finder.findRequiredView(source, R.id.updateMessageTextVeiw, "field 'updateMessageTextVeiw'");
    view = finder.findRequiredView(source, R.id.updateButton, "field 'updateButton' and method 'onUpdateClick'");
    target.updateButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onUpdateClick();
        }
      });
    target.downloadSeekBar = (SeekBar) finder.findRequiredView(source, R.id.downLoadProgressBar, "field 'downloadSeekBar'");
    target.versionTextView = (TextView) finder.findRequiredView(source, R.id.versionTextView, "field 'versionTextView'");
    target.appSizeTextView = (TextView) finder.findRequiredView(source, R.id.appSizeTextView, "field 'appSizeTextView'");
    // The cancel view is bound only to a method, with no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'onCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Nulls only the field references; the click listeners already set on the views stay attached.
   */
  public static void reset(OnlineUpdateDialog target) {
    target.closeImageView = null;
    target.buttonLinearLayout = null;
    target.seekBarRelativeLayout = null;
    target.updateMessageTextVeiw = null;
    target.updateButton = null;
    target.downloadSeekBar = null;
    target.versionTextView = null;
    target.appSizeTextView = null;
  }
}
