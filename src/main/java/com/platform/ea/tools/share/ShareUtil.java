/*
 * Shares a title, text, link and image to WeChat or WeChat Moments through the UMeng ShareAction
 * API, then reports the result to the caller's EventListener as an Event. share stores the
 * listener and platform in static fields, picks an image source, and sends the share only when the
 * cached user has a token. The callbacks later read those static fields to choose the event type
 * and result code. A second share call made before the first one's callback arrives therefore
 * replaces the listener and platform that the earlier callback reports with.
 */
package com.platform.ea.tools.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.orhanobut.logger.Logger;
import com.platform.ea.model.AppJsType;
import com.platform.ea.model.ShareModel;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.Event;
import com.platform.ea.tools.EventListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

/**
 * 分享相关操作
 */

public class ShareUtil {

    /**
     * Result codes follow a pattern: WeChat uses 11, 111 and 1111, and Moments uses 22, 222 and
     * 2222, for success, error and cancel.
     */
    public static final int SUCCESS_CODE_WEIXIN = 11;//微信
    public static final int SUCCESS_CODE_WEIXIN_CIRCLE = 22;//微信朋友圈

    public static final int ERROR_CODE_WEIXIN = 111;//微信
    public static final int ERROR_CODE_WEIXIN_CIRCLE = 222;//微信朋友圈

    public static final int CANCEL_CODE_WEIXIN = 1111;//微信
    public static final int CANCEL_CODE_WEIXIN_CIRCLE = 2222;//微信朋友圈
    /**
     * These are compared against shareType: only 1 selects WeChat, and 2 or any other value
     * selects Moments.
     */
    public static int weixinPlatform = 1;
    public static int weixinCirclePlatform = 2;

    private static int platform;
    private static EventListener listener;

    /**
     * 分享接口
     *
     * @param shareType     类型
     * @param eventListener 回调监听
     * @param shareModel  分享的参数
     * @throws Exception
     */
    public static void share(final Activity activity, int shareType, EventListener eventListener, final ShareModel shareModel, Bitmap bitmap) throws Exception {
        listener = eventListener;
        platform = shareType;
        Logger.init(ShareUtil.class.getSimpleName());
        //分享的图标
        UMImage image;
        // The SDK loads a URL ending in .jpg or .png itself; anything else, including .jpeg, falls
        // back to the bitmap argument. getImgUrl must not return null here.
        if (shareModel.getImgUrl().endsWith(".jpg") || shareModel.getImgUrl().endsWith(".png")) {
            image = new UMImage(activity, shareModel.getImgUrl());
        } else {
            image = new UMImage(activity, bitmap);
        }


        // Without a token nothing is shared and the listener is never called.
        if (UserCache.hasToken(UserCache.loadUser(activity))) {
            new ShareAction(activity).setPlatform(platform == weixinPlatform ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                    .withText(shareModel.getDesc())//分享内容
                    .withMedia(image)
                    .withTargetUrl(shareModel.getLink())
                    .withTitle(shareModel.getTitle())
                    .setCallback(new UMShareListener() {
                        // The parameter named platform shadows the static field, so the event
                        // lines use ShareUtil.platform to get the requested target rather than the
                        // one the SDK reports.
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            Log.d("plat", "platform" + platform);

                            // WEIXIN_FAVORITE only changes the log text; the listener still
                            // receives the success code.
                            if (platform.name().equals("WEIXIN_FAVORITE")) {
                                Log.d("plat", platform + " 收藏成功啦");
                            } else {
                                Log.d("plat", platform + " 分享成功啦");
                            }
                            // Example: shareType 1 yields onMenuShareAppMessage with 11, and
                            // shareType 2 yields onMenuShareTimeline with 22.
                            listener.onEventHappen(new Event(ShareUtil.platform == weixinPlatform ? AppJsType.onMenuShareAppMessage : AppJsType.onMenuShareTimeline, ShareUtil.platform == weixinPlatform ? SUCCESS_CODE_WEIXIN : SUCCESS_CODE_WEIXIN_CIRCLE));
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            Log.d("plat", platform + " 分享失败啦");
                            listener.onEventHappen(new Event(ShareUtil.platform == weixinPlatform ? AppJsType.onMenuShareAppMessage : AppJsType.onMenuShareTimeline, ShareUtil.platform == weixinPlatform ? ERROR_CODE_WEIXIN : ERROR_CODE_WEIXIN_CIRCLE));
                            // The throwable may be null; the error event has already been sent
                            // before it is logged.
                            if (t != null) {
                                Log.d("throw", "throw:" + t.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            listener.onEventHappen(new Event(ShareUtil.platform == weixinPlatform ? AppJsType.onMenuShareAppMessage : AppJsType.onMenuShareTimeline, ShareUtil.platform == weixinPlatform ? CANCEL_CODE_WEIXIN : CANCEL_CODE_WEIXIN_CIRCLE));
                            Log.d("plat", platform + " 分享取消了");
                        }
                    }).share();
        }

    }

}
