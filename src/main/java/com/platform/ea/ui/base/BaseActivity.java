/*
 * Base activity that sets up shared state for each screen, keeps the screen registered with
 * AppManager while it lives, and checks the login with the server on every resume. onCreate stores
 * itself in mThis, sets the soft keyboard mode, gets the input method manager, registers with
 * AppManager, reports app start to the push agent and loads the cached user. onResume runs
 * checkLoginState; a rejected or failed check opens LoginActivity and finishes this screen.
 * onDestroy removes the activity from AppManager, and touches that reach the activity hide the
 * keyboard.
 */
package com.platform.ea.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.EsunApplication;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.AppManager;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe ACTIVITY基类
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Kept so the anonymous response listener in checkLoginState can refer to this activity.
     */
    protected BaseActivity mThis = null;//当前Activity

    protected InputMethodManager manager;

    protected EsunApplication esunApp = null;
    protected User user = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.init(TAG);
        mThis = this;
        //软键盘弹出不遮挡底部布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        esunApp = (EsunApplication) getApplication();
        AppManager.getInstance().pushActivity(this);
        //统计应用启动
        PushAgent.getInstance(this).onAppStart();
        user = UserCache.loadUser(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only on first display.
        checkLoginState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushActivity call in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and runs the IntentUtil back transition; super.onKeyDown
            // is never called, for any key.
            finish();
            IntentUtil.afterBackFinish(this);
        }

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so taps on empty
        // areas close the keyboard.
        onHideSoftInput(event);
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏键盘
     */
    public void onHideSoftInput(MotionEvent ev) {
        //获取当前输入时间的action
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The keyboard is hidden through the focused view's window token, so without a focused
            // view holding a token nothing happens.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                Logger.e("点击外部区域隐藏键盘");
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 验证用户是否登陆
     */
    public void checkLoginState() {
        // The check runs only when the network is connected and a user is cached as logged in;
        // otherwise no request is sent.
        if (NetWorkUtils.isNetworkConnected(this)) {
            if (UserCache.isUserLoggedIn(this)) {
                Api.cornerVerifyRequestRequest request = new Api.cornerVerifyRequestRequest();
                request.setResponseListener(new ClientResponseListener<JSONObject>(this, false) {
                    @Override
                    public boolean onResponse(VolleyError error, JSONObject result) {
                        if (error == null) {
                            try {
                                // Any code other than "1001" sends the user to LoginActivity. A
                                // null result leaves the screen as is, and a missing code field
                                // throws JSONException, which is only printed.
                                if (result != null && !(result.getString("code").equals("1001"))) {
                                    startUiAfterClose(mThis, LoginActivity.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A network or server error is treated like a rejected login.
                            startUiAfterClose(mThis, LoginActivity.class);
                        }
                        return false;
                    }

                });
                VolleyManager.addRequest(this, request);
            }
        }
    }


    private void startUiAfterClose(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TOP removes activities above an existing LoginActivity in its task, and this
        // activity is finished explicitly either way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
        IntentUtil.afterStartFinish(this);
    }
}
