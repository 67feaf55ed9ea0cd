/*
 * Sends a POST with form-encoded parameters plus a stored "version" value, and parses the reply
 * into a JSONObject for one ClientResponseListener. Headers and parameters build up through the
 * fluent adders; getBody pulls getParams, which inserts "version" before returning, then encodes
 * the map. Parsed results and errors reach the listener through deliverResponse and deliverError.
 */
package com.platform.ea.volley.client;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.platform.ea.tools.SharePreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientJsonRequest extends Request {
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private ClientResponseListener<JSONObject> listener;

    public ClientJsonRequest(String url) {
        // The base class gets no error listener, because deliverError sends errors to the
        // ClientResponseListener.
        super(Method.POST, url, null);

        this.headers = new HashMap();
        this.params = new HashMap();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the live map, so callers such as ClientHttpStack can add headers by writing to
        // it.
        return this.headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        //传递版本参数
        params.put("version", SharePreferenceUtils.getString("version"));
        // Because "version" is put on each call, the map is never empty once read, even when the
        // stored value is null.
        return this.params;
    }

    public ClientJsonRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    public ClientJsonRequest addParam(String name, String value) {
        this.params.put(name, value);
        return this;
    }

    /**
     * Silently ignores the result when no listener was set.
     */
    protected void dispatchResponse(JSONObject result) {
        if(this.listener != null) {
            this.listener.onResponse(result);
        }

    }

    @Override
    public void deliverError(VolleyError error) {
        if(this.listener != null) {
            this.listener.onErrorResponse(error);
        }

    }

    public void setListener(ClientResponseListener<JSONObject> listener) {
        this.listener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String json = null;

        Response parsed;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A body that is not a JSON object, such as an array or plain text, throws
            // JSONException and becomes a ParseError.
            JSONObject jsonObj = new JSONObject(json);
            parsed = Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException uee) {
            // The body text is not yet decoded here, so only the exception is reported.
            ResponseHelper.reportError("[Response] HttpHeaderParser.parseCharset异常", uee);
            parsed = Response.error(new ParseError(uee));
        } catch (JSONException je) {
            ResponseHelper.reportError("[Response]\n" + json, je);
            parsed = Response.error(new ParseError(je));
        }

        return parsed;
    }

    @Override
    protected void deliverResponse(Object result) {
        dispatchResponse((JSONObject) result);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map params = this.getParams();
        // getParams always holds "version", so this branch always encodes; with only a null
        // version the result is an empty byte array, not null.
        return params != null && params.size() > 0?this.encodeParams(params, this.getParamsEncoding()):null;
    }

    /**
     * Joins URL-encoded key=value pairs with '&', leaves out null values and keeps a trailing '&';
     * e.g. version "2" and t "42" give "version=2&t=42&" in HashMap order.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();

        try {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if((String)entry.getValue() != null){
                    encodedParams.append(URLEncoder.encode((String)entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode((String)entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }

            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Turns the checked exception into an unchecked one so that getBody's signature stays
            // unchanged.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
