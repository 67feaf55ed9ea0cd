/*
 * Joins Volley's success and error callbacks into one abstract onResponse(error, result), and
 * drops callbacks once the owning screen is gone. Success is passed on only while the Fragment is
 * still attached, or in Context mode while the Context is still reachable; errors are checked only
 * in Fragment mode. If the subclass returns false for an error, the error is turned into a user
 * message, logged, and shown as a centred short toast when notifying is on and closeShowToast has
 * not been called.
 */
package com.platform.ea.volley.client;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.ProtocolException;
import java.net.UnknownHostException;

public abstract class ClientResponseListener<T> implements Response.ErrorListener, Response.Listener<T> {

    private final static String TAG = ClientResponseListener.class.getSimpleName();

    private boolean toastEnabled = true;

    /**
     * Weak references keep a pending request from holding the Activity or Fragment in memory.
     */
    private final WeakReference<Context> mContextRef;
    private WeakReference<Fragment> mFragmentRef;
    private final boolean mIsNotify;
    private boolean mCheckFragment;

    public ClientResponseListener(Context context, boolean isNotify) {
        this.mContextRef = new WeakReference<Context>(context);
        this.mIsNotify = isNotify;
        Logger.init(TAG);
    }

    public ClientResponseListener(Fragment fragment) {
        // getActivity() may be null for a Fragment that is not yet attached; getContext() then
        // returns null and no toast is shown. This path always notifies, because it goes through
        // the one-argument Context constructor.
        this(fragment.getActivity());
        mFragmentRef = new WeakReference<>(fragment);
        mCheckFragment = true;
    }

    public ClientResponseListener(Context context) {
        this(context, true);
        Logger.init(TAG);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike onResponse, the Context-only mode has no reachability check here; a missing
        // Context only suppresses the toast later.
        if (mCheckFragment) {
            Fragment fragment = mFragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) {
                Log.w(TAG, "[ClientResponseListener#onErrorResponse] Fragment is detached");
                return;
            }
        }
        // A true return means the subclass handled the error, which suppresses logging and the
        // toast; e.g. an unhandled TimeoutError shows "请求超时".
        if (!this.onResponse(error, null)) {
            String errorText = toErrorString(error);
            logError(errorText, error);
            if (mIsNotify) {
                notifyError(errorText);
            }
        }
    }

    @Override
    public void onResponse(T result) {
        if (mCheckFragment) {
            Fragment fragment = mFragmentRef.get();
            if(fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
                // The boolean result is ignored on the success path.
                this.onResponse(null, result);
            } else {
                Log.w(TAG, "[ClientResponseListener#onResponse] Fragment is detached");
            }
        } else {
            if (this.getContext() != null) {
                this.onResponse(null, result);
            } else {
                Log.w(TAG, "[ClientResponseListener#onResponse] Activity is destroy");
            }
        }
    }

    /**
     * Called with result null for errors and error null for successes; returns true to claim an
     * error as handled.
     */
    public abstract boolean onResponse(VolleyError error, T result);

    public Context getContext() {
        return this.mContextRef.get();
    }

    private void notifyError(String message) {
        Context context = this.getContext();
        if (context != null && toastEnabled) {
            Toast toast = Toast.makeText(context, message,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 不显示Toast
     */
    public void closeShowToast(){
        toastEnabled = false;
    }

    private static void logError(String message, VolleyError error) {
        Log.w(TAG, message == null ? "Empty error message" : message, error);
    }

    /**
     * NoConnectionError is a NetworkError subclass in Volley, so it must be tested first to get
     * its cause-specific messages; a ClientError shows its own message text.
     */
    public static String toErrorString(VolleyError error) {
        String message;
        if (error instanceof NoConnectionError) {
            Throwable cause = error.getCause();
            if (cause instanceof FileNotFoundException) {
                message = "未找到附件";
            } else if (cause instanceof UnsupportedEncodingException) {
                message = "不支持编码";
            } else if (cause instanceof ProtocolException) {
                message = "不支持协议";
            } else if (cause instanceof UnknownHostException) {
                message = "无法连接网络";
            } else {
                message = "加载数据失败，请确认网络状况";
            }
        } else if (error instanceof NetworkError) {
            message = "网络错误";
        } else if (error instanceof ClientError) {
            message = error.getMessage();
        } else if (error instanceof ParseError) {
            message = "数据解析错误";
        } else if (error instanceof TimeoutError) {
            message = "请求超时";
            Logger.d(error);
        } else if (error instanceof ServerError) {
            message = "服务端错误";
        } else if (error instanceof AuthFailureError) {
            message = "身份验证失败";
        } else {
            message = "未知错误";
        }

        return message;
    }
}
