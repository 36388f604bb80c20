package org.webrtc.model;

import android.view.View;

import com.alivc.rtc.AliRtcEngine;

import java.lang.ref.WeakReference;

/**
 * What a render view is bound to: the user and track it shows, its canvas and size, and whether
 * its display window has been added to the renderer (true between surface created and destroyed).
 */
public class SophonViewStatus {
    public boolean isAddDisplayWindow = false;
    public int width;
    public int height;
    public String uId;
    public AliRtcEngine.AliRtcVideoTrack videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;
    public boolean flip;
    public WeakReference<View> view;
    public AliRtcEngine.AliRtcVideoCanvas videoCanvas = new AliRtcEngine.AliRtcVideoCanvas();

    public void setAddDisplayWindow(boolean addDisplayWindow) {
        isAddDisplayWindow = addDisplayWindow;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUid(String uId) {
        this.uId = uId;
    }

    public void setVideoTrack(AliRtcEngine.AliRtcVideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public void setVideoCanvas(AliRtcEngine.AliRtcVideoCanvas videoCanvas) {
        this.videoCanvas = videoCanvas;
    }
}
