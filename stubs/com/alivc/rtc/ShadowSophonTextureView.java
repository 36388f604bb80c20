package com.alivc.rtc;

import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowTextureView;
import org.webrtc.sdk.SophonTextureView;

/**
 * Stands in for the native renderer's side of SophonTextureView: it takes the view's surface
 * notifications for the render handle the engine gave the view, and keeps the surface state.
 */
@DoNotInstrument
@Implements(value = SophonTextureView.class, isInAndroidSdk = false)
public class ShadowSophonTextureView extends ShadowTextureView {
    private long mHandle;
    private Surface mSurface;
    private int mWidth;
    private int mHeight;

    @Implementation
    protected void nativeNotifySurfaceCreated(long nativeHandle, Surface surface) {
        mHandle = nativeHandle;
        mSurface = surface;
    }

    @Implementation
    protected void nativeNotifySurfaceChanged(long nativeHandle, Surface surface, int width, int height) {
        mHandle = nativeHandle;
        mSurface = surface;
        mWidth = width;
        mHeight = height;
    }

    @Implementation
    protected void nativeNotifySurfaceDestroyed(long nativeHandle, Surface surface) {
        mSurface = null;
        mWidth = 0;
        mHeight = 0;
    }

    /** The render handle the last surface notification came with (0 before the engine bound the view). */
    public long getRenderHandle() {
        return mHandle;
    }

    /** The surface the renderer draws into, or null while there is none. */
    public Surface getRenderSurface() {
        return mSurface;
    }

    /** The surface's width and height as last reported. */
    public int[] getRenderSize() {
        return new int[]{mWidth, mHeight};
    }
}
