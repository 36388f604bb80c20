package com.alivc.live.pusher;

/**
 * 推流状态。
 */
public class AlivcLivePushStats {
}
