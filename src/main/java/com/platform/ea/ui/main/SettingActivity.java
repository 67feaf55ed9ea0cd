/*
 * Settings screen with two actions: the change-password row opens ChangePwdActivity, and the
 * logout row sends a logout request through VolleyManager. A LoadingDialog is shown while the
 * request runs. On success the cached user's token is blanked, LoginActivity starts in a cleared
 * task and this screen finishes; on error only the dialog is dismissed.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.LoadingDialog;
import com.platform.ea.widget.Toolbar;

import org.json.JSONObject;

/**
 * 设置：修改登录密码、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first logout and reused by later attempts.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("设置");
        toolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        toolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                if (v.getId() == R.id.leftIcon || v.getId() == R.id.left) {
                    finish();
                    IntentUtil.animateClose(SettingActivity.this);
                }
            }
        });
        findViewById(R.id.changePwdTextView).setOnClickListener(this);
        findViewById(R.id.loginOutTextView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views are registered with this listener, so every click that is not the
        // change-password row comes from the logout row.
        if (v.getId() == R.id.changePwdTextView) {
            startActivity(new Intent(this, ChangePwdActivity.class));
            IntentUtil.applyTransition(this);
        } else {
            loginOut();
        }
    }

    /**
     * 退出登录：服务端注销成功后清除本地token，回到登录界面；失败时提示错误
     */
    private void loginOut() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        Api.doLoginOutRequest request = new Api.doLoginOutRequest();
        request.setResponseListener(new ClientResponseListener<JSONObject>(this) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject response) {
                // Dismissed before the error check, so the dialog closes after every answer,
                // failed or not.
                loadingDialog.dismiss();
                if (error != null) {
                    return false;
                }
                // Only the token changes; the rest of the cached user is saved back as it was, and
                // nothing is written when no user is cached.
                User user = UserCache.loadUser(mThis);
                if (user != null) {
                    user.setToken("");
                    UserCache.saveUser(mThis, user);
                }
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so LoginActivity
                // becomes its root and back cannot return here.
                startActivity(new Intent(mThis, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }
}
