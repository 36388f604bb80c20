/*
 * Translates the pusher and player SDK's own enum settings into the matching AliRtcEngine enum
 * values, so RTC-side code can pass user configuration straight to the engine. Each static method
 * compares its argument by identity against known constants and falls back to a fixed default. A
 * null or unlisted input therefore yields that default rather than an exception. The class keeps
 * no state and needs no call order.
 */
package com.alivc.live.pusher.rtc;

import com.alivc.live.player.annotations.AlivcLivePlayRenderMode;
import com.alivc.live.player.annotations.AlivcLivePlayRotationMode;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcLivePushAudioEffectReverbMode;
import com.alivc.live.pusher.AlivcLivePushAudioEffectVoiceChangeMode;
import com.alivc.live.pusher.AlivcLiveTranscodingCropModeEnum;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectReverbMode;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectVoiceChangerMode;
import com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingAudioSampleRate;
import com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingCropMode;
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMirrorMode;
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMode;
import com.alivc.rtc.AliRtcEngine.AliRtcRotationMode;

/**
 * Package-private utility holding only static converters; the private constructor stops instances.
 */
class AlivcRTCEnumConverter {
    private AlivcRTCEnumConverter() {
    }

    /**
     * 预览填充mode转成rtc
     */
    public static AliRtcRenderMode convertRenderMode2RTC(AlivcPreviewDisplayMode mode) {
        // Starts at Auto so a null or unmatched preview mode keeps automatic rendering. The names
        // do not line up one to one: SCALE_FILL becomes Stretch, ASPECT_FIT becomes Fill and
        // ASPECT_FILL becomes Clip.
        AliRtcRenderMode rtcRenderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        if (mode == AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL) {
            rtcRenderMode = AliRtcRenderMode.AliRtcRenderModeStretch;
        }
        else if (mode == AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT) {
            rtcRenderMode = AliRtcRenderMode.AliRtcRenderModeFill;
        }
        else if (mode == AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL) {
            rtcRenderMode = AliRtcRenderMode.AliRtcRenderModeClip;
        }
        return rtcRenderMode;
    }

    /** 预览镜像设置转成rtc */
    public static AliRtcRenderMirrorMode convertPreviewMirrorMode2RTC(boolean isFront, boolean isPreviewMirror){
        // The two flags choose among three engine mirror modes: front with mirror gives
        // AllDisable, front without mirror gives OnlyFront, back with mirror gives AllEnabled, and
        // back without mirror gives AllDisable. For example convertPreviewMirrorMode2RTC(true,
        // false) returns OnlyFront.
        AliRtcRenderMirrorMode rtcRenderMirrorMode;
        if (isFront) {
            rtcRenderMirrorMode = isPreviewMirror ? AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable :
                    AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
        }
        else {
            rtcRenderMirrorMode = isPreviewMirror ? AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled :
                    AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
        }
        return rtcRenderMirrorMode;
    }

