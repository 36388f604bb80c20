package org.webrtc.ali.aio.rtc_voiceengine.audio;

import android.content.Context;

import org.webrtc.aio.utils.AlivcLog;

/**
 * Hardware ear-back (the device routing the microphone straight to the headset). That needs a
 * vendor ear-back service, which this device does not offer: support is reported as absent and the
 * requested state and volume are only kept.
 */
public class HardwareEarbackManager {

    private static final String TAG = "HardwareEarbackManager";

    private static HardwareEarbackManager sInstance;

    private boolean mEnabled = false;
    private int mVolume = 100;

    private HardwareEarbackManager() {
    }

    public static synchronized HardwareEarbackManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HardwareEarbackManager();
        }
        return sInstance;
    }

    public void init() {
        AlivcLog.i(TAG, "init, supported: " + isHardwareEarbackSupported());
    }

    public boolean isHardwareEarbackSupported() {
        return false;
    }

    public void enableHardwareEarback(boolean enable) {
        AlivcLog.i(TAG, "enableHardwareEarback: " + enable);
        mEnabled = enable;
    }

    public void setHardwareEarbackVolume(int volume) {
        AlivcLog.i(TAG, "setHardwareEarbackVolume: " + volume);
        mVolume = volume;
    }

    public void destroy() {
        AlivcLog.i(TAG, "destroy");
        mEnabled = false;
    }
}
