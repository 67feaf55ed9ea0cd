/*
 * Hooks a custom load-more footer implements: ready, refreshing, complete and finish state
 * changes, plus height, visibility and completion-flag queries and a call for manual load-more.
 */
package com.platform.ea.widget.refresh.callback;

import com.platform.ea.widget.refresh.views.XRefreshView;

/**
 * Footer callback 回调接口，更加方便view的自由定制
 */
public interface IFooterCallBack {

    void onStateReady();

    void onStateRefreshing();

    void onStateComplete();

    void onStateFinish(boolean hide);

    int getFooterHeight();

    void show(boolean show);

    void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener listener);

    void setComplete(boolean complete);

    boolean isComplete();

    boolean isShowing();
}
