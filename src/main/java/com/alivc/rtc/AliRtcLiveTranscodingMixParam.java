/*
 * Plain holder of one mix-mode request; encodeParam starts null and users starts as an empty list,
 * so a caller sets the first and adds one TranscodingUser for each placed stream.
 */
package com.alivc.rtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Mix-mode transcoding: the task profile, output encoding, how sources are cropped, the
 * background colour (0xRRGGBB) and where each user is placed.
 */
public class AliRtcLiveTranscodingMixParam {
    public AliRtcEngine.AliRtcLiveTranscodingTaskProfile taskProfile = AliRtcEngine.AliRtcLiveTranscodingTaskProfile.AliRtcLiveTranscoding_Profile_1IN_1080P;
    public AliRtcLiveTranscodingEncodeParam encodeParam;
    public AliRtcEngine.AliRtcLiveTranscodingCropMode cropMode = AliRtcEngine.AliRtcLiveTranscodingCropMode.AliRtcLiveTranscodingCrop;
    public AliRtcEngine.AliRtcLiveTranscodingMediaProcessMode mediaProcessMode = AliRtcEngine.AliRtcLiveTranscodingMediaProcessMode.AliRtcLiveTranscodingNormal;
    public int backgroundColor;
    /**
     * Starts as an empty list rather than null, so callers can add to it directly, and toString
     * prints [] when no user is placed.
     */
    public List<TranscodingUser> users = new ArrayList<>();

    @Override
    public String toString() {
        // encodeParam and each user print through their own toString, so the whole request reads
        // as one line; an encodeParam that was never set prints as null.
        return "AliRtcLiveTranscodingMixParam{taskProfile=" + taskProfile + ", encodeParam=" + encodeParam + ", cropMode=" + cropMode
                + ", mediaProcessMode=" + mediaProcessMode + ", backgroundColor=" + backgroundColor + ", users=" + users + "}";
    }
}
