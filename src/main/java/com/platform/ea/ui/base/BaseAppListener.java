/*
 * Four no-argument callbacks for title, right, left and back-menu actions.
 */
package com.platform.ea.ui.base;

public interface BaseAppListener {

    public void titleCallBack();

    public void rightCallBack();

    public void leftCallBack();

    public void onBackMenu();
}
