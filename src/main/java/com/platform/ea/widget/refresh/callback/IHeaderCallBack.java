package com.platform.ea.widget.refresh.callback;

/**
 * Header callback 回调接口，更加方便view的自由定制
 */
public interface IHeaderCallBack {

    public void onStateNormal();

    public void onStateReady();

    public void onStateRefreshing();

    void onStateFinish();

    /**
     * Header移动时回调
     *
     * @param fraction
     * @param maxTop
     * @param newTop
     */
    void onHeaderMove(double fraction, int maxTop, int newTop);

    int getHeaderHeight();

    /**
     * 触发到了最低点
     */
    void show();

    /**
     * 弹回去了
     */
    void hide();

    /**
     * @param refreshTimeMillis 刷新时间（毫秒）
     */
    void setRefreshTime(long refreshTimeMillis);
}
