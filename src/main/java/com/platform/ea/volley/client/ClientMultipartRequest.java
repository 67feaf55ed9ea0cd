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
    ClientResponseListener<T> listener;

    @Override
    public MultiPartRequest addHeader(String name, String value) {
        return this.addStringPart2(name, value);
    }

    @Override
    public MultiPartRequest addFilePart(String key, String type, String value) {
        return this.addFilePartWithType(key, type, value);
    }

    @Override
    public MultiPartRequest addStringPart(String key, String value) {
        return this.addFilePart(key, value);
    }

    @Override
    public MultiPartRequest addStreamPart(String key, String type, String data) {
        return this.addStringPartWithType(key, type, data);
    }

    public ClientMultipartRequest(String url, TypeToken<T> typeToken) {
        super(Method.POST, url, null);
        this.gson = new Gson();
        this.typeToken = typeToken;
    }

    public ClientMultipartRequest<T> addStringPart2(String key, String value) {
        super.addHeader(key, value);
        return this;
    }

    public ClientMultipartRequest<T> addStringPartWithType(String key, String value, String fileName) {
        super.addStreamPart(key, value, fileName);
        return this;
    }

    public ClientMultipartRequest<T> addFilePart(String key, String value) {

        super.addStringPart(key, value);
        return this;
    }

    public ClientMultipartRequest<T> addFilePartWithType(String key, String type, String value) {
        super.addFilePart(key, type, value);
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
            parsed = Response.success((IResult) this.gson.fromJson(json, this.typeToken.getType()), HttpHeaderParser.parseCacheHeaders(response));
            ClientError error = ResponseHelper.toClientError((IResult)parsed.result);
            if(error != null) {
                parsed = Response.error(error);
            }
        } catch (UnsupportedEncodingException uee) {
            ResponseHelper.reportError("[Response] HttpHeaderParser.parseCharset异常", uee);
            parsed = Response.error(new ParseError(uee));
        } catch (JsonSyntaxException jse) {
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
        dispatchResponse((T)(IResult)result);
    }

    @Override
    public void deliverError(VolleyError error) {
        if(this.listener != null) {
            this.listener.onErrorResponse(error);
        }

    }
}
