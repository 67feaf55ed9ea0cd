package com.platform.ea.model;

/**
 * Argument of the JS bridge's callNative(json): type selects the action; phone, msg and current
 * (an image URL) go with some types.
 */
public class Param {
    /**
     * Action code; which of phone, msg and current are set depends on it.
     */
    private int type;
    private String phone;
    private String msg;
    private String current;

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getMsg() {
        return msg;
    }

    public String getCurrent() {
        return current;
    }
}
