/*
 * Three preview fitting modes; AlivcLivePushConfig defaults to
 * ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL.
 */
package com.alivc.live.pusher;

/**
 * 预览显示模式。
 */
public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL,
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT,
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
}
