// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served): hands the share to the
// platform's app as an ACTION_SEND text (title, text, link and the image's URL; a bitmap image is
// not passed on) and reports the outcome to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text = "";
    private String targetUrl = "";
    private String title = "";
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * onResult once the platform's app has been started, onError when no app of that platform
     * takes the share.
     */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        String imageUrl = media != null && media.getUrl() != null ? "\n" + media.getUrl() : "";
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + targetUrl + imageUrl);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onError(platform, new ActivityNotFoundException(platform.getPackageName()));
            return;
        }
        activity.startActivity(intent);
        callback.onResult(platform);
    }
}
