package org.webrtc.ali.aio;

import android.content.Context;

/**
 * Process-wide holder of the application context. The engine sets it when it is created; the
 * audio, share and network helpers read it from here.
 */
public class ContextUtils {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
