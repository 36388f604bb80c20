/*
 * Seven voice-change presets declared as plain constants; no numeric value is attached to any of
 * them.
 */
package com.alivc.live.pusher;

/**
 * 推流变声模式。
 */
public enum AlivcLivePushAudioEffectVoiceChangeMode {
    SOUND_EFFECT_OLD_MAN,
    SOUND_EFFECT_BABYBOY,
    SOUND_EFFECT_BABYGILR,
    SOUND_EFFECT_ROBOT,
    SOUND_EFFECT_DAIMO,
    SOUND_EFFECT_KTV,
    SOUND_EFFECT_ECHO
}
