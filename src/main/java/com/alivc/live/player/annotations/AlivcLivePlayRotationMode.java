/*
 * Four quarter-turn steps whose names give the angle in degrees; AlivcLivePlayConfig defaults to
 * 0.
 */
package com.alivc.live.player.annotations;

/**
 * 拉流画面旋转角度。
 */
public enum AlivcLivePlayRotationMode {
    AlivcLivePlayRotationMode_0,
    AlivcLivePlayRotationMode_90,
    AlivcLivePlayRotationMode_180,
    AlivcLivePlayRotationMode_270
}
