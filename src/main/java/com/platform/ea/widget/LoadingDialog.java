/*
 * A small transparent dialog, 98 dp square with no background dim, that shows a loading layout.
 * Callers show and hide it through showLoadingDialog and hideLoadingDialog, and setLoadCancelable
 * decides whether outside touches and the back key close it.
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

import com.platform.ea.R;
import com.platform.ea.tools.DisplayUtils;

/**
 *
 * @Description 加载loading
 */
public class LoadingDialog extends Dialog {

	/**
	 * Set to this in the constructor, so the null checks in show and hide always pass.
	 */
	private LoadingDialog loadingDialog;

	private boolean isCancelable = true;

	public LoadingDialog(Context context) {
		super(context, R.style.transparentDialog);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		// Starts cancelable; setLoadCancelable(false) leaves this setting and blocks the back key
		// through keylistener instead.
		setCancelable(this.isCancelable);
		setCanceledOnTouchOutside(false);
		setContentView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = DisplayUtils.dpToPx(context, 98);
		lp.height = DisplayUtils.dpToPx(context, 98);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;

		dialogWindow.setAttributes(lp);
		loadingDialog = this;
	}

	public void setLoadCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
		setCanceledOnTouchOutside(this.isCancelable);
		setOnKeyListener((false == isCancelable) ? keylistener : null);
	}

	private OnKeyListener keylistener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes back key events with repeat count 0, the down and up of a single press, so
			// one press does not cancel the dialog; other keys pass through.
			return (KeyEvent.KEYCODE_BACK == keyCode
                    && 0 == event.getRepeatCount()) ? true : false;
		}
	};

	public void showLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}
}
