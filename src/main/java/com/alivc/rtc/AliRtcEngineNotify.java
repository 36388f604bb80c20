/*
 * Gives each engine callback an empty default, so an app subclass overrides only the events it
 * handles and ignores the rest; the class keeps no state, and no method depends on another or on
 * call order.
 */
package com.alivc.rtc;

/**
 * Remote user, media, device and statistics notifications of an AliRtcEngine. Every method is
 * empty: a caller subclasses it, overrides the events it wants and may call super.
 */
public class AliRtcEngineNotify {

    /**
     * playState and errorCode arrive in the same call, so an override can read the error that goes
     * with that state change.
     */
    public void onAudioAccompanyStateChanged(AliRtcEngine.AliRtcAudioAccompanyStateCode playState, AliRtcEngine.AliRtcAudioAccompanyErrorCode errorCode) {
    }

    public void onAudioFileInfo(AliRtcEngine.AliRtcAudioFileInfo fileInfo, AliRtcEngine.AliRtcAudioAccompanyErrorCode errorCode) {
    }

    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
    }

    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
    }

    /**
     * The user's audio track and video track come in one call, so an override can update both from
     * a single event.
     */
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack track, int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFrameDrawn(int width, int height, int elapsed) {
    }

    public void onFirstVideoFrameReceived(String uid, AliRtcEngine.AliRtcVideoTrack track, int firstFrameCost) {
    }

    public void onFirstVideoPacketSent(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int timeCost) {
    }

    public void onFirstAudioPacketSent(String uid, int timeCost) {
    }

    public void onFirstVideoPacketReceived(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int timeCost) {
    }

    public void onFirstAudioPacketReceived(String uid, int timeCost) {
    }

    public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
    }

    /**
     * reason is a raw int, unlike the enum in onRemoteUserOffLineNotify, so an override compares
     * numeric codes; onAudioFocusChange and onChannelRelayEvent pass raw ints the same way.
     */
    public void onBye(int reason) {
    }

    public void onAliRtcStats(AliRtcEngine.AliRtcStats stats) {
    }

    /**
     * The boolean comes with the uid as a state, not a toggle, so an override can store it as
     * given; the video mute and enable calls below work the same way.
     */
    public void onUserAudioMuted(String uid, boolean isMute) {
    }

    public void onUserVideoMuted(String uid, boolean isMute) {
    }

    public void onUserVideoEnabled(String uid, boolean isEnable) {
    }

    /**
     * Begin and Ended are separate calls for a uid, so per-user state set in one has to be cleared
     * in the other.
     */
    public void onUserAudioInterruptedBegin(String uid) {
    }

    public void onUserAudioInterruptedEnded(String uid) {
    }

    public void onUserWillResignActive(String uid) {
    }

    public void onUserWillBecomeActive(String uid) {
    }

    public void onRemoteAudioAccompanyStarted(String uid) {
    }

    public void onRemoteAudioAccompanyFinished(String uid) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onMediaRecordEvent(int result, String path) {
    }

    public void onRtcLocalVideoStats(AliRtcEngine.AliRtcLocalVideoStats staus) {
    }

    public void onRtcRemoteVideoStats(AliRtcEngine.AliRtcRemoteVideoStats stats) {
    }

    public void onRtcRemoteAudioStats(AliRtcEngine.AliRtcRemoteAudioStats stats) {
    }

    public void onRtcLocalAudioStats(AliRtcEngine.AliRtcLocalAudioStats status) {
    }

    public void onAudioFocusChange(int focusChange) {
    }

    public void onAudioRouteChanged(AliRtcEngine.AliRtcAudioRouteType routing) {
    }

    /**
     * onChannelRelayStateChanged carries a code and a message along with the state;
     * onChannelRelayEvent carries the state alone.
     */
    public void onChannelRelayStateChanged(int state, int code, String message) {
    }

    public void onChannelRelayEvent(int state) {
    }

    public void onRemoteVideoChanged(String uId, AliRtcEngine.AliRtcVideoTrack videoTrackInfo, AliRtcEngine.AliRtcVideoState videoStatus, AliRtcEngine.AliRtcVideoReason videoReason) {
    }

    public void onAuthInfoWillExpire() {
    }

    public void onAuthInfoExpired() {
    }

    public void onVideoResolutionChanged(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int width, int height) {
    }
}
