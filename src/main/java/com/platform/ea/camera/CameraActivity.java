/*
 * Runs a business-card capture: a tap on takePic makes cameraSurfaceView take a picture, and the
 * bitmap that comes back through onBitmapCaptured is saved as a JPEG under cardSaveDir before
 * TextThread fills imgBase64 and calls uploadImage. uploadImage posts a recompressed copy to the
 * recognition service; a successful non-empty reply is kept in originalJson, and uploadToServer
 * then posts the saved photo as a multipart form. Callbacks on worker threads report to the UI
 * through handler, which acts on codes 1 to 4. cardInfo, imgBase64, originalJson and loadingDialog
 * are shared, each written by one step before a later step reads it.
 */
package com.platform.ea.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.IdCard;
import com.platform.ea.model.Result;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.FileUtils;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.StringUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.ui.base.BaseWebJsListener;
import com.platform.ea.ui.base.ReadImgToBinary;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.volley.client.ClientError;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.AlertDialog;
import com.platform.ea.widget.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener three ways: View.OnClickListener for the takePic button,
 * CameraSurfaceView.ClickListener to receive the captured bitmap, and IAutoFocus to turn taps on
 * rectOnCamera into camera focus.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, CameraSurfaceView.ClickListener,
        RectOnCameraHorizontal.IAutoFocus {
    private CameraSurfaceView cameraSurfaceView;
    private TextView takePicView;
    private RotateTextView hintTextView;
    private BaseWebJsListener webJsListener;
    /**
     * Worked out once, when the class loads, not on each capture; if external storage is not
     * mounted at that moment the root falls back to "/mnt/sdcard".
     */
    private static final String externalStorageDir = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    /**
     * Appends "/sdcard/ealicai" to the root, so with a root of /storage/emulated/0 the photos land
     * in /storage/emulated/0/sdcard/ealicai/card.
     */
    private static final String cardSaveDir = externalStorageDir + "/sdcard/ealicai";
    private RectOnCameraHorizontal rectOnCamera;
    /**
     * Raw reply text from the recognition service, set in uploadImage's callback just before
     * uploadToServer copies it into cardInfo.
     */
    private String originalJson;
    /**
     * Holds the card fields and image; parseRecognitionResult and uploadToServer fill it, then it
     * goes to esunApp or to BaseBrowserActivity.
     */
    private IdCard cardInfo = new IdCard();
    /**
     * Created on the first code-4 message and reused after that.
     */
    private AlertDialog messageDialog = null;
    /**
     * Copy of the captured frame; it is saved to disk, then Base64-encoded and recycled by
     * TextThread, so it must not be read after that thread runs.
     */
    private Bitmap thumbnailBitmap;

    /**
     * ButterKnife.inject wires the cancel click; the other views are found by hand, and
     * registering this activity on rectOnCamera and cameraSurfaceView routes focus taps and
     * captures back here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.inject(this);
        cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        rectOnCamera = (RectOnCameraHorizontal) findViewById(R.id.rectOnCamera);
        takePicView = (TextView) findViewById(R.id.takePic);
        hintTextView = (RotateTextView) findViewById(R.id.hintCameraTextView);
        rectOnCamera.setIAutoFocus(this);
        takePicView.setOnClickListener(this);
        cameraSurfaceView.setClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CameraSurfaceView asks for CAMERA first (request 2); once it is held, open the camera.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calls the two surface callbacks directly, created before changed as SurfaceHolder
            // would, passing zero for format, width and height.
            cameraSurfaceView.surfaceCreated(cameraSurfaceView.getHolder());
            cameraSurfaceView.surfaceChanged(cameraSurfaceView.getHolder(), 0, 0, 0);
        }
    }

    /**
     * Reached through CameraActivity$$ViewInjector; closes the screen with nothing saved or sent.
     */
    @OnClick(R.id.cancalTextView)
    public void cancalTextViewOnClick() {
        finish();
    }

    /**
     * Only takePic is handled; the picture arrives later through onBitmapCaptured, and other ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePic:
                cameraSurfaceView.takePicture();
                break;
        }
    }

    @Override
    public void focusAt(Point point) {
        // Passes the touched point on unchanged to the camera's focus call.
        cameraSurfaceView.setAutoFocus(point);
    }

    /**
     * Order matters here: saveImage records the file path on cameraSurfaceView, and that must
     * happen before TextThread starts, because uploadImage reads the path back from there.
     */
    @Override
    public void onBitmapCaptured(Bitmap bitmap) {
        // Target size equals the source size, so this makes a full-size copy rather than a smaller
        // thumbnail; the copy is later recycled by TextThread while bitmap is kept for rectOnCamera.
        thumbnailBitmap =
                ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(),
                        bitmap.getHeight());
        // Only when the card is mounted and the file saved is its path handed to cameraSurfaceView
        // and the upload started; otherwise the capture stops here.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The name is the millisecond clock plus ".jpg", so each capture normally gets its own
            // file in cardSaveDir/card.
            String fileName = "" + System.currentTimeMillis();
            fileName = fileName + ".jpg";
            // The "/card" folder is added under cardSaveDir; on false, saveImage has already shown
            // its own toast, so the method just returns.
            if (!saveImage(thumbnailBitmap, fileName, "/card")) {
                return;
            }
        } else {
            DialogUtil.create(this).showToast("\u6ca1\u6709\u68c0\u6d4b\u5230\u5185\u5b58\u5361");
            return;
        }
        rectOnCamera.setBitmap(bitmap);
        // Created lazily and reused; onDestroy dismisses it and sets it back to null.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        // Encoding and both uploads run off the main thread, starting in TextThread.
        new TextThread().start();
    }

    /**
     * 保存拍到的照片; false when it could not be saved
     */
    private boolean saveImage(Bitmap bitmap, String filename, String path) {
        // Any exception, from making folders, creating the file or writing it, lands in the catch,
        // so callers only ever see true or false.
        try {
            // path is joined as it stands, so it must start with a separator, as "/card" does.
            String dir = cardSaveDir + path;
            File mkfile_dir = new File(dir);
            // The result of mkdirs is not checked; if the folder still is missing, the
            // FileOutputStream below throws and the catch handles it.
            if (!mkfile_dir.exists()) {
                mkfile_dir.mkdirs();// 创建文件夹
            }
            // An existing file of the same name is overwritten, because FileOutputStream truncates
            // it.
            File mkfile = new File(dir, filename);
            if (!mkfile.exists()) {
                mkfile.createNewFile();// 创建文件
            }
            // 把图片写到指定的路径
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(mkfile));
            // Flush and close must follow compress so the scanner and later uploads see the
            // complete file; the stream is closed even when writing fails.
            try {
                // JPEG quality 70 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            // uploadImage, uploadToServer and uploadCardFile all read this absolute path back from
            // cameraSurfaceView, not from a field here.
            cameraSurfaceView.setFileRealPath(mkfile.getAbsolutePath());
            // Asks the media scanner to index the new file so it shows up in galleries.
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(mkfile));
            sendBroadcast(mediaScanIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Code 2 only writes a log line; the toast below is what the user sees.
            handler.sendEmptyMessage(2);
            DialogUtil.create(this).showToast("\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
            return false;
        }
    }

    /**
     * 上传图片进行名片识别,成功后再上传到服务器
     */
    private void uploadImage() {
        // Runs on TextThread; it builds a second file beside the photo and posts it, and the reply
        // arrives later on an OkHttp worker thread.
        handler.sendEmptyMessage(6);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String photo_path = cameraSurfaceView.getFileRealPath();
        File file = new File(photo_path);
        String filenamepath = "";
        if (file.exists()) {
            String filename = file.getName();
            // Derives the copy's path, for example "/x/card/123.jpg" with name "123.jpg" gives
            // "/x/card/" plus "j123.jpg", which is "/x/card/j123.jpg"; replaceAll reads the name
            // as a regular expression, so its dot matches any character.
            filenamepath = photo_path.replaceAll(filename, "") + "j" + filename;
            FileUtils.compressBitmapToJpeg(photo_path, filenamepath);
        }
        // If the source photo was missing, filenamepath stays empty and jpegFile has length 0.
        File jpegFile = new File(filenamepath);
        if (jpegFile.exists()) {
            jpegFile.getName();
        }
        // size is the byte length of jpegFile, the same file sent as the body; the PIN is the
        // device id from TelephonyManager.
        String recognitionUrl = Api.bcrHost + "/BCRService/BCR_VCF2?PIN=" + tm.getDeviceId() + "&user=demo@example.com" +
                "&pass=YOUR_BCR_PASSWORD&json=1&lang=2&size=" + jpegFile.length();

        // The body is the raw bytes of the j-prefixed copy, not a multipart form.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), jpegFile);
        Request request = new Request.Builder().url(recognitionUrl).post(fileBody).build();
        //创建一个OkHttpClient
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Connect timeout 10 s and write timeout 15 s; the read timeout keeps OkHttp's default.
        httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(15, TimeUnit.SECONDS);
        // enqueue runs the callbacks on an OkHttp worker thread, which is why UI work is passed to
        // handler.
        httpBuilder.build().newCall(request).enqueue(new okhttp3.Callback() {
                             @Override
                             public void onFailure(Call call, final IOException e) {
                                 // 当请求失败的时候会执行的该方法
                                 handler.sendEmptyMessage(7);
                                 DialogUtil.create(CameraActivity.this).showToast(e.getLocalizedMessage());
                                 // Code 1 shows the recognition-failed toast, dismisses
                                 // loadingDialog and finishes the activity.
                                 handler.sendEmptyMessage(1);
                             }

                             @Override
                             public void onResponse(Call call, final Response response) throws IOException {
                                 // string() reads the whole body and closes it, so it can be read
                                 // only once.
                                 String result = response.body().string();
                                 Logger.e("uploadMultiFile() response=" + result);
                                 handler.sendEmptyMessage(7);
                                 // Only a 2xx reply with a non-empty body goes on to the server
                                 // upload; a 2xx reply with an empty body sends no further
                                 // message.
                                 if (response.isSuccessful()) {
                                     if (!TextUtils.isEmpty(result)) {
                                         // Must be set before uploadToServer, which copies it into
                                         // cardInfo when the server accepts the card.
                                         originalJson = result;
                                         uploadToServer();
                                     }
                                 } else {
                                     handler.sendEmptyMessage(1);
                                 }
                             }
                         }
        );
    }

    /**
     * 将图片上传到服务器
     */
    private void uploadToServer() {
        // Builds the upload endpoint through Api.getUrl.
        String url = Api.getUrl("/openapi/upload/?$upload=AppAddCustomerCard&$clientType=APP");
        // filename stays empty when the file is missing, and then the mFile part goes out with an
        // empty filename.
        File photoFile = new File(cameraSurfaceView.getFileRealPath());
        String filename = "";
        if (photoFile.exists()) {
            filename = photoFile.getName();
        }
        // Sends the original saved photo, not the j-prefixed copy used for recognition; the
        // request below also carries the user's token in X-JWT-Token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), photoFile);
        //构建RequestBody
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("platform", "1")
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"platform\""),
                        RequestBody.create(null, "1"))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"mFile\";filename=\"" + filename + "\""),
                        requestBody)
                .build();

        //创建Request
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(body)
                .header("X-JWT-Token", user.getToken()).build();
        //对OkHttpClient进行配置
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(15, TimeUnit.SECONDS);
        // Same timeouts as the recognition call; callbacks again run off the main thread.
        httpBuilder.build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // 当请求失败的时候会执行的该方法
                handler.sendEmptyMessage(2);
                handler.sendMessage(handler.obtainMessage(3, e.getLocalizedMessage()));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                Logger.e("uploadMultiFile() response=" + result);
                handler.sendEmptyMessage(2);
                // Each branch below sends this message exactly once.
                Message msg = new Message();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonresult = new JSONObject(result);
                        // getString throws if status is missing, which drops into the catch and
                        // shows the parse-error text.
                        if (jsonresult.getString("status").equals("0")) {//上传名片成功，并进行跳转
                            // imgBase64 comes from TextThread and originalJson from the
                            // recognition reply; both travel with cardInfo to the next screen
                            // through esunApp.
                            cardInfo.setImgBase64(imgBase64);
                            cardInfo.setOriginalJson(originalJson);
                            esunApp.setIdCard(cardInfo);
                            Intent intent = new Intent();
                            // Only receivers registered with LocalBroadcastManager in this process
                            // get this; ACTION_TYPE 1 goes with the card-info URL.
                            intent.setAction("action.notice.mainactivity");
                            intent.putExtra("ACTION_TYPE", 1);
                            intent.putExtra("ACTION_URL", Api.getCardInfoUrl());
                            LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(intent);
                            finish();
                            // Plays the exit transition after finish.
                            IntentUtil.finishTransition(CameraActivity.this);
                        } else {//识别返回的结果不为0,msg信息表示失败
                            msg.what = 3;
                            // Shows the server's own msg text through code 3.
                            msg.obj = jsonresult.getString("msg");
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {//解析返回的异常
                        e.printStackTrace();
                        msg.what = 3;
                        msg.obj = "\u4e0a\u4f20\u8fd4\u56dejson\u6709\u8bef\uff01";
                        handler.sendMessage(msg);
                    }
                } else if (response.code() == 401) {//用户token过期
                    // Code 4 opens messageDialog, and dismissing it starts logout.
                    msg.what = 4;
                    msg.obj = "\u8ba4\u8bc1\u5931\u8d25\uff0c\u7528\u6237\u8ba4\u8bc1\u4ee4\u724c\u5931\u6548";
                    handler.sendMessage(msg);
                } else if (response.code() == 403) {//调用失败
                    msg.what = 3;
                    msg.obj = "\u8c03\u7528\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u53c2\u6570$clientType";
                    handler.sendMessage(msg);
                } else {//上传失败
                    msg.what = 3;
                    msg.obj = "\u4e0a\u4f20\u540d\u7247\u5931\u8d25\uff01";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void setWebJsListener(BaseWebJsListener webJsListener) {
        this.webJsListener = webJsListener;
    }

    /**
     * 上传名片信息到服务器
     */
    private void uploadCardFile() {
        // Sends the saved photo and imgBase64 through Volley as Api.uploadFileRequest and, on
        // success, opens BaseBrowserActivity with cardInfo and the card-info URL.
        String photo_path = cameraSurfaceView.getFileRealPath();
        File file = new File(photo_path);
        String filename = "";
        if (file.exists()) {
            filename = file.getName();
        }
        // Sets rectOnCamera's draw state to 5 before sending, 6 on success and 8 on any error.
        rectOnCamera.setDrawState(5);
        // 上传文件到服务器
        Api.uploadFileRequest request = new Api.uploadFileRequest(filename, photo_path, imgBase64);
        request.setResponseListener(new ClientResponseListener(this, false) {

            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return onUploadResponse(error, (Result) response);
            }

            public boolean onUploadResponse(VolleyError error, Result<String> results) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (error == null) {
                    rectOnCamera.setDrawState(6);
                    // 跳转到WEB页面
                    Intent intent = new Intent();
                    intent.putExtra("CARD_INFO", cardInfo);
                    intent.putExtra("TARGET_URL", Api.getCardInfoUrl());
                    intent.setClass(CameraActivity.this, BaseBrowserActivity.class);
                    startActivity(intent);
                    finish();
                    IntentUtil.finishTransition(CameraActivity.this);
                } else {
                    if (error instanceof ClientError) {
                        ClientError err = (ClientError) error;
                        // A 401 shows a toast and logs out, a 403 shows the error message or a
                        // default text, and other ClientErrors show err.getMsg().
                        if (err.getStatus() == 401) {//用户token过期
                            DialogUtil.create(CameraActivity.this).showToast("\u8ba4\u8bc1\u5931\u8d25,\u7528\u6237\u8ba4\u8bc1\u4ee4\u724c\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
                            logout();
                        } else if (err.getStatus() == 403) {//调用失败
                            DialogUtil.create(CameraActivity.this).showToast(StringUtils.defaultIfEmpty(error.getMessage(), "\u8c03\u7528\u5931\u8d25!"));
                        } else {
                            DialogUtil.create(getContext()).showToast(err.getMsg());
                        }
                    } else {
                        // Any error that is not a ClientError shows a fixed toast and also closes
                        // the screen.
                        DialogUtil.create(getContext()).showToast("\u4e0a\u4f20\u540d\u7247\u5931\u8d25");
                        finish();
                    }
                    rectOnCamera.setDrawState(8);
                }
                return false;
            }

        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * 登出
     */
    public void logout() {
        // Reuses the shared loadingDialog, which the response handler dismisses whether the call
        // succeeds or fails.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        Api.doLoginOutRequest logoutRequest = new Api.doLoginOutRequest();
        logoutRequest.setResponseListener(new ClientResponseListener(this, false) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return onLogoutResponse(error, (JSONObject) response);
            }

            public boolean onLogoutResponse(VolleyError error, JSONObject json) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (error == null) {
                    // If no user is cached, nothing more happens and this screen stays open.
                    if (UserCache.isUserLoggedIn(getContext())) {
                        UserCache.clearUser(getContext());
                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so LoginActivity
                        // becomes the only screen.
                        Intent intent = new Intent(getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        IntentUtil.finishTransition(CameraActivity.this);
                    }
                } else {
                    // On failure the user stays logged in locally and only sees the error text.
                    DialogUtil.create(getContext()).showToast(error.getMessage());
                }
                return false;
            }
        });
        VolleyManager.addRequest(this, logoutRequest);

    }

    /**
     * 解析名片识别返回的string
     */
    private void parseRecognitionResult(String result) {
        // Expects outputs[0].outputValue.dataValue to hold JSON as a string, which is parsed a
        // second time, e.g. {"outputs":[{"outputValue":{"dataValue":"{\"success\":true,...}"}}]}.
        try {
            JSONObject json = new JSONObject(result);
            JSONArray outputs = json.getJSONArray("outputs");
            JSONObject firstOutput = outputs.getJSONObject(0);
            JSONObject outputValue = firstOutput.getJSONObject("outputValue");
            String dataValue = outputValue.getString("dataValue");
            JSONObject jsonDataValue = new JSONObject(dataValue);
            // success false gives a toast and draw state 3; any missing key or wrong type throws
            // JSONException and gives draw state 2.
            boolean success = jsonDataValue.getBoolean("success");
            if (success) {
                String name = jsonDataValue.getString("name");
                // getJSONArray throws when a key is missing or is not an array, so all seven
                // arrays must be present, even when empty.
                JSONArray company = jsonDataValue.getJSONArray("company");
                JSONArray tel_cell = jsonDataValue.getJSONArray("tel_cell");
                JSONArray department = jsonDataValue.getJSONArray("department");
                JSONArray title = jsonDataValue.getJSONArray("title");
                JSONArray tel_work = jsonDataValue.getJSONArray("tel_work");
                JSONArray addr = jsonDataValue.getJSONArray("addr");
                JSONArray email = jsonDataValue.getJSONArray("email");
                StringBuilder companyText = new StringBuilder();
                StringBuilder telCellText = new StringBuilder();
                StringBuilder departmentText = new StringBuilder();
                StringBuilder titleText = new StringBuilder();
                StringBuilder telWorkText = new StringBuilder();
                StringBuilder addrText = new StringBuilder();
                StringBuilder emailText = new StringBuilder();

                // Joins an array with commas: ["A","B","C"] gives "A,B,C", ["A"] gives "A", and an
                // empty array leaves the text empty; the six blocks below work the same way.
                if (company != null && company.length() > 0) {
                    for (int i = 0; i < company.length() - 1; i++) {
                        companyText.append(company.getString(i) + ",");
                    }
                    companyText.append(company.getString(company.length() - 1));
                }
                if (tel_cell != null && tel_cell.length() > 0) {
                    for (int i = 0; i < tel_cell.length() - 1; i++) {
                        telCellText.append(tel_cell.getString(i) + ",");
                    }
                    telCellText.append(tel_cell.getString(tel_cell.length() - 1));
                }
                if (department != null && department.length() > 0) {
                    for (int i = 0; i < department.length() - 1; i++) {
                        departmentText.append(department.getString(i) + ",");
                    }
                    departmentText.append(department.getString(department.length() - 1));
                }
                if (title != null && title.length() > 0) {
                    for (int i = 0; i < title.length() - 1; i++) {
                        titleText.append(title.getString(i) + ",");
                    }
                    titleText.append(title.getString(title.length() - 1));
                }
                if (tel_work != null && tel_work.length() > 0) {
                    for (int i = 0; i < tel_work.length() - 1; i++) {
                        telWorkText.append(tel_work.getString(i) + ",");
                    }
                    telWorkText.append(tel_work.getString(tel_work.length() - 1));
                }
                if (addr != null && addr.length() > 0) {
                    for (int i = 0; i < addr.length() - 1; i++) {
                        addrText.append(addr.getString(i) + ",");
                    }
                    addrText.append(addr.getString(addr.length() - 1));
                }
                if (email != null && email.length() > 0) {
                    for (int i = 0; i < email.length() - 1; i++) {
                        emailText.append(email.getString(i) + ",");
                    }
                    emailText.append(email.getString(email.length() - 1));
                }

                // name is read as one plain string, while the other fields are joined lists;
                // mobile numbers go to setTelphone and work numbers to setTelwork.
                cardInfo.setName(name);
                cardInfo.setCompany(companyText.toString());
                cardInfo.setAddress(addrText.toString());
                cardInfo.setDepartment(departmentText.toString());
                cardInfo.setEmail(emailText.toString());
                cardInfo.setTelphone(telCellText.toString());
                cardInfo.setTelwork(telWorkText.toString());
                cardInfo.setTitle(titleText.toString());
                // Uses whatever TextThread last stored; before that it is the empty string.
                cardInfo.setImgBase64(imgBase64);
                // Draw state 0 marks a successful parse.
                rectOnCamera.setDrawState(0);
            } else {
                DialogUtil.create(this).showToast("\u8bc6\u522b\u5931\u8d25");
                rectOnCamera.setDrawState(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rectOnCamera.setDrawState(2);
        }
    }

    /**
     * Written by TextThread and read by uploadToServer, uploadCardFile and parseRecognitionResult;
     * it starts empty.
     */
    private String imgBase64 = "";
    /**
     * Shared by onBitmapCaptured, logout, the upload callbacks and handler; every user checks it
     * for null, because onDestroy clears it.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Inner, non-static class, so it reads and writes the activity's fields directly.
     */
    public class TextThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Encoding must come before recycle, because a recycled bitmap's pixels can no
                // longer be read.
                imgBase64 = ReadImgToBinary.Bitmap2StrByBase64(thumbnailBitmap);
                thumbnailBitmap.recycle();
                // Runs on this thread; the network calls inside are enqueued, so the thread ends
                // soon after.
                uploadImage();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here, such as a missing file path, sends only code 2, which just
                // logs.
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Made while the activity is constructed, so it is bound to the main thread's Looper and
     * handleMessage runs on the UI thread; codes other than 1 to 4 fall through the switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 所有UI相关的操作
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://名片识别失败
                    DialogUtil.create(CameraActivity.this).showToast("\u540d\u7247\u8bc6\u522b\u5931\u8d25");
                    rectOnCamera.setDrawState(2);
                    if (loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    // The screen closes after recognition fails, so the user starts again from the
                    // previous screen.
                    finish();
                    break;
                case 2:
                    Logger.d(CameraActivity.class.getSimpleName(), "\u4fdd\u5b58\u7167\u7247\u5931\u8d25\uff01");
                    break;
                case 3:
                    DialogUtil.create(CameraActivity.this).showToast((String) msg.obj);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 4://认证失败，用户认证登录失效
                    // Reused across code-4 messages; its text and dismiss listener are set again
                    // each time.
                    if (messageDialog == null) {
                        messageDialog = new AlertDialog(CameraActivity.this);
                    }
                    messageDialog.setMessageText((String) msg.obj);
                    messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal, however it happens, leads to logout.
                            logout();
                        }
                    });
                    messageDialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity; setting it to
        // null makes the late callbacks skip their dismiss calls.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
