package com.platform.ea.volley.client;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;

/**
 * The application's one request queue; every request goes through ClientHttpStack.
 */
public class VolleyManager {
    private static RequestQueue requestQueue;
    private static Context appContext;

    /**
     * Synchronized so that concurrent callers cannot create two queues.
     */
    public static synchronized void addRequest(Context context, Request<?> request) {
        getRequestQueue(context).add(request);
    }

    private static RequestQueue getRequestQueue(Context context) {
        // The application context is compared by identity, not equality.
        Context app = context.getApplicationContext();
        // a new Application (e.g. a new process or test) gets a new queue
        if (requestQueue == null || appContext != app) {
            if (requestQueue != null) {
                // Requests still waiting in the old queue are not sent.
                requestQueue.stop();
            }
            appContext = app;
            // the API answers are POSTs that must not be served from a cache
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new ClientHttpStack(app)));
            requestQueue.start();
        }
        return requestQueue;
    }
}
