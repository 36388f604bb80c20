/*
 * Base type for AliRtcEngineImpl's channel-level events. The engine keeps one instance, set
 * through setRtcEngineEventListener, and calls these methods from its native callbacks after
 * turning native int codes into the engine's enums, either by ordinal or by the enum's own lookup.
 * Events that arrive while no listener is set are skipped by the engine, not kept for later.
 */
package com.alivc.rtc;

import android.graphics.Bitmap;

/**
 * Channel and publish/subscribe events of an AliRtcEngine. Every method is empty: a caller
 * subclasses it, overrides the events it wants and may call super.
 */
public class AliRtcEngineEventListener {

    /**
     * result and elapsed arrive exactly as native passed them; nothing is converted before this
     * call.
     */
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
    }

    public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
    }

    /**
     * Both states come from native indexes mapped by AliRtcPublishState ordinal; the video,
     * dual-stream and screen-share variants below use the same mapping.
     */
    public void onAudioPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
    }

    public void onVideoPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
    }

    public void onDualStreamPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
    }

    public void onScreenSharePublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
    }

    /**
     * Subscribe states are mapped by AliRtcSubscribeState ordinal, the same mapping used by the
     * video and screen-share subscribe callbacks.
     */
    public void onAudioSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) {
    }

    public void onVideoSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) {
    }

    /**
     * Stream types are looked up with getAliRtcVideoStreamType rather than by ordinal.
     */
    public void onSubscribeStreamTypeChanged(String uid, AliRtcEngine.AliRtcVideoStreamType oldStreamType, AliRtcEngine.AliRtcVideoStreamType newStreamType, int elapseSinceLastState, String channelId) {
    }

    public void onScreenShareSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) {
    }

    /**
     * Upstream and downstream quality are separate ordinals into AliRtcNetworkQuality, each
     * decoded on its own.
     */
    public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
    }

    public void onOccurWarning(int warn, String message) {
    }

    /**
     * Also receives screen-share capture errors, which AliRtcEngineImpl routes here from
     * ScreenShareControl through its own onOccurError.
     */
    public void onOccurError(int error, String message) {
    }

    public void onPerformanceLow() {
    }

    // 名称拼写如此，调用方按此名覆写
    public void onPermormanceRecovery() {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    /**
     * status and reason come from the enums' own lookups, not from ordinals.
     */
    public void onConnectionStatusChange(AliRtcEngine.AliRtcConnectionStatus status, AliRtcEngine.AliRtcConnectionStatusChangeReason reason) {
    }

    public void onUpdateRoleNotify(AliRtcEngine.AliRTCSdkClientRole oldRole, AliRtcEngine.AliRTCSdkClientRole newRole) {
    }

    public void onSnapshotComplete(String uid, AliRtcEngine.AliRtcVideoTrack track, Bitmap bm, boolean saveSuc) {
    }

    /**
     * The transcoding callbacks come in pairs, one keyed by url and one by task id; both forms
     * decode their codes with fromNativeIndex.
     */
    public void onPublishLiveStreamStateChanged(String url, AliRtcEngine.AliRtcLiveTranscodingState state, AliRtcEngine.AliEngineLiveTranscodingErrorCode errorCode) {
    }

    public void onPublishTaskStateChanged(String liveStreamUrl, AliRtcEngine.AliRtcTrascodingPublishTaskStatus state) {
    }

    public void onPublishLiveStreamStateChangedWithTaskId(String taskId, AliRtcEngine.AliRtcLiveTranscodingState state, AliRtcEngine.AliEngineLiveTranscodingErrorCode errCode) {
    }

    public void onPublishTaskStateChangedWithTaskId(String taskId, AliRtcEngine.AliRtcTrascodingPublishTaskStatus state) {
    }
}
