/*
 * Routes logging and log-upload settings either to Android's Log or to AlivcLog, based on
 * AlivcDynamicSoLoad.isDuplicateLoadLibrary, which is checked again on every call. All methods are
 * static and synchronized on the class, so the flag check and the call it selects happen together.
 * While the flag is false, setting calls only write an info line under TAG, setLogDirPath keeps
 * the path in logDirPath, and the five level methods both print and buffer the message in
 * logString. Once the flag is true, each call goes straight to AlivcLog and nothing is buffered.
 */
package com.alivc.rtc.sys;

import android.util.Log;

import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;

import org.webrtc.aio.utils.AlivcLog;

public class AliRtcLog {
    private static final String TAG = "AlivcLog";
    /**
     * Holds only the message text of each buffered call, one per line, with tags dropped; for
     * example i("A","x") then w("B","y") leaves "x\ny\n".
     */
    public static StringBuffer logString = new StringBuffer();
    /**
     * Set by setLogDirPath only while the flag is false; once the flag is set, paths go to
     * AlivcLog and this field keeps its last value.
     */
    public static String logDirPath = "";
    public static int logLevel = 3;

    public static synchronized void enableUpload(boolean enableUpload) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.i(TAG,"uploadLog,waiting LoadLibrary");
        }
        else {
            AlivcLog.enableUpload(enableUpload);
        }
    }

    public static synchronized void setUploadAppID(String appId) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.i(TAG,"setUploadAppID,waiting LoadLibrary");
        }
        else {
            AlivcLog.setUploadAppID(appId);
        }
    }

    public static synchronized void uploadLog() {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.i(TAG,"uploadLog,waiting LoadLibrary");
        }
        else {
            AlivcLog.uploadLog();
        }
    }

    public static synchronized int setLogDirPath(String log_dir_path) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            logDirPath = log_dir_path;
           Log.i(TAG,"setLogDirPath,waiting LoadLibrary");
           // Returns 0 without reaching AlivcLog; the caller gets AlivcLog's result only after the
           // flag is set.
           return 0;
        }else
        {
            return AlivcLog.setLogDirPath(log_dir_path);
        }
    }

    public static synchronized void changeLogLevel(int log_level) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.i(TAG,"changeLogLevel,waiting LoadLibrary");
        }
        else
        {
            AlivcLog.changeLogLevel(log_level);
        }
     }

    public static synchronized void uploadChannelLog() {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.i(TAG,"uploadChannelLog,waiting LoadLibrary");
        }
        else {
            AlivcLog.uploadChannelLog();
        }
    }
    public static synchronized void d(String tag, String msg) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.d(tag,msg);
            // Buffers the message so its text is kept while AlivcLog cannot take it; the same
            // steps repeat in v, i, w and e.
            logString.append(msg);
            logString.append("\n");
        }
        else {
            AlivcLog.d(tag, msg);
        }
    }

    public static synchronized void v(String tag, String msg) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.v(tag,msg);
            logString.append(msg);
            logString.append("\n");
        }
        else {
            AlivcLog.v(tag, msg);
        }
    }

   public static synchronized void i(String tag, String msg) {
       if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
       {
           Log.i(tag,msg);
           logString.append(msg);
           logString.append("\n");
       }
       else {
           AlivcLog.i(tag, msg);
       }
   }

    public static synchronized  void w(String tag, String msg) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.w(tag,msg);
            logString.append(msg);
            logString.append("\n");
        }
        else {
            AlivcLog.w(tag, msg);
        }
    }


    public static synchronized void e(String tag, String msg) {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.e(tag,msg);
            logString.append(msg);
            logString.append("\n");
        }
        else {
            AlivcLog.e(tag, msg);
        }
    }


    public static synchronized void destroy() {
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            Log.i(TAG,"destroy,waiting LoadLibrary");
        }
        else {
            AlivcLog.destroy();
        }
    }
}
