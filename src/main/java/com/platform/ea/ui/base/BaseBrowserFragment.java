/*
 * Adds nothing to BaseWebFragment. The empty public constructor lets the framework re-create the
 * fragment, and onViewCreated only delegates to the parent.
 */
package com.platform.ea.ui.base;

import android.os.Bundle;
import android.view.View;

public class BaseBrowserFragment extends BaseWebFragment {
    private final static String  TAG = BaseBrowserFragment.class.getSimpleName();

    public BaseBrowserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



}
