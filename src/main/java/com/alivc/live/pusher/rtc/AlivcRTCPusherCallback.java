/*
 * Events that a pusher receives from the RTC engine layer: preview, the push lifecycle,
 * statistics, mix-transcoding updates, errors, connection loss and reconnection, and background
 * music. Every method returns nothing except onPushURLAuthenticationOverdue, whose String result
 * goes back to the code that raised the event.
 */
package com.alivc.live.pusher.rtc;

/**
 * RTC 引擎代理回给推流器的事件。
 */
public interface AlivcRTCPusherCallback {
    void onPreviewStarted();
    void onFirstFramePreviewed();
    void onPushStarted();
    void onPushPaused();
    void onPushResumed();
    void onPushRestart();
    void onPushStopped();
    void onPushStatistics();
    void onUpdateLiveMixTranscodingConfig(boolean isSuccess, String msg);
    void onError(int error, String errorMsg);
    void onNetworkPoor();
    void onConnectFail(int error);
    void onConnectRecovery();
    void onReconnectStart();
    void onReconnectSuccess();
    void onConnectionLost();
    void onReconnectError();
    void onSendDataTimeout();
    String onPushURLAuthenticationOverdue();
    void onBGMStarted();
    void onBGMStopped();
    void onBGMPaused();
    void onBGMResumed();
    void onBGMCompleted();
    void onBGMOpenFailed();
    void onBGMDownloadTimeout();
}
