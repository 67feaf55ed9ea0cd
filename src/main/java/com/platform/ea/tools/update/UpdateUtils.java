/*
 * Downloads an update APK over HTTP on a worker thread, shows progress in an update dialog and
 * starts the package installer when progress reaches 100 percent. getInstance creates one shared
 * instance from an activity and a dialog, and the download URL comes from the dialog's Update
 * model. requestDownload posts to updateHandler, which calls startDownload, which starts a
 * DownloadTask thread. That thread posts percentages to progressHandler, which updates the dialog
 * and calls installApk. cancelDownload and installApk both end with release, which clears the
 * singleton so the next getInstance builds a fresh one.
 */
package com.platform.ea.tools.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.orhanobut.logger.Logger;
import com.platform.ea.model.Update;
import com.platform.ea.widget.OnlineUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtils implements UpdateInter {

    private static String tag = UpdateUtils.class.getSimpleName();
    private static UpdateUtils instance = null;
    private Activity activity = null;
    private OnlineUpdateDialog dialog = null;
    private Update updateModel = null;//版本更新配置项
    /**
     * The download loop checks this after each read; cancelDownload clears it to stop writing, and
     * startDownload sets it back.
     */
    private boolean downloading = true;//文件是否正在下载
    private Runnable downloadRunnable;//Runable
    /**
     * Running total that DownloadTask divides by the content length to get the percentage.
     */
    private long downloadedBytes = 0;//当前已经下载字节数

    private UpdateOperationFinishListener finishListener = null;//升级审核框结束监听
    private UpdateInfoBackListener infoBackListener = null;//升级返回信息监听

    /**
     * 版本升级/更新信息返回接口
     */
    public interface UpdateInfoBackListener {
        void onUpdateInfo(Update model);
    }

    /**
     * 版本升级/更新结束监听接口
     */
    public interface UpdateOperationFinishListener {
        void onOperationFinish(int operationType);
    }

    /**
     * Both handlers use the no-argument constructor, so they run on the looper of the thread that
     * constructs the instance. Message 0 starts the download, and message 1 hands updateModel to
     * infoBackListener if one is set.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startDownload();
                    break;
                case 1:
                    if (null != infoBackListener) {
                        infoBackListener.onUpdateInfo(updateModel);
                    }
                    break;
            }
        }
    };

    /**
     * Message 0 carries a percentage in arg1 for the dialog, and exactly 100 triggers
     * installation; message 34 shows the file error text. Both are ignored once release has
     * cleared dialog.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (null != dialog) {
                        dialog.setProgress(msg.arg1);
                        if (msg.arg1 == 100) {
                            installApk();
                        }
                    }
                    break;
                case 34:
                    if (null != dialog) {
                        dialog.setAppSizeText("文件不存在或者错误!");
                    }
                    break;
            }
        }
    };

    /**
     * Private, so instances come only from getInstance; the update model is read from the dialog
     * once here, so dialog must not be null.
     */
    private UpdateUtils(Activity activity, OnlineUpdateDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.updateModel = dialog.getUpdateModel();
    }

    /**
     * An existing instance is returned as is, and the new activity and dialog are ignored; only
     * after release clears it does a call build one from the given pair.
     */
    public synchronized static UpdateUtils getInstance(Activity context, OnlineUpdateDialog dialog) {
        Logger.init(tag);
        if (instance == null) {
            instance = new UpdateUtils(context, dialog);
        }
        return instance;
    }

    /**
     * 请求下载需要更新的文件
     */
    public void requestDownload() {
        // Posting through updateHandler rather than calling startDownload directly makes the
        // download start from that handler's thread.
        updateHandler.sendEmptyMessage(0);
    }

    /**
     * 开始下载文件
     */
    @Override
    public synchronized void startDownload() {
        // Resetting the flag and the count lets a download restart after a cancel; each call
        // starts a new thread with a fresh DownloadTask.
        downloading = true;
        downloadedBytes = 0;
        updateHandler.removeCallbacks(downloadRunnable);
        downloadRunnable = null;
        if (downloadRunnable == null) {
            downloadRunnable = new DownloadTask();
            Logger.e("初始化下载文件Runable");
        }
        new Thread(downloadRunnable).start();
    }


    /**
     * 安装app
     */
    @Override
    public void installApk() {
        updateHandler.removeCallbacks(downloadRunnable);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API level 24 a file URI cannot be handed to another app, so the APK is exposed
        // through the FileProvider authority with read permission granted; older versions use a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity, "com.platform.ea.fileProvider",
                    new File(Environment.getExternalStorageDirectory(), Config.APK_FILE_NAME));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Config.APK_FILE_NAME)), "application/vnd.android.package-archive");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The current activity is finished right after the installer is launched, and release then
        // clears the singleton and the dialog.
        activity.startActivity(intent);
        activity.finish();
        release();

 }


    public void setFinishListener(UpdateOperationFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setInfoBackListener(UpdateInfoBackListener infoBackListener) {
        this.infoBackListener = infoBackListener;
    }

    /**
     * 取消更新操作
     */
    public void cancelDownload() {
        // The running thread sees this only after its current read returns.
        downloading = false;
        updateHandler.removeCallbacks(downloadRunnable);
        release();
    }

    @Override
    public void release() {
        // With dialog cleared, progressHandler ignores any progress or error messages the download
        // thread still posts.
        instance = null;
        dialog = null;
    }

    /**
     * 开启线程来执行下载任务
     */
    private class DownloadTask implements Runnable {
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            try {
                HttpClient client = new DefaultHttpClient();
                // Any failure from here on, whether HTTP or I/O, is caught below and posts message
                // 34 to show the error text.
                HttpGet get = new HttpGet(updateModel.getUPDATE_URL());
                HttpResponse response = client.execute(get);
                HttpEntity entity = response.getEntity();
                long length = entity.getContentLength();
                // The length is divided by 1,024,000 for the log, so 2,048,000 bytes logs as 2M;
                // getContentLength is negative when the size is unknown.
                Logger.d(String.format("下载文件:%dM", (length / 1024000)));
                is = entity.getContent();
                if (is != null) {
                    Logger.d("文件开始下载......");
                    File file = new File(Environment.getExternalStorageDirectory(), Config.APK_FILE_NAME);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int count = -1;
                    downloadedBytes = 0;
                    // Each pass reads up to 1024 bytes before checking downloading, so after a
                    // cancel one more chunk is read but not written.
                    while ((count = is.read(buf)) != -1 && downloading) {
                        fileOutputStream.write(buf, 0, count);
                        downloadedBytes = downloadedBytes + count;
                        // For a length of 2,048,000 with 1,024,000 bytes read so far, this gives
                        // 50; when the length is unknown it stays 0 until the final message below.
                        int percent = length > 0 ? (int) (downloadedBytes * 100 / length) : 0;
                        Logger.e("下载进度:" + percent);
                        Message msg = progressHandler.obtainMessage(0);
                        msg.arg1 = percent;
                        msg.sendToTarget();
                    }
                    // With an unknown length the loop never reports 100, so one final 100 is
                    // posted here to trigger installation, unless the download was cancelled.
                    if (length <= 0 && downloading) {
                        Message msg = progressHandler.obtainMessage(0);
                        msg.arg1 = 100;
                        msg.sendToTarget();
                    }
                }
                fileOutputStream.flush();
            } catch (ClientProtocolException e) {
                progressHandler.sendEmptyMessage(34);
                e.printStackTrace();
            } catch (IOException e) {
                progressHandler.sendEmptyMessage(34);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                progressHandler.sendEmptyMessage(34);
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // closing reads the rest of the answer, which a cancelled download leaves unread
                    if (is != null && downloading) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
