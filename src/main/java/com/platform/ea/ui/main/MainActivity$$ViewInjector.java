/*
 * Binds MainActivity's two injected fields to the bottom_menu and bottom_layout views found in
 * source, casting each to its field type. A view missing from the layout fails inside
 * findRequiredView, and reset sets both fields back to null.
 */
package com.platform.ea.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.MainBottomGroupView;

public class MainActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottom_menu, "field 'mBottomGroupView'");
        target.mBottomGroupView = (MainBottomGroupView) view;
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLinearLayout'");
        target.mBottomLinearLayout = (LinearLayout) view;

    }

    public static void reset(MainActivity target) {
        target.mBottomGroupView = null;
        target.mBottomLinearLayout = null;
    }
}
