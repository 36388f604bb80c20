/*
 * Connection-quality and reconnect callbacks; each receives the pusher object and returns nothing.
 */
package com.alivc.live.pusher;

/**
 * 推流网络回调。
 */
public interface AlivcLivePushNetworkListener {
    void onNetworkPoor(AlivcLivePusher pusher);
    void onConnectFail(AlivcLivePusher pusher);
    void onNetworkRecovery(AlivcLivePusher pusher);
    void onReconnectStart(AlivcLivePusher pusher);
    void onReconnectSucceed(AlivcLivePusher pusher);
    void onConnectionLost(AlivcLivePusher pusher);
    void onReconnectFail(AlivcLivePusher pusher);
}
