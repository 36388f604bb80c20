package com.alivc.component.custom;

/**
 * 自定义音频滤镜。
 */
public interface AlivcLivePushCustomAudioFilter {
}
