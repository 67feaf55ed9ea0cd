/*
 * Wraps the native library "lorreren": it loads the library and exposes its native functions
 * through two guarded entry points. decodeDexMethod turns the encrypted asset bytes into the jar
 * payload for SdkLoader. getNativeMethod maps an integer code to one of the string functions.
 * Linkage failures (Error) are caught and turned into null or marker strings, so callers must
 * check the results rather than expect exceptions.
 */
package cn.lorreren.sdk;

import cn.lorreren.sdk.loader.ErrorCode;
import cn.lorreren.sdk.loader.ErrorTracker;
import cn.lorreren.sdk.log.Logger;

/**
 * 本地库 lorreren 的调用封装
 */
public class NativeEncode {


    public static void loadLibrary(String libPath){
        long startTime = System.currentTimeMillis();
        try{
            System.loadLibrary("lorreren");
            Logger.logDebug((System.currentTimeMillis() - startTime) + "ms");
        }catch (UnsatisfiedLinkError e){
            String error = ErrorTracker.describeThrowable(e);
            Logger.logError("load library" + error, e);
            // The link error's description is stored as a message, so it appears in onEvent's
            // error_msg list.
            ErrorTracker.addError(ErrorCode.ERROR_SO_LOAD, error);
        }
    }

    public static byte[] decodeDexMethod(byte[] bytes, int length) {

        if ((bytes == null) || (bytes.length == 0))
            return null;

        // A length of 0 means the whole array; any other value is passed on unchanged, and
        // createInter passes bytes.length.
        int pureDexSize = (length == 0) && (bytes.length != 0) ? bytes.length : length;
        try {
            byte[] dex = decodeDex(bytes, pureDexSize);
            // Output that starts with the seven-character marker checked here is treated as a
            // failed decode and becomes null.
            if(dex[0] == 'T'&& dex[1] == 'O'&& dex[2] == 'N'&& dex[3] == 'G'&& dex[4] == 'D'&& dex[5] == 'U'&& dex[6] == 'N'){
                Logger.err("input dex stream is error");
                return null;
            } else {
                return dex;
            }
        } catch (Error e) {
            String error = ErrorTracker.describeThrowable(e);
            Logger.logError("load decodeDex method" + error, e);
        }
        return null;
    }

    public static String getNativeMethod(int code, String... args) {

        // A null args array, or any null or empty element, yields "". Codes 4 and 5 read two
        // arguments, code 6 reads none, and an unknown code yields "get_native_type_error".
        if (args != null){
            for (String s : args){
                if (s == null || s.length() == 0){
                    return "";
                }
            }
            try {
                switch (code) {
                    case 0:
                        return getHello(args[0]);
                    case 1:
                        return enLocalDemote(args[0]);
                    case 2:
                        return deLocalDemote(args[0]);
                    case 3:
                        return enDeviceId(args[0]);
                    case 4: //black box
                        return enBlackBoxData(args[0], args[1]);
                    case 5: //profile
                        return enProfileData(args[0], args[1]);
                    case 6: //cpu abi
                        return getCpuAbi();
                    default:
                        return "get_native_type_error";
                }
            } catch (Error e) {
                Logger.logError("load native method error, type:" + code, e);
            }
            return "invoke_native_method_error";
        }
        return "";
    }


    private static native String getHello(String input);

    private static native String enLocalDemote(String data);

    private static native String deLocalDemote(String data);

    private static native String enDeviceId(String deviceId);

    private static native String enProfileData(String data, String partnerCode);

    private static native String enBlackBoxData(String data, String partnerCode);
    private static native byte[] decodeDex(byte[] data, int length);

    private static native String getCpuAbi();
}
