/*
 * AlivcLivePushConfig.getCameraType returns this id, so its front-camera default yields 1 and the
 * back camera yields 0.
 */
package com.alivc.live.pusher;

/**
 * 推流摄像头，id 与 android.hardware.Camera.CameraInfo 一致。
 */
public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_BACK(0),
    CAMERA_TYPE_FRONT(1);

    private final int cameraId;

    AlivcLivePushCameraTypeEnum(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }
}
