/*
 * Binds the Toolbar's child views into its fields and attaches click listeners that forward taps
 * to the Toolbar's handler methods, while reset clears those fields again. inject looks up each id
 * in source through the finder, casts the view to the field's type, and for clickable ids wraps
 * the handler call in a DebouncingOnClickListener. The left text and left icon share
 * selectLeftClick, the right text and right icon share selectRightClick, and centerLayout gets a
 * listener but no field.
 */
package com.platform.ea.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.platform.ea.R;

public class Toolbar$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.widget.Toolbar target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.left, "field 'mLeftTextView' and method 'selectLeftClick'");
    target.mLeftTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.selectLeftClick(view);
        }
      });
    // The title is only bound to a field and gets no click listener, and the same holds for the
    // arrow below.
    target.mTitleTextView = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.right, "field 'mRightTextView' and method 'selectRightClick'");
    target.mRightTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.selectRightClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.leftIcon, "field 'mLeftImageView' and method 'selectLeftClick'");
    target.mLeftImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.selectLeftClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rightIcon, "field 'mRightImageView' and method 'selectRightClick'");
    target.mRightImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.selectRightClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.subRightIcon, "field 'mSubRightImageView' and method 'selectSubRightClick'");
    target.mSubRightImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.selectSubRightClick(view);
        }
      });
    target.mArrowImageView = (ImageView) finder.findRequiredView(source, R.id.arrowImageView, "field 'mArrowImageView'");
    // centerLayout is looked up only to attach its listener, and no Toolbar field keeps it.
    view = finder.findRequiredView(source, R.id.centerLayout, "method 'centerLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.centerLayoutClick(view);
        }
      });
  }

  /**
   * Nulls every injected field but leaves the listeners set on the views in place, and those
   * listeners still capture target.
   */
  public static void reset(com.platform.ea.widget.Toolbar target) {
    target.mLeftTextView = null;
    target.mTitleTextView = null;
    target.mRightTextView = null;
    target.mLeftImageView = null;
    target.mRightImageView = null;
    target.mSubRightImageView = null;
    target.mArrowImageView = null;
  }
}
