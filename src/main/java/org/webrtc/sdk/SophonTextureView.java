/*
 * Bridges an Android TextureView's surface lifecycle to a native renderer and to an optional Java
 * listener. The view registers itself as its own SurfaceTextureListener. On each available,
 * size-changed and destroyed callback it first passes the Surface and size to native code through
 * the handle in mNative, under mNativeLock. Then, under mLock, it snapshots the shared
 * SophonViewStatus and flips its isAddDisplayWindow flag, and calls the listener with that
 * snapshot after the lock is released. Created needs the flag false and sets it true, change needs
 * it true, and destroyed needs it true and clears it, so created and destroyed alternate.
 */
package org.webrtc.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;
import com.alivc.rtc.sys.AliRtcLog;

import java.lang.ref.WeakReference;

import org.webrtc.model.SophonViewStatus;

public class SophonTextureView extends TextureView implements TextureView.SurfaceTextureListener, IVideoRenderSink {

    private static final String TAG = "SophonTextureView";
    /**
     * Set true when a SurfaceTexture becomes available and false on destroy; read by isCreate()
     * without taking a lock.
     */
    private boolean isCreate;
    /**
     * Guards surfaceChange and sophonViewStatus, which setters may replace while a surface
     * callback is copying them.
     */
    private final Object mLock = new Object();
    /**
     * Guards mNative so each native notify call and its log line use the same handle.
     */
    private final Object mNativeLock = new Object();
    /**
     * Wraps the current SurfaceTexture; null before the first available callback and again after
     * destroy releases it.
     */
    private Surface mSurface = null;
    /**
     * Last size sent to native code; destroy resets it to 0, which is the baseline the size-change
     * comparison then checks against.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    public SophonTextureView(Context context) {
        super(context);
        // The native library must be loaded before any native notify method runs; the static flag
        // skips the load when it is already set.
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            AlivcDynamicSoLoad.loadLibrary(context, "");
        }
        // Registering itself is what routes TextureView surface events into the callback methods
        // below.
        setSurfaceTextureListener(this);
        AliRtcLog.i(TAG, "[SophonTextureView:" + this + "] ctor");
    }

    public boolean isCreate() {
        return isCreate;
    }
    public Surface getSurface() {
        return mSurface;
    }
    private SophonSurfaceChange surfaceChange;
    /**
     * @param sophonSurfaceChange java层回调用于传回surface相关生命周期
     */
    public void setListener(SophonSurfaceChange sophonSurfaceChange) {
        // Setters take mLock so a callback copying listener and status under the same lock never
        // sees a half-updated pair.
        synchronized (mLock) {
            this.surfaceChange = sophonSurfaceChange;
        }
    }

    /**
     * 移除回调
     */
    public void removeListener() {
        synchronized (mLock) {
            surfaceChange = null;
        }
    }

    /**
     * Shared per-user render state; its isAddDisplayWindow flag is the gate that the three surface
     * callbacks test and toggle.
     */
    private SophonViewStatus sophonViewStatus;

