package cn.lorreren.sdk;

/**
 * Names of the files the SDK core is unpacked to and of its loader class.
 */
public class FileNames {
    /**
     * Held as bytes of the text in the platform default charset, not as String.
     */
    public static final byte[] jarFileName = "fm-core-2.1.4.jar".getBytes();
    public static final byte[] dexFileName = "fm-core-2.1.4.dex".getBytes();
    public static final byte[] loaderClassName = "cn.lorreren.sdk.core.FMCore".getBytes();
}
