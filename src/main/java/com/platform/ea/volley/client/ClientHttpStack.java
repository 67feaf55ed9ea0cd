/*
 * Adds shared headers and a "t" form parameter to each Volley request before the parent
 * OkHttpStack sends it. performRequest passes the request through addCommonParams, which reads the
 * cached user and the manifest channel, then writes location, CHANNEL and X-JWT-Token headers into
 * the request's own header map. Static fields keep the push registration id and the version code
 * across stack instances once they have been looked up. generateToken is a separate static helper
 * that DES-encrypts the cached user's phone and login token together with a timestamp.
 */
package com.platform.ea.volley.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.platform.ea.Api;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.Installation;
import com.platform.ea.volley.ClientStringRequest;
import com.platform.ea.volley.OkHttpStack;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpResponse;

public class ClientHttpStack extends OkHttpStack {

    private final Context context;
    /**
     * Set once in the constructor and never changed, so every request sent by one stack instance
     * carries the same "t" value rather than its own send time.
     */
    private long startTime;
    private final static String TAG = ClientHttpStack.class.getSimpleName();

    private static int appVersionCode;

    private static String registrationId = "";

    public ClientHttpStack(Context context) {
        super();
        this.context = context;
        this.startTime = System.currentTimeMillis();
        setDebug(false);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // Decorating must happen before delegation, because the parent builds the HTTP call from
        // the request's headers and body at that point.
        request = addCommonParams(request);

        return super.performRequest(request, additionalHeaders);
    }

    public Request addCommonParams(Request<?> request) throws AuthFailureError, UnsupportedEncodingException {

        // The puts below write straight into this map, so the request must return its own mutable
        // map; GsonRequest, ClientJsonRequest and ClientJsonArrayRequest do, while Volley's
        // default getHeaders returns an empty immutable map that throws on put.
        Map<String, String> header = request.getHeaders();

        String channel = Installation.getMetaData(context, "UMENG_CHANNEL") ;

        PushAgent pushAgent = PushAgent.getInstance(context);

        if(TextUtils.isEmpty(ClientHttpStack.registrationId)) {
            ClientHttpStack.registrationId = pushAgent.getRegistrationId();
        }
        if(ClientHttpStack.appVersionCode == 0) {
            ClientHttpStack.appVersionCode = this.getVersionCode();
        }
        User curUser = UserCache.loadUser(context) ;
        if(curUser != null) {
            header.put("CLNG", String.valueOf(curUser.getLongitude()));
            header.put("CLAT", String.valueOf(curUser.getLatitude()));
        }

        // A null or empty UMENG_CHANNEL meta-data value falls back to "GW".
        header.put("CHANNEL", TextUtils.isEmpty(channel) ? "GW" : channel);

        if(UserCache.hasToken(curUser)) {
            header.put("X-JWT-Token", curUser.getToken());
        }

        // every request carries the stack's start time as parameter "t"
        if (request instanceof ClientRequest) {
            ((ClientRequest) request).withParam("t", String.valueOf(this.startTime));
        } else if (request instanceof ClientJsonRequest) {
            ((ClientJsonRequest) request).addParam("t", String.valueOf(this.startTime));
        } else if (request instanceof ClientMultipartRequest) {
            ((ClientMultipartRequest) request).withStringPart("t", String.valueOf(this.startTime));
        } else if (request instanceof GsonRequest) {
            ((GsonRequest) request).addParam("t", String.valueOf(this.startTime));
        } else if (request instanceof ClientStringRequest) {
            ((ClientStringRequest) request).addParam("t", String.valueOf(this.startTime));
        }

        // Returns the same instance it was given; a request that matches none of the listed types,
        // such as ClientJsonArrayRequest, gets the headers but no "t".
        return request;
    }

    /**
     * Returns 0 when the package lookup fails, and 0 is also the value that makes addCommonParams
     * look the code up again on its next call.
     */
    public int getVersionCode() {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context
                    .getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * With a stored token the plaintext is phone, token and now joined by '|', e.g. "p|tok|42";
     * without one it is just now, e.g. "42". Des.encrypt returns "" if encryption throws.
     */
    public static String generateToken(Context context, long now) {
        String token = "";
        String key = Api.getDesKey();
        User curUser = UserCache.loadUser(context) ;

        if (UserCache.hasToken(curUser)) {
            String phone = curUser.getPhone();
            String loginToken = curUser.getToken() != null ? curUser.getToken() : "" ;
            token = Des.encrypt(phone + "|" + loginToken + "|" + now, key);
        } else {
            token = Des.encrypt(String.valueOf(now), key);
        }

        return token;
    }
}
