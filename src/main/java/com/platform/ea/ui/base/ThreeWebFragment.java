/*
 * Adds nothing to BaseWebFragment; onViewCreated only calls the parent, so its behaviour comes
 * from there.
 */
package com.platform.ea.ui.base;

import android.os.Bundle;
import android.view.View;

public class ThreeWebFragment extends BaseWebFragment {

    private static final String TAG = ThreeWebFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
