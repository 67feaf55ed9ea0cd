/*
 * Shows the splash layout and then routes the user after a delay. onCreate records the app version
 * name, clears notifications and, for a VIEW intent, stores a deep-link URL. A cached logged-in
 * user is then verified with the server, and the response posts a delayed message; any other user
 * gets a delayed login message straight away. The handler turns that message into the next screen,
 * and onDestroy drops any message still pending so that nothing opens after the activity is gone.
 */
package com.platform.ea.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.AppUser;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.tools.VersionUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 *
 */
public class StartActivity extends BaseActivity {

    @InjectView(R.id.openImageView)
    ImageView openImageView;
    @InjectView(R.id.defalutImageView)
    ImageView defalutImageView;

    /**
     * Message codes for messageHandler: MSG_CHECK_USER routes by the stored account, and
     * MSG_GO_LOGIN opens login.
     */
    private final int MSG_CHECK_USER = 1000;
    private final int MSG_UNUSED_WHAT = 1001;
    private final int MSG_GO_LOGIN = 1002;
    // 延时长的
    private final long splashDelayLong = 3000;
    // 延时短的
    private final long splashDelay = 2000;

    /**
     * Created with the activity on the main thread, so every case may start activities and finish
     * this one directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_USER:
                    // Reads the first stored AppUser. The account's status type picks the home
                    // screen: 1 opens MainActivity, 2 opens MainRiskActivity and any other type,
                    // which has no home screen, opens login.
                    AppUser appUser = AppUser.first(AppUser.class);
                    if (appUser != null) {
                        int type = appUser.getStatusType();
                        if (type == 1) {
                            startActivityAndFinish(StartActivity.this, MainActivity.class);
                        } else if (type == 2) {
                            startActivityAndFinish(StartActivity.this, MainRiskActivity.class);
                        } else {
                            startActivityAndFinish(StartActivity.this, LoginActivity.class);
                        }
                    } else {
                        // The session is verified but no account is stored, so login opens after
                        // another splashDelay; this path takes 2000 + 2000 = 4000 ms from the
                        // verify response.
                        messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
                    }
                    break;
                case MSG_GO_LOGIN:
                    startActivityAndFinish(StartActivity.this, LoginActivity.class);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);

        // 记录当前版本号
        SharePreferenceUtils.putString("version", VersionUtils.getVersionName(this));
        // 清空所有通知栏
        JPushInterface.clearAllNotifications(this);

        // 从外部链接进入时跳转到相应的界面
        Intent intent = getIntent();
        // Only a VIEW intent whose URI has type=1 and a url query parameter sets the link URL; any
        // other intent leaves it untouched.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null != uri) {
                String type = uri.getQueryParameter("type");
                String url = uri.getQueryParameter("url");
                if ("1".equals(type) && url != null) {
                    // An '&' inside the url value would end the outer query parameter, so it is
                    // carried as '|' and restored here; for example, url=page?a=1|b=2 becomes
                    // page?a=1&b=2.
                    url = url.replace('|', '&');
                    esunApp.setLinkUrl(url);
                }
            }
        }

        // Only a user that UserCache reports as logged in is checked with the server; everyone
        // else reaches login after splashDelay (2000 ms).
        if (UserCache.isUserLoggedIn(this)) {
            Api.cornerVerifyRequestRequest req = new Api.cornerVerifyRequestRequest();
            req.setResponseListener(new ClientResponseListener(this, false) {
                @Override
                public boolean onResponse(VolleyError error, Object response) {
                    return handleVerifyResponse(error, (JSONObject) response);
                }

                // Every outcome posts exactly one delayed message, so the splash always ends, unless
                // the user has already left it. Code "1001" leads to the user check. A network
                // error, a null body, a missing "code" or any other code leads to login.
                public boolean handleVerifyResponse(VolleyError error, JSONObject userResult) {
                    // A response can still arrive after the activity is finishing, and a message
                    // posted then would open a screen after the user left.
                    if (isFinishing()) {
                        return false;
                    }
                    if (error == null) {
                        if (userResult == null) {
                            messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
                        } else {
                            try {
                                // getString throws JSONException when "code" is absent, and the
                                // catch below turns that into the login route.
                                String code = userResult.getString("code");
                                if (code.equals("1001")) {
                                    messageHandler.sendEmptyMessageDelayed(MSG_CHECK_USER, splashDelay);
                                } else {
                                    messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
                            }
                        }
                    } else {
                        messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
                    }
                    return false;
                }
            });
            // Queues the request; the listener runs later, after onCreate has returned.
            VolleyManager.addRequest(this, req);
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, splashDelay);
        }
    }

    /**
     * Back during the splash finishes it; the pending route is dropped so that no screen opens
     * after the user has left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Casts context to Activity, so it must be given one; every caller here passes
     * StartActivity.this. finish() follows startActivity so the splash does not stay on the back
     * stack, and IntentUtil.afterFinish runs after finish.
     */
    private void startActivityAndFinish(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).finish();
        IntentUtil.afterFinish(this);
    }

}
