/*
 * Background-music playback events; each method takes no arguments and returns nothing.
 */
package com.alivc.live.pusher;

/**
 * 背景音乐回调。
 */
public interface AlivcLivePushBGMListener {
    void onStarted();
    void onStoped();
    void onPaused();
    void onResumed();
    void onCompleted();
    void onOpenFailed();
    void onDownloadTimeout();
}
