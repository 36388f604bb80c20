package com.alivc.rtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.webrtc.ali.aio.rtc_voiceengine.WebRtcAudioManager;

/**
 * Stands in for the native audio device module behind WebRtcAudioManager: it keeps the device
 * features and the record and playout parameters the manager caches into it, and passes the
 * manager's route, focus and interruption reports on to the engine whose handle the manager holds.
 */
@DoNotInstrument
@Implements(value = WebRtcAudioManager.class, isInAndroidSdk = false)
public class ShadowWebRtcAudioManager {
    private final boolean[] mFeatures = new boolean[4];
    private int[] mRecordParameters;
    private int[] mPlayoutParameters;

    @Implementation
    protected void nativeCacheAudioFeatures(boolean hasHardwareAEC, boolean lowLatencyOutput, boolean lowLatencyInput,
                                            boolean proAudio, long nativeAudioManager) {
        mFeatures[0] = hasHardwareAEC;
        mFeatures[1] = lowLatencyOutput;
        mFeatures[2] = lowLatencyInput;
        mFeatures[3] = proAudio;
    }

    @Implementation
    protected void nativeCacheAudioRecordParameters(int sampleRate, int channels, int inputBufferSize, long nativeAudioManager) {
        mRecordParameters = new int[]{sampleRate, channels, inputBufferSize};
    }

    @Implementation
    protected void nativeCacheAudioPlayoutParameters(int sampleRate, int channels, int outputBufferSize, long nativeAudioManager) {
        mPlayoutParameters = new int[]{sampleRate, channels, outputBufferSize};
    }

    @Implementation
    protected void nativeOnAudioRouteChanged(int audioDeviceType, long nativeAudioManager) {
        ShadowAliRtcEngineImpl engine = ShadowAliRtcEngineImpl.byHandle(nativeAudioManager);
        if (engine != null) {
            engine.onDeviceAudioRoute(audioDeviceType);
        }
    }

    @Implementation
    protected void nativeOnAudioInterrupted(boolean isInterrupted, long nativeAudioManager) {
        ShadowAliRtcEngineImpl engine = ShadowAliRtcEngineImpl.byHandle(nativeAudioManager);
        if (engine != null) {
            engine.onDeviceAudioInterrupted(isInterrupted);
        }
    }

    @Implementation
    protected void nativeOnAudioFocusChanged(int newFocus, long nativeAudioManager) {
        ShadowAliRtcEngineImpl engine = ShadowAliRtcEngineImpl.byHandle(nativeAudioManager);
        if (engine != null) {
            engine.onDeviceAudioFocus(newFocus);
        }
    }

    /** Hardware AEC, low-latency output, low-latency input, pro audio, as last cached. */
    public boolean[] getAudioFeatures() {
        return mFeatures.clone();
    }

    /** Sample rate, channels and buffer size (frames) of recording, or null before they are cached. */
    public int[] getRecordParameters() {
        return mRecordParameters;
    }

    /** Sample rate, channels and buffer size (frames) of playout, or null before they are cached. */
    public int[] getPlayoutParameters() {
        return mPlayoutParameters;
    }
}
