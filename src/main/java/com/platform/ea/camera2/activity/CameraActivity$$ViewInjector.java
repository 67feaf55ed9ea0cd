/*
 * Wires CameraActivity's three injected fields to its layout. inject finds each view by id through
 * the ButterKnife finder, which requires the view to exist, and casts it into the matching field.
 * reset sets the same fields back to null so the activity stops holding the views.
 */
package com.platform.ea.camera2.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.camera.RectOnCameraHorizontal;
import com.platform.ea.widget.Toolbar;

public class CameraActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CameraActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rectOnCamera, "field 'mRectOnCamera'");
    target.mRectOnCamera = (RectOnCameraHorizontal) view;
    view = finder.findRequiredView(source, R.id.toolarLayout, "field 'mToolarLayout'");
    target.mToolarLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(CameraActivity target) {
    target.mRectOnCamera = null;
    target.mToolarLayout = null;
    target.mToolbar = null;
  }
}
