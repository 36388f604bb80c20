package com.alivc.rtc;

/**
 * A live transcoding (CDN push) task: single mode forwards one user's stream as given in
 * singleParam, mix mode combines the users of mixParam into one picture.
 */
public class AliRtcLiveTranscodingParam {
    public AliRtcEngine.AliRtcLiveTranscodingMixMode mixMode = AliRtcEngine.AliRtcLiveTranscodingMixMode.AliRtcLiveTranscodingSINGLE;
    public AliRtcLiveTranscodingSingleParam singleParam;
    public AliRtcLiveTranscodingMixParam mixParam;

    @Override
    public String toString() {
        return "AliRtcLiveTranscodingParam{mixMode=" + mixMode + ", singleParam=" + singleParam + ", mixParam=" + mixParam + "}";
    }
}
