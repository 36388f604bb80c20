/*
 * QM_CUSTOM is the sole quality mode and the AlivcLivePushConfig default.
 */
package com.alivc.live.pusher;

/**
 * 推流质量模式。
 */
public enum AlivcQualityModeEnum {
    QM_CUSTOM
}
