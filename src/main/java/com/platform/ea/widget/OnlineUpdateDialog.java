/*
 * Shows an app-update prompt in a fixed-size, centred dialog whose views are bound in initView,
 * which both constructors call. Callers pass an Update to initUpdateModel, which fills in the
 * description and version and starts a background size request. setDialogType chooses between the
 * button row and the progress row, and setProgress moves the download bar. Clicks on close, cancel
 * and update are forwarded to the ClickListener given to setClickListener, and the back key is
 * swallowed, so these views are the way out of the dialog.
 */
package com.platform.ea.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.platform.ea.R;
import com.platform.ea.model.Update;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OnlineUpdateDialog extends Dialog {

    @InjectView(R.id.close_imageView)
    ImageView closeImageView;

    @InjectView(R.id.buttonrLinearLayout)
    LinearLayout buttonLinearLayout;

    @InjectView(R.id.seekBarRelativeLayout)
    RelativeLayout seekBarRelativeLayout;
    @InjectView(R.id.updateMessageTextVeiw)
    TextView updateMessageTextVeiw;
    @InjectView(R.id.updateButton)
    TextView updateButton;
    @InjectView(R.id.downLoadProgressBar)
    SeekBar downloadSeekBar;

    @InjectView(R.id.versionTextView)
    TextView versionTextView;
    @InjectView(R.id.appSizeTextView)
    TextView appSizeTextView;

    /**
     * When true, the close icon is hidden; it changes only through isForceUpdate(boolean).
     */
    private boolean isForceUpdate = false;
    private Update mUpdate = null;
    public static final int TYPE_SHOW_BUTTON = 0x000000;   //展示确定，取消按钮
    /**
     * Passed to setDialogType to show only the progress row; any value other than these two
     * constants hides both rows.
     */
    public static final int TYPE_SHOW_PROGRESSBAR = 0x000001;
    private ClickListener mListener;
    private Context mContext;

    public OnlineUpdateDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public OnlineUpdateDialog(Context context, int theme) {
        super(context, R.style.transparentDialog);
        mContext = context;
        initView();
    }


    public void initView() {
        this.setContentView(R.layout.dialog_update);
        // Has to follow setContentView, because the injector finds the views in the layout set
        // there; the field uses below depend on it.
        ButterKnife.inject(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取窗口属性
        // Size is fixed at 283.6 by 380.3 units, scaled through DisplayUtil.dp2Px for the device, so
        // the layout has to fit inside it.
        lp.width = DisplayUtil.dp2Px(this.mContext, 283.6f);
        lp.height = DisplayUtil.dp2Px(this.mContext, 380.3f);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The bar only displays progress, and disabling it stops the user from dragging it.
        downloadSeekBar.setEnabled(false);
        this.setCanceledOnTouchOutside(false);

        this.setOnKeyListener(keylistener);
    }

    //取消不想要的的被监听的键
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Any back event with repeat count 0 is consumed, so back never cancels the dialog;
            // other keys fall through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true; // 拦截返回键
            }
            return false;
        }
    };


    /**
     * Needs a non-null update and must run after initView. The size request it starts runs on its
     * own thread, so this returns before the size is known.
     */
    public void initUpdateModel(Update update) {
        this.mUpdate = update;
        setUpdateMessage(mUpdate.getDES());
        setVersion(mUpdate.getVERSION());
        showFileSize(mUpdate.getUPDATE_URL());
    }

    public Update getUpdateModel() {
        return this.mUpdate;
    }

    /**
     * Applies the model first and then the force flag, which toggles the close icon.
     */
    public void initUpdateModel(Update update, boolean isforceUpdate) {
        initUpdateModel(update);
        isForceUpdate(isforceUpdate);
    }

    public void isForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
        if (isForceUpdate) {
            closeImageView.setVisibility(View.GONE);
        } else {
            closeImageView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isForceUpdate() {
        return this.isForceUpdate;
    }




    public void setUpdateMessage(String msg) {
        updateMessageTextVeiw.setText(msg);
    }




    public void setProgress(int progress) {
        downloadSeekBar.setProgress(progress);
    }






    public void setVersion(String version) {
        versionTextView.setText(version);
    }


    public void setAppSizeText(String size) {
        appSizeTextView.setText(size);
    }


    /**
     * Sends a GET on a new thread and puts the entity's content length, cast to int, in arg1 of a
     * message for refreshUiHandler. Any exception leaves arg1 at 0, and a server that reports no
     * length gives a negative value.
     */
    public void showFileSize(final String url) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    msg.arg1 = (int) length;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                }
                refreshUiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created without a looper argument, so it is bound to the thread that builds the dialog and
     * receives the size message there.
     */
    private Handler refreshUiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    /**
     * Hides both rows first and then shows at most one; for example, TYPE_SHOW_PROGRESSBAR (1)
     * leaves only the seek bar row visible.
     */
    public void setDialogType(int dialogType) {
        buttonLinearLayout.setVisibility(View.GONE);
        seekBarRelativeLayout.setVisibility(View.GONE);
        switch (dialogType) {
            case TYPE_SHOW_BUTTON:
                buttonLinearLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_SHOW_PROGRESSBAR:
                seekBarRelativeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.close_imageView)
    public void onCloseClick() {
        // Reports a close as a cancel to the listener, then dismisses.
        if (mListener != null) {
            mListener.onCancelClick();
        }
        this.dismiss();
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        if (mListener != null) {
            mListener.onCancelClick();
        }
        // Cancel does not dismiss; it notifies the listener and switches back to the button row.
        setDialogType(OnlineUpdateDialog.TYPE_SHOW_BUTTON);
    }

    @OnClick(R.id.updateButton)
    public void onUpdateClick() {
        // Resets the bar to 0 before the listener starts a download, so progress from an earlier
        // attempt is not shown.
        downloadSeekBar.setProgress(0);
        if (mListener != null) {
            mListener.onSureClick();
        }
    }

    public void setClickListener(ClickListener listener) {
        this.mListener = listener;
    }

    public interface ClickListener {
        void onSureClick();

        void onCancelClick();
    }


}
