package com.platform.ea.volley.client;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.platform.ea.framework.model.IResult;

import org.json.JSONObject;

public class ResponseHelper {
    private static final String TAG = ResponseHelper.class.getSimpleName();

    /**
     * Null for a successful result, else a ClientError with the result's code and message.
     */
    public static ClientError toClientError(IResult result) {
        // A null result counts as success, so no error is returned.
        if (result == null || result.getState()) {
            return null;
        }
        return new ClientError(result.getCode(), result.getError());
    }

    /**
     * An HTTP error answer (e.g. 401 for a dead token) becomes a ClientError with its status and
     * the "msg" of a JSON body; errors without an answer stay as they are.
     */
    public static VolleyError toClientError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return error;
        }
        String msg = null;
        try {
            // The body is decoded as UTF-8 whatever its headers say. A missing "msg" key gives
            // null.
            msg = new JSONObject(new String(response.data, "UTF-8")).optString("msg", null);
        } catch (Exception e) {
            // A body that is not JSON is only logged; the error is still built below.
            logError("[Response] error body is not JSON", e);
        }
        // Without a message, the text is the status, e.g. "HTTP 500".
        return new ClientError(response.statusCode, msg != null ? msg : "HTTP " + response.statusCode);
    }

    public static void reportError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void logError(String message, Throwable e) {
        Log.w(TAG, message, e);
    }
}
