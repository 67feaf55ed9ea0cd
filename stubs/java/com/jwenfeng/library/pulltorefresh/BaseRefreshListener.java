// Stand-in for com.jwenfeng.library.pulltorefresh.BaseRefreshListener (jwenfeng PullToRefresh
// library, not served): told by PullToRefreshLayout when the user pulls down or up.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
