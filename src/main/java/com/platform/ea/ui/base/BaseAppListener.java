package com.platform.ea.ui.base;

public interface BaseAppListener {

    public void titileCallBack();

    public void rightCallBack();

    public void leftCallBack();

    public void onBackMenu();
}
