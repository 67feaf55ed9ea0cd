/*
 * POST request that form-encodes its parameters, always adding a stored "version", and decodes the
 * reply with Gson into the IResult type given by a TypeToken. parseNetworkResponse runs on
 * Volley's worker thread: it logs the body, parses it, then asks ResponseHelper.toClientError
 * whether the result is an error. deliverResponse later hands a success to the Response.Listener
 * from the constructor, and ClientRequest overrides delivery to use its own listener instead.
 */
package com.platform.ea.volley.client;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.platform.ea.framework.model.IResult;
import com.platform.ea.tools.SharePreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T extends IResult> extends Request {

    private final static String TAG = GsonRequest.class.getSimpleName() ;

    /**
     * Only gates the extra Log.d of the body; Logger.json logs the body regardless.
     */
    private final static Boolean DEBUG = false ;

    private final Gson mGson;
    private final TypeToken<T> mTypeToken;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    /**
     * May be null, as ClientRequest passes it; dispatchResponse then does nothing.
     */
    private final Response.Listener<T> listener;

    public GsonRequest(String url, TypeToken<T> typeToken, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mGson = new Gson();
        this.mTypeToken  = typeToken;
        this.listener = listener;
        this.headers = new HashMap();
        this.params = new HashMap();

        Logger.init(TAG);

        // The URL is logged when the request is built, not when it is sent.
        Logger.d("访问链接:" + url);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.headers;
    }


    @Override
    protected void deliverResponse(Object response) {
        dispatchResponse((T)response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        //传递版本参数
        params.put("version", SharePreferenceUtils.getString("version"));

        // The put above runs on every call, so each getBody call reads the preference again; a
        // null value stays in the map but is skipped when encoding.
        return this.params;
    }

    public GsonRequest<T> addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    public GsonRequest<T> addParam(String name, String value) {
        this.params.put(name, value);
        return this;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            Logger.json(json);

            Response<T> parsed = Response.success(
                    (T) mGson.fromJson(json, mTypeToken.getType()),
                    HttpHeaderParser.parseCacheHeaders(response));

            // A non-null ClientError replaces the parsed success, so the listener's error path
            // receives it and the parsed object is discarded.
            ClientError error = ResponseHelper.toClientError(parsed.result);
            if (error != null) {
                return Response.error(error);
            }

            if (DEBUG)
                Log.d(TAG, "[Response]\n" + json);
            return parsed;
        } catch (UnsupportedEncodingException e) {
            ResponseHelper.reportError("[Response] HttpHeaderParser.parseCharset异常", e);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            ResponseHelper.reportError("[Response]\n" + json, e);
            return Response.error(new ParseError(e));
        }
    }

    protected void dispatchResponse(T result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     * <p/>
     *
     * @throws AuthFailureError In the event of auth failure
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Because getParams always inserts "version", this test always passes; the body is null
        // only if an override returns a null or empty map.
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded
     * encoded string.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // Example: {"version":"2","t":"42","x":null} encodes to "version=2&t=42&" in HashMap
        // order, with the null pair left out and a trailing '&'.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(entry.getValue() != null){
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Wraps an unsupported charset name in an unchecked exception, which the request
            // cannot recover from.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
