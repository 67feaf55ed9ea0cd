/*
 * Binds and unbinds the two image views of StartActivity: inject looks each one up by its layout
 * id through the finder and fails if one is absent, and reset nulls both fields.
 */
package com.platform.ea.ui.main;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.platform.ea.R;

public class StartActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final StartActivity target, Object source) {
		target.openImageView = (ImageView) finder.findRequiredView(source, R.id.openImageView, "field 'openImageView'");
		target.defalutImageView = (ImageView) finder.findRequiredView(source, R.id.defalutImageView, "field 'defalutImageView'");
	}

	public static void reset(StartActivity target) {
		target.openImageView = null;
		target.defalutImageView = null;
	}
}
