/*
 * A two-tab bottom bar, home and push, that highlights the selected tab and reports selection
 * changes to a listener. The constructor inflates the bar, binds its buttons, lists them in tab
 * order, highlights tab 0 and then adds the bar. A click reads the tab index from the button's
 * tag, repaints every tab, then calls onSelectBefore with the previous index and onSelected with
 * the new one.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.platform.ea.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainBottomGroupRiskView extends FrameLayout {
    @InjectView(R.id.main_home_btn)
    RelativeLayout mHomeFragment;
    @InjectView(R.id.main_push_btn)
    RelativeLayout mPushFragment;
    @InjectView(R.id.bottom_fragment)
    LinearLayout mbottomFragment;

    /**
     * Tabs in index order; entry i must match entry i of iconChecked and iconNoCheck and the tag
     * set on that button.
     */
    private List<RelativeLayout> menuRealayoutList = new ArrayList<>();
    private OnSelectListener mOnSelectListener;//选中某项的回调监听
    /**
     * Index last reported through onSelected; it only advances when a listener is set.
     */
    private int oldIndex = 0;
    private int[] iconChecked = new int[]{R.drawable.ic_home_checked, R.drawable.ic_app_center_checked};
    private int[] iconNoCheck = new int[]{R.drawable.ic_home_default, R.drawable.ic_app_center};
    private Context mContext;

    public MainBottomGroupRiskView(Context context) {
        this(context, null);
    }

    public MainBottomGroupRiskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomGroupRiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.inc_main_risk_bottom, null);
        ButterKnife.inject(this, view);
        // Must run after inject, since it reads the bound buttons, and before setIconColor, which
        // walks the list it fills.
        initDefaultIcon();
        setIconColor(0);
        addView(view);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @OnClick({R.id.main_home_btn, R.id.main_push_btn})
    public void mainBtnOnClick(View view) {
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelectBefore(oldIndex);
        }
        // Each button's tag must be its tab index as text, for example "1" for push; a missing tag
        // becomes "null" and parseInt throws.
        int index = Integer.parseInt(String.valueOf(view.getTag()));
        setIconColor(index);
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(index);
            oldIndex = index;
        }
    }


    /**
     * 初始化图标
     */
    private void initDefaultIcon() {
        menuRealayoutList.add(mHomeFragment);
        menuRealayoutList.add(mPushFragment);
    }

    /**
     * 下载图片
     *
     * @param protraitUri    图片的路径
     * @param defaultIconRes 默认图标
     * @param imgTest        对应的imgage控件
     */
    private void downIcon(String protraitUri, int defaultIconRes, ImageView imgTest) {
        // Loads the image resized to the view's bounds, showing defaultIconRes while loading and
        // on failure.
        Picasso.with(mContext).load(protraitUri).fit().placeholder(defaultIconRes).error(defaultIconRes).into(imgTest);
    }

    /**
     * 设置图标的颜色
     *
     * @param index 选中的位置
     */
    private void setIconColor(int index) {
        Resources mResources = mContext.getResources();
        for (int i = 0; i < menuRealayoutList.size(); i++) {
            RelativeLayout layout = menuRealayoutList.get(i);
            // Each tab layout must hold its ImageView as child 0 and its TextView as child 1, or
            // these casts fail.
            ImageView icon = (ImageView) layout.getChildAt(0);
            TextView tv = (TextView) layout.getChildAt(1);

            // An index outside 0..1 matches no tab, so every tab is drawn unselected.
            if (i == index) {

                icon.setImageResource(iconChecked[i]);
                tv.setTextColor(mResources.getColor(R.color.blue));
            } else {
                icon.setImageResource(iconNoCheck[i]);
                tv.setTextColor(mResources.getColor(R.color.black3));
            }
        }
    }

    /**
     * 选中某项的回调监听
     */
    public interface OnSelectListener {
        /**
         * 在选中某项之前的回调
         */
        void onSelectBefore(int oldIndex);

        /**
         * 回调选中方法
         *
         * @param index 选中的位置索引
         */
        void onSelected(int index);
    }

    /**
     * Repaints the highlight without calling the listener or changing oldIndex.
     */
    public void setShowCursor(int index) {
        setIconColor(index);
    }
}
