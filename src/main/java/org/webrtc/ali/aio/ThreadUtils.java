package org.webrtc.ali.aio;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Hand-offs to the main thread and to a Handler's thread.
 */
public class ThreadUtils {

    /** Runs at once on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Runs the runnable on the handler's thread ahead of everything queued there and waits for it.
     * An interrupt does not end the wait; it is restored once the runnable is done. A
     * RuntimeException thrown by the runnable is thrown again here.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable runnable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final RuntimeException[] error = new RuntimeException[1];
        boolean posted = handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    error[0] = e;
                } finally {
                    latch.countDown();
                }
            }
        });
        if (!posted) {
            // the looper has quit: nothing would ever run it
            throw new IllegalStateException("handler's looper is not running");
        }
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) {
            throw error[0];
        }
    }
}
