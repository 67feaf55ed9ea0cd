/*
 * Hosts the risk variant of the home screen, with two tabs in one container: a native
 * OneRiskFragment at index 0 and a ThreeWebFragment page at index 1, switched by the bottom bar's
 * selection. Web pages call back through BaseWebJsListener to show or hide the bottom bar through
 * a handler. A target URL stored in esunApp is opened in BaseBrowserActivity on resume. Exiting
 * with back always needs a second press within two seconds.
 */
package com.platform.ea.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.AppJsType;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.ui.base.BaseAppListener;
import com.platform.ea.ui.base.BaseWebJsListener;
import com.platform.ea.ui.base.OneRiskFragment;
import com.platform.ea.ui.base.ThreeWebFragment;
import com.platform.ea.widget.MainBottomGroupRiskView;

import java.util.ArrayList;
import java.util.List;

public class MainRiskActivity extends BaseActivity implements BaseWebJsListener {
    private static final String TAG = MainRiskActivity.class.getSimpleName();
    /**
     * Tab order is 0 oneRiskFragment, 1 threeWebFragment, and switchTab picks the tab by this
     * index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private OneRiskFragment oneRiskFragment;
    private ThreeWebFragment threeWebFragment;
    private BaseAppListener appListener;
    @InjectView(R.id.bottom_menu)
    MainBottomGroupRiskView mBottomGroupView;
    @InjectView(R.id.bottom_layout)
    LinearLayout mBottomLinearLayout;

    /**
     * Listens for the same local action as MainActivity's receiver; it is registered in onCreate
     * and removed in onDestroy.
     */
    private BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.notice.mainactivity")) {
                int typeState = intent.getIntExtra("ACTION_TYPE", -1);
                String targetUrl = intent.getStringExtra("ACTION_URL");
            }
        }
    };
    private int savedOperationState = 0;
    /**
     * Stays 0 until the first back press, so that press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_risk);
        // Has to follow setContentView so bottom_menu and bottom_layout can be found.
        ButterKnife.inject(this);
        Logger.init(TAG);
        fragmentManager = getSupportFragmentManager();
        //广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.notice.mainactivity");
        LocalBroadcastManager.getInstance(this).registerReceiver(navigationReceiver, filter);
        // Runs before the select listener is set, so the fragments list is filled before any
        // switchTab call.
        initFragments();
        mBottomGroupView.setOnSelectListener(new MainBottomGroupRiskView.OnSelectListener() {

            @Override
            public void onSelected(int checkedTabId) {
                switchTab(checkedTabId);
            }

            @Override
            public void onSelectBefore(int checkedTabId) {
            }

        });
    }

    /**
     * The web tab gets this activity as its JS listener and its first URL before it is added. It
     * goes in under the tag two and is hidden, leaving the native tab visible.
     */
    private void initFragments() {
        if (oneRiskFragment == null) {
            oneRiskFragment = new OneRiskFragment();
        }
        if (threeWebFragment == null) {
            threeWebFragment = new ThreeWebFragment();
            threeWebFragment.setBaseWebJsListener(this);
            threeWebFragment.refreshPage(Api.getThreeWebUrl());
        }
        fragments.add(oneRiskFragment);
        fragments.add(threeWebFragment);
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add: when the system re-creates this activity, the fragments it restored
        // are dropped, so no page is shown or loaded twice
        fragmentTransaction.replace(R.id.id_content, oneRiskFragment, "one");
        fragmentTransaction.add(R.id.id_content, threeWebFragment, "two");
        fragmentTransaction.show(oneRiskFragment).hide(threeWebFragment);
        fragmentTransaction.commit();
    }

    public void handleBackPress() {
        // A press more than 2000 ms after the last toast shows the toast and restarts the window.
        // A press inside the window, for example 1500 ms later, finishes the activity.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            DialogUtil.create(this).showToastWithGravity("再按一次退出程序", Gravity.BOTTOM);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            IntentUtil.afterFinish(this);
        }
    }

    /**
     * Shows the fragment at index checkedTabId and hides the other one; for example, 1 shows
     * threeWebFragment and hides oneRiskFragment. Any id other than 0 or 1 hides both tabs.
     */
    private void switchTab(int checkedTabId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        for (int i = 0; i < fragments.size(); i++) {
            if (checkedTabId == i) {
                fragmentTransaction.show(fragments.get(checkedTabId));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();// 提交当前事务
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the first restore reads OPERATION_STATES, and getInt yields 0 when the key is
        // absent.
        if (savedOperationState == 0) {
            savedOperationState = savedInstanceState.getInt("OPERATION_STATES");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending target URL in esunApp is opened once in BaseBrowserActivity and then cleared,
        // so later resumes do not reopen it.
        if (!esunApp.getTargetUrl().equals("")) {
            Intent intent = new Intent();
            intent.putExtra("TARGET_URL", esunApp.getTargetUrl());
            intent.setClass(this, BaseBrowserActivity.class);
            this.startActivity(intent);
            IntentUtil.afterStart(this);
            esunApp.setTargetUrl("");
        }
    }

    public void setAppListener(BaseAppListener appListener) {
        this.appListener = appListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed and goes straight to the exit check; web pages get no chance to
        // handle it here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound to the thread that constructs the activity, the main thread, so visibility changes
     * from isShowBottomMenu run there.
     */
    private Handler bottomMenuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AppJsType.hideBottomMenu:
                    mBottomLinearLayout.setVisibility(View.GONE);
                    break;
                case AppJsType.showBottomMenu:
                    mBottomLinearLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void isShowBottomMenu(boolean isShow) {
        // Only posts a message; the visibility change happens when bottomMenuHandler handles it.
        bottomMenuHandler.sendEmptyMessage(isShow ? AppJsType.showBottomMenu : AppJsType.hideBottomMenu);
    }

    @Override
    public void switchFragmentPage(int position, String param) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(navigationReceiver);
    }
}
