/*
 * Eight reverb presets with no attached values; only name and ordinal identify them.
 */
package com.alivc.live.pusher;

/**
 * 推流混响模式。
 */
public enum AlivcLivePushAudioEffectReverbMode {
    REVERB_VOCAL_I,
    REVERB_VOCAL_II,
    REVERB_BATHROOM,
    REVERB_SMALL_ROOM_BRIGHT,
    REVERB_SMALL_ROOM_DARK,
    REVERB_MEDIUM_ROOM,
    REVERB_LARGE_ROOM,
    REVERB_CHURCH_HALL
}
