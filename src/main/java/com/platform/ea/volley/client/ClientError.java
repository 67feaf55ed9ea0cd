/*
 * Carries a status code and message reported by the server as a Volley error.
 */
package com.platform.ea.volley.client;

import com.android.volley.VolleyError;

/**
 * An error the server reported: its status code and message.
 */
public class ClientError extends VolleyError {
    private final int status;
    private final String msg;

    public ClientError(int status, String msg) {
        super(msg);
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored msg, so getMessage and getMsg always agree.
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
