/*
 * Hosts a WebView that loads webUrl and lets page script call into the app through an object
 * registered as "webonapp". The app answers the page by loading javascript:AppCallJsBack(json)
 * URLs. Script requests arrive on callNative. It returns user or id card JSON directly and sends
 * other work elsewhere: title and loading changes to uiHandler, image sharing and saving to
 * AsyncTasks, and dialogs to runnables posted on handler. Toolbar taps, the back key and page load
 * events reach the page through callJsCallBack, which serialises a CallBack with Gson. File inputs
 * go through the chrome client: it stores the page's callback, gates on camera permission,
 * launches a chooser from take, and completes the stored callback in onActivityResult.
 */
package com.platform.ea.ui.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.framework.rsa.RSAEncrypt;
import com.platform.ea.model.AppJsType;
import com.platform.ea.model.CallBack;
import com.platform.ea.model.HeaderModel;
import com.platform.ea.model.IdCard;
import com.platform.ea.model.Param;
import com.platform.ea.model.ShareModel;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.Event;
import com.platform.ea.tools.EventListener;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.StorageUtils;
import com.platform.ea.tools.StringUtils;
import com.platform.ea.tools.share.ShareUtil;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.ui.main.MainActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.AlertDialog;
import com.platform.ea.widget.ChoosePhotoDialog;
import com.platform.ea.widget.Toolbar;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 展示网页的WebViewFragment
 */
