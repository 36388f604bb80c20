package com.alivc.rtc;

/**
 * Single-mode transcoding: which user's stream, from which source, is forwarded as it is.
 */
public class AliRtcLiveTranscodingSingleParam {
    public String userId;
    public AliRtcEngine.AliRtcLiveTranscodingSourceType sourceType = AliRtcEngine.AliRtcLiveTranscodingSourceType.AliRtcLiveTranscodingCamera;
    public AliRtcEngine.AliRtcLiveTranscodingStreamType streamType = AliRtcEngine.AliRtcLiveTranscodingStreamType.AliRtcLiveTranscodingOrigin;

    @Override
    public String toString() {
        return "AliRtcLiveTranscodingSingleParam{userId=" + userId + ", sourceType=" + sourceType + ", streamType=" + streamType + "}";
    }
}
