/*
 * Holds playback settings in public mutable fields. The defaults give playback with no rotation,
 * fill rendering and no mirroring, and callers set the fields directly.
 */
package com.alivc.live.player;

import com.alivc.live.player.annotations.AlivcLivePlayRenderMode;
import com.alivc.live.player.annotations.AlivcLivePlayRotationMode;

/**
 * 连麦拉流的播放配置：旋转、渲染模式和镜像。
 */
public class AlivcLivePlayConfig {
    public AlivcLivePlayRotationMode rotationMode = AlivcLivePlayRotationMode.AlivcLivePlayRotationMode_0;
    public AlivcLivePlayRenderMode renderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeFill;
    public boolean isMirror = false;
}
