package com.alivc.rtc.dynamicload;

import android.content.Context;
import android.util.Log;

import org.elvilor.webrtc.BuildConfig;

/**
 * Loads the native engine library once per process. AliRtcLog and the engine read
 * isDuplicateLoadLibrary to know whether native calls can be made. Logs go straight to
 * android.util.Log, since AliRtcLog itself depends on the flag.
 */
public class AlivcDynamicSoLoad {
    private static final String TAG = "AlivcDynamicSoLoad";
    public static volatile boolean isDuplicateLoadLibrary = false;

    /**
     * @param configs the engine's extras; loading from the app's own lib dir does not use them
     * @return whether the library is loaded; a failed load is retried on the next call
     */
    public static synchronized boolean loadLibrary(Context context, String configs) {
        if (isDuplicateLoadLibrary) {
            return true;
        }
        try {
            System.loadLibrary(BuildConfig.NATIVE_LIB_NAME);
            isDuplicateLoadLibrary = true;
            Log.i(TAG, "loadLibrary " + BuildConfig.NATIVE_LIB_NAME + " success");
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.e(TAG, "loadLibrary " + BuildConfig.NATIVE_LIB_NAME + " failed: " + e);
        }
        return isDuplicateLoadLibrary;
    }
}
