/*
 * Holds the mutable server addresses and defines each server call as a small request class named
 * after its endpoint. Page and endpoint URLs are built by concatenating baseUrl with a path each
 * time they are asked for, so changing baseUrl redirects every URL built later. JsonRequest and
 * ResultRequest pass HTTP error answers through ResponseHelper.toClientError. The concrete
 * requests only pick an endpoint name and add form parameters in their constructors.
 */
package com.platform.ea;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.platform.ea.model.Result;
import com.platform.ea.volley.ClientStringRequest;
import com.platform.ea.volley.client.ClientJsonRequest;
import com.platform.ea.volley.client.ClientRequest;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.ResponseHelper;

import org.json.JSONObject;

/**
 * Server addresses and the app's API requests. Every request is a form POST to
 * /openapi/afterloan/AppApi/&lt;name&gt;, queued with VolleyManager.addRequest.
 */
public class Api {
    /**
     * The app server; the login screen can change it when not a release build.
     */
    public static String baseUrl = "http://127.0.0.1:8089/portal";
    /**
     * A mutable static flag, false until something assigns it.
     */
    public static boolean isRelease = false;
    /**
     * A static boolean, so it starts false until assigned.
     */
    public static boolean isLoggedIn;
    /**
     * The business-card recognition service.
     */
    public static String bcrHost = "http://127.0.0.1:8089";

    /**
     * Exposed only through getDesKey.
     */
    private static final String DES_KEY = "eaplat18";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String buildUrl(String path) {
        return baseUrl + path;
    }

    /**
     * Same result as buildUrl.
     */
    public static String getUrl(String path) {
        return buildUrl(path);
    }

    public static String getDesKey() {
        return DES_KEY;
    }

    public static String getTwoWebUrl() {
        return buildUrl("/h5/views/afterloan/customer.html");
    }

    public static String getThreeWebUrl() {
        return buildUrl("/h5/views/afterloan/mine.html");
    }

    public static String getOperationUrl() {
        return buildUrl("/h5/views/afterloan/operation.html");
    }

    public static String getProfileUrl() {
        return buildUrl("/h5/views/afterloan/profile.html");
    }

    public static String getInvitationUrl() {
        return buildUrl("/h5/views/afterloan/invitation.html");
    }

    public static String getMessageUrl() {
        return buildUrl("/h5/views/afterloan/message.html");
    }

    public static String getCreditUrl() {
        return buildUrl("/h5/views/afterloan/credit.html");
    }

    public static String getLoanUrl() {
        return buildUrl("/h5/views/afterloan/loan.html");
    }

    public static String getAppCenterUrl() {
        return buildUrl("/h5/views/afterloan/app_center.html");
    }

    public static String getCardInfoUrl() {
        return buildUrl("/h5/views/afterloan/card_info.html");
    }

    public static String getNoticeUrl() {
        return buildUrl("/h5/views/afterloan/notice.html");
    }

    /**
     * The tab the card dialog's "foot edit" switches to.
     */
    public static int getFootEditTab() {
        // A fixed index; no state or server is consulted.
        return 1;
    }

    /**
     * For example, "login" gives baseUrl + "/openapi/afterloan/AppApi/login". The address is read
     * when the request is constructed, so a request built before baseUrl changes keeps the old
     * address.
     */
    private static String getApiUrl(String name) {
        return buildUrl("/openapi/afterloan/AppApi/" + name);
    }

    /**
     * A request answered with a JSON object. An HTTP error answer reaches the listener as a
     * ClientError with its status.
     */
    public static class JsonRequest extends ClientJsonRequest {
        public JsonRequest(String name) {
            super(getApiUrl(name));
        }

        public void setResponseListener(ClientResponseListener<JSONObject> listener) {
            setListener(listener);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError error) {
            // Runs on Volley's error path, before the listener sees the error.
            return ResponseHelper.toClientError(error);
        }
    }

    /**
     * A request answered with a Result&lt;String&gt; ({status, msg}); a negative status or an HTTP
     * error answer reaches the listener as a ClientError.
     */
    public static class ResultRequest extends ClientRequest<Result<String>> {
        public ResultRequest(String name) {
            // The anonymous TypeToken subclass keeps the generic type Result<String> at run time.
            // A plain Class object could not carry the String argument needed to parse the body.
            super(getApiUrl(name), new TypeToken<Result<String>>() {
            });
        }

        public void setResponseListener(ClientResponseListener<Result<String>> listener) {
            setListener(listener);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError error) {
            return ResponseHelper.toClientError(error);
        }
    }

    public static class sendLoginRequest extends JsonRequest {
        public sendLoginRequest(String phone, String password, String registrationId) {
            super("login");
            // The phone number is sent under the form field name "username".
            addParam("username", phone);
            addParam("password", password);
            addParam("registrationId", registrationId);
        }
    }

    /**
     * Answers {code:"1001"} while the token is valid, {code:"1002"} otherwise.
     */
    public static class cornerVerifyRequestRequest extends JsonRequest {
        public cornerVerifyRequestRequest() {
            super("cornerVerifyRequest");
        }
    }

    public static class doLoginOutRequest extends JsonRequest {
        public doLoginOutRequest() {
            super("loginOut");
        }
    }

    public static class getShowNumByCurrentUserIdRequest extends JsonRequest {
        public getShowNumByCurrentUserIdRequest() {
            super("getShowNumByCurrentUserId");
        }
    }

    public static class getMessageCountsByCurrentUserIdRequest extends JsonRequest {
        public getMessageCountsByCurrentUserIdRequest() {
            super("getMessageCountsByCurrentUserId");
        }
    }

    /**
     * Answered with the update description as JSON text.
     */
    public static class checkVersion extends ClientStringRequest {
        public checkVersion(String versionCode) {
            // Unlike the other requests this extends ClientStringRequest, so the listener gets raw
            // text and has to parse the JSON itself.
            super(getApiUrl("checkVersion"));
            addParam("versionCode", versionCode);
        }
    }

    public static class cornerClickByCurrentUserIdRequest extends ResultRequest {
        public cornerClickByCurrentUserIdRequest(String menuType) {
            super("cornerClickByCurrentUserId");
            // menuType is the only parameter; it tells the server which corner badge was clicked.
            withParam("menuType", menuType);
        }
    }

    public static class uploadFileRequest extends ResultRequest {
        public uploadFileRequest(String fileName, String filePath, String fileData) {
            super("uploadFile");
            withParam("fileName", fileName);
            withParam("filePath", filePath);
            // fileData is sent as a form field String, so the caller has to turn any binary
            // content into text first.
            withParam("fileData", fileData);
        }
    }
}
