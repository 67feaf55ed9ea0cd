package cn.lorreren.sdk.inter;

import android.content.Context;

import java.util.Map;

/**
 * Implemented by the SDK core class that SdkLoader loads; it needs a public no-arg constructor.
 */
public interface FMInter {
    void info(boolean flag);

    void debug(boolean flag);

    void error(boolean flag);

    void init(Context context, boolean secure);

    void init(Context context, String partnerCode, boolean secure);

    /**
     * options is an untyped Map; the caller and the core must agree on its keys.
     */
    void initWithOptions(Context context, boolean secure, Map options);

    String onEvent(Context context);
}
