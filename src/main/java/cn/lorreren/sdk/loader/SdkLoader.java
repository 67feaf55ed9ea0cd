/*
 * Loads the SDK implementation by reading an encrypted asset, decoding it natively and writing it
 * as a jar in the cache directory. It then loads a class from that jar with DexClassLoader and
 * casts it to FMInter. It also supplies identity data to FMAgent: the manifest partner code, a
 * "package_versionCode" string and the MD5 hex of the signing certificate. Each step catches its
 * own failures, logs them and records an ErrorCode, returning null or "" instead of throwing, so a
 * broken chain shows up as a null FMInter plus entries in ErrorTracker.
 */
package cn.lorreren.sdk.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import cn.lorreren.sdk.FMAgent;
import cn.lorreren.sdk.FileNames;
import cn.lorreren.sdk.NativeEncode;
import cn.lorreren.sdk.inter.FMInter;
import cn.lorreren.sdk.log.Logger;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SdkLoader {

    public static String getPartnerCode(Context context) {

        String res = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Missing meta-data makes metaData null; the resulting exception is caught, and null
            // is returned, as it is for a missing key.
            res = metaData.getString("PARTNER_CODE");
        } catch (Exception e) {
            Logger.logWarning("partner_code" + ErrorTracker.describeThrowable(e));
        }
        return res;
    }

        /**
         * Reuses FMAgent.agentInter when it is set. Otherwise decode and write run first, and
         * loadInterface is called even if they failed, which then records ERROR_DEX_LOAD when no
         * jar exists.
         */
        public static FMInter createInter(Context context, String cacheDir) {
        FMInter agentInter = null;

        if (FMAgent.agentInter == null) {

            byte[] dexBytes = readAssetBytes(context, "fm-core-2.1.4");

            try {

                // A null from readAssetBytes means the asset could not be opened, and
                // ERROR_ASSETS_FAIL was already recorded there.
                if (dexBytes != null) {
                    byte[] pureDex = NativeEncode.decodeDexMethod(dexBytes, dexBytes.length);
                    if (pureDex == null){
                        Logger.err("decode dex failed");
                        // A null from decodeDexMethod means either a linkage error or the failure
                        // marker, and both are reported under this code.
                        ErrorTracker.addError(ErrorCode.ERROR_SO_DECODE);
                    } else {
                        String jarFilePath = cacheDir + File.separator + new String(FileNames.jarFileName);
                        // A failed write is recorded as code "005".
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jarFilePath));
                        // finally closes the stream even when the write throws, and that exception
                        // still reaches the catch below.
                        try {
                            bos.write(pureDex);
                        } finally {
                            bos.close();
                        }
                    }
                } else {
                    Logger.logDebug("couldn't find assets file");
                }
            } catch (Exception e) {
                String error = ErrorTracker.describeThrowable(e);
                Logger.logError("decode CoreDex" + error, e);

                ErrorTracker.addError(ErrorCode.ERROR_DECODE, error);

            }
            agentInter = loadInterface(context, cacheDir);
        } else {
            agentInter = FMAgent.agentInter;
        }

        return agentInter;
    }

    public static String getPackageVersion(Context context) {
        String packageVersion = null;
        try {
            String packageName = context.getPackageName();
            // Produces values such as "com.example.app_42", with the package name and versionCode
            // joined by "_". Returns null on failure.
            packageVersion = packageName + "_" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            Logger.logError("package name" + ErrorTracker.describeThrowable(e), e);
        }
        return packageVersion;
    }

    private static FMInter loadInterface(Context context, String cacheDir) {

        String jarFilePath = cacheDir + File.separator + new String(FileNames.jarFileName);
        File jar = new File(jarFilePath);
        FMInter agent = null;
        if (jar.exists()) {
            // cacheDir also receives the optimized dex. The parent is the app's class loader, so
            // FMInter resolves to the app's own interface class and the cast below can succeed.
            DexClassLoader classLoader = new DexClassLoader(
                    jar.getAbsolutePath(),
                    cacheDir,
                    "/data/data/" + context.getPackageName() + "/lib",
                    context.getClassLoader()
            );

            try {
                String className = new String(FileNames.loaderClassName);
                Class<?> clz = classLoader.loadClass(className);
                // newInstance needs an accessible no-argument constructor, otherwise
                // ERROR_INSTANCE_FAIL is recorded.
                agent = (FMInter) clz.newInstance();
                // The jar is deleted only after an instance was created; on failure it stays for
                // FMAgent.deleteJarFile.
                Logger.logDebug("delete jar :" + jar.delete());

                // This also removes the dex file that FileNames.dexFileName names inside cacheDir,
                // the directory passed as the optimized output path above.
                String dexPath = cacheDir + File.separator + new String(FileNames.dexFileName);
                File dexFile = new File(dexPath);
                if (dexFile.exists()) {
                    Logger.logInfo("delete dex :" + dexFile.delete());
                }
                Logger.logInfo("instance FMAgent success");


            } catch (Exception e) {
                String error = ErrorTracker.describeThrowable(e);
                Logger.logError("instance FMAgent" + error, e);
                ErrorTracker.addError(ErrorCode.ERROR_INSTANCE_FAIL, error);
            }
        } else {
            Logger.err("couldn't find jar");
            ErrorTracker.addError(ErrorCode.ERROR_DEX_LOAD);
        }
        return agent;
    }

    public static String getSignatureHash(Context context) {
        String hash = "";
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            // Only the first signature is hashed. Any failure, including an empty array, leaves
            // the result as "".
            hash = md5Hex(signatures[0].toByteArray());
        } catch (Exception e) {
            Logger.logError("verify vert:" + ErrorTracker.describeThrowable(e), e);
        }

        return hash;
    }

    private static String md5Hex(byte[] buf) {
        String result = "";
        if (buf == null) {
            return result;
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(buf);

            byte[] b = md.digest();
            // Signum 1 reads the digest as positive. toString(16) drops leading zeros, so a digest
            // whose first byte is 0x0a gives 31 hex digits instead of 32.
            BigInteger bigInt = new BigInteger(1, b);
            result = bigInt.toString(16);

        } catch (NoSuchAlgorithmException e) {
            Logger.logError("md5 error\uff01" + ErrorTracker.describeThrowable(e), e);
        }
        return result;
    }

    private static byte[] readAssetBytes(Context context, String dexName) {
        // Returns null when open throws, after recording ERROR_ASSETS_FAIL with the exception's
        // description.
        byte[] bytes = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(dexName);
            if (is == null) {
                ErrorTracker.addError(ErrorCode.ERROR_ASSETS_NULL);
            }

            // The buffer is sized from available() and filled by a single read call.
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (Exception e) {
            String error = ErrorTracker.describeThrowable(e);
            Logger.logError("obtain Assets" + error, e);

            ErrorTracker.addError(ErrorCode.ERROR_ASSETS_FAIL, error);

        } finally {
            // A failure to close is ignored and does not change the returned bytes.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bytes;
    }
}
