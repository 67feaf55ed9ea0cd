/*
 * Binds ChangePwdActivity's toolbar field from the source view by resource id; findRequiredView
 * fails when it is absent. reset clears the field to null.
 */
package com.platform.ea.ui.main;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class ChangePwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePwdActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(ChangePwdActivity target) {
    target.mToolbar = null;
  }
}
