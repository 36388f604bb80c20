package com.alivc.rtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.webrtc.aio.utils.AlivcLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native logger behind AlivcLog's upload calls. There is no log server here:
 * it keeps whether upload is enabled, the app id and the files handed to it for upload.
 */
@DoNotInstrument
@Implements(value = AlivcLog.class, isInAndroidSdk = false)
public class ShadowAlivcLog {
    private static boolean sUploadEnabled;
    private static String sAppId;
    private static final List<String> UPLOADED = new ArrayList<>();

    @Implementation
    protected static void nativeEnableUpload(boolean enable) {
        ShadowAliRtcEngineImpl.checkProcess();
        sUploadEnabled = enable;
    }

    @Implementation
    protected static void nativeSetUploadAppID(String appId) {
        ShadowAliRtcEngineImpl.checkProcess();
        sAppId = appId;
    }

    @Implementation
    protected static void nativeUploadLog(String logFilePath, boolean channelOnly) {
        ShadowAliRtcEngineImpl.checkProcess();
        UPLOADED.add(logFilePath);
    }

    public static boolean isUploadEnabled() {
        return sUploadEnabled;
    }

    public static String getUploadAppId() {
        return sAppId;
    }

    /** The log files handed over for upload, in order (null when no log dir was set). */
    public static List<String> getUploadedFiles() {
        return new ArrayList<>(UPLOADED);
    }

    static void reset() {
        sUploadEnabled = false;
        sAppId = null;
        UPLOADED.clear();
    }
}