    /** 变声模式转成rtc */
    public static AliRtcAudioEffectVoiceChangerMode convertAEMVoiceMode2RTC(AlivcLivePushAudioEffectVoiceChangeMode mode) {
        // Checks the seven named voice changers in order and returns on the first match; null or
        // any other value reaches the final OFF, which leaves the effect disabled.
        if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_OLD_MAN) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Oldman;
        }
        else if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_BABYBOY) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Babyboy;
        }
        else if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_BABYGILR) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Babygirl;
        }
        else if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_ROBOT) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Robot;
        }
        else if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_DAIMO) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Daimo;
        }
        else if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_KTV) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Ktv;
        }
        else if (mode == AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_ECHO) {
            return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Echo;
        }
        return AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_OFF;
    }

    /** 混响模式转成rtc */
    public static AliRtcAudioEffectReverbMode convertAEMReverbMode2RTC(AlivcLivePushAudioEffectReverbMode mode) {
        // Eight reverb presets map by name to their engine counterparts; null or anything else
        // returns Reverb_Off.
        if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_VOCAL_I) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Vocal_I;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_VOCAL_II) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Vocal_II;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_BATHROOM) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Bathroom;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_SMALL_ROOM_BRIGHT) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Small_Room_Bright;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_SMALL_ROOM_DARK) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Small_Room_Dark;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_MEDIUM_ROOM) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Medium_Room;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_LARGE_ROOM) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Large_Room;
        }
        else if (mode == AlivcLivePushAudioEffectReverbMode.REVERB_CHURCH_HALL) {
            return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Church_Hall;
        }
        return AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Off;
    }

    /** 音频采样率转成rtc */
    public static AliRtcLiveTranscodingAudioSampleRate convertAudioSampleRate2RTC(AlivcAudioSampleRateEnum audioSample) {
        // Defaults to 44100 Hz, so a null or unlisted rate still gives a valid transcoding rate;
        // the explicit 44100 branch below yields the same value and just makes the mapping read
        // complete.
        AliRtcLiveTranscodingAudioSampleRate transcodingAudioSampleRate = AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_44100;
        if (audioSample == AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_16000) {
            transcodingAudioSampleRate = AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_16000;
        }
        else if (audioSample == AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_32000) {
            transcodingAudioSampleRate = AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_32000;
        }
        else if (audioSample == AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100) {
            transcodingAudioSampleRate = AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_44100;
        }
        else if (audioSample == AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_48000) {
            transcodingAudioSampleRate = AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_48000;
        }

        return transcodingAudioSampleRate;
    }

    /**
     * 混流画面转成RTC
     */
    public static AliRtcLiveTranscodingCropMode convertTranscodingCropMode2RTC(AlivcLiveTranscodingCropModeEnum cropMode) 
    {
        // Only the Fill constant maps to Fill; every other value, including null, becomes Crop, so
        // a crop mode added to the pusher enum later would map to Crop without any error.
        return cropMode == AlivcLiveTranscodingCropModeEnum.AlivcLiveTranscodingCropModeFill ?
                AliRtcLiveTranscodingCropMode.AliRtcLiveTranscodingFill : AliRtcLiveTranscodingCropMode.AliRtcLiveTranscodingCrop;
    }

    /** 播放图像旋转角度转成rtc */
    public static AliRtcRotationMode convertRotationMode2RTC(AlivcLivePlayRotationMode rotation) {
        // Each rotation is tested on its own and returns at once; 90, 180 and 270 map directly,
        // while 0, null or any other value falls through to 0 degrees.
        if (rotation == AlivcLivePlayRotationMode.AlivcLivePlayRotationMode_90) {
            return AliRtcRotationMode.AliRtcRotationMode_90;
        }
        if (rotation == AlivcLivePlayRotationMode.AlivcLivePlayRotationMode_180) {
            return AliRtcRotationMode.AliRtcRotationMode_180;
        }
        if (rotation == AlivcLivePlayRotationMode.AlivcLivePlayRotationMode_270) {
            return AliRtcRotationMode.AliRtcRotationMode_270;
        }

        return AliRtcRotationMode.AliRtcRotationMode_0;
    }

    /**
     * 播放填充模式转成rtc
     */
    public static AliRtcRenderMode convertRenderMode2RTC(AlivcLivePlayRenderMode renderMode) 
    {
        // Player-side overload of convertRenderMode2RTC: Stretch, Fill and Crop map to Stretch,
        // Fill and Clip, and null or anything else gives Auto. The overload is picked by parameter
        // type, so a bare null literal argument needs a cast to choose between the two.
        if(renderMode == AlivcLivePlayRenderMode.AlivcLivePlayRenderModeStretch) 
        {
            return AliRtcRenderMode.AliRtcRenderModeStretch;
        }
        
        if(renderMode == AlivcLivePlayRenderMode.AlivcLivePlayRenderModeFill) 
        {
            return AliRtcRenderMode.AliRtcRenderModeFill;
        }

        if(renderMode == AlivcLivePlayRenderMode.AlivcLivePlayRenderModeCrop) 
        {
            return AliRtcRenderMode.AliRtcRenderModeClip;
        }
        
        return AliRtcRenderMode.AliRtcRenderModeAuto;
    }
}
