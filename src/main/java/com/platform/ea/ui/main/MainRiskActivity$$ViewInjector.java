/*
 * Binds MainRiskActivity's bottom-bar fields: bottom_menu is looked up in source as a required
 * view and cast to MainBottomGroupRiskView, and bottom_layout is cast to LinearLayout. reset sets
 * both fields back to null.
 */
package com.platform.ea.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.MainBottomGroupRiskView;

public class MainRiskActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final MainRiskActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottom_menu, "field 'mBottomGroupView'");
        target.mBottomGroupView = (MainBottomGroupRiskView) view;
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLinearLayout'");
        target.mBottomLinearLayout = (LinearLayout) view;

    }

    public static void reset(MainRiskActivity target) {
        target.mBottomGroupView = null;
        target.mBottomLinearLayout = null;
    }
}
