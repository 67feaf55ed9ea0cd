/*
 * Hosts the home screen: three tab fragments, one native and two web pages, are stacked in one
 * container, and the bottom bar's choice decides which one is shown, using its index in fragments
 * as the tab id. Web pages call back through BaseWebJsListener to load a URL into the second tab
 * or to toggle the bottom bar, and a local broadcast can ask for the same load. At start the
 * activity asks the server for a newer version and may show an update dialog that starts a
 * download. Back goes first to the second tab's page; after that, exiting needs a repeat press
 * within two seconds.
 */
package com.platform.ea.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.AppJsType;
import com.platform.ea.model.Update;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.FilterParamsUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.VersionUtils;
import com.platform.ea.tools.update.UpdateUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.ui.base.BaseAppListener;
import com.platform.ea.ui.base.BaseWebJsListener;
import com.platform.ea.ui.base.OneFragment;
import com.platform.ea.ui.base.ThreeWebFragment;
import com.platform.ea.ui.base.TwoWebFragment;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.MainBottomGroupView;
import com.platform.ea.widget.OnlineUpdateDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BaseWebJsListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tab order is 0 oneFragment, 1 twoWebFragment, 2 threeWebFragment. switchTab and the tag 1
     * used by loadUrlPage both depend on this order, which initFragments sets.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction begun last. initFragments and switchTab each begin a fresh one,
     * because a committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    private OneFragment oneFragment;
    private TwoWebFragment twoWebFragment;
    private ThreeWebFragment threeWebFragment;
    private BaseAppListener appListener;
    @InjectView(R.id.bottom_menu)
    MainBottomGroupView mBottomGroupView;
    @InjectView(R.id.bottom_layout)
    LinearLayout mBottomLinearLayout;

    /**
     * Acts only on action.notice.mainactivity with ACTION_TYPE 1, loading ACTION_URL into the
     * second tab. A missing ACTION_TYPE reads as -1 and is ignored, like any other value.
     */
    private BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.notice.mainactivity")) {
                int typeState = intent.getIntExtra("ACTION_TYPE", -1);
                String targetUrl = intent.getStringExtra("ACTION_URL");
                switch (typeState) {
                    case 1:
                        loadUrlPage(targetUrl);
                        break;
                }
            }
        }
    };
    /**
     * Operation state read back in onRestoreInstanceState. While it is 0, a restore still reads
     * the bundle; once it is non-zero, later restores skip the read.
     */
    private int savedOperationState = 0;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast instead of exiting.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection has to follow setContentView so the bottom views exist; mBottomGroupView is
        // used a few lines below.
        ButterKnife.inject(this);
        Logger.init(TAG);
        fragmentManager = getSupportFragmentManager();
        //    广播接收器: app-internal, so another app cannot send it a page to load
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.notice.mainactivity");
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(navigationReceiver, filter);
        // Runs before the select listener is set, so the fragments list that switchTab indexes is
        // already filled.
        initFragments();
        mBottomGroupView.setOnSelectListener(new MainBottomGroupView.OnSelectListener() {

            @Override
            public void onSelected(int checkedTabId) {
                switchTab(checkedTabId);
            }

            @Override
            public void onSelectBefore(int clickTabId) {
            }

        });
        //校验版本信息
        checkUpdate();
    }

    /**
     * Creates each fragment only if its field is still null. The web tabs get this activity as
     * their JS listener and their first URL before they are added. All three share one container
     * under the tags one, two and three, and only the first is left visible.
     */
    private void initFragments() {
        if (oneFragment == null) {
            oneFragment = new OneFragment();
        }
        if (twoWebFragment == null) {
            twoWebFragment = new TwoWebFragment();
            twoWebFragment.setBaseWebJsListener(this);
            twoWebFragment.refreshPage(Api.getTwoWebUrl());
        }
        if (threeWebFragment == null) {
            threeWebFragment = new ThreeWebFragment();
            threeWebFragment.setBaseWebJsListener(this);
            threeWebFragment.refreshPage(Api.getThreeWebUrl());
        }
        fragments.add(oneFragment);
        fragments.add(twoWebFragment);
        fragments.add(threeWebFragment);
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add: when the system re-creates this activity, the fragments it restored
        // are dropped, so no page is shown or loaded twice
        fragmentTransaction.replace(R.id.id_content, oneFragment, "one");
        fragmentTransaction.add(R.id.id_content, twoWebFragment, "two");
        fragmentTransaction.add(R.id.id_content, threeWebFragment, "three");
        fragmentTransaction.show(oneFragment).hide(twoWebFragment).hide(threeWebFragment);
        fragmentTransaction.commit();
    }

    /**
     * Two-step exit: a press more than 2000 ms after the last toast shows the toast again and
     * restarts the window. For example, presses at 10000 and 11500 ms exit, while presses at 10000
     * and 12500 ms only show the toast twice; a gap of exactly 2000 ms exits.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            DialogUtil.create(this).showToastWithGravity("再按一次退出程序", Gravity.BOTTOM);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            IntentUtil.afterFinish(this);
        }
    }

    /**
     * Passes esunApp's ID card to the second tab and loads targetUrl there. It then hands the
     * bottom bar's click handler a throwaway view tagged 1, which is twoWebFragment's index in
     * fragments.
     */
    public void loadUrlPage(String targetUrl) {
        twoWebFragment.setIdCard(esunApp.getIdCard());
        twoWebFragment.refreshPage(targetUrl);
        View view = new View(this);
        view.setTag(1);
        mBottomGroupView.mainBtnOnClick(view);
    }

    /**
     * Shows the fragment whose index equals checkedTabId and hides every other one in a single
     * transaction. For example, 2 shows threeWebFragment and hides the other two; an id outside
     * 0..2 leaves all tabs hidden.
     */
    public void switchTab(int checkedTabId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        for (int i = 0; i < fragments.size(); i++) {
            if (checkedTabId == i) {
                fragmentTransaction.show(fragments.get(checkedTabId));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commitAllowingStateLoss();// 提交当前事务 (only shows and hides tabs, so it may run while home is stopped)
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so a re-created activity can reopen the operation page in onRestoreInstanceState.
        savedInstanceState.putInt("OPERATION_STATES",
                twoWebFragment.operationState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the first restore reads the bundle, and a missing key reads as 0. A saved value of
        // 1 reopens Api.getOperationUrl() in the second tab.
        if (savedOperationState == 0) {
            savedOperationState = savedInstanceState.getInt("OPERATION_STATES");
            if (savedOperationState == 1) {
                loadUrlPage(Api.getOperationUrl());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the second tab's isHiddenChanged flag is false, its page is refreshed on every
        // resume.
        if (!twoWebFragment.isHiddenChanged) {
            twoWebFragment.refreshPage();
        }
        // A target URL left in esunApp is opened once in BaseBrowserActivity and then cleared, so
        // the next resume does not open it again.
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

        // Back is always consumed here. When twoWebFragment's isHiddenChanged is false, its
        // OnBackKey gets the press first, and a false result falls through to the exit check;
        // otherwise the exit check runs directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!twoWebFragment.isHiddenChanged) {
                if (!twoWebFragment.OnBackKey()) {
                    handleBackPress();
                }
            } else {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity,
     * the main thread. Visibility changes requested through isShowBottomMenu therefore run there.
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
        // position is not used; every request loads param into the second tab.
        loadUrlPage(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(navigationReceiver);
    }
    /**
     * Request code sent with each storage-permission request made from checkUpdate.
     */
    private int permissionRequestCode = 101;

    /**
     * 检查更新版本
     */
    private void checkUpdate() {
        //Android 6.0检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};//申请多个权限的话，不要写成|的形式
            // Requests the whole array whenever one permission is missing, which is a single
            // request with one entry. The version check below is sent whether or not the
            // permission is granted.
            for (String permission : permissions) {
                //判断是否已经授予权限
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, permissionRequestCode);
                }
            }
        }

        // The installed version code is sent as a string, and the server's Update reply decides
        // whether a dialog appears.
        String versionCode = "" + VersionUtils.getVersionCode(mThis);
        Api.checkVersion request = new Api.checkVersion(versionCode);
        ClientResponseListener responseListener = new ClientResponseListener(this,
                false) {
            @Override
            public boolean onResponse(VolleyError error, Object obj) {
                // The result comes from handleResponse, which returns false on every path.
                return this.handleResponse(error, (String) obj);
            }

            public boolean handleResponse(VolleyError error, String responseStr) {
                if (error == null) {
                    try {
                        Update update = new Gson().fromJson(responseStr, Update.class);

                        // A dialog is built only when CODE is 0 and UPDATE_TYPE is not "0". A
                        // value of "2" makes it a forced update; any other value makes it
                        // optional.
                        if (update.getCODE() == 0) {
                            String updateType = update.getUPDATE_TYPE();
                            if (!updateType.equals("0")) {
                                boolean isForceUpdate = updateType.equals("2");
                                onlineUpdateDialog = new OnlineUpdateDialog(mThis, R.style.Theme_AppCompat_Dialog);
                                onlineUpdateDialog.initUpdateModel(update, isForceUpdate);
                                onlineUpdateDialog.setClickListener(new OnlineUpdateDialog.ClickListener() {
                                    //确认更新
                                    @Override
                                    public void onSureClick() {

                                        // Storage permission is checked again when the user
                                        // confirms. If it is missing, it is requested and the
                                        // download does not start, so the user must confirm again
                                        // after granting it.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};//申请多个权限的话，不要写成|的形式
                                            for (String permission : permissions) {
                                                //判断是否已经授予权限
                                                if (mThis.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                                    mThis.requestPermissions(permissions, permissionRequestCode);
                                                    return;
                                                }
                                            }
                                        }
                                        // The dialog type is switched to 1 before the download is
                                        // requested.
                                        onlineUpdateDialog.setDialogType(1);
                                        UpdateUtils.getInstance(mThis, onlineUpdateDialog).requestDownload();
                                    }

                                    //取消更新
                                    @Override
                                    public void onCancelClick() {
                                        UpdateUtils.getInstance(mThis, onlineUpdateDialog).cancelDownload();
                                    }
                                });
                                // Shown through updateDialogHandler rather than directly, so the
                                // show passes its isFinishing check.
                                updateDialogHandler.sendEmptyMessage(0);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing the reply or building the dialog is printed,
                        // and no dialog is shown.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // For a failed request, the errCode header is converted with 0 as the
                        // fallback argument. A null networkResponse throws here and is caught
                        // below.
                        String errCode = error.networkResponse.headers
                                .get("errCode");
                        double errCodeValue = FilterParamsUtil.toDouble(errCode, 0);
                        if (errCodeValue < 0) {
                            String errMessage = error.networkResponse.headers
                                    .get("errMsg");
                            try {
                                URLDecoder.decode(errMessage, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!Api.isLoggedIn) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };
        // The listener is attached before the request is queued.
        request.setResponseListener(responseListener);
        VolleyManager.addRequest(MainActivity.this, request);
    }

    private OnlineUpdateDialog onlineUpdateDialog;
    /**
     * Skips showing the dialog once the activity is finishing.
     */
    private Handler updateDialogHandler = new Handler() {

        @Override
        public synchronized void handleMessage(Message msg) {
            if (!mThis.isFinishing()) {
                onlineUpdateDialog.show();
            }
        }

    };
}
