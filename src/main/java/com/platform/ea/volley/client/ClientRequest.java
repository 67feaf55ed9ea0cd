package com.platform.ea.volley.client;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.platform.ea.framework.model.IResult;

public class ClientRequest<T extends IResult> extends GsonRequest {
    private ClientResponseListener<T> listener2;

    @Override
    public GsonRequest addParam(String key, String value) {
        return this.addParam2(key, value);
    }

    @Override
    public GsonRequest addHeader(String key, String value) {
        return this.addHeader2(key, value);
    }

    public ClientRequest(String url, TypeToken<T> typeToken) {
        super(url, typeToken, null, null);
    }

    public ClientRequest<T> addHeader2(String key, String value) {
        super.addHeader(key, value);
        return this;
    }

    public ClientRequest<T> addParam2(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    public ClientRequest<T> setListener(ClientResponseListener<T> listener) {
        this.listener2 = listener;
        return this;
    }

    @Override
    public void deliverError(VolleyError error) {
        if(this.listener2 != null) {
            this.listener2.onErrorResponse(error);
        }

    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return this.listener2;
    }

    @Override
    protected void dispatchResponse(IResult result) {
        if(this.listener2 != null) {
            ((ClientResponseListener) this.listener2).onResponse((Object) result);
        }

    }

    @Override
    protected void deliverResponse(Object result) {
        dispatchResponse((T)(IResult)result);
    }
}
