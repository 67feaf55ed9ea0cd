package com.platform.ea.tools.update;

/**
 * 升级服务
 */

public interface UpdateInter {

    void startDownload();//开始升级

    /**
     * Installs the downloaded package, so it follows a finished startDownload.
     */
    void installApk();//更新应用安装

    void release();//销毁
}
