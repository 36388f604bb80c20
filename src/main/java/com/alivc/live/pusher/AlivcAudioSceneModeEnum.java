/*
 * AUDIO_SCENE_MUSIC_MODE is the only constant; AlivcLivePushConfig leaves its scene mode null
 * unless set.
 */
package com.alivc.live.pusher;

/**
 * 音频场景模式。
 */
public enum AlivcAudioSceneModeEnum {
    AUDIO_SCENE_MUSIC_MODE
}
