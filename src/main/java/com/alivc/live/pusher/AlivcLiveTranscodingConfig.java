/*
 * Holds the mix layout passed to setLiveMixTranscodingConfig. setMixStreams keeps the caller's
 * list object and getMixStreams returns that same object, so edits through either are shared. If
 * the list came from List.of, adding to it throws UnsupportedOperationException. A new config
 * starts with an empty ArrayList.
 */
package com.alivc.live.pusher;

import java.util.ArrayList;
import java.util.List;

/**
 * 混流配置：参与混流的各路画面、裁剪模式和背景色。
 */
public class AlivcLiveTranscodingConfig {
    private List<AlivcLiveMixStream> mixStreams = new ArrayList<>();
    private AlivcLiveTranscodingCropModeEnum cropMode = AlivcLiveTranscodingCropModeEnum.AlivcLiveTranscodingCropModeFill;
    private int backgroundColor = 0;

    public List<AlivcLiveMixStream> getMixStreams() {
        return mixStreams;
    }

    public void setMixStreams(List<AlivcLiveMixStream> mixStreams) {
        this.mixStreams = mixStreams;
    }

    public AlivcLiveTranscodingCropModeEnum getCropMode() {
        return cropMode;
    }

    public void setCropMode(AlivcLiveTranscodingCropModeEnum cropMode) {
        this.cropMode = cropMode;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
