/*
 * Binds the three views of BaseWebFragment from an inflated source. inject looks up each view by
 * id through the ButterKnife finder, which requires the view to exist. reset sets the fields back
 * to null.
 */
package com.platform.ea.ui.base;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class BaseWebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.base.BaseWebFragment target, Object source) {
    target.mWebView = (android.webkit.WebView) finder.findRequiredView(source, R.id.baseWebView, "field 'mWebView'");
    target.mToolbar = (com.platform.ea.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageCache, "field 'mImageView'");
  }

  public static void reset(com.platform.ea.ui.base.BaseWebFragment target) {
    target.mWebView = null;
    target.mToolbar = null;
    target.mImageView = null;
  }
}
