/*
 * Playback start and stop, plus a remote user leaving, which carries the engine's offline reason.
 */
package com.alivc.live.pusher.rtc;

import com.alivc.rtc.AliRtcEngine;

/**
 * 连麦拉流回调。
 */
public interface AlivcRTCPlayerCallback {
    void onPlayStarted();
    void onPlayStopped();
    void onRemoteUserLeave(AliRtcEngine.AliRtcUserOfflineReason reason);
}
