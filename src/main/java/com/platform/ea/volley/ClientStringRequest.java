/*
 * A POST request whose body is the form-encoded params map, always carrying the "version" value
 * that StartActivity stores in shared preferences. Callers fill headers and params through the
 * chained add methods and set a ClientResponseListener. Volley then calls getBody, which pulls
 * getParams, and later hands the decoded string or the error to that listener alone.
 */
package com.platform.ea.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.ResponseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 替换Volley的StringRequest
 * <p>
 *     1）增加通用参数，如version
 * </p>
 */
public class ClientStringRequest extends Request<String> {

    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private ClientResponseListener<String> responseListener;

    /**
     * No error listener is passed to Volley; errors reach only responseListener, through
     * deliverError.
     */
    public ClientStringRequest(String url) {
        super(Method.POST, url, null);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Runs on every getBody call and overwrites any "version" added through addParam; a null
        // stored value keeps the key, but encodeParams skips it.
        params.put("version", SharePreferenceUtils.getString("version"));// 加入版本号
        return params;
    }

    public ClientStringRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ClientStringRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    @Override
    protected void deliverResponse(String response) {
        notifyResponse(response);
    }

    protected void notifyResponse(String message) {
        // With no listener set, responses and errors are both dropped silently.
        if (responseListener != null) {
            responseListener.onResponse(message);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (responseListener != null) {
            responseListener.onErrorResponse(error);
        }
    }

    public void setResponseListener(ClientResponseListener<String> listener) {
        responseListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        Response<String> result = null;
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            ResponseHelper.logError("[Response] HttpHeaderParser.parseCharset异常", e);
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            ResponseHelper.logError("[Response]\n" + parsed, e);
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // After getParams the map always holds at least the version key, so this branch is taken;
        // the body is empty bytes only when every value is null.
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    // 将参数编码为表单格式（key=value&），忽略值为null的参数
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // Example: {version=1.2, q=a b} encodes to version=1.2&q=a+b& with the trailing '&' kept;
        // HashMap order means the pairs may come in any order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name cannot be recovered from here, so it is rethrown unchecked.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

}
