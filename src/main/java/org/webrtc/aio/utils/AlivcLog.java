package org.webrtc.aio.utils;

import android.util.Log;

import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's logger: each line goes to logcat when its level reaches the one set with
 * changeLogLevel, and, once setLogDirPath has named a dir, is also appended to LOG_FILE_NAME
 * there. Uploading the logs belongs to the native logger, reached only once the library is loaded.
 */
public class AlivcLog {
    private static final String TAG = "AlivcLog";
    public static final String LOG_FILE_NAME = "alivc_rtc.log";

    // 与 AliRtcEngine.AliRtcLogLevel 的取值对应：Info 3, Warn 4, Error 5, Fatal 6, None 7；d/v 低于 Info
    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 4;
    private static final int LEVEL_ERROR = 5;

    private static volatile int sLogLevel = LEVEL_INFO;
    private static Writer sFileWriter;
    private static String sLogFilePath;
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, Log.VERBOSE, "V", tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, Log.DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, Log.INFO, "I", tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARN, Log.WARN, "W", tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, Log.ERROR, "E", tag, msg);
    }

    private static void log(int level, int priority, String letter, String tag, String msg) {
        if (level < sLogLevel) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        synchronized (AlivcLog.class) {
            if (sFileWriter == null) {
                return;
            }
            try {
                sFileWriter.write(sDateFormat.format(new Date()) + " " + letter + "/" + tag + ": " + msg + "\n");
                sFileWriter.flush();
            } catch (IOException e) {
                Log.e(TAG, "write log file failed: " + e);
            }
        }
    }

    /**
     * @param logLevel an AliRtcEngine.AliRtcLogLevel value; lines below it are dropped
     */
    public static void changeLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    /**
     * Opens (appending) the log file in the dir, creating the dir if missing; a file opened
     * earlier is closed first.
     *
     * @return 0 on success, -1 if the dir can't be made, -2 if the file can't be opened
     */
    public static synchronized int setLogDirPath(String logDirPath) {
        if (logDirPath == null || logDirPath.isEmpty()) {
            return -1;
        }
        File dir = new File(logDirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "setLogDirPath, can't create dir " + logDirPath);
            return -1;
        }
        closeFile();
        File file = new File(dir, LOG_FILE_NAME);
        try {
            sFileWriter = new FileWriter(file, true);
            sLogFilePath = file.getPath();
        } catch (IOException e) {
            Log.e(TAG, "setLogDirPath, can't open " + file + ": " + e);
            return -2;
        }
        return 0;
    }

    public static void enableUpload(boolean enable) {
        if (AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            nativeEnableUpload(enable);
        }
    }

    public static void setUploadAppID(String appId) {
        if (AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            nativeSetUploadAppID(appId);
        }
    }

    /**
     * Hands the current log file (null when no dir is set) to the native uploader.
     */
    public static synchronized void uploadLog() {
        if (AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            nativeUploadLog(sLogFilePath, false);
        }
    }

    /**
     * Like uploadLog, for the lines of the current channel only.
     */
    public static synchronized void uploadChannelLog() {
        if (AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            nativeUploadLog(sLogFilePath, true);
        }
    }

    /**
     * Closes the log file; logcat output goes on.
     */
    public static synchronized void destroy() {
        closeFile();
    }

    private static void closeFile() {
        if (sFileWriter != null) {
            try {
                sFileWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "close log file failed: " + e);
            }
            sFileWriter = null;
            sLogFilePath = null;
        }
    }

    private static native void nativeEnableUpload(boolean enable);

    private static native void nativeSetUploadAppID(String appId);

    private static native void nativeUploadLog(String logFilePath, boolean channelOnly);
}
