package org.webrtc.ali.aio.rtc_voiceengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Process;

/**
 * Static helpers of the audio device code: platform checks, permissions, sample rates.
 */
public final class WebRtcAudioUtils {

    private static final int DEFAULT_SAMPLE_RATE_HZ = 48000;

    // Set when the native side asks for a fixed sample rate; screen-share audio follows it.
    private static boolean sUseManualConfigSampleRate = false;
    private static int sManualConfigSampleRate = DEFAULT_SAMPLE_RATE_HZ;

    private WebRtcAudioUtils() {
    }

    public static synchronized void setManualConfigSampleRate(boolean enable, int sampleRate) {
        sUseManualConfigSampleRate = enable;
        sManualConfigSampleRate = sampleRate;
    }

    public static synchronized boolean isUseManualConfigSampleRate() {
        return sUseManualConfigSampleRate;
    }

    public static synchronized int getManualConfigSampleRate() {
        return sManualConfigSampleRate;
    }

    public static boolean runningOnJellyBeanMR1OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean runningOnLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean runningOnMarshmallowOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The rate used when the platform does not report its output sample rate. */
    public static int getDefaultSampleRateHz() {
        return DEFAULT_SAMPLE_RATE_HZ;
    }

    public static String getThreadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean BuiltInAECIsAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    /** Throws whether or not Java assertions are enabled. */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }
}
