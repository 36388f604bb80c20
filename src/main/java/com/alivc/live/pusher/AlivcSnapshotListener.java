/*
 * Receives the captured frame as an Android Bitmap in a single callback method.
 */
package com.alivc.live.pusher;

import android.graphics.Bitmap;

/**
 * 截图回调。
 */
public interface AlivcSnapshotListener {
    void onSnapshot(Bitmap bmp);
}
