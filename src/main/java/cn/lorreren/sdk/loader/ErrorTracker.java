/*
 * Process-wide static lists of error code strings and messages. The loader and the native wrapper
 * fill them, and FMAgent.onEvent's fallback report reads and clears them. Adding ignores
 * duplicates and keeps insertion order, so toString output such as "[000, 001]" lists errors in
 * the order they first occurred.
 */
package cn.lorreren.sdk.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录错误码与错误信息
 *
 */
public final class ErrorTracker {

    private static List errorCodes = new ArrayList();
    private static List errorMessages = new ArrayList();

    static {
        // ERROR_INIT is present from class load until an init variant removes it, so a report
        // built before init shows "000".
        errorCodes.add(ErrorCode.ERROR_INIT.getCode());
    }

    /**
     * Only the first message is kept and the rest are ignored. The method returns true whether or
     * not anything was added.
     */
    public static boolean addError(ErrorCode errorCode, String... errMessage) {

        if (!errorCodes.contains(errorCode.getCode())) {
            errorCodes.add(errorCode.getCode());
        }

        if (errMessage != null && errMessage.length > 0) {
            String msg = errMessage[0];
            if (!errorMessages.contains(msg)) {
                errorMessages.add(msg);
            }
        }
        return true;
    }

    public static void clearError() {
        errorCodes.clear();
        errorMessages.clear();
    }

    public static boolean removeError(ErrorCode errorCode) {
        // addError keeps codes unique, so removing the first match removes the code completely.
        // Returns false when the code was absent.
        return errorCodes.remove(errorCode.getCode());
    }

    public static String getErrorCode() {
        return errorCodes.toString();
    }


    public static String getErrorMessages() {
        return errorMessages.toString();
    }


    /**
     * Returns " unknown" for null. Otherwise it describes the first stack frame inside a
     * cn.lorreren class, and returns just " " if there is none.
     */
    public static String describeThrowable(Throwable t) {
        StringBuilder sb;
        String res = " unknown";
        if (t == null)
            return res;

        // If anything in this block throws, res keeps " unknown".
        try {
            sb = new StringBuilder(" ");
            StackTraceElement[] element = t.getStackTrace();
            for (int i = 0; i < element.length; i++) {
                StackTraceElement e = element[i];
                String className = e.getClassName();
                // Only the first frame from a class whose name contains the package prefix is
                // described, and the loop stops there.
                if (className.contains("cn.lorreren")) {
                    sb.append("{message:").append(e.toString()).append(",baused:").append(t.toString() + "}");
                    break;
                }
            }
            res = sb.toString();
        } catch (Throwable ex) {

        }

        return res;
    }
}
