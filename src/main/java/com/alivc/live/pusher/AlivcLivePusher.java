package com.alivc.live.pusher;

/**
 * 交给各回调的推流器对象。
 */
public class AlivcLivePusher {
}
