/*
 * Small message dialog: setMessageText fills its text view, and the OK view dismisses it.
 */
package com.platform.ea.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.platform.ea.R;
import com.platform.ea.tools.DisplayUtils;

/**
 * 提示框：一条消息和一个确定按钮，确定关闭提示框
 */
public class AlertDialog extends Dialog {

    private TextView mMessageTextView;

    public AlertDialog(Context context) {
        super(context, R.style.transparentDialog);
        // The title feature is turned off before setContentView, the order Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        // The width comes from DisplayUtils.dpToPx(context, 280), and the height wraps the
        // content.
        getWindow().setLayout(DisplayUtils.dpToPx(context, 280), WindowManager.LayoutParams.WRAP_CONTENT);
        mMessageTextView = (TextView) findViewById(R.id.alertMessageTextView);
        findViewById(R.id.alertOkTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessageText(String text) {
        mMessageTextView.setText(text);
    }
}
