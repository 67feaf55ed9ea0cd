// Stand-in for com.jwenfeng.library.pulltorefresh.PullToRefreshLayout (jwenfeng PullToRefresh
// library, not served): a FrameLayout around one content child that shows the content, a loading,
// an empty or an error view, calls refresh() on a pull down at the top and loadMore() on a pull up
// at the bottom. Only the members the app calls.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;

public class PullToRefreshLayout extends FrameLayout {

    private View mContentView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private BaseRefreshListener mRefreshListener;
    private boolean mCanLoadMore = true;
    /** A refresh or load more runs until finishRefresh / finishLoadMore. */
    private boolean mBusy;
    private float mDownY;
    private float mOffset;
    private final int mTouchSlop;
    private final int mTriggerHeight;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = DisplayUtil.dp2Px(context, 60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        mHeaderView = addText("下拉刷新", Gravity.TOP);
        mFooterView = addText("上拉加载更多", Gravity.BOTTOM);
        mLoadingView = new ProgressBar(getContext());
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = addText("暂无数据", Gravity.CENTER);
        mErrorView = addText("加载失败", Gravity.CENTER);
        showView(ViewStatus.CONTENT_STATUS);
    }

    private TextView addText(String text, int gravity) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        int height = gravity == Gravity.CENTER ? LayoutParams.MATCH_PARENT : mTriggerHeight;
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        return textView;
    }

    /**
     * Shows one of ViewStatus CONTENT_STATUS, LOADING_STATUS, EMPTY_STATUS, ERROR_STATUS.
     */
    public void showView(int status) {
        mContentView.setVisibility(status == ViewStatus.CONTENT_STATUS ? VISIBLE : GONE);
        mLoadingView.setVisibility(status == ViewStatus.LOADING_STATUS ? VISIBLE : GONE);
        mEmptyView.setVisibility(status == ViewStatus.EMPTY_STATUS ? VISIBLE : GONE);
        mErrorView.setVisibility(status == ViewStatus.ERROR_STATUS ? VISIBLE : GONE);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void finishRefresh() {
        mBusy = false;
        moveTo(0);
    }

    public void finishLoadMore() {
        mBusy = false;
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return canPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mOffset == 0 && !canPull(dy)) {
                    break;
                }
                // a pull keeps the direction it started with
                moveTo(mOffset > 0 || (mOffset == 0 && dy > 0) ? Math.max(dy / 2, 0) : Math.min(dy / 2, 0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBusy) {
                    break;
                }
                if (mOffset >= mTriggerHeight) {
                    mBusy = true;
                    moveTo(mTriggerHeight);
                    mHeaderView.setText("正在刷新...");
                    mRefreshListener.refresh();
                } else if (-mOffset >= mTriggerHeight) {
                    mBusy = true;
                    moveTo(-mTriggerHeight);
                    mFooterView.setText("正在加载...");
                    mRefreshListener.loadMore();
                } else {
                    moveTo(0);
                }
                break;
        }
        return true;
    }

    /**
     * Down needs the shown view at its top, up needs it at its bottom and load more allowed.
     */
    private boolean canPull(float dy) {
        View target = mContentView.getVisibility() == VISIBLE ? mContentView
                : mEmptyView.getVisibility() == VISIBLE ? mEmptyView
                : mErrorView.getVisibility() == VISIBLE ? mErrorView : null;
        if (mBusy || mRefreshListener == null || target == null || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        return dy > 0 ? !target.canScrollVertically(-1) : mCanLoadMore && !target.canScrollVertically(1);
    }

    /**
     * Offsets are set at once in this stub, while the library animates the content and header into
     * place when a pull is released or a refresh finishes.
     */
    private void moveTo(float offset) {
        mOffset = offset;
        mContentView.setTranslationY(offset);
        mEmptyView.setTranslationY(offset);
        mErrorView.setTranslationY(offset);
        mHeaderView.setVisibility(offset > 0 ? VISIBLE : GONE);
        mHeaderView.setTranslationY(offset - mTriggerHeight);
        mFooterView.setVisibility(offset < 0 ? VISIBLE : GONE);
        mFooterView.setTranslationY(offset + mTriggerHeight);
        if (!mBusy) {
            mHeaderView.setText(offset >= mTriggerHeight ? "释放立即刷新" : "下拉刷新");
            mFooterView.setText(-offset >= mTriggerHeight ? "释放立即加载" : "上拉加载更多");
        }
    }
}
