/*
 * Bottom sheet with four choices: camera, album, manual entry and cancel. Each tap closes the
 * dialog and reports the choice to the ClickListener given through setClickListener.
 */
package com.platform.ea.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.platform.ea.R;

/**
 * 添加客户：拍照、从相册选择、手动录入、取消；选择后关闭并通知监听者
 */
public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {

    private ClickListener mClickListener;

    public ChoosePhotoDialog(Context context) {
        super(context, R.style.transparentDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_photo);
        // Bottom gravity, full width and wrapped height pin the dialog across the bottom edge of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.cametaTextView).setOnClickListener(this);
        findViewById(R.id.imageTextView).setOnClickListener(this);
        findViewById(R.id.footEditTextView).setOnClickListener(this);
        findViewById(R.id.cancelChooseTextView).setOnClickListener(this);
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes even when no listener is set, and before
        // the listener runs.
        dismiss();
        if (mClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.cametaTextView:
                mClickListener.onCametaClick();
                break;
            case R.id.imageTextView:
                mClickListener.onImageClick();
                break;
            case R.id.footEditTextView:
                mClickListener.onfootEditClick();
                break;
            // The cancel view is the only other registered view, so its taps land here.
            default:
                mClickListener.onCancelClick();
                break;
        }
    }

    /**
     * Each tap calls exactly one of these methods, matching the view that was clicked.
     */
    public interface ClickListener {
        void onCancelClick();

        void onCametaClick();

        void onImageClick();

        void onfootEditClick();
    }
}
