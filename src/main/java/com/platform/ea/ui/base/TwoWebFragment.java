/*
 * Subclass of BaseWebFragment that adds no behaviour: its onViewCreated only calls the superclass.
 */
package com.platform.ea.ui.base;

import android.os.Bundle;
import android.view.View;

public class TwoWebFragment extends BaseWebFragment {
    private final static String TAG = TwoWebFragment.class.getSimpleName();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
