/*
 * Picks and caches a base directory for SDK files. getDiskFileDir starts from app-specific
 * external storage or the internal files dir. It proves that choice usable by creating an
 * Ali_RTC_INFO subfolder, and falls back first to the internal files dir, then to the external
 * storage root. The result stays in the static cachePath and is returned unchanged on later calls.
 */
package com.alivc.rtc.sys;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AlivcFileUtils {
    private static final String TAG = "AlivcFileUtils";
    private static String getInnerSDCardPath(){
        return Environment.getExternalStorageDirectory().getPath();
    }

    private static String getInnerFilesDirPath(Context context){
        File innerDir = context.getFilesDir();
        // Returns an empty string when the files dir is null, and getDiskFileDir treats that as
        // unusable.
        if(innerDir != null)
            return innerDir.getPath();
        else
            return "";
    }

    private static String cachePath = "";
    public static String getDiskFileDir(Context context) {
        // A non-empty result from an earlier call is reused without testing the directory again.
        if (!cachePath.isEmpty())
            return cachePath;

        // Prefers app-specific external storage when it is mounted or built in and the system
        // gives its dir. Otherwise it starts from the internal files dir.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalFilesDir(null) != null) {
            cachePath = context.getExternalFilesDir(null).getPath();
        }else {
            cachePath = context.getFilesDir().getPath();
        }
        //测试目录能否创建，失败时依次回退到内部文件目录和 sdcard 目录
        boolean bCanWork = true;
        File file = new File(cachePath + "/Ali_RTC_INFO");
        if (!file.exists()) {
            // If mkdirs returns false, this base is marked unusable; the returned path is always
            // the base, not the Ali_RTC_INFO subfolder.
            bCanWork = file.mkdirs();
            AliRtcLog.i(TAG, "test external files dir mkdir");
        }else {
            bCanWork = true;
            AliRtcLog.i(TAG, "external Ali_RTC_INFO file Dir exist");
        }

        if (!bCanWork) {
            cachePath = getInnerFilesDirPath(context);
            if(!cachePath.isEmpty())
            {
                File cachePathfile = new File(cachePath + "/Ali_RTC_INFO");
                if (!cachePathfile.exists()) {
                    bCanWork = cachePathfile.mkdirs();
                    AliRtcLog.i(TAG, "test cache path files dir mkdir,result:"+bCanWork);
                }else {
                    bCanWork = true;
                    AliRtcLog.i(TAG, "cache path files dir exist");
                }
            }
        }else {
            AliRtcLog.i(TAG, "use external file Dir");
        }

        if (!bCanWork) {
            // Reached when both tests fail or the inner path was empty; this last choice is not
            // tested.
            cachePath = getInnerSDCardPath();
            AliRtcLog.i(TAG, "switch to sdcard disk file dir");
        }else {
            AliRtcLog.i(TAG, "use external file Dir");
        }

        return cachePath;
    }
}
