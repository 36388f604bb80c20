/*
 * Preview and push lifecycle callbacks, each handed the pusher object. Only the mix-transcoding
 * result also carries a success flag and a message.
 */
package com.alivc.live.pusher;

/**
 * 推流状态回调。
 */
public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);
    void onPreviewStoped(AlivcLivePusher pusher);
    void onFirstFramePreviewed(AlivcLivePusher pusher);
    void onPushStarted(AlivcLivePusher pusher);
    void onPushPauesed(AlivcLivePusher pusher);
    void onPushResumed(AlivcLivePusher pusher);
    void onPushRestarted(AlivcLivePusher pusher);
    void onPushStoped(AlivcLivePusher pusher);
    void onSetLiveMixTranscodingConfig(AlivcLivePusher pusher, boolean isSuccess, String msg);
}
