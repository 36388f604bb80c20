/*
 * Encode_MODE_HARD is the sole constant and the default video encode mode in AlivcLivePushConfig.
 */
package com.alivc.live.pusher;

/**
 * 视频编码方式。
 */
public enum AlivcEncodeModeEnum {
    Encode_MODE_HARD
}
