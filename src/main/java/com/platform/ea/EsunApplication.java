package com.platform.ea;

import android.app.Application;

import com.orhanobut.logger.Logger;
import com.orm.SugarContext;
import com.platform.ea.model.IdCard;
import com.platform.ea.tools.SharePreferenceUtils;

import org.xutils.x;

public class EsunApplication extends Application {
    private static final String TAG = "EsunApplication";

    /**
     * The one pending link (from a deep link); "" when there is none.
     */
    private String targetUrl = "";
    /**
     * The last recognised business card, handed to the web pages.
     */
    private IdCard idCard = new IdCard();

    @Override
    public void onCreate() {
        // Application.onCreate runs before any activity, so these stores are ready for every
        // screen.
        super.onCreate();
        SharePreferenceUtils.init(this);
        SugarContext.init(this);
        x.Ext.init(this);
        Logger.init(TAG);
    }

    /**
     * Same as setTargetUrl, so null is stored as "".
     */
    public void setLinkUrl(String linkUrl) {
        setTargetUrl(linkUrl);
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        // Kept non-null so callers can test for a pending link with isEmpty() alone.
        this.targetUrl = targetUrl == null ? "" : targetUrl;
    }

    public IdCard getIdCard() {
        return idCard;
    }

    public void setIdCard(IdCard idCard) {
        // Accepts null, unlike the initial value; getIdCard may then return null.
        this.idCard = idCard;
    }
}