    /**
     * @param status java层保存频道内用户使用status
     */
    public void setSophonViewStatus(SophonViewStatus status) {
        synchronized (mLock) {
            this.sophonViewStatus = status;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // Reuses an existing Surface; because destroy nulls mSurface, a new SurfaceTexture after a
        // destroy gets a fresh Surface.
        if (mSurface == null) {
            mSurface = new Surface(surfaceTexture);
        }
        isCreate = true;
        mWidth = width;
        mHeight = height;
        synchronized (mNativeLock) {
            AliRtcLog.i(TAG, "[SophonTextureView:" + this + "] [Native:" + mNative + "] onSurfaceTextureAvailable surface " + mSurface + " width " + mWidth + " height " + mHeight);
            // Native code gets created followed at once by changed, so it learns the initial size,
            // such as 1080x1920 on first layout, without waiting for a size callback.
            nativeNotifySurfaceCreated(mNative, mSurface);
            nativeNotifySurfaceChanged(mNative, mSurface, mWidth, mHeight);
        }

        SophonViewStatus status = null;
        SophonSurfaceChange listener = null;

        synchronized (mLock) {
            try {
                // True only when a status exists and its window is not yet added, so the created
                // callback fires once per false-to-true transition of isAddDisplayWindow.
                boolean windowNotAdded = sophonViewStatus != null && !sophonViewStatus.isAddDisplayWindow;
                AliRtcLog.i(TAG, "surfaceCreated " + mSurface + " sophonSurfaceChange is " + surfaceChange);
                if (surfaceChange != null && sophonViewStatus != null && windowNotAdded) {
                    // Field-by-field copy, including a new video canvas, so the listener works on
                    // values that later setSophonViewStatus calls or flag flips cannot alter.
                    status = new SophonViewStatus();
                    // Copied before the original is marked added, so the snapshot still holds
                    // false and passes the check before the listener call below.
                    status.setAddDisplayWindow(sophonViewStatus.isAddDisplayWindow);
                    status.setWidth(sophonViewStatus.width);
                    status.setHeight(sophonViewStatus.height);
                    status.setUid(sophonViewStatus.uId);
                    status.setVideoTrack(sophonViewStatus.videoTrack);
                    status.flip = sophonViewStatus.flip;
                    if (sophonViewStatus.view != null && sophonViewStatus.view.get() != null) {
                        // A fresh WeakReference to the same view, so the copy does not keep the
                        // view alive.
                        status.view = new WeakReference<>(sophonViewStatus.view.get());
                    }

                    AliRtcEngine.AliRtcVideoCanvas videoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
                    videoCanvas.textureId = sophonViewStatus.videoCanvas.textureId;
                    videoCanvas.textureWidth = sophonViewStatus.videoCanvas.textureWidth;
                    videoCanvas.textureHeight = sophonViewStatus.videoCanvas.textureHeight;
                    videoCanvas.sharedContext = sophonViewStatus.videoCanvas.sharedContext;
                    videoCanvas.renderMode = sophonViewStatus.videoCanvas.renderMode;
                    videoCanvas.mirrorMode = sophonViewStatus.videoCanvas.mirrorMode;
                    videoCanvas.rotationMode = sophonViewStatus.videoCanvas.rotationMode;
                    videoCanvas.enableBeauty = sophonViewStatus.videoCanvas.enableBeauty;
                    videoCanvas.backgroundColor = sophonViewStatus.videoCanvas.backgroundColor;
                    videoCanvas.view = sophonViewStatus.videoCanvas.view;
                    status.setVideoCanvas(videoCanvas);
                }
                // Marking the original added means a second available callback without a destroy
                // in between does not fire onsurfaceCreated again.
                if (sophonViewStatus != null && windowNotAdded) {
                    sophonViewStatus.setAddDisplayWindow(true);
                }
                listener = surfaceChange;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The listener runs outside mLock, so it can call the lock-taking setters without
        // blocking. It receives the view's getWidth()/getHeight() rather than the texture size
        // parameters.
        if (listener != null && status != null && !status.isAddDisplayWindow) {
            listener.onsurfaceCreated(mSurface, getWidth(), getHeight(), status);
        } else {
            AliRtcLog.i(TAG, "surfaceCreated,Surface:" + mSurface + " sophonSurfaceChange is:" + surfaceChange);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Only real changes are forwarded: a rotation from 1280x720 to 720x1280 passes, while a
        // repeated 1280x720 is dropped for native code and listener alike.
        if (mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            synchronized (mNativeLock) {
                AliRtcLog.i(TAG, "[SophonTextureView:" + this + "] [Native:" + mNative + "] onSurfaceTextureAvailable surface " + mSurface + " width " + mWidth + " height " + mHeight);
                nativeNotifySurfaceChanged(mNative, mSurface, mWidth, mHeight);
            }
            SophonViewStatus status = null;
            SophonSurfaceChange listener;

            synchronized (mLock) {
                AliRtcLog.i(TAG, "surfaceChanged " + mSurface + " sophonSurfaceChange is " + surfaceChange);
                try {
                    // The opposite of the created case: size changes are forwarded only once the
                    // window is marked as added.
                    boolean windowAdded = sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow;
                    if (surfaceChange != null && sophonViewStatus != null && windowAdded) {
                        status = new SophonViewStatus();
                        status.setAddDisplayWindow(sophonViewStatus.isAddDisplayWindow);
                        status.setWidth(sophonViewStatus.width);
                        status.setHeight(sophonViewStatus.height);
                        status.setUid(sophonViewStatus.uId);
                        status.setVideoTrack(sophonViewStatus.videoTrack);
                        status.flip = sophonViewStatus.flip;
                        if (sophonViewStatus.view != null && sophonViewStatus.view.get() != null) {
                            status.view = new WeakReference<>(sophonViewStatus.view.get());
                        }

                        AliRtcEngine.AliRtcVideoCanvas videoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
                        videoCanvas.textureId = sophonViewStatus.videoCanvas.textureId;
                        videoCanvas.textureWidth = sophonViewStatus.videoCanvas.textureWidth;
                        videoCanvas.textureHeight = sophonViewStatus.videoCanvas.textureHeight;
                        videoCanvas.sharedContext = sophonViewStatus.videoCanvas.sharedContext;
                        videoCanvas.renderMode = sophonViewStatus.videoCanvas.renderMode;
                        videoCanvas.mirrorMode = sophonViewStatus.videoCanvas.mirrorMode;
                        videoCanvas.rotationMode = sophonViewStatus.videoCanvas.rotationMode;
                        videoCanvas.enableBeauty = sophonViewStatus.videoCanvas.enableBeauty;
                        videoCanvas.backgroundColor = sophonViewStatus.videoCanvas.backgroundColor;
                        videoCanvas.view = sophonViewStatus.videoCanvas.view;
                        status.setVideoCanvas(videoCanvas);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the created path, the listener is captured outside the try, so it is set
                // even if copying threw. Status then stays null, so nothing is called.
                listener = surfaceChange;
            }

            // Passes the callback's width and height, which equal the mWidth and mHeight just
            // stored.
            if (listener != null && status != null && status.isAddDisplayWindow) {
                listener.onSurfaceChange(mSurface, width, height, status);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Native code is told first, while mSurface is still valid, before the Surface is released
        // below.
        synchronized (mNativeLock) {
            AliRtcLog.i(TAG, "[SophonTextureView:" + this + "] [Native:" + mNative + "] onSurfaceTextureAvailable surface " + mSurface + " width " + mWidth + " height " + mHeight);
            nativeNotifySurfaceDestroyed(mNative, mSurface);
        }

        isCreate = false;
        // Keeps the reference so the listener still receives the Surface object after the field is
        // cleared; by then it has already been released.
        Surface destroyedSurface = mSurface;
        if (mSurface != null) {
            AliRtcLog.i(TAG, "onSurfaceTextureDestroyed mSurface is:" + mSurface);
            mSurface.release();
            mSurface = null;
        }

        SophonSurfaceChange listener = null;
        SophonViewStatus status = null;
        synchronized (mLock) {
            try {
                boolean windowAdded = sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow;
                AliRtcLog.i(TAG, "surfaceDestroyed listener is " + surfaceChange);
                if (surfaceChange != null && sophonViewStatus != null && windowAdded) {
                    status = new SophonViewStatus();
                    status.setAddDisplayWindow(sophonViewStatus.isAddDisplayWindow);
                    status.setWidth(sophonViewStatus.width);
                    status.setHeight(sophonViewStatus.height);
                    status.setUid(sophonViewStatus.uId);
                    status.setVideoTrack(sophonViewStatus.videoTrack);
                    status.flip = sophonViewStatus.flip;
                    if (sophonViewStatus.view != null && sophonViewStatus.view.get() != null) {
                        status.view = new WeakReference<>(sophonViewStatus.view.get());
                    }

                    AliRtcEngine.AliRtcVideoCanvas videoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
                    videoCanvas.textureId = sophonViewStatus.videoCanvas.textureId;
                    videoCanvas.textureWidth = sophonViewStatus.videoCanvas.textureWidth;
                    videoCanvas.textureHeight = sophonViewStatus.videoCanvas.textureHeight;
                    videoCanvas.sharedContext = sophonViewStatus.videoCanvas.sharedContext;
                    videoCanvas.renderMode = sophonViewStatus.videoCanvas.renderMode;
                    videoCanvas.mirrorMode = sophonViewStatus.videoCanvas.mirrorMode;
                    videoCanvas.rotationMode = sophonViewStatus.videoCanvas.rotationMode;
                    videoCanvas.enableBeauty = sophonViewStatus.videoCanvas.enableBeauty;
                    videoCanvas.backgroundColor = sophonViewStatus.videoCanvas.backgroundColor;
                    videoCanvas.view = sophonViewStatus.videoCanvas.view;
                    status.setVideoCanvas(videoCanvas);
                }

                // Clearing the flag re-arms the created callback for the next available surface
                // and blocks further change callbacks until then.
                if (sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow) {
                    sophonViewStatus.setAddDisplayWindow(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            listener = surfaceChange;
        }

        if (listener != null && status != null && status.isAddDisplayWindow) {
            AliRtcLog.i(TAG,"surfaceDestroyed listener is " + listener);
            listener.onSurfaceDestroyed(destroyedSurface, status);
        }

        // Zeroed after the listener call; the next available callback sets the real size again.
        mWidth = 0;
        mHeight = 0;
        // Returning true tells TextureView that it may release the SurfaceTexture itself after
        // this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Handle passed unchanged to every native notify call; 0 until setNative stores a value.
     */
    private long mNative = 0;
    /**
     * Writes under mNativeLock so the handle cannot change in the middle of a notify call and its
     * log line.
     */
    private void setNative(long native_) {
        synchronized (mNativeLock) {
            mNative = native_;
        }
    }

    /**
     * Implemented in the loaded native library; each call receives the handle read from mNative
     * under mNativeLock.
     */
    private native void nativeNotifySurfaceCreated(long nativeHandle, Surface surface);
    private native void nativeNotifySurfaceChanged(long nativeHandle, Surface surface, int width, int height);
    private native void nativeNotifySurfaceDestroyed(long nativeHandle, Surface surface);

}
