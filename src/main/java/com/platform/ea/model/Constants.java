/*
 * Holds an 8000 ms timeout, a retry count, a recharge code and three non-final login-mode codes.
 */
package com.platform.ea.model;

public class Constants {

    public static final int TIMEOUT_MS = 8000;

    public static final int MAX_RETRIES = 0;

    /**充值code*/
    public static final int rechageCode = 2;

    public static int  defaultLogin=1;//默认登陆
    public static int  callbackLogin=2;//需要返回值的登陆
    public static int  exitLogin = 3;//退出登陆
}
