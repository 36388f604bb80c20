package com.alivc.rtc.dynamicload;

import android.content.Context;
import android.util.Log;

import com.alivc.rtc.sys.AliRtcLog;

import org.elvilor.webrtc.BuildConfig;
import org.webrtc.aio.utils.AlivcLog;

/**
 * Loads the native engine library once per process. AliRtcLog and the engine read
 * isDuplicateLoadLibrary to know whether native calls can be made. Logs go straight to
 * android.util.Log, since AliRtcLog itself depends on the flag. Once loaded, the log dir and the
 * lines AliRtcLog kept before load are handed to AlivcLog.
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
            // AlivcLog refuses an empty path, so a dir never set leaves the file closed
            AlivcLog.setLogDirPath(AliRtcLog.logDirPath);
            if (AliRtcLog.logString.length() > 0) {
                for (String line : AliRtcLog.logString.toString().split("\n")) {
                    AlivcLog.i(TAG, line);
                }
            }
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.e(TAG, "loadLibrary " + BuildConfig.NATIVE_LIB_NAME + " failed: " + e);
        }
        return isDuplicateLoadLibrary;
    }
}
