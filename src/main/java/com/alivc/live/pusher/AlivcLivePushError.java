/*
 * ALIVC_COMMON_RETURN_SUCCESS is the only code this enum defines.
 */
package com.alivc.live.pusher;

/**
 * 推流错误码。
 */
public enum AlivcLivePushError {
    ALIVC_COMMON_RETURN_SUCCESS
}
