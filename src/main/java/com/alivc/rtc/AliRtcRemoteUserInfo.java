package com.alivc.rtc;

/**
 * What the engine knows of a remote user in the channel: its id and name, whether it is online,
 * and the audio and video tracks it publishes.
 */
public class AliRtcRemoteUserInfo {
    public String userId;
    public String displayName;
    public boolean online;
    public AliRtcEngine.AliRtcAudioTrack audioTrack = AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo;
    public AliRtcEngine.AliRtcVideoTrack videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;

    @Override
    public String toString() {
        return "AliRtcRemoteUserInfo{userId=" + userId + ", displayName=" + displayName + ", online=" + online
                + ", audioTrack=" + audioTrack + ", videoTrack=" + videoTrack + "}";
    }
}
