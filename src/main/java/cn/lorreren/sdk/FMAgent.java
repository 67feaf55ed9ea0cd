/*
 * Loads the native library, builds an FMInter implementation through SdkLoader, forwards setup
 * calls to it and returns a blackbox string from onEvent. Static fields hold the shared
 * application context, the cache directory, the partner code, the loaded implementation and an
 * initialized flag. openLog and the init variants fill these fields, and onEvent reads them. If
 * there is no implementation or no init variant has run, onEvent instead builds a Base64 JSON
 * report from the errors gathered in ErrorTracker plus some device details. After each handoff
 * that does not throw, the decoded jar is removed from the cache directory.
 */
package cn.lorreren.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.lorreren.sdk.exception.SdkException;
import cn.lorreren.sdk.inter.FMInter;
import cn.lorreren.sdk.loader.ErrorCode;
import cn.lorreren.sdk.loader.ErrorTracker;
import cn.lorreren.sdk.loader.SdkLoader;
import cn.lorreren.sdk.log.Logger;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用范例 <code>
 * FMAgent.openLog(getApplicationContext(), logFlag);<br/>
 * FMAgent.init(getApplicationContext(), logFlag);<br/>
 * String blackbox = FMAgent.onEvent(getApplicationContext());<br/>
 * </code>
 *
 */
public class FMAgent {

    /**
     * SdkLoader.createInter returns this instance instead of loading again while it is non-null,
     * so once a setup call has produced an implementation, later calls reuse it.
     */
    public static FMInter agentInter = null;

    private static Context mContext = null;
    private static String cacheDir = null;
    /**
     * Each init variant sets this even when loading the implementation failed; onEvent needs both
     * this flag and a non-null agentInter to take its normal path.
     */
    private static boolean initialized = false;
    /**
     * If this is still null when onEvent builds its fallback report, ERROR_PARTNER_CODE is
     * recorded; it also becomes the prefix of that report's session id.
     */
    private static String partnerCode = null;

    /**
     * The library must be loaded before createInter, whose decode step calls native code. The
     * caller's context is replaced by its application context, and cacheDir is where the decoded
     * jar is written and later deleted.
     */
    private static void setupEnvironment(Context context) {
        NativeEncode.loadLibrary("");

        mContext = context.getApplicationContext();
        cacheDir = mContext.getCacheDir().getAbsolutePath();

    }

    /**
     * 是否打印log信息
     */
    public static void openLog(Context context, boolean flag) {
        // Every Exception here, including the null-context SdkException, is logged rather than
        // rethrown.
        try {
            // Logging is switched on before the null check so that the failure below can already
            // be logged.
            if (flag) {
                Logger.enableLogging();
            }
            if (context == null) {
                throw new SdkException("context is null");
            }

            setupEnvironment(context);

            agentInter = SdkLoader.createInter(mContext, cacheDir);

            // If createInter returned null, this call throws into the catch, and deleteJarFile is
            // skipped.
            agentInter.info(flag);
            agentInter.debug(flag);
            agentInter.error(flag);
            deleteJarFile();


        } catch (Exception e) {
            Logger.logError("FMAgent openLog" + ErrorTracker.describeThrowable(e), e);
        }
    }

    /**
     * 从manifest中获取PARTNER_CODE并初始化SDK
     */
    public static void init(Context context, boolean secure) {

        // With a null context the lookup fails inside getPartnerCode and returns null, and the
        // next check then reports the null context.
        partnerCode = SdkLoader.getPartnerCode(context);

        // These two checks throw SdkException to the caller, unlike failures inside the try block,
        // which are only logged.
        if (context == null) {
            throw new SdkException("context is null");
        }

        if (partnerCode == null || partnerCode.length() == 0) {
            throw new SdkException("PARTNER_CODE is null");
        }

        try {
            setupEnvironment(context);

            agentInter = SdkLoader.createInter(mContext, cacheDir);
            agentInter.init(mContext, secure);
            deleteJarFile();
        } catch (Exception e) {
            Logger.logWarning("FMAgent init" + ErrorTracker.describeThrowable(e) + e);
        }

        // This is reached even when the try block failed. Removing ERROR_INIT keeps it out of
        // onEvent's later error report.
        initialized = true;
        ErrorTracker.removeError(ErrorCode.ERROR_INIT);
    }

    public static void initWithOptions(Context context, boolean secure, Map options) {

        // The manifest value wins, and the options entry "partnerCode" is used only when the
        // manifest has none. An empty manifest string is therefore kept and then rejected below.
        if ((partnerCode = SdkLoader.getPartnerCode(context)) == null) {
            partnerCode = (String) options.get("partnerCode");
        }

        if (partnerCode == null || partnerCode.length() == 0) {
            throw new SdkException("PARTNER_CODE is null");
        }

        if (context == null) {
            throw new SdkException("context is null");
        }
        try {
            setupEnvironment(context);
            agentInter = SdkLoader.createInter(mContext, cacheDir);
            agentInter.initWithOptions(mContext, secure, options);
            deleteJarFile();
        } catch (Exception e) {
            Logger.logError("FMAgent init with options" + ErrorTracker.describeThrowable(e), e);
        }
        initialized = true;
        ErrorTracker.removeError(ErrorCode.ERROR_INIT);
    }


