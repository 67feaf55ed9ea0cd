/*
 * Looks up MonitorActivity's toolbar and contentPager as required views in source, casts them to
 * the custom Toolbar and to ViewPager, and stores them in the activity's fields. reset sets both
 * fields back to null.
 */
package com.platform.ea.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.Toolbar;

public class MonitorActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final MonitorActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'");
        target.mContentPager = (ViewPager) view;

    }

    public static void reset(MonitorActivity target) {
        target.mToolbar = null;
        target.mContentPager = null;
    }
}
