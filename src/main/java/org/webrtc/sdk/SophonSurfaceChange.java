package org.webrtc.sdk;

import android.view.Surface;

import org.webrtc.model.SophonViewStatus;

/**
 * Java-side listener of a SophonTextureView's surface: told when the surface of a bound view is
 * created, resized and destroyed, with a copy of the view's SophonViewStatus.
 */
public interface SophonSurfaceChange {
    void onsurfaceCreated(Surface surface, int width, int height, SophonViewStatus status);

    void onSurfaceChange(Surface surface, int width, int height, SophonViewStatus status);

    void onSurfaceDestroyed(Surface surface, SophonViewStatus status);
}
