/*
 * Sends a POST whose form-encoded body comes from the parameters added through addParam, and turns
 * the reply into a JSONArray for one ClientResponseListener. Volley calls getBody, which reads
 * getParams and encodes the map; parseNetworkResponse runs on a worker thread, and deliverResponse
 * or deliverError later forward the outcome to the listener set by setListener.
 */
package com.platform.ea.volley.client;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ClientJsonArrayRequest extends Request {
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private ClientResponseListener<JSONArray> listener;

    public ClientJsonArrayRequest(String url) {
        // No error listener goes to the base class, because deliverError is overridden to use the
        // ClientResponseListener instead.
        super(Method.POST, url, null);

        // HashMap keeps no order, so the order of the pairs in the body is not defined.
        this.headers = new HashMap();
        this.params = new HashMap();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }

    public ClientJsonArrayRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    public ClientJsonArrayRequest addParam(String name, String value) {
        this.params.put(name, value);
        return this;
    }

    /**
     * With no listener set, the result is dropped without notice.
     */
    protected void dispatchResponse(JSONArray result) {
        if (this.listener != null) {
            this.listener.onResponse(result);
        }

    }

    @Override
    public void deliverError(VolleyError error) {
        if (this.listener != null) {
            this.listener.onErrorResponse(error);
        }

    }

    public void setListener(ClientResponseListener<JSONArray> listener) {
        this.listener = listener;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        String json = null;

        Response parsed;
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONArray jsonArr = new JSONArray(json);
            parsed = Response.success(jsonArr, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException uee) {
            // json is still null here, so the report cannot include the body.
            ResponseHelper.reportError("[Response] HttpHeaderParser.parseCharset异常", uee);
            parsed = Response.error(new ParseError(uee));
        } catch (JSONException je) {
            // Reports the raw text that failed to parse, which may be a JSON object or plain text
            // rather than an array.
            ResponseHelper.reportError("[Response]\n" + json, je);
            parsed = Response.error(new ParseError(je));
        }

        return parsed;
    }

    @Override
    protected void deliverResponse(Object result) {
        dispatchResponse((JSONArray) result);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map params = this.getParams();
        // An empty parameter map yields a null body instead of an empty byte array.
        return params != null && params.size() > 0?this.encodeParams(params, this.getParamsEncoding()):null;
    }

    /**
     * Builds key=value& pairs with URLEncoder and skips null values; e.g. {"a":"1 2","b":null}
     * gives "a=1+2&", keeping the trailing '&'.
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
            // Wraps the checked encoding failure so that getBody need not declare it.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
