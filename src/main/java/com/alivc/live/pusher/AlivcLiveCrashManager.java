/*
 * Chains into the JVM-wide default uncaught-exception handler. init records the current default
 * and installs this object. Each crash is then logged with the thread name and full stack trace
 * and forwarded to the recorded handler, and destroy puts that handler back. When the recorded
 * handler is null, a crash is only logged.
 */
package com.alivc.live.pusher;

import org.webrtc.aio.utils.AlivcLog;

/**
 * 推流崩溃管理：init 装上未捕获异常处理器，把崩溃写入日志后交给原处理器；destroy 换回原处理器。
 */
public class AlivcLiveCrashManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AlivcLiveCrashManager";

    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void destroy() {
        // Restores the old handler only while this object is still the default, so a handler that
        // other code installed later stays in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
        mDefaultHandler = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AlivcLog.e(TAG, "crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
