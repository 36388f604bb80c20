/*
 * Portrait at 0 degrees is the only orientation defined; AlivcLivePushConfig.getPreviewOrientation
 * returns this int rather than the enum.
 */
package com.alivc.live.pusher;

/**
 * 预览方向，值为旋转角度。
 */
public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT(0);

    private final int orientation;

    AlivcPreviewOrientationEnum(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
