/*
 * Optionally dumps raw PCM bytes, for debugging, to a file under a fixed directory named with a
 * timestamp. The constructor flag decides whether open, write and close do anything at all. open
 * creates the directory and the stream, write appends bytes as given, and close flushes and
 * closes. Writes made before open, or after a failed open, are dropped because the stream is null.
 */
package com.alivc.rtc.share;

import com.alivc.rtc.sys.AliRtcLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileWriteUtils {

    private static final String TAG = FileWriteUtils.class.getSimpleName();
    private static final String PCM_FILE_PATH = "/sdcard/pcm/";

    private DataOutputStream mAudioWriter = null;
    private boolean mIsEnableWritePCM = false;

    public FileWriteUtils(boolean enable) {
        mIsEnableWritePCM = enable;
    }

    public void open() {
        if (!mIsEnableWritePCM) {
            return;
        }

        File file = new File(PCM_FILE_PATH);
        if (!file.exists()) {
            // The mkdirs result is not checked; if it fails, the later FileOutputStream fails in
            // turn.
            file.mkdirs();
        }

        // Names resolve to the second, so two opens within one second target the same file, which
        // FileOutputStream truncates.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String name = "/AudioShare-" + simpleDateFormat.format(new Date()) + ".pcm";
        // File's string form drops the trailing separator, so joining it with a name that starts
        // with a slash leaves a single separator.
        String pathName = file + name;
        AliRtcLog.i(TAG,"record file path: " + pathName);

        try {
            file = new File(pathName);
            OutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            mAudioWriter = new DataOutputStream(bos);
        } catch (FileNotFoundException e) {
            AliRtcLog.e(TAG, "[Debug] open audio share file error:" + e.getMessage());
        }
    }

    public void write(byte[] data, int size) {
        if (!mIsEnableWritePCM) {
            return;
        }

        try {
            if (mAudioWriter != null) {
                // DataOutputStream copies the bytes without any length prefix, so the file is
                // headerless PCM in whatever format the caller supplies.
                mAudioWriter.write(data, 0, size);
            }
        } catch (IOException e) {
            AliRtcLog.e(TAG, "[Debug] write audio share file error:" + e.getMessage());
        }
    }

    public void close() {
        if (!mIsEnableWritePCM) {
            return;
        }

        try {
            if (mAudioWriter != null) {
                // Flushes buffered bytes before closing. The writer is closed and nulled even when
                // the flush fails, so a repeated close is a no-op.
                try {
                    mAudioWriter.flush();
                } finally {
                    DataOutputStream writer = mAudioWriter;
                    mAudioWriter = null;
                    writer.close();
                }
            }
        } catch (Exception e) {
            AliRtcLog.e(TAG, "[Debug] close audio share file error:" + e.getMessage());
        }
    }

}
