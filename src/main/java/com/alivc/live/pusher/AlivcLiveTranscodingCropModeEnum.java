/*
 * Fill is the only crop mode and the AlivcLiveTranscodingConfig default.
 */
package com.alivc.live.pusher;

/**
 * 混流画面裁剪模式。
 */
public enum AlivcLiveTranscodingCropModeEnum {
    AlivcLiveTranscodingCropModeFill
}
