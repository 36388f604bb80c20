/*
 * Mutable settings bag read by the pusher. Every field has a default and a plain setter that
 * stores the value with no range or consistency checks, so keeping the bitrate ordering is left to
 * the caller. Most getters return the field as stored, but four derive their result: getWidth and
 * getHeight look up the resolution's portrait dimensions, while getCameraType and
 * getPreviewOrientation return an int taken from the enum. With the defaults these give 540, 960,
 * 1 and 0.
 */
package com.alivc.live.pusher;

/**
 * 推流配置。默认值可直接推流：540P、20fps，码率 min <= initial <= target（kbps），GOP 2 秒，
 * 44.1kHz 双声道，前置摄像头，竖屏。
 */
public class AlivcLivePushConfig {
    /**
     * Setting this to null makes getWidth and getHeight throw NullPointerException, because both
     * dereference it.
     */
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.Resolution_540P;
    private int fps = 20;
    /**
     * The three bitrates are independent fields. For example, setting minVideoBitrate to 1200
     * leaves it above the 1000 initial value until that value is raised as well.
     */
    private int targetVideoBitrate = 1400;
    private int minVideoBitrate = 600;
    private int initialVideoBitrate = 1000;
    private int videoEncodeGop = 2;
    /**
     * Held as the enum; the hertz value comes from calling getAudioSampleRate on it, which gives
     * 44100 here.
     */
    private AlivcAudioSampleRateEnum audioSampleRate = AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100;
    private int audioBitRate = 64;
    private int audioChannels = 2;
    private boolean audioOnly = false;
    private boolean videoOnly = false;
    /**
     * Only its id leaves this class, through getCameraType, so storing null here makes that getter
     * throw NullPointerException.
     */
    private AlivcLivePushCameraTypeEnum cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    private boolean pushMirror = false;
    private boolean previewMirror = false;
    /**
     * Only its degree value leaves this class, through getPreviewOrientation; a null here makes
     * that getter throw NullPointerException.
     */
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    /**
     * Null until set, so code reading getAudioSceneMode must handle null.
     */
    private AlivcAudioSceneModeEnum audioSceneMode = null;
    private boolean enableBitrateControl = true;
    private boolean enableAutoResolution = false;
    /**
     * Null means no pause image path has been given.
     */
    private String pausePushImage = null;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_CUSTOM;
    private AlivcEncodeModeEnum videoEncodeMode = AlivcEncodeModeEnum.Encode_MODE_HARD;
    private boolean flash = false;
    private int connectRetryCount = 5;
    private int connectRetryInterval = 1000;

    public AlivcResolutionEnum getResolution() {
        return resolution;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    /**
     * Has no field or setter of its own; it is recomputed from resolution on every call, so it
     * always follows the latest setResolution.
     */
    public int getWidth() {
        return AlivcResolutionEnum.GetResolutionWidth(resolution);
    }

    /**
     * Derived the same way as the width; for example, Resolution_720P yields 1280.
     */
    public int getHeight() {
        return AlivcResolutionEnum.GetResolutionHeight(resolution);
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getTargetVideoBitrate() {
        return targetVideoBitrate;
    }

    public void setTargetVideoBitrate(int targetVideoBitrate) {
        this.targetVideoBitrate = targetVideoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public int getInitialVideoBitrate() {
        return initialVideoBitrate;
    }

    public void setInitialVideoBitrate(int initialVideoBitrate) {
        this.initialVideoBitrate = initialVideoBitrate;
    }

    public int getVideoEncodeGop() {
        return videoEncodeGop;
    }

    public void setVideoEncodeGop(int videoEncodeGop) {
        this.videoEncodeGop = videoEncodeGop;
    }

    /**
     * Returns the enum, not a number; call getAudioSampleRate on the result for the rate in hertz.
     */
    public AlivcAudioSampleRateEnum getAudioSamepleRate() {
        return audioSampleRate;
    }

    public void setAudioSamepleRate(AlivcAudioSampleRateEnum audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public void setVideoOnly(boolean videoOnly) {
        this.videoOnly = videoOnly;
    }

    /**
     * Asymmetric with its setter, which takes the enum: this returns the camera id, so
     * CAMERA_TYPE_FRONT gives 1 and CAMERA_TYPE_BACK gives 0.
     */
    public int getCameraType() {
        return cameraType.getCameraId();
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) {
        this.cameraType = cameraType;
    }

    public boolean isPushMirror() {
        return pushMirror;
    }

    public void setPushMirror(boolean pushMirror) {
        this.pushMirror = pushMirror;
    }

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public void setPreviewMirror(boolean previewMirror) {
        this.previewMirror = previewMirror;
    }

    /**
     * Returns degrees rather than the enum; the portrait default gives 0.
     */
    public int getPreviewOrientation() {
        return previewOrientation.getOrientation();
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum previewOrientation) {
        this.previewOrientation = previewOrientation;
    }

    public AlivcAudioSceneModeEnum getAudioSceneMode() {
        return audioSceneMode;
    }

    public void setAudioSceneMode(AlivcAudioSceneModeEnum audioSceneMode) {
        this.audioSceneMode = audioSceneMode;
    }

    public boolean isEnableBitrateControl() {
        return enableBitrateControl;
    }

    public void setEnableBitrateControl(boolean enableBitrateControl) {
        this.enableBitrateControl = enableBitrateControl;
    }

    public boolean isEnableAutoResolution() {
        return enableAutoResolution;
    }

    public void setEnableAutoResolution(boolean enableAutoResolution) {
        this.enableAutoResolution = enableAutoResolution;
    }

    public String getPausePushImage() {
        return pausePushImage;
    }

    public void setPausePushImage(String pausePushImage) {
        this.pausePushImage = pausePushImage;
    }

    public AlivcPreviewDisplayMode getPreviewDisplayMode() {
        return previewDisplayMode;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    public AlivcQualityModeEnum getQualityMode() {
        return qualityMode;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public AlivcEncodeModeEnum getVideoEncodeMode() {
        return videoEncodeMode;
    }

    public void setVideoEncodeMode(AlivcEncodeModeEnum videoEncodeMode) {
        this.videoEncodeMode = videoEncodeMode;
    }

    public boolean isFlash() {
        return flash;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
    }
}
