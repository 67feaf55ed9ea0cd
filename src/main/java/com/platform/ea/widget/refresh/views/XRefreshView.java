package com.platform.ea.widget.refresh.views;

/**
 * Holds the listener type that IFooterCallBack hands to a footer; the refresh view itself is not
 * part of this app.
 */
public class XRefreshView {

    /**
     * A nested interface, so implementations and callers name it as
     * XRefreshView.XRefreshViewListener.
     */
    public interface XRefreshViewListener {

        /**
         * Starts loading more; isSilence is true when no footer state should be shown.
         */
        void onLoadMore(boolean isSilence);
    }
}