    /**
     * 此方法动态设置PARTNER_CODE
     *
     * @param partnerCode 动态设置
     */
    public static void init(Context context, String partnerCode, boolean secure) {


        // The field is stored before validation, so a rejected null or empty code still overwrites
        // any earlier value.
        FMAgent.partnerCode = partnerCode;

        if (context == null) {
            throw new SdkException("context is null");
        }

        if (FMAgent.partnerCode == null || FMAgent.partnerCode.length() == 0) {
            throw new SdkException("PARTNER_CODE is null");
        }


        try {
            setupEnvironment(context);

            agentInter = SdkLoader.createInter(mContext, cacheDir);
            agentInter.init(mContext, partnerCode, secure);
            deleteJarFile();
        } catch (Exception e) {
            Logger.logWarning("FMAgent init with partner code" + ErrorTracker.describeThrowable(e) + e);
        }

        initialized = true;
        ErrorTracker.removeError(ErrorCode.ERROR_INIT);
    }


    /**
     * 获取blackbox字串<br/>
     * 未初始化时返回包含错误信息的BASE64字串
     */
    public static String onEvent(Context context) {

        if (context == null) {
            throw new SdkException("context is null");
        }
        String blackbox = "";

        // In the fallback branch below, the result is
        // {"os","version","session_id","bundle","error_init":{error_code,error_msg,device}} as
        // single-line Base64.
        if (agentInter != null && initialized) {
            blackbox = agentInter.onEvent(context);
        } else {

            JSONObject fpInfo = new JSONObject();

            try {
                // If onEvent runs with no init variant ever called, the codes become [000] plus
                // 008, so error_code reads "[000, 008]".
                if (partnerCode == null) {//没有初始化
                    ErrorTracker.addError(ErrorCode.ERROR_PARTNER_CODE);
                }

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("error_code", ErrorTracker.getErrorCode());
                jsonObj.put("error_msg", ErrorTracker.getErrorMessages());
                String abi;
                // Below API 21 the two legacy ABI fields are used; from API 21 the SUPPORTED_ABIS
                // array is used.
                if (Build.VERSION.SDK_INT < 21) {
                    abi = Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
                } else {
                    abi = Build.SUPPORTED_ABIS != null ? Arrays.toString(Build.SUPPORTED_ABIS) : "null";
                }
                // Code 6 reads no arguments, but getNativeMethod returns "" for an empty argument,
                // so a single space is passed to get past that check.
                String cpu = NativeEncode.getNativeMethod(6, " ");
                String sep = "^^";
                // The device fields are joined with "^^": brand, model, SDK level, MD5 of the
                // signing certificate, the ABI list and the native CPU ABI string.
                jsonObj.put("device",
                        Build.BRAND + sep + Build.MODEL + sep + Build.VERSION.SDK_INT + sep +
                                SdkLoader.getSignatureHash(context) + sep + abi + sep + cpu);

                // Clearing after the read means a later fallback report lists only errors recorded
                // since this one, and ERROR_INIT is not added back.
                ErrorTracker.clearError();
                fpInfo.put("os", "Android");
                fpInfo.put("version", "2.1.4");
                String uid = partnerCode;
                SecureRandom random = new SecureRandom();
                // Each BigInteger holds up to 64 random bits and prints as at most 16 hex digits
                // with no leading zeros, so the session length varies. A null partner code becomes
                // the text "null" when concatenated.
                String session = new BigInteger(64, random).toString(16) + new BigInteger(64, random).toString(16);
                fpInfo.put("session_id", uid + session);
                fpInfo.put("bundle", SdkLoader.getPackageVersion(context));
                fpInfo.put("error_init", jsonObj);
                // Base64.DEFAULT adds line breaks, and these are stripped so the blackbox is one
                // line.
                blackbox = Base64.encodeToString(fpInfo.toString().getBytes(), Base64.DEFAULT).replaceAll("\\n", "").replaceAll(" ", "");
            } catch (JSONException e) {
                Logger.logError("json" + ErrorTracker.describeThrowable(e), e);
                // A JSON failure yields an empty blackbox.
                blackbox = "";
            }

        }
        return blackbox;
    }

    /**
     * 删除jar文件
     */
    private static void deleteJarFile() {
        // This is the same path SdkLoader writes to. loadInterface deletes the jar only after
        // instantiation succeeds, so this removes a jar that is still there.
        String jarFilePath = cacheDir + File.separator + new String(FileNames.jarFileName);
        File jar = new File(jarFilePath);
        if (jar.exists()) {
            Logger.logDebug("delete jar:" + jar.delete());
        }
    }
}
