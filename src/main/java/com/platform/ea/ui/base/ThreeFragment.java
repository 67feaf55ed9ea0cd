/*
 * Shows a toolbar with a fixed app-center title over five tappable rows. ButterKnife.inject in
 * onCreateView fills mToolbar and wires each row to its handler, and onViewCreated then sets the
 * title and an empty toolbar listener. Every row handler does the same thing: it builds an
 * explicit Intent carrying Api.getAppCenterUrl() under the TARGET_URL extra, starts
 * BaseBrowserActivity with it, and then calls IntentUtil.afterStartActivity on the host activity.
 * The handlers use getActivity() as the Intent's context, so they rely on the fragment being
 * attached when a click arrives.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.widget.Toolbar;

public class ThreeFragment extends Fragment {

    private static final String TAG = ThreeFragment.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to container to the fragment
        // manager.
        View view = inflater.inflate(R.layout.layout_three, container, false);
        // Must run right after inflation and before onViewCreated, which dereferences mToolbar.
        ButterKnife.inject(this, view);
        Logger.init(TAG);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar.setTitle("应用中心");
        // The listener body is empty, so toolbar taps have no effect in this fragment.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {

            }
        });
    }

    /**
     * All five handlers open the same URL, so the row that was tapped does not change the
     * destination.
     */
    @OnClick(R.id.blackListRelayout)
    public void blackListRelayoutOnClick() {

        Intent intent = new Intent();
        // The URL is read at click time, so each tap uses whatever Api returns at that moment.
        intent.putExtra("TARGET_URL", Api.getAppCenterUrl());
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        // Called only after startActivity, with the same host activity that launched the browser
        // screen.
        IntentUtil.afterStartActivity(getActivity());
    }

    @OnClick(R.id.invitationRelayout)
    public void invitationRelayoutOnClick() {

        Intent intent = new Intent();
        intent.putExtra("TARGET_URL", Api.getAppCenterUrl());
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.afterStartActivity(getActivity());
    }


    @OnClick(R.id.searchRelayout)
    public void searchRelayoutOnClick() {

        Intent intent = new Intent();
        intent.putExtra("TARGET_URL", Api.getAppCenterUrl());
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.afterStartActivity(getActivity());
    }

    @OnClick(R.id.emailRelayout)
    public void emailRelayoutOnClick() {

        Intent intent = new Intent();
        intent.putExtra("TARGET_URL", Api.getAppCenterUrl());
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.afterStartActivity(getActivity());
    }


    @OnClick(R.id.otherRelayout)
    public void otherRelayoutOnClick() {

        Intent intent = new Intent();
        intent.putExtra("TARGET_URL", Api.getAppCenterUrl());
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.afterStartActivity(getActivity());
    }
}
