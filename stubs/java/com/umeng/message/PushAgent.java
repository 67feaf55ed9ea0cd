// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, not served): no push service; the
// registration id is made once and kept in the app's SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_agent";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /**
     * The real agent records the app start for its statistics; there is nothing to record here.
     */
    public void onAppStart() {
    }

    public synchronized String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // Random 32 hex digits; Umeng's real token comes from its server.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
