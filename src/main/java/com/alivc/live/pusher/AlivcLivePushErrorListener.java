package com.alivc.live.pusher;

/**
 * 推流错误回调。
 */
public interface AlivcLivePushErrorListener {
}