public class BaseWebFragment extends BaseFragment implements EventListener, BaseAppListener {
    private final static String TAG = BaseWebFragment.class.getSimpleName();
    /**
     * Request code used by take when it starts the chooser, and checked in onActivityResult; other
     * request codes are only forwarded to the share SDK and super.
     */
    private static final int FILECHOOSER_RESULTCODE = 1011;
    /**
     * These views are filled by ButterKnife.inject in onCreateView, so they are null until the
     * view exists; initWebView dereferences them.
     */
    @InjectView(R.id.baseWebView)
    WebView mWebView;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.imageCache)
    ImageView mImageView;
    /**
     * Loaded once by initWebView during onViewCreated, so callers set it before the view is
     * created; otherwise the empty default is loaded. refreshPage(String) replaces it later.
     */
    public String webUrl = "";
    /**
     * Set to 1 by take when the camera/file chooser is launched; nothing in this class resets it.
     */
    public int operationState = 0;
    /**
     * Carries the image from TaskSaveImage's background download to the save in its onPostExecute.
     */
    private Bitmap bitmap;
    /**
     * Serialised and returned to the page for getIdCardInfo; starts as an empty IdCard until
     * setIdCard replaces it.
     */
    private IdCard mIdCard = new IdCard();
    /**
     * 是否显示底部菜单
     */
    private BaseWebJsListener mBaseWebJsListener;
    //上传文件
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the onShowFileChooser path; mUploadMessage serves the openFileChooser
     * overloads. When both are set, onActivityResult serves this one first, and each is set to
     * null once it has received a value.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * File URI the camera writes to, set by take; it is returned to the page when the chooser
     * comes back OK but carries no data URI.
     */
    private Uri imageUri;

    /**
     * 重写WebChromeClient
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        // Progress is ignored; the loading overlay is driven by onPageStarted and onPageFinished
        // instead.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app owns filePathCallback, so it has to be
            // completed later through onReceiveValue by onActivityResultAboveL or
            // cancelFilePathCallback.
            mUploadCallbackAboveL = filePathCallback;
            isPermissionGranted();
            return true;
        }

        // The openFileChooser overloads carry no @Override because they are not public
        // WebChromeClient API; older WebViews look them up by name, so their names and parameter
        // lists must not change.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            isPermissionGranted();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            isPermissionGranted();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            isPermissionGranted();
        }
    };
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment.
     * callJsCallBack sends it JSON messages, and worker threads post runnables to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted runnables bypass handleMessage, so only callJsCallBack messages arrive here
            // and obj must be non-null. The JSON is inserted unquoted, so a CallBack object
            // becomes javascript:AppCallJsBack({...}).
            String params = msg.obj.toString();
            Logger.e(String.format("javascript:AppCallJsBack(%s)", params));
            mWebView.loadUrl(String.format("javascript:AppCallJsBack(%s)", params));
        }
    };
    /**
     * 界面控制：12 设置标题，20 隐藏遮罩，21 显示遮罩，120~124 控制标题栏按钮
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes come from AppJsType. header and showRightIcon read a String from obj and
            // isShowArrow a Boolean, so those messages need obj set; an empty message of those
            // kinds throws.
            switch (msg.what) {
                case AppJsType.header:
                    mToolbar.setTitle(msg.obj.toString());
                    break;
                case AppJsType.hideLoading:
                    // The overlay runnables are posted to handler from a short-lived thread, so
                    // they still execute on handler's thread, after this message has been handled.
                    new Thread() {
                        public void run() {
                            handler.post(runnableUiClose);
                        }
                    }.start();
                    break;
                case AppJsType.showLoading:
                    new Thread() {
                        public void run() {
                            handler.post(runnableUiShow);
                        }
                    }.start();
                    break;
                case AppJsType.showleftIcon:
                    mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
                    break;
                case AppJsType.hideleftIcon:
                    mToolbar.hiddenLeft();
                    break;
                case AppJsType.showRightIcon:
                    mToolbar.setRightMenu(msg.obj.toString());
                    break;
                case AppJsType.hideRightIcon:
                    mToolbar.hiddenRight();
                    break;
                case AppJsType.isShowArrow:
                    mToolbar.isShowArrow((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Mirrors the latest onHiddenChanged value; true while the fragment is hidden.
     */
    public boolean isHiddenChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_browser, container, false);
        // Must run before initWebView, which uses mWebView and mToolbar.
        ButterKnife.inject(this, view);
        Logger.init(TAG);
        return view;
    }

    /**
     * Replaces the card served to getIdCardInfo; passing null makes that answer the JSON literal
     * null.
     */
    public void setIdCard(IdCard idCard){
        this.mIdCard = idCard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PushAgent.getInstance(getActivity()).onAppStart();
        // Runs here rather than in onCreateView so the injected views already exist.
        initWebView();
    }

    /**
     * describe:当前页面监听返回键事件:如果不能跳转则关闭当前页
     *
     * @return 当前页面对返回键的事件是否处理了,如果处理了返回true,没有处理返回false，由Activity自行处理
     */
    public boolean OnBackKey() {

        // Each back press sends the page two separate AppCallJsBack calls, leftCallBack and then
        // onBackMenu.
        leftCallBack();           //告诉web,点击了返回键
        // The method never calls goBack itself; a true result only tells the Activity that the key
        // was handled.
        boolean back = mWebView.canGoBack();

        callJsCallBack(String.valueOf(AppJsType.onBackMenu));
        //2种处理：默认返回键事件 OR 允许按返回键关闭当前页
        try {

            // If reading history throws, for example because an empty list gives a null first
            // item, back keeps the canGoBack value.
            WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
            Logger.e(mWebBackForwardList.getItemAtIndex(0).getUrl());
            Logger.e(mWebView.getUrl());
            // 已回到历史中的第一页时不再后退
            back = back && !mWebBackForwardList.getItemAtIndex(0).getUrl().equals(mWebView.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //再次按返回键(或者没有跳转) 退出当前页面
        if (!back && (getActivity() instanceof BaseBrowserActivity)) {

            if (getActivity() instanceof BaseBrowserActivity) {
                ((BaseBrowserActivity) getActivity()).closeActivity();
            }
        }

        return back;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHiddenChanged = hidden;
        if (!isHiddenChanged) {
        }
    }

    private void initWebView() {
        // The left arrow is preset, but the toolbar starts GONE and no other line in this class
        // calls setVisibility on it.
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        mToolbar.setVisibility(View.GONE);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // The icon id and the text id for each side report the same event, so the page
                // cannot tell which of the two was tapped.
                switch (view.getId()) {
                    case R.id.leftIcon:
                        leftCallBack();
                        break;
                    case R.id.centerLayout:
                        titleCallBack();
                        break;
                    case R.id.rightIcon:
                        rightCallBack();
                        break;
                    case R.id.left:
                        leftCallBack();
                        break;
                    case R.id.right:
                        rightCallBack();
                        break;
                    default:
                        break;
                }
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        //设置屏幕自适应设置

        //支持缩放
        WebSettings settings = mWebView.getSettings();
        // A wide viewport with overview mode and SINGLE_COLUMN fits pages to the screen width.
        // Built-in zoom stays on with its on-screen controls hidden, so zooming is by pinch only.
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持内容重新布局
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 使能Javascript
        settings.setJavaScriptEnabled(true);

        settings.setBlockNetworkImage(false);       /**设置是否禁止加载网页中的图片*/
        settings.setAllowContentAccess(false);      /**设置是否支持访问ContentProvider的数据*/
        settings.setDomStorageEnabled(true);        /**设置是否开启DOM缓存*/
        settings.setAllowFileAccess(true);          /**设置是否支持访问 file:// 形式的url*/
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setUseWideViewPort(true);          /**设置网页是否支持大屏幕*/

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, lets HTTPS pages load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static switch enables remote debugging for every WebView in the process from
            // API 19, not just this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // loadUrl starts the load and returns; the cache mode, the webonapp bridge and both
        // clients are applied afterwards in this same call.
        mWebView.loadUrl(webUrl);

        // LOAD_NO_CACHE sends every request to the network instead of reading the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);      /**不使用缓存*/

        // Exposes OnBackJavaScriptInterface to page script as window.webonapp; only its
        // @JavascriptInterface method callNative can be called from script.
        mWebView.addJavascriptInterface(new OnBackJavaScriptInterface(), "webonapp");

        mWebView.setWebViewClient(new WebViewClient() {
            // 点击网页中的链接进入这个方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading--->url:" + url);
                // Every non-empty URL is consumed by returning true. An http(s) URL on the same
                // host as Api.getBaseUrl() loads here, other http(s) hosts open through
                // ACTION_VIEW, and other schemes such as tel: are dropped. Only hosts are
                // compared, so the http and https forms of the base host both stay in the WebView.
                if (!TextUtils.isEmpty(url)) {

                    if (url.startsWith("http")) {
                        // webonapp 只留给本应用服务器的页面，其他网站交给系统浏览器打开
                        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Api.getBaseUrl()).getHost())) {
                            view.loadUrl(url);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }

                    return true;
                }
                // Only an empty URL falls through to the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows the overlay; onPageFinished hides it and first tells the
                // page it is ready.
                uiHandler.sendEmptyMessage(AppJsType.showLoading);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callJsCallBack(String.valueOf(AppJsType.ready));
                uiHandler.sendEmptyMessage(AppJsType.hideLoading);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有误时不加载
                handler.cancel();

                uiHandler.sendEmptyMessage(AppJsType.hideLoading);
            }
        });

        // Shows the overlay for the first load as well; onPageStarted later sends another
        // showLoading.
        uiHandler.sendEmptyMessage(AppJsType.showLoading);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * 刷新页面
     *
     * @param url
     */
    public void refreshPage(String url) {
        // webUrl is updated even when there is no view yet, so a later initWebView loads the new
        // URL. With a view, an empty load is issued before the overlay and the new URL.
        webUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl("");
            uiHandler.sendEmptyMessage(AppJsType.showLoading);
            mWebView.loadUrl(webUrl);
        }
    }

    /**
     * 进入首页后刷新
     */
    public void refreshPage() {

    }

    /**
     * type is a decimal AppJsType code, for example String.valueOf(AppJsType.ready). Sending
     * through handler makes the script load on handler's thread whichever thread calls this.
     */
    private void callJsCallBack(String type) {
        CallBack callBack = new CallBack();
        callBack.setType(type);
        String params = new Gson().toJson(callBack);

        Message out = new Message();
        out.obj = params;
        handler.sendMessage(out);
    }

    /**
     * Same as the one-argument form, but also sets result to wxToken passed through
     * StringUtils.encode.
     */
    private void callJsCallBack(String type, String wxToken) {
        CallBack callBack = new CallBack();
        callBack.setType(type);
        callBack.setResult(StringUtils.encode(wxToken));
        String params = new Gson().toJson(callBack);

        Message out = new Message();
        out.obj = params;
        handler.sendMessage(out);
    }

    /**
     * These listener callbacks each forward one AppJsType code to the page and expect no reply.
     */
    @Override
    public void onBackMenu() {
        callJsCallBack(String.valueOf(AppJsType.onBackMenu));
    }

    @Override
    public void leftCallBack() {
        callJsCallBack(String.valueOf(AppJsType.leftCallBack));
    }

    @Override
    public void titleCallBack() {
        callJsCallBack(String.valueOf(AppJsType.titileCallBack));
    }

    @Override
    public void rightCallBack() {
        callJsCallBack(String.valueOf(AppJsType.rightCallBack));
    }


    /**
     * 隐藏键盘
     */
    public void hideKybdsChange() {
        callJsCallBack(String.valueOf(AppJsType.hidekeyboardCall));
    }

    /**
     * 显示键盘
     */
    public void showKybdsChange() {
        callJsCallBack(String.valueOf(AppJsType.showkeyboardCall));
    }

    /**
     * Reuses one AlertDialog, created lazily with the current activity, and shows whatever
     * messageText holds when the runnable runs.
     */
    private Runnable runnableUiAlertShow = new Runnable() {

        @Override
        public void run() {
            if (alertDialog == null) {
                alertDialog = new AlertDialog(getActivity());
            }
            alertDialog.setMessageText(messageText);
            alertDialog.show();
        }
    };
    private AlertDialog alertDialog = null;
    private String messageText = "";

    @Override
    public void onEventHappen(Event event) {
        // event.getData() must be an Integer share result; null or another type throws before the
        // switch.
        int shareResult = (Integer) event.getData();
        // Each share channel has its own cancel/error/success codes. An unmatched code or event
        // type leaves messageText unchanged, so the alert shows the previous text, or empty text
        // before any match.
        switch (event.getType()) {
            case AppJsType.onMenuShareTimeline:
                if (shareResult == ShareUtil.CANCEL_CODE_WEIXIN_CIRCLE) {
                    messageText = "分享取消";
                } else if (shareResult == ShareUtil.ERROR_CODE_WEIXIN_CIRCLE) {
                    messageText = "分享失败";
                } else if (shareResult == ShareUtil.SUCCESS_CODE_WEIXIN_CIRCLE) {
                    messageText = "分享成功";
                }
                break;
            case AppJsType.onMenuShareAppMessage:
                if (shareResult == ShareUtil.CANCEL_CODE_WEIXIN) {
                    messageText = "分享取消";
                } else if (shareResult == ShareUtil.ERROR_CODE_WEIXIN) {
                    messageText = "分享失败";
                } else if (shareResult == ShareUtil.SUCCESS_CODE_WEIXIN) {
                    messageText = "分享成功";
                }
                break;
            default:
                break;
        }

        // The alert is posted for every event, whether or not a code matched.
        new Thread() {
            public void run() {
                handler.post(runnableUiAlertShow);
            }

            ;
        }.start();
    }

    /**
     * Reached from callNative for appLoginOut. It shows the overlay and queues the logout request;
     * on success with a logged-in user it clears the stored token and restarts at LoginActivity.
     */
    public void onLoginOutLayoutClick() {
        uiHandler.sendEmptyMessage(AppJsType.showLoading);/**显示遮罩界面*/

        final Api.doLoginOutRequest request = new Api.doLoginOutRequest();

        /******************************************
         * 设置请求监控
         */
        request.setListener(new ClientResponseListener<JSONObject>(getActivity(), false) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject response) {

                /**隐藏遮罩界面*/
                uiHandler.sendEmptyMessage(AppJsType.hideLoading);

                /**退出登录*/
                if (error == null) {

                    /**退出登录*/
                    if (UserCache.isUserLoggedIn(getContext())) {
                        // The stored user record is kept with an empty token rather than deleted.
                        User user = UserCache.loadUser(getContext());
                        user.setToken("");
                        UserCache.saveUser(getContext(), user);

                        /*** 重新回到登录界面 */
                        Intent intent = new Intent(getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                        // cannot return to this page.
                        startActivity(intent);
                        getActivity().finish();
                        IntentUtil.setExitAnimation(getActivity());
                    }

                    // A successful response with no logged-in user changes nothing locally.
                    return false;
                }

                // On failure only the Volley message is shown as a toast; the stored user is
                // untouched.
                DialogUtil.create(getContext()).showToast(error.getMessage());
                return false;
            }
        });

        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * Set by callNative before TaskShareImage starts and read by runnableUiShare after the
     * download; the default platform is weixinPlatform.
     */
    private ShareModel shareModel = null;
    private int shareType = ShareUtil.weixinPlatform;
    private Runnable runnableUiShare = new Runnable() {

        @Override
        public void run() {
            try {
                // Any exception from ShareUtil.share is caught and only printed. This fragment is
                // passed as the listener, so results come back through onEventHappen.
                ShareUtil.share(getActivity(), shareType, BaseWebFragment.this, shareModel, shareBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Downloaded share image; it is null when the download failed and is passed to ShareUtil.share
     * anyway.
     */
    private Bitmap shareBitmap;
    private Runnable runnableUiChooseImage = new Runnable() {

        @Override
        public void run() {
            // Any earlier dialog is dismissed and a new one built, so its listener refers to the
            // current activity.
            if (choosePhotoDialog != null) {
                choosePhotoDialog.dismiss();
                choosePhotoDialog = null;
            }
            if (choosePhotoDialog == null) {
                choosePhotoDialog = new ChoosePhotoDialog(getActivity());
            }
            choosePhotoDialog.setClickListener(new ChoosePhotoDialog.ClickListener() {

                @Override
                public void onfootEditClick() {
                    ((MainActivity) getActivity()).switchTab(Api.getFootEditTab());
                    // This casts the host to MainActivity before this line, so the foot edit
                    // option requires a MainActivity host; any other host throws
                    // ClassCastException.
                    IntentUtil.setExitAnimation(getActivity());
                }

                @Override
                public void onImageClick() {
                    getImageFromAlbum();
                }

                @Override
                public void onCametaClick() {
                    getImageFromCameraCustom();
                }

                @Override
                public void onCancelClick() {
                }
            });
            choosePhotoDialog.show();
        }
    };

    /**
     * Sets both keys on RSAEncrypt.getInstance(), encrypts data and returns the ciphertext. The
     * extra decrypt call is only logged and does not affect the result; any exception from
     * RSAEncrypt propagates.
     */
    private String getRsaStr(String data) throws Exception {
        String newStr = "";
        RSAEncrypt rsaEncrypt = RSAEncrypt.getInstance();
        String longprivKey = "YOUR_RSA_PRIVATE_KEY";
        String longPubKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJlUvcuT/EgKEsPxo/BcVWm7p68Orx2zwA9+VMipXBXctDTik7uWOSYev5sriWBDYNzy5kOew7tlz0N/EbthOmkCAwEAAQ==";
        rsaEncrypt.setPrivateKey(longprivKey);
        rsaEncrypt.setPublicKey(longPubKey);

        newStr = rsaEncrypt.encrypt(data);
        Logger.d("加密后", newStr);
        Logger.d("解密后", rsaEncrypt.decrypt("dQoNohBFA1jTvSw5/2KYEG6UbX8sYbj01xyaW7HpR2XDrMYp9tIV0iP4g5V14JsamM9R5fP0ml7Tu+CKhvT3mQ=="));
        return newStr;
    }

    /**
     * The WebView calls callNative on its own background thread, not the UI thread, which is why
     * view work is handed to uiHandler, handler or AsyncTasks.
     */
    class OnBackJavaScriptInterface {
        /**
         * 提供给给js调用的APP交互接口
         */
        @JavascriptInterface
        public String callNative(String json) {
            int type;
            Gson gson = new Gson();
            // json must parse to a Param. Invalid JSON throws JsonSyntaxException back to the
            // bridge, and the literal null gives a null param that fails on getType.
            Param param = gson.fromJson(json, Param.class);
            String rtValue = "";
            type = param.getType();

            // Only getUserInfo and getIdCardInfo produce a value; every other type returns the
            // empty string after its side effect. A logged-out user gets the JSON of a new, empty
            // User.
            if (type == AppJsType.getUserInfo) {
                if(UserCache.isUserLoggedIn(getActivity())){
                    rtValue = UserCache.loadUser(getActivity()).getUserInfoStr();
                }
                else{
                    rtValue = gson.toJson(new User());
                }
            } else if (type == AppJsType.getIdCardInfo) {
                rtValue = gson.toJson(mIdCard);
            }
            switch (type) {
                case AppJsType.showBottomMenu:
                    //底部栏显示
                    mBaseWebJsListener.isShowBottomMenu(true);
                    break;
                case AppJsType.hideBottomMenu:
                    //底部栏隐藏
                    mBaseWebJsListener.isShowBottomMenu(false);
                    break;
                case AppJsType.scanCardCode:
                    new Thread() {
                        public void run() {
                            // Posted to handler so the dialog is built on handler's thread, not
                            // the bridge thread.
                            handler.post(runnableUiChooseImage);
                        }

                        ;
                    }.start();
                    break;
                case AppJsType.closeWindow:
                    // Has no effect unless the host is a BaseBrowserActivity.
                    if (BaseWebFragment.this.getActivity() instanceof BaseBrowserActivity)
                        ((BaseBrowserActivity) BaseWebFragment.this.getActivity()).closeActivity();
                    break;
                case AppJsType.header:
                    // The same json is parsed a second time as HeaderModel; a missing title skips
                    // the update.
                    HeaderModel header = gson.fromJson(json, HeaderModel.class);
                    if (header.getTitle() != null) {
                        uiHandler.obtainMessage(AppJsType.header, header.getTitle()).sendToTarget();
                    }
                    break;
                case AppJsType.hideLoading:
                    uiHandler.sendEmptyMessage(AppJsType.hideLoading);
                    break;
                case AppJsType.showLoading:
                    uiHandler.sendEmptyMessage(AppJsType.showLoading);
                    break;
                /**传递手机号，拨打电话*/
                case AppJsType.callPhoneNumber:
                    callPhone(param.getPhone());
                    break;
                /**传递手机号和信息内容，发送短信*/
                case AppJsType.sendPhoneMsg:
                    sendSms(param.getPhone(), param.getMsg());
                    break;
                /**微信分享到朋友圈*/
                case AppJsType.onMenuShareTimeline:
                    // Sharing only starts if UMShareAPI reports the target app as installed;
                    // otherwise nothing happens and the page is not told.
                    if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        shareModel = gson.fromJson(json, ShareModel.class);
                        shareType = ShareUtil.weixinCirclePlatform;
                        // The image is downloaded first; the share itself runs from
                        // TaskShareImage.onPostExecute with shareModel and shareType as set here.
                        new TaskShareImage().execute(shareModel.getImgUrl());
                    }
                    break;
                /**微信分享给好友*/
                case AppJsType.onMenuShareAppMessage:
                    if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                        shareModel = gson.fromJson(json, ShareModel.class);
                        shareType = ShareUtil.weixinPlatform;
                        new TaskShareImage().execute(shareModel.getImgUrl());
                    }
                    break;
                /**网络图片下载到本地并保存到指定目录*/
                case AppJsType.saveImageToDeices:
                    // getCurrent() is used as the image URL that TaskSaveImage downloads.
                    saveFileImageFromWeb(param.getCurrent());
                    break;
                case AppJsType.appLoginOut:
                    onLoginOutLayoutClick();
                    break;
                default:
                    break;
            }
            return rtValue;
        }
    }

    /**
     * Network I/O, so callers run it off the UI thread, as both AsyncTasks do. Any exception (bad
     * or null URL, network failure) is printed and gives null, and decodeStream also returns null
     * for data it cannot decode.
     */
    public Bitmap downloadBitmap(String imageurl) {
        Bitmap bitmap = null;
        InputStream is = null;
        URL url;
        HttpURLConnection connection = null;
        try {
            // Construct a URL object
            url = new URL(imageurl);
            // Open the connection to that URL, ...

            connection = (HttpURLConnection) url.openConnection();
            // Only the connect phase has a 6000 ms bound; reading the body has no timeout set
            // here.
            connection.setConnectTimeout(6000); //set the timeout time, in milliseconds
            connection.setDoInput(true);
            connection.setUseCaches(false);// Do not use the cache

            // Retrieve the response body as an InputStream ...
            is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Writes bmp at JPEG quality 100 as <millis>.jpg inside dirFullPath, hides the overlay, shows
     * a toast, and broadcasts a media scan of the file.
     */
    public void saveImage(Bitmap bmp, String dirFullPath) {
        File appDir = new File(dirFullPath);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level; if a parent is missing, opening the
            // stream fails and ends in the catch.
            appDir.mkdir();
        }
        FileOutputStream fos;
        String fileName;
        try {
            fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            fos = new FileOutputStream(dirFullPath + "/" + fileName);
            // A null bmp throws here; the catch still hides the overlay, so a failed download ends
            // without a toast.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            uiHandler.sendEmptyMessage(AppJsType.hideLoading);
            DialogUtil.create(getActivity()).showToast("保存成功！");
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(dirFullPath + "/" + fileName)));
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(AppJsType.hideLoading);
        }
        // The bitmap is recycled after success and after failure, so callers must not use it
        // afterwards.
        if (bmp != null) {
            bmp.recycle();
        }
    }

    /**
     * Shows the overlay, downloads params[0] into shareBitmap, then hides the overlay and posts
     * runnableUiShare. Only the first argument is read, and a null URL yields a null bitmap rather
     * than an exception.
     */
    class TaskShareImage extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiHandler.sendEmptyMessage(AppJsType.showLoading);
        }

        @Override
        protected Void doInBackground(String... params) {
            shareBitmap = downloadBitmap(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            uiHandler.sendEmptyMessage(AppJsType.hideLoading);
            new Thread() {
                public void run() {
                    handler.post(runnableUiShare);
                }

                ;
            }.start();
        }
    }

    private void saveFileImageFromWeb(String url) {
        new TaskSaveImage().execute(url);
    }

    /**
     * Downloads into the bitmap field in the background; onPostExecute runs on the UI thread and
     * saves it under the external storage root in /eaplat.
     */
    class TaskSaveImage extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiHandler.sendEmptyMessage(AppJsType.showLoading);
        }

        @Override
        protected Void doInBackground(String... params) {
            bitmap = downloadBitmap(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // saveImage receives null when the download failed; it then only hides the overlay.
            saveImage(bitmap, Environment.getExternalStorageDirectory().getPath() + "/eaplat");
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /*
         * android:configChanges 配置 "orientation" 后，切换横竖屏会走此方法
         */
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        /**
         * 来源于 集成分享click到第三方登录时(例如QQ、新浪、微信)的  回调响应初始化
         */
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);

        // Every result is first passed to the share SDK, and only FILECHOOSER_RESULTCODE goes on
        // to the upload callbacks; with neither callback pending, nothing more happens.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // result is a picked URI only for an OK result that carries an intent; a cancel, or an
            // OK result with no intent, gives null.
            Uri result = intent == null || resultCode != getActivity().RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                if (result == null) {
                    // With no data URI, an OK result returns the camera file from take and a
                    // cancel returns null; either way the page's chooser is completed and
                    // released.
                    mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                } else {
                    String imgPath = StorageUtils.getPathFromUri(getActivity(), result);
                    File imageFile = new File(imgPath);
                    imageUri = Uri.fromFile(imageFile);
                    mUploadMessage.onReceiveValue(imageUri);
                    mUploadMessage = null;
                }
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // With an intent, a non-null data string replaces any clip data, so clip items are used
        // only when getDataString() is null; for example, three picked images with no data string
        // give a three-element array.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        try {

            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no intent is treated as a camera capture and answers with
                // imageUri.
                if (intent == null) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Both branches complete and clear the callback. An OK result that produced no URIs,
            // such as an intent with neither data nor clip data, falls back to {imageUri}, and any
            // other result sends null.
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                results = resultCode == Activity.RESULT_OK ? new Uri[]{imageUri} : null;
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grant array, which the platform delivers when the request is interrupted, is
        // ignored, and the pending upload callback stays open.
        if (grantResults.length == 0) {
            return;
        }

        // Only the camera request is handled. A denial shows a toast and cancels the pending
        // upload so the page's file input is not left waiting; a grant goes on to take.
        if (requestCode == Constant.QUEST_CODE_CALL_CAMERA) {

            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showAutoToast("无法使用相机，请在设置中开启使用权限");
                cancelFilePathCallback();
            } else {

                take();

            }
        }
    }


    private void cancelFilePathCallback() {
        // Completes one pending callback with null, checking the Uri callback before the Uri[]
        // one.
        if (mUploadMessage != null) {    //取消之前的回调
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else if (mUploadCallbackAboveL != null) {      //取消之前的回调
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    //检查权限
    private void isPermissionGranted() {

        // On API 23 and above, take runs now if the camera permission is granted, or from
        // onRequestPermissionsResult after a request. Below 23 the permission comes with
        // installation, so take runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.CAMERA};

            for (String perm : perms) {
                int check = getActivity().checkSelfPermission(perm);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(perms, Constant.QUEST_CODE_CALL_CAMERA);
                } else {

                    take();
                }
            }

        } else {
            take();
        }
    }

    private void take() {

        operationState = 1;

        // The camera output goes to IMG_<millis>.jpg under the public Pictures/MyApp folder; the
        // URI is kept in imageUri for onActivityResult.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(file);

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each installed camera activity gets its own explicit capture intent with EXTRA_OUTPUT,
        // added as an extra entry beside the gallery picker in the chooser.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent cameraIntent = new Intent(captureIntent);
            cameraIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            cameraIntent.setPackage(packageName);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(cameraIntent);
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, "选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // with FILECHOOSER_RESULTCODE.
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

    }

    @Override
    public void onDestroyView() {
        new Thread() {
            public void run() {
                // Posted from a new thread, so runnableUiClose runs on handler's thread after this
                // method returns.
                handler.post(runnableUiClose);
            }

            ;
        }.start();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed here and mWebView is not cleared, so nothing may use it after
        // this call.
        mWebView.destroy();
    }

    /**
     * 设置界面控制监听者
     *
     * @param mBaseWebJsListener
     */
    public void setBaseWebJsListener(BaseWebJsListener mBaseWebJsListener) {
        // This listener receives the page's showBottomMenu and hideBottomMenu requests from
        // callNative.
        this.mBaseWebJsListener = mBaseWebJsListener;
    }
}
