/*
 * Shows an alert summary: three count labels and a monitor strip, filled from one POST request.
 * onCreateView inflates the layout, binds the views and gives the first label focus. onResume
 * sends the request again each time the fragment comes back to the front. The asynchronous
 * callback writes the parsed counts and items into the bound views, or puts the strip into its
 * error state. onDestroyView nulls the same fields through ButterKnife.reset, so a late callback
 * has to check for null before touching them.
 */
package com.platform.ea.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.widget.DataMonitorStrip;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TwoTabTwoFragment extends Fragment {
    /**
     * Passed to Logger.init when the view is created, so this fragment's log lines carry its class
     * name.
     */
    private final String TAG = TwoTabTwoFragment.class.getSimpleName();
    @InjectView(R.id.ljTextView)
    TextView ljTextView;
    @InjectView(R.id.jrTextView)
    TextView jrTextView;
    @InjectView(R.id.wdTextView)
    TextView wdTextView;
    @InjectView(R.id.myDataMonitorStrip)
    DataMonitorStrip myDataMonitorStrip;


    private String qxbCompIdS = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_two_two, container, false);
        ButterKnife.inject(this, view);
        // Resets the logger tag on every view creation; any logging elsewhere after this uses this
        // fragment's tag until another init call.
        Logger.init(TAG);
        // Makes the total-count label focusable in both modes and requests focus, so focus starts
        // on it once the view is attached.
        ljTextView.setFocusable(true);
        ljTextView.setFocusableInTouchMode(true);
        ljTextView.requestFocus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the summary on every resume, not just the first one, so returning to the
        // fragment reloads the counts.
        getDhTotalDataByCurrentUserIdOkHttpClient();
    }

    /**
     * @Description: 预警汇总
     */
    public void getDhTotalDataByCurrentUserIdOkHttpClient() {
        // Sends the request only when a network is available; otherwise the else branch shows a
        // toast and the strip's error state at once.
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            final User user = UserCache.loadUser(getContext());
            final RequestParams params = new RequestParams(Api.getUrl("/openapi/afterloan/AppApi/getDhTotalDataByCurrentUserId"));
            // The JWT header is added only when the cached user has a token; without one the
            // request is still sent, just without authentication.
            if (UserCache.hasToken(user)) {
                params.addHeader("X-JWT-Token",user.getToken());
            }
            // Sends a fixed description of the parameter shape together with the stored app
            // version and the client type "APP".
            params.addBodyParameter("$parameter","{userId:String,organizational_union_no:String,version:String}");
            params.addBodyParameter("version", SharePreferenceUtils.getString("version"));
            params.addBodyParameter("$clientType","APP");
            x.http().post(params, new Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String info) {
                    Logger.d(info);
                    // A null body, or an answer after the view is gone, is ignored, leaving the
                    // strip in whatever state it had before.
                    if (info != null && myDataMonitorStrip != null) {
                        try {
                            // The strip is switched to content before parsing; a JSONException
                            // after this point switches it to its error state.
                            myDataMonitorStrip.showContent();
                            JSONObject result = new JSONObject(info);
                            // getString converts non-string JSON values to text. For example,
                            // {"todayNotifications":3,"totalNotifications":10,"totalUnread":2}
                            // gives "3", "10" and "2". A missing key throws JSONException and ends
                            // in the catch below.
                            String todayNotifications = result.getString("todayNotifications");
                            String totalNotifications = result.getString("totalNotifications");
                            String totalUnread = result.getString("totalUnread");
                            // Each label shows its fixed prefix followed by the raw count string,
                            // e.g. prefix plus " 10" for a total of 10.
                            ljTextView.setText("累计预警 " + totalNotifications);
                            jrTextView.setText("今日预警 " + todayNotifications);
                            wdTextView.setText("未读 " + totalUnread);
                            // The strip gets the defaultMonitorItems array and an empty string as
                            // its second argument. A missing array also throws here, after the
                            // three labels have already been updated.
                            myDataMonitorStrip.initModelData(result.getJSONArray("defaultMonitorItems"), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myDataMonitorStrip.showError();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors that are not HttpException show no toast; every failure still reaches
                    // the strip check below.
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        httpEx.getResult();
                        // A positive HTTP code shows a generic message; otherwise the exception's
                        // own message is shown.
                        if (responseCode > 0) {
                            DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                        } else  {
                            DialogUtil.create(x.app()).showToastWithGravity(responseMsg, Gravity.CENTER);
                        }
                    }
                    // ButterKnife.reset nulls all four bound fields together, so checking the
                    // strip alone also covers the labels.
                    if (myDataMonitorStrip != null) {
                        myDataMonitorStrip.showError();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
            myDataMonitorStrip.showError();
        }
    }

    /**
     * Clears the bound views when the view is torn down; a callback arriving after this finds
     * them null and leaves them alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
