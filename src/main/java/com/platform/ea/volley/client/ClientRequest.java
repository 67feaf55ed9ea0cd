/*
 * Binds a GsonRequest to one ClientResponseListener that takes both results and errors, passing
 * null listeners to the parent and overriding delivery and getErrorListener to use it. addParam
 * and addHeader forward to the typed withParam and withHeader, which reach the parent's maps
 * through super.
 */
package com.platform.ea.volley.client;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.platform.ea.framework.model.IResult;

public class ClientRequest<T extends IResult> extends GsonRequest {
    private ClientResponseListener<T> responseListener;

    @Override
    public GsonRequest addParam(String key, String value) {
        return this.withParam(key, value);
    }

    @Override
    public GsonRequest addHeader(String key, String value) {
        return this.withHeader(key, value);
    }

    public ClientRequest(String url, TypeToken<T> typeToken) {
        // Both listeners are null in the parent, so only the overrides below deliver anything.
        super(url, typeToken, null, null);
    }

    public ClientRequest<T> withHeader(String key, String value) {
        super.addHeader(key, value);
        return this;
    }

    public ClientRequest<T> withParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    public ClientRequest<T> setListener(ClientResponseListener<T> listener) {
        this.responseListener = listener;
        return this;
    }

    @Override
    public void deliverError(VolleyError error) {
        if(this.responseListener != null) {
            this.responseListener.onErrorResponse(error);
        }

    }

    @Override
    public Response.ErrorListener getErrorListener() {
        // Exposes the combined listener as the error listener, since it implements
        // Response.ErrorListener; this is null until setListener is called.
        return this.responseListener;
    }

    @Override
    protected void dispatchResponse(IResult result) {
        if(this.responseListener != null) {
            ((ClientResponseListener) this.responseListener).onResponse(result);
        }

    }

    @Override
    protected void deliverResponse(Object result) {
        dispatchResponse((T)result);
    }
}
