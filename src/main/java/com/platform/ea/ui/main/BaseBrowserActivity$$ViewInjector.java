/*
 * Binds the six layout views of BaseBrowserActivity by id, and clears them again. inject casts
 * each found view to its field's type. findRequiredView fails with the field name if an id is
 * absent from the source. reset sets the same six fields back to null.
 */
package com.platform.ea.ui.main;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.MainBottomGroupView;
import com.platform.ea.widget.ResizeLayout;
import com.platform.ea.widget.Toolbar;

public class BaseBrowserActivity$$ViewInjector {
  /**
   * When the activity calls ButterKnife.inject(this), the source is the activity itself, so the
   * ids are looked up in its content view.
   */
  public static void inject(ButterKnife.Finder finder, final BaseBrowserActivity target, Object source) {
    target.mBottomGroupView = (MainBottomGroupView) finder.findRequiredView(source, R.id.bottom_menu, "field 'mBottomGroupView'");
    target.mBottomLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLinearLayout'");
    target.mRootLayout = (ResizeLayout) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbarLayout = (LinearLayout) finder.findRequiredView(source, R.id.toolarLayout, "field 'mToolbarLayout'");
    target.mMainLayout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
  }

  /**
   * Clears exactly the fields that inject set, in the same order, so no bound view is kept after
   * reset.
   */
  public static void reset(BaseBrowserActivity target) {
    target.mBottomGroupView = null;
    target.mBottomLinearLayout = null;
    target.mRootLayout = null;
    target.mToolbar = null;
    target.mToolbarLayout = null;
    target.mMainLayout = null;
  }
}
