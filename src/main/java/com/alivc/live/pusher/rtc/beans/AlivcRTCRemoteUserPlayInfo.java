/*
 * Mutable holder for one remote user's RTC playback: the user and channel being played, the play
 * config and callback, the view the video is drawn into, and the audio and video subscribe states
 * kept as old/new pairs. Fields are public and are read and written directly. setDisplayView is
 * the one method that ties two fields together.
 */
package com.alivc.live.pusher.rtc.beans;

import android.widget.FrameLayout;

import com.alivc.live.player.AlivcLivePlayConfig;
import com.alivc.live.pusher.rtc.AlivcRTCPlayerCallback;
import com.alivc.rtc.AliRtcEngine.AliRtcSubscribeState;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoCanvas;

public class AlivcRTCRemoteUserPlayInfo {
    public String userId = null;
    public String channelId = null;
    public AlivcLivePlayConfig playConfig = null;
    public AlivcRTCPlayerCallback playerCallback = null;
    
    public AliRtcSubscribeState audioNewSubscribeState;
    public AliRtcSubscribeState audioOldSubscribeState;
    public AliRtcSubscribeState videoNewSubscribeState;
    public AliRtcSubscribeState videoOldSubscribeState;

    public boolean isFullScreen = false;
    public FrameLayout displayView = null;

    public AliRtcVideoCanvas videoCanvas = null;

    /**
     * Replacing the view also drops videoCanvas, so a canvas made for the previous view is not
     * kept and has to be built again for the new one.
     */
    public void setDisplayView(FrameLayout displayView) {
        this.displayView = displayView;
        videoCanvas = null;
    }

    @Override
    public String toString() {
        // The text leaves out videoCanvas.
        return "AlivcRTCRemoteUserPlayInfo{" +
                "userId='" + userId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", playConfig=" + playConfig +
                ", playerCallback=" + playerCallback +
                ", audioNewSubscribeState=" + audioNewSubscribeState +
                ", audioOldSubscribeState=" + audioOldSubscribeState +
                ", videoNewSubscribeState=" + videoNewSubscribeState +
                ", videoOldSubscribeState=" + videoOldSubscribeState +
                ", isFullScreen=" + isFullScreen +
                ", displayView=" + displayView +
                '}';
    }
}
