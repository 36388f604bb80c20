package com.alivc.live.pusher;

/**
 * 推流统计信息。
 */
public class AlivcLivePushStatsInfo {
}
