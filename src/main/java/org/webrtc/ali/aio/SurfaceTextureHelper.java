/*
 * Hands frames that a producer draws into a SurfaceTexture to a listener as OES texture callbacks.
 * create() builds the EGL state, the texture and the SurfaceTexture on the helper's own thread.
 * Public calls after that hop onto the handler, either posted or run synchronously through
 * ThreadUtils, so the delivery flags are read and written only on that thread. A frame arrival
 * sets a pending flag, and tryDeliverTextureFrame checks every flag before handing a frame out.
 * returnTextureFrame clears the in-use flag, then either delivers the next frame or, once
 * dispose() has run, releases everything.
 */
package org.webrtc.ali.aio;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import org.webrtc.aio.utils.AlivcLog;

/**
 * Owns a thread with an EGL context (1x1 pbuffer made current), an OES texture and the
 * SurfaceTexture on it. Frames drawn into the SurfaceTexture reach the listener on that thread one
 * at a time: the next one is delivered only after returnTextureFrame().
 */
public class SurfaceTextureHelper {

    private static final String TAG = "SurfaceTextureHelper";

    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    /**
     * Starts a thread named threadName and sets up EGL and the texture there. The EGL context
     * shares with sharedContext when it is an EglBase14.Context. Returns null if the setup fails.
     */
    public static SurfaceTextureHelper create(String threadName, final EglBase.Context sharedContext) {
        // The thread runs until release() quits its looper, or until create fails and quits it
        // below.
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        // One-slot array, so the Runnable, which may capture only effectively final locals, can
        // pass the instance out; it stays null if the constructor throws.
        final SurfaceTextureHelper[] helper = new SurfaceTextureHelper[1];
        try {
            // Building on the new thread leaves the EGL context current there, and every later GL
            // call on this handler relies on that; the call waits, so the helper is complete when
            // create returns.
            ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
                @Override
                public void run() {
                    helper[0] = new SurfaceTextureHelper(sharedContext, handler);
                }
            });
        } catch (RuntimeException e) {
            AlivcLog.e(TAG, threadName + " create failure: " + e.getMessage());
            thread.quit();
        }
        return helper[0];
    }

    private final Handler mHandler;
    private final EGLDisplay mEglDisplay;
    private final EGLContext mEglContext;
    private final EGLSurface mEglSurface;
    private final int mOesTextureId;
    private final SurfaceTexture mSurfaceTexture;
    /**
     * Refilled on each delivery and passed to the listener as the same array, so a listener that
     * keeps it past returnTextureFrame sees it overwritten by the next frame.
     */
    private final float[] mTransformMatrix = new float[16];

    // Touched only on the helper's thread.
    private OnTextureFrameAvailableListener mListener;
    /**
     * Several frame arrivals while a frame is out collapse into this one flag; updateTexImage then
     * latches only the newest image.
     */
    private boolean mHasPendingTexture = false;
    /**
     * True from a delivery until returnTextureFrame runs; it blocks further deliveries and defers
     * release.
     */
    private boolean mIsTextureInUse = false;
    /**
     * Set by dispose(); it stops deliveries and makes returnTextureFrame release instead of
     * deliver.
     */
    private boolean mIsQuitting = false;

    /**
     * Runs on the helper thread; each checked EGL failure throws RuntimeException, which create
     * turns into a null result.
     */
    private SurfaceTextureHelper(EglBase.Context sharedContext, Handler handler) {
        mHandler = handler;
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the EGL major version at index 0 and the minor version at index 1.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
        }
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one matching config; zero matches counts as a failure even when the
        // call returns true.
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] <= 0) {
            throw new RuntimeException("eglChooseConfig failed: " + EGL14.eglGetError());
        }
        // Any other Context type, null included, gives an unshared context.
        EGLContext shared = (sharedContext instanceof EglBase14.Context)
                ? ((EglBase14.Context) sharedContext).egl14Context : EGL14.EGL_NO_CONTEXT;
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], shared, contextAttributes, 0);
        // GL calls need a context that is current on some surface, so a 1x1 pbuffer is used;
        // nothing is drawn into it.
        int[] surfaceAttributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttributes, 0);
        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }

        // The texture is created only after eglMakeCurrent, because GL calls go to the context
        // that is current on this thread.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mOesTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External OES textures support only clamp-to-edge wrapping.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        mSurfaceTexture = new SurfaceTexture(mOesTextureId);
        // Passing mHandler makes the callback run on the helper thread, so the flags stay
        // single-threaded.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                mHasPendingTexture = true;
                tryDeliverTextureFrame();
            }
        }, mHandler);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    /** Frames start reaching the listener on the helper's thread. */
    public void startListening(final OnTextureFrameAvailableListener listener) {
        // Posted, not waited for; a frame that arrived before the listener was set is delivered
        // once this runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener = listener;
                tryDeliverTextureFrame();
            }
        });
    }

    /** No frame reaches the listener once this returns. */
    public void stopListening() {
        // A frame already out still counts as in use after this; it must still be returned, or
        // deliveries stay blocked after a later startListening.
        ThreadUtils.invokeAtFrontUninterruptibly(mHandler, new Runnable() {
            @Override
            public void run() {
                mListener = null;
            }
        });
    }

    /** The listener is done with the texture; the next frame may be delivered. */
    public void returnTextureFrame() {
        // Posted, so a call made from inside onTextureFrameAvailable takes effect only after that
        // callback returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsTextureInUse = false;
                if (mIsQuitting) {
                    release();
                } else {
                    tryDeliverTextureFrame();
                }
            }
        });
    }

    /**
     * Releases the texture, the SurfaceTexture, EGL and the thread; while a frame is out, that
     * happens when it is returned.
     */
    public void dispose() {
        // Synchronous: on return, either everything has been released or release waits for the
        // frame that is out.
        ThreadUtils.invokeAtFrontUninterruptibly(mHandler, new Runnable() {
            @Override
            public void run() {
                mIsQuitting = true;
                if (!mIsTextureInUse) {
                    release();
                }
            }
        });
    }

    private void tryDeliverTextureFrame() {
        // Each path that changes one of these conditions calls back in here, so a pending frame
        // goes out as soon as all of them allow it.
        if (mIsQuitting || !mHasPendingTexture || mIsTextureInUse || mListener == null) {
            return;
        }
        // Both flags are set before the listener runs, so anything the listener triggers on this
        // thread sees the frame as out.
        mIsTextureInUse = true;
        mHasPendingTexture = false;
        // Latches the newest frame into the OES texture; this needs the EGL context to be current,
        // which holds on this thread.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        mListener.onTextureFrameAvailable(mOesTextureId, mTransformMatrix, mSurfaceTexture.getTimestamp());
    }

    /**
     * Runs on the helper thread with the context still current, so the texture can be deleted
     * before the context is unbound and destroyed.
     */
    private void release() {
        AlivcLog.i(TAG, "release");
        mListener = null;
        GLES20.glDeleteTextures(1, new int[] {mOesTextureId}, 0);
        mSurfaceTexture.release();
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mEglDisplay);
        // Quitting the looper ends the HandlerThread; handler work posted after this no longer
        // runs.
        mHandler.getLooper().quit();
    }
}
