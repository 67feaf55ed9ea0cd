/*
 * Shows a short message in an undimmed, wrap-content dialog that removes itself after a delay.
 * makeText builds the dialog and sets its text. show posts the timed dismiss on the message view
 * and calls the StateListener's onShow. dismiss calls onHide, whether the timer or a caller
 * triggers it. The back key is swallowed, and touches outside do not close the dialog.
 */
package com.platform.ea.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.platform.ea.R;

/**
 * Toast-style dialog that dismisses itself about mDelay ms after it is shown.
 */
public class ToastDialog extends Dialog {

    @InjectView(R.id.msgTextView)
    TextView msgTextView;

    /**
     * Holds this same instance, assigned in the constructor; showDialog and hideDialog go through
     * it.
     */
    private ToastDialog toastDialog;

    private StateListener mListener;
    /**
     * The delay is in milliseconds, and nothing in the class changes it after it starts at 1000.
     */
    private long mDelay = 1000;


    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Posted to the dialog's views, so dismiss and onHide run on the UI thread.
            hideDialog();
        }
    };

    public ToastDialog(Context context) {
        super(context, R.style.transparentDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.toast_dialog, null);
        // Injects against the inflated root rather than the dialog, because setContentView has not
        // run yet at this point.
        ButterKnife.inject(this, rootView);

        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(keylistener);
        toastDialog = this;
        setContentView(rootView, new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0.0f; // 黑暗度
        dialogWindow.setAttributes(lp);
    }

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true; // 拦截返回键
            }
            return false;
        }
    };


    public static ToastDialog makeText(Context context, String msg){
      ToastDialog dialog = new ToastDialog(context);
        dialog.setMsgText(msg);
        return dialog;
    }

    public void setMsgText(String text) {
        msgTextView.setText(text);
    }


    public void showDialog() {
        if (toastDialog != null) {
            toastDialog.show();
        }

    }

    public void hideDialog() {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    public void setClickListener(StateListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts when the dialog is shown.
        msgTextView.postDelayed(task, mDelay);
        // The listener is told only after the timer task is posted.
        if (mListener != null) {
            mListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Calls onHide after the dialog is dismissed, on each call to this method.
        super.dismiss();
        if (mListener != null) {
            mListener.onHide();
        }
    }

    /**
     * Receives onShow from show and onHide from dismiss, and is registered through
     * setClickListener.
     */
    public interface StateListener {
        void onShow();

        void onHide();
    }
}
