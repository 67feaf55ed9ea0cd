/*
 * A title bar widget that inflates a RelativeLayout holding left, title, right, sub-right and
 * arrow views, binds them with ButterKnife and adds that layout as its child. Setters put text,
 * drawable resources or Picasso-loaded URLs into each slot, and the right slot shows either text
 * or an icon but not both. Taps on the bound clickable views reach one optional
 * OnToolarSelectListener, which receives the tapped view.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.platform.ea.R;
import com.platform.ea.tools.InputTools;
import com.squareup.picasso.Picasso;

/**
 * 标题栏
 */
public class Toolbar extends FrameLayout {


    private RelativeLayout mRelativeLayout;
    @InjectView(R.id.left) TextView mLeftTextView;
    @InjectView(R.id.title) TextView mTitleTextView;
    @InjectView(R.id.right) TextView mRightTextView;
    @InjectView(R.id.leftIcon) ImageView mLeftImageView;
    @InjectView(R.id.rightIcon) ImageView mRightImageView;
    @InjectView(R.id.subRightIcon) ImageView mSubRightImageView;
    @InjectView(R.id.arrowImageView) ImageView mArrowImageView;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with a null root, so the XML root's layout params are not applied, and addView
        // then gives it the FrameLayout's default params.
        mRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inc_toolar, null);
        // Injection must follow inflation, and it searches mRelativeLayout rather than this for
        // the ids.
        ButterKnife.inject(this, mRelativeLayout);
        addView(mRelativeLayout);
    }


    /**
     * Single listener slot: setting a new one replaces the old one, and null silences taps.
     */
    private Toolbar.OnToolarSelectListener mOnToolarSelectListener;

    public void setOnToolarSelectListener(Toolbar.OnToolarSelectListener listener) {
        this.mOnToolarSelectListener = listener;
    }

    /**
     * 移除标题栏中的所有子view
     */
    public Toolbar hideAllText() {
        // The injected fields keep pointing at the removed views, so later setters change views
        // that are no longer shown.
        mRelativeLayout.removeAllViews();
        return this;
    }


    public void setBackground() {
        setBackground(R.color.blue);
    }

    /**
     * color is a resource id handed to setBackgroundResource, and the title text is switched to
     * white on each call.
     */
    public void setBackground(int color) {
        mRelativeLayout.setBackgroundResource(color);
        mTitleTextView.setTextColor(getResources().getColor(R.color.white));
    }

    public void setTitle(final String titleStr) {
        mTitleTextView.setText(titleStr);
    }

    /**
     * Shows the text without hiding the left icon, so calling both overloads leaves both visible.
     */
    public void setLeftMenu(String left) {
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(left);
    }

    public void isShowArrow(boolean isShow) {
        mArrowImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * An int argument resolves to this boxed overload rather than the String one, and a null
     * Integer fails when unboxed for setImageResource.
     */
    public void setLeftMenu(Integer left) {
        mLeftImageView.setVisibility(View.VISIBLE);
        mLeftImageView.setImageResource(left);
    }

    public void setRightMenu(String right) {
        // Null or empty input returns without change, leaving whatever the right slot showed
        // before.
        if (!TextUtils.isEmpty(right)) {
            // Any value starting with "http", including "https", is treated as an image URL, and
            // anything else, such as "Save", becomes the text.
            if (right.startsWith("http")) {
                setRightMenuFromUrl(right);
            } else {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightImageView.setVisibility(View.GONE);
                mRightTextView.setText(right);
            }
        }
    }

    public void setRightMenuColor(int color) {
        mRightTextView.setTextColor(this.getResources().getColor(color));
    }

    public void setSubRightMenuFromUrl(String right) {
        mSubRightImageView.setVisibility(View.VISIBLE);
        // fit() sizes the image to the view's bounds and waits for layout if the view is not yet
        // measured, and the right slot is left untouched.
        Picasso.with(getContext()).load(right).fit().into(mSubRightImageView);
    }

    public void setSubRightMenu(Integer right) {
        mSubRightImageView.setVisibility(View.VISIBLE);
        mSubRightImageView.setImageResource(right);
    }

    public void setRightMenu(Integer right) {
        mRightImageView.setVisibility(View.VISIBLE);
        mRightTextView.setVisibility(View.GONE);
        mRightImageView.setImageResource(right);
    }

    public void setRightMenuFromUrl(String right) {
        mRightImageView.setVisibility(View.VISIBLE);
        mRightTextView.setVisibility(View.GONE);
        Picasso.with(getContext()).load(right).fit().into(mRightImageView);
    }

    /**
     * 隐藏左侧
     *
     * @return 返回左侧按钮，如需自定义内容
     */
    public ImageView hiddenLeft() {
        mLeftImageView.setVisibility(View.GONE);
        mLeftTextView.setVisibility(View.GONE);
        // Returns the hidden icon so a caller can set its own image and make it visible again.
        return mLeftImageView;
    }

    /**
     * 隐藏右侧
     *
     * @return 返回右侧按钮，如需自定义内容
     */
    public ImageView hiddenRight() {
        mRightImageView.setVisibility(View.GONE);
        mRightTextView.setVisibility(View.GONE);
        return mRightImageView;
    }

    public ImageView hiddenSubRight() {
        mSubRightImageView.setVisibility(View.GONE);
        return mSubRightImageView;
    }

    /**
     * Every click handler passes the view to the listener; with no listener set a tap only hides
     * the keyboard.
     */
    @OnClick({R.id.leftIcon, R.id.left})
    public void selectLeftClick(final View view) {
        // Each click first passes the view to InputTools.hideKeyboard before calling the listener.
        InputTools.hideKeyboard(view);
        notifyListener(view);
    }

    /**
     * Right text and right icon share this handler, so the listener can tell them apart only by
     * the view, for example by its id.
     */
    @OnClick({R.id.rightIcon, R.id.right})
    public void selectRightClick(final View view) {
        InputTools.hideKeyboard(view);
        notifyListener(view);
    }

    @OnClick({R.id.subRightIcon})
    public void selectSubRightClick(final View view) {
        InputTools.hideKeyboard(view);
        notifyListener(view);
    }

    @OnClick(R.id.centerLayout)
    public void centerLayoutClick(final View view) {
        InputTools.hideKeyboard(view);
        notifyListener(view);
    }

    /**
     * Every clickable view ends up here, so this is the single place where taps leave the toolbar.
     */
    private void notifyListener(View view) {
        if (mOnToolarSelectListener != null) {
            mOnToolarSelectListener.onToolarClick(view);
        }
    }

    public interface OnToolarSelectListener {
        public void onToolarClick(View view);
    }

}
