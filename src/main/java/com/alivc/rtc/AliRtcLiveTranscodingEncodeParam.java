/*
 * Plain holder of the numbers used to encode a mixed output; each int starts at 0 and the sample
 * rate at 48 kHz until the caller sets them.
 */
package com.alivc.rtc;

/**
 * Encoder settings of a mixed transcoding output. Bitrates are in kbps, the GOP in frames.
 */
public class AliRtcLiveTranscodingEncodeParam {
    public int videoWidth;
    public int videoHeight;
    public int videoFramerate;
    public int videoBitrate;
    public int videoGop;
    public AliRtcEngine.AliRtcLiveTranscodingAudioSampleRate audioSamplerate = AliRtcEngine.AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_48000;
    public int audioBitrate;
    public int audioChannels;

    @Override
    public String toString() {
        // Size and rate print in compact form: 1280, 720 and 30 give video=1280x720@30.
        return "AliRtcLiveTranscodingEncodeParam{video=" + videoWidth + "x" + videoHeight + "@" + videoFramerate
                + ", videoBitrate=" + videoBitrate + ", videoGop=" + videoGop + ", audioSamplerate=" + audioSamplerate
                + ", audioBitrate=" + audioBitrate + ", audioChannels=" + audioChannels + "}";
    }
}
