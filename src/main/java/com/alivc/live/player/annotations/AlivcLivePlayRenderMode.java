/*
 * Three render modes with no attached values; AlivcLivePlayConfig defaults to Fill.
 */
package com.alivc.live.player.annotations;

/**
 * 拉流画面渲染模式。
 */
public enum AlivcLivePlayRenderMode {
    AlivcLivePlayRenderModeStretch,
    AlivcLivePlayRenderModeFill,
    AlivcLivePlayRenderModeCrop
}
