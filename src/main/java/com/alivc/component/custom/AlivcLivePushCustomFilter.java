/*
 * Receives an EGL context handle on create, maps each input texture id to an output texture id,
 * and is torn down by destroy.
 */
package com.alivc.component.custom;

/**
 * 自定义视频滤镜，处理本地纹理并返回新纹理。
 */
public interface AlivcLivePushCustomFilter {
    void customFilterCreate(long eglCtx);
    int customFilterProcess(int texture, int width, int height, float[] matrix, boolean isOES, long extra);
    void customFilterDestroy();
}
