/*
 * Gives fragments a loading overlay driven by two Runnables, toasts, image picking from the
 * gallery or a camera screen, dial and SMS intents, and a logout request. Both Runnables share one
 * lazily built LoadingDialog, so runnableUiClose has nothing to dismiss until runnableUiShow has
 * run, and both touch views, so they must run on the main thread. A gallery pick comes back
 * through onActivityResult under REQUEST_CODE_ALBUM. Logout changes local state only when the
 * request succeeds.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.platform.ea.Api;
import com.platform.ea.camera.CameraActivity;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.ChoosePhotoDialog;
import com.platform.ea.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * Fragment基类：遮罩、选择图片、拨号、短信、退出登录
 */
public class BaseFragment extends Fragment {

    /**
     * Subclasses check this code in onActivityResult, so it must not clash with their own request
     * codes.
     */
    protected static final int REQUEST_CODE_ALBUM = 1012;

    protected ChoosePhotoDialog choosePhotoDialog;

    private LoadingDialog loadingDialog;

    /**
     * 显示遮罩
     */
    protected Runnable runnableUiShow = new Runnable() {
        @Override
        public void run() {
            // Skips when the fragment is detached or its activity is closing, since a dialog needs
            // a live activity window.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // One dialog is built per fragment and then reused, so repeated shows do not stack
            // overlays.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();
        }
    };

    /**
     * 隐藏遮罩
     */
    protected Runnable runnableUiClose = new Runnable() {
        @Override
        public void run() {
            // Does nothing when the overlay was never built or is already hidden, so extra close
            // calls do no harm.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    public void showAutoToast(String msg) {
        DialogUtil.create(getActivity()).showToast(msg);
    }

    /**
     * 打开系统相册选择图片
     */
    public void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 拍摄名片
     */
    public void getImageFromCameraCustom() {
        startActivity(new Intent(getActivity(), CameraActivity.class));
    }

    public void callPhone(String phone) {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call, so no
        // CALL_PHONE permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void sendSms(String phone, String msg) {
        // smsto: with an sms_body extra opens a messaging app with the number and text filled in;
        // it does not send the message by itself.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", msg);
        startActivity(intent);
    }

    /**
     * 退出登录：服务端注销后清除本地token，回到登录界面
     */
    public void doLoginOutRequest() {
        Api.doLoginOutRequest request = new Api.doLoginOutRequest();
        request.setResponseListener(new ClientResponseListener<JSONObject>(getActivity(), false) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject response) {
                if (error == null) {
                    // Only a successful reply clears the token; the saved user is kept, with its
                    // token set to "" instead of being deleted.
                    User user = UserCache.loadUser(getContext());
                    if (user != null) {
                        user.setToken("");
                        UserCache.saveUser(getContext(), user);
                    }
                    Intent intent = new Intent(getContext(), LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent);
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }
}
