/*
 * Request codes for runtime permission requests, with six distinct values so results can be told
 * apart, plus a one-element permission array.
 */
package com.platform.ea.ui.base;

/**
 * 权限申请的code
 */
public class Constant {

    public static final int QUEST_CODE_ALL = 33;

    public static final int QUEST_CODE_LOCTION = 0;

    public static final int QUEST_CODE_SEND_SMS = 22;

    public static final int QUEST_CODE_CALL_PHONE = 44;

    public static final int QUEST_CODE_CAMERA = 11;

    public static final int QUEST_CODE_CALL_CAMERA = 55;



    //权限数组
    public static String[] permArray = new String[]{""};
}
