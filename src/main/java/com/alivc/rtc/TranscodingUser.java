package com.alivc.rtc;

/**
 * One user's place in a mixed transcoding picture: position and size in output pixels, and its
 * layer (a higher zOrder is drawn on top).
 */
public class TranscodingUser {
    public String mUserId;
    public AliRtcEngine.AliRtcLiveTranscodingSourceType sourceType = AliRtcEngine.AliRtcLiveTranscodingSourceType.AliRtcLiveTranscodingCamera;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;

    @Override
    public String toString() {
        return "TranscodingUser{userId=" + mUserId + ", sourceType=" + sourceType + ", x=" + x + ", y=" + y
                + ", width=" + width + ", height=" + height + ", zOrder=" + zOrder + "}";
    }
}
