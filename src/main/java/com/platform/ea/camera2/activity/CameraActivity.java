/*
 * Lets the user photograph a business card, then sends it through two network calls. The camera is
 * opened on a background thread, and once CameraInterface reports it open the preview starts on
 * the surface view. The shutter triggers takePicture, and onPictureTaken decodes and saves the
 * full photo, shows it and starts TextThread. That thread writes a scaled copy and its Base64
 * text, then recognizeCard posts the full image to the recognition service; its JSON reply is kept
 * and uploadCardInfo sends the scaled copy to the app server. Worker threads report back to the
 * main thread through handler message codes 1 to 4.
 */
package com.platform.ea.camera2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.camera.RectOnCameraHorizontal;
import com.platform.ea.camera2.camera.CameraInterface;
import com.platform.ea.camera2.camera.preview.CameraSurfaceView;
import com.platform.ea.camera2.util.DisplayUtil;
import com.platform.ea.camera2.util.FileUtil;
import com.platform.ea.model.IdCard;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.BitmapHelper;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.FileUtils;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.ui.base.ReadImgToBinary;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.AlertDialog;
import com.platform.ea.widget.LoadingDialog;
import com.platform.ea.widget.Toolbar;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CameraActivity extends BaseActivity implements CameraInterface.CamOpenOverCallback {
    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Screen ratio from DisplayUtil that onOpened passes to startPreview; it stays -1 until
     * initPreviewSize runs in onCreate.
     */
    private float previewRate = -1f;
    /**
     * Created lazily and shared by onPictureTaken and logout; the capture flow dismisses it
     * through handler message 1 or in the upload callbacks.
     */
    private LoadingDialog loadingDialog = null;

    @InjectView(R.id.rectOnCamera)
    RectOnCameraHorizontal mRectOnCamera;

    @InjectView(R.id.toolarLayout)
    LinearLayout mToolarLayout;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private CameraSurfaceView surfaceView = null;
    private ImageButton shutterButton;
    private ImageView filePreviewImageView;
    /**
     * Full decoded photo and, below, its scaled copy; TextThread recycles both once the copy is
     * saved and encoded, so they must not be drawn afterwards.
     */
    private Bitmap photoBitmap;
    private Bitmap thumbnail;

    private AlertDialog alertDialog = null;

    /**
     * Filled only after a successful upload, with the Base64 text and the recognition JSON, and
     * then handed to esunApp.
     */
    private IdCard idCard = new IdCard();

    /**
     * Raw body from the recognition service, set just before uploadCardInfo is called.
     */
    private String originalJson;
    private String imgBase64 = "";

    /**
     * Path of the full photo saved in onPictureTaken, read by recognizeCard; the next field holds
     * the scaled copy's path, which uploadCardInfo sends and deletes when its call returns.
     */
    private String imagePath = "";
    private String uploadFilePath = "";

    /**
     * Runs on the main thread so worker threads and OkHttp callbacks can touch the UI: 1 means
     * recognition failed and closes the screen, 2 only logs, 3 shows msg.obj as a toast, 4 shows
     * msg.obj in a dialog whose dismissal logs out.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogUtil.create(CameraActivity.this).showToast("名片识别失败");
                    if(loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    finish();
                    break;
                case 3:
                    // 上传失败
                    String fail = (String) msg.obj;
                    DialogUtil.create(CameraActivity.this).showToast(fail);
                    break;
                case 2:
                    Logger.d("CameraActivity", "保存照片失败！");
                    break;
                case 4:
                    String message = (String) msg.obj;
                    // One dialog is reused, and each message 4 replaces its text and its dismiss
                    // listener.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(CameraActivity.this);
                    }
                    alertDialog.setMessageText(message);
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            logout();
                        }
                    });
                    alertDialog.show();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.init(TAG);
        setContentView(R.layout.activity_camera2);
        // Must follow setContentView because the injector looks the views up in the inflated
        // layout; mToolbar and mToolarLayout are used just below.
        ButterKnife.inject(this);
        initViews();
        // Needs surfaceView from initViews; it sizes the preview surface to the full screen and
        // records the ratio used later by onOpened.
        initPreviewSize();

        mToolbar.setTitle("名片识别");
        // Hidden until a photo has been taken; onPictureTaken shows it again.
        mToolarLayout.setVisibility(View.GONE);
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                finish();
                IntentUtil.applyBackTransition(CameraActivity.this);
            }
        });

        // 拍照按钮监听
        shutterButton.setOnClickListener(new BtnListeners());

        // 耗时操作 开启相机
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().open(CameraActivity.this);
            }
        }.start();

    }

    private void initViews() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter);
        filePreviewImageView = (ImageView) findViewById(R.id.filePreviewImageView);
    }

    private void initPreviewSize() {
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        Point point = DisplayUtil.getScreenSize(this);
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        previewRate = DisplayUtil.getScreenRate(this);
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void onOpened() {
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getSurfaceHolder();
            CameraInterface.getInstance().startPreview(holder, previewRate);
        }
    }

    /**
     * Only the shutter id is handled; any other view given this listener does nothing.
     */
    private class BtnListeners implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_shutter:    // 用户点击了拍照
                    CameraInterface.getInstance().takePicture();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data) {
        photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if(photoBitmap != null) {
            try {
                // Compresses the photo bytes with the size argument 1024 * 100 and decodes the
                // result sampled towards a third of each side; for example, a 3000x1800 photo
                // gives a 1000x600 target. If this throws, thumbnail keeps its previous value.
                thumbnail = BitmapHelper.decodeSampledByteArray(BitmapUtils.compressBitmap(BitmapUtils.bitmap2Bytes(photoBitmap), 1024 * 100), (photoBitmap.getWidth() * 1) / 3, (photoBitmap.getHeight() * 1) / 3);
            } catch(Exception e) {
                e.printStackTrace();
            }

            // The photo is saved only when external storage is mounted; without it, or if the
            // saved file is missing, a toast is shown and no upload starts.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                imagePath = FileUtil.saveBitmap(photoBitmap, false);
                File file = new File(imagePath);
                if (file.exists()) {
                    // Asks the media scanner to index the saved photo so that it appears in the
                    // gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);

                    mToolarLayout.setVisibility(View.VISIBLE);
                    filePreviewImageView.setVisibility(View.VISIBLE);
                    Picasso.with(CameraActivity.this).load(file).into(filePreviewImageView);

                    // The dialog stays up through both network calls until message 1 or an upload
                    // callback dismisses it.
                    if(loadingDialog == null) {
                        loadingDialog = new LoadingDialog(CameraActivity.this);
                    }
                    loadingDialog.show();
                } else {
                    DialogUtil.create(this).showToast("保存图片失败");
                    return;
                }
            } else {
                DialogUtil.create(this).showToast("没有检测到内存卡");
                return;
            }
            // Saving the copy, encoding it and the network calls all run off the main thread.
            new TextThread().start();
        }
    }

    /**
     * Prepares the scaled copy and starts recognition; any exception before the recognition
     * request is enqueued is caught and sent as handler message 1.
     */
    public class TextThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Saved with flag true, where the full photo used false; its path is kept for
                // uploadCardInfo.
                uploadFilePath = FileUtil.saveBitmap(thumbnail, true);
                imgBase64 = ReadImgToBinary.Bitmap2StrByBase64(thumbnail);

                // Recycled only after the file and the Base64 text exist; from here on, only the
                // saved files and the string are used.
                if(!photoBitmap.isRecycled()) {
                    photoBitmap.recycle();
                }
                if(!thumbnail.isRecycled()) {
                    thumbnail.recycle();
                }
                recognizeCard();
            } catch(Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void recognizeCard() {
        // Its device id goes into the recognition URL as PIN.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String recFileName = imagePath;

        File file = new File(recFileName);
        String filename = file.getName();

        // A name without .jpg is converted into a JPEG in the same directory with a j prefix, e.g.
        // /dir/123.png becomes /dir/j123.png, and that file is sent instead.
        if(file.exists()) {
            if(!filename.contains(".jpg")) {
                recFileName = imagePath.replaceAll(filename, "");
                recFileName += "j" + filename;

                FileUtils.compressBitmapToJpeg(imagePath, recFileName);
                file = new File(recFileName);
            }
        }

        if(file.exists()) {
            filename = file.getName();
        }

        // 将名片图片提交到识别服务
        String url = Api.bcrHost + "/BCRService/BCR_VCF2?PIN=" + tm.getDeviceId()
                + "&user=user@company.example&pass=YOUR_PASSWORD&json=1&lang=2&size=" + file.length();

        // The whole file is sent as a raw octet-stream body, and its length is also given as the
        // size query parameter.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        Request request = new Request.Builder()
                .url(url)
                .post(requestFile)
                .build();

        // Connect and write timeouts are 10 and 15 seconds; the read timeout stays at OkHttp's
        // default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();


        Call call = okHttpClient.newCall(request);
        // OkHttp calls these methods on a worker thread, so UI work goes through handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtil.create(CameraActivity.this).showToast(e.getLocalizedMessage());
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so it can be logged; a successful,
                // non-empty reply is kept and starts the upload, and anything else falls through
                // to message 1.
                String response_info = response.body().string();

                Logger.e("uploadMultiFile() response=" + response_info);

                if (response.isSuccessful()) {
                    if(!TextUtils.isEmpty(response_info)) {
                        originalJson = response_info;

                        uploadCardInfo();
                        return;
                    }
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Sends the scaled copy to the app server as a multipart form, authenticated by the user's
     * token; success requires an HTTP success code and a JSON status of "0".
     */
    private void uploadCardInfo() {
        String url = Api.buildUrl("/openapi/upload/?$upload=AppAddCustomerCard&$clientType=APP");
        File file = new File(uploadFilePath);
        String filename = "";
        if (file.exists()) {
            filename = file.getName();
        }

        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // The form carries the platform field set to "1" and a file part named mFile; filename is
        // empty when the copy is missing.
        RequestBody requestBody = new MultipartBody.Builder ()
                .setType(MultipartBody.FORM)
                .addFormDataPart("platform", "1")
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"platform\""), RequestBody.create(null, "1"))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"mFile\";filename=\"" + filename + "\""), requestFile)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("X-JWT-Token", user.getToken())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both outcomes dismiss the loading dialog and delete the scaled copy, so a retry
                // needs a new capture.
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                new File(uploadFilePath).delete();
                DialogUtil.create(CameraActivity.this).showToast(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                File file = new File(uploadFilePath);
                if(file.isFile() && file.exists()){
                    file.delete();
                }

                String response_info = response.body().string();

                Logger.e("uploadMultiFile() response=" + response_info);
                Message msg = new Message();
                // On status "0" the image and recognition result are stored on esunApp,
                // action.notice.mainactivity is broadcast with type 1 and the notice URL, and the
                // screen closes. Another status shows the server's msg through message 3, and bad
                // JSON or a missing key gives a fixed message 3.
                if (response.isSuccessful()) {
                    try {
                        JSONObject responseObj = new JSONObject(response_info);
                        String status = responseObj.getString("status");

                        if (status.equals("0")) {
                            idCard.setImgBase64(imgBase64);
                            idCard.setOriginalJson(originalJson);

                            esunApp.setIdCard(idCard);

                            Intent action = new Intent();
                            action.setAction("action.notice.mainactivity");
                            action.putExtra("ACTION_TYPE", 1);
                            action.putExtra("ACTION_URL", Api.getNoticeUrl());
                            LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(action);
                            CameraActivity.this.finish();
                            IntentUtil.applyFinishTransition(CameraActivity.this);
                        } else {
                            msg.what = 3;
                            msg.obj = responseObj.getString("msg");
                            handler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        msg.what = 3;
                        msg.obj = "上传返回json有误！";
                        handler.sendMessage(msg);
                    }
                } else {
                    // A 401 means the token has expired; it goes through message 4, whose dialog
                    // logs out when dismissed. A 403 and other codes show a toast through message
                    // 3.
                    if (response.code() == 401) {
                        msg.what = 4;
                        msg.obj = "认证失败，用户认证令牌失效";
                        handler.sendMessage(msg);
                    } else if (response.code() == 403) {
                        msg.what = 3;
                        msg.obj = "调用失败，请检查参数$clientType";
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 3;
                        msg.obj = "上传名片失败！";
                        handler.sendMessage(msg);
                    }
                }
            }
        });

    }


    /**
     * Shows the loading dialog and sends the logout request through Volley. On success, if a user
     * is still cached, it clears that user and restarts at LoginActivity; on error it only shows a
     * toast.
     */
    public void logout() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(CameraActivity.this);
        }
        loadingDialog.show();

        Api.doLoginOutRequest jsonRequest = new Api.doLoginOutRequest();
        jsonRequest.setResponseListener(new ClientResponseListener(this, false) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleLogoutResponse(error, (JSONObject) response);
            }

            public boolean handleLogoutResponse(VolleyError error, JSONObject json) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (error == null) {
                    if (UserCache.isUserLoggedIn(getContext())) {
                        UserCache.clearUser(getContext());

                        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back
                        // cannot return to this screen.
                        Intent intent = new Intent(getContext(), LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        CameraActivity.this.startActivity(intent);
                        CameraActivity.this.finish();
                        IntentUtil.applyFinishTransition(CameraActivity.this);
                    }
                } else {
                    DialogUtil.create(getContext()).showToast(error.getMessage());
                }
                return false;
            }
        });
        VolleyManager.addRequest(this, jsonRequest);
    }
}
