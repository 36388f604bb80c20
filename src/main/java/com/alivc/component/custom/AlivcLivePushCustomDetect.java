/*
 * Lifecycle contract for frame detection: create, then process each frame given by raw data
 * pointer and size, then destroy.
 */
package com.alivc.component.custom;

/**
 * 自定义视频检测，处理本地采集的每一帧。
 */
public interface AlivcLivePushCustomDetect {
    void customDetectCreate();
    void customDetectProcess(long dataPtr, int width, int height, int rotation, int format, long extra);
    void customDetectDestroy();
}
