/*
 * Fixed APK file name and package name, read by the update download and install code.
 */
package com.platform.ea.tools.update;

/**
 * @describe 升级服务配置文件
 */

public class Config {
    public final static String APK_FILE_NAME = "app_platform.apk";//安装包名
    public static final String APP_PACKAGE = "com.platform.ea";//包名
}
