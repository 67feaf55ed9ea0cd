/*
 * Multipart POST whose JSON reply is decoded by Gson into the IResult type described by a
 * TypeToken, then checked by ResponseHelper.toClientError so that an error result reaches the
 * listener as a ClientError. The add* overrides from MultiPartRequest forward to the typed with*
 * builders, which call the parent's add* through super, so both spellings fill the same parts and
 * headers.
 */
package com.platform.ea.volley.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.platform.ea.framework.model.IResult;
import com.platform.ea.volley.MultiPartRequest;

import java.io.UnsupportedEncodingException;

public class ClientMultipartRequest<T extends IResult> extends MultiPartRequest {
    private final Gson gson;
    private final TypeToken<T> typeToken;
    /**
     * Package-private and may stay null, in which case results and errors are dropped.
     */
    ClientResponseListener<T> listener;

    @Override
    public MultiPartRequest addHeader(String name, String value) {
        // Must go through withHeader, which calls super.addHeader; calling this.addHeader there
        // would loop back here without end.
        return this.withHeader(name, value);
    }

    @Override
    public MultiPartRequest addFilePart(String key, String fileName, String filePath) {
        return this.withFilePart(key, fileName, filePath);
    }

    @Override
    public MultiPartRequest addStringPart(String key, String value) {
        return this.withStringPart(key, value);
    }

    @Override
    public MultiPartRequest addStreamPart(String key, String fileName, String fileContent) {
        return this.withStreamPart(key, fileName, fileContent);
    }

    public ClientMultipartRequest(String url, TypeToken<T> typeToken) {
        // Passes no error listener, since deliverError routes errors to the
        // ClientResponseListener.
        super(Method.POST, url, null);
        this.gson = new Gson();
        this.typeToken = typeToken;
    }

    public ClientMultipartRequest<T> withHeader(String key, String value) {
        // super is required here, because addHeader is overridden to call this method.
        super.addHeader(key, value);
        return this;
    }

    public ClientMultipartRequest<T> withStreamPart(String key, String fileName, String fileContent) {
        super.addStreamPart(key, fileName, fileContent);
        return this;
    }

    public ClientMultipartRequest<T> withStringPart(String key, String value) {

        super.addStringPart(key, value);
        return this;
    }

    public ClientMultipartRequest<T> withFilePart(String key, String fileName, String filePath) {
        super.addFilePart(key, fileName, filePath);
        return this;
    }

    public void setListener(ClientResponseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;

        Response parsed;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The parsed object is wrapped first so that toClientError can inspect it; a non-null
            // ClientError then replaces the success response.
            parsed = Response.success(this.gson.fromJson(json, this.typeToken.getType()), HttpHeaderParser.parseCacheHeaders(response));
            ClientError error = ResponseHelper.toClientError((IResult)parsed.result);
            if(error != null) {
                parsed = Response.error(error);
            }
        } catch (UnsupportedEncodingException uee) {
            ResponseHelper.reportError("[Response] HttpHeaderParser.parseCharset异常", uee);
            parsed = Response.error(new ParseError(uee));
        } catch (JsonSyntaxException jse) {
            // Only Gson syntax errors are caught here, and the raw body is reported with them.
            ResponseHelper.reportError("[Response]\n" + json, jse);
            parsed = Response.error(new ParseError(jse));
        }

        return parsed;
    }

    protected void dispatchResponse(T result) {
        if(this.listener != null) {
            this.listener.onResponse(result);
        }

    }

    @Override
    protected void deliverResponse(Object result) {
        // Unchecked cast; the value is whatever parseNetworkResponse produced, so it is of type T.
        dispatchResponse((T)result);
    }

    @Override
    public void deliverError(VolleyError error) {
        if(this.listener != null) {
            this.listener.onErrorResponse(error);
        }

    }
}
