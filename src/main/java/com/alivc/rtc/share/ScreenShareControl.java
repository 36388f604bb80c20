/*
 * Captures the device screen through MediaProjection into a VirtualDisplay whose Surface feeds a
 * SurfaceTexture, and passes each frame to a registered IVideoFrameConsumer. Frames go either as
 * an OES texture or as an RGBA buffer read back with GLES20. On Android Q and later,
 * AudioShareManager can also capture audio from the same projection. Calls run in this order:
 * onCreate sizes the capture from the display and chooses the texture or buffer path. startCapture
 * either uses a supplied permission intent or starts ScreenCaptureAssistantActivity, which asks
 * for permission and calls initProjection. stopCapture releases resources for a mode, and
 * onDestroy unregisters the orientation receiver, whose rotation handling rebuilds the display on
 * the SurfaceTextureHelper thread.
 */
package com.alivc.rtc.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.sys.AliRtcLog;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.ali.aio.ContextUtils;
import org.webrtc.ali.aio.EglBase;
import org.webrtc.ali.aio.EglBase14;
import org.webrtc.ali.aio.SurfaceTextureHelper;
import org.webrtc.ali.aio.ThreadUtils;
import org.webrtc.ali.aio.rtc_voiceengine.WebRtcAudioUtils;

/**
 * Lint API-level checks are suppressed for the whole class, so the runtime guards matter:
 * startCapture refuses below Lollipop, and every audio path also checks for Q.
 */
@SuppressLint("NewApi")
public class ScreenShareControl {

    private final static String TAG = ScreenShareControl.class.getSimpleName();

    //request code for Screen Cast Permission
    public static final int MEDIA_PROJECTION_REQUEST_CODE = 1001;

    private final static boolean DEBUG_ENABLED = true;

    /**
     * Created only in onCreate, so onCreate must run before startCapture or stopCapture. A normal
     * session moves IDLE, INITIALIZING (startCapture), INITIALIZED then CAPTURING
     * (initProjection), STOPPING then back to IDLE (stopCapture).
     */
    private AtomicInteger mState;
    public static final int SCREEN_STATE_IDLE = 0;
    public static final int SCREEN_STATE_INITIALIZING = 1;
    public static final int SCREEN_STATE_INITIALIZED = 2;
    public static final int SCREEN_STATE_STOPPING = 3;
    public static final int SCREEN_STATE_CAPTURING = 4;

    private Context mContext;

    /**
     * Default capture size, used until onCreate measures the display.
     */
    private static final int WIDTH_NORMAL = 1280;
    private static final int HEIGHT_NORMAL = 720;

    /**
     * Only WIDTH_MAX is applied, as a cap on whichever side is larger, so portrait captures are
     * capped in height too.
     */
    private static final int WIDTH_MAX = 1920;
    private static final int HEIGHT_MAX = 1080;

    /**
     * Density of the default display, passed to createVirtualDisplay.
     */
    private int mScreenDensity;
    /**
     * Volatile because the frame listener reads the size on the texture thread while
     * changeCaptureFormat writes it from the caller or the broadcast thread.
     */
    private volatile int mWidth = WIDTH_NORMAL;
    private volatile int mHeight = HEIGHT_NORMAL;

    /**
     * Public so the assistant activity can fill it in when onCreate has not.
     */
    public MediaProjectionManager mMediaProjectManager;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private Surface mSurface;

    private Handler mGLHandler;

    private SurfaceTextureHelper mSurfaceTextureHelper;
    private EglBase.Context mEglBaseContext;
    private IVideoFrameConsumer mIVideoFrameConsumer;
    private ByteBuffer mContainerByteBuffer;

    /**
     * True when the native encoder supplies an EGL context. It chooses texture or RGBA delivery
     * per frame and decides whether this class disposes the SurfaceTextureHelper.
     */
    private boolean mIsUseTextureInput;

    /**
     * Configuration changes fire for more than rotation; comparing against this value ensures only
     * a real orientation change swaps the capture size.
     */
    private int mLastOrientation = Configuration.ORIENTATION_PORTRAIT;

    private OnScreenShareErrorListener mErrorListener;

    private AudioShareManager mAudioShareManager = null;

    private AudioShareManager.AudioFrameListener mAudioFrameListener = null;

    private AliRtcEngine.AliRtcScreenShareMode mScreenShareMode = AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode;

    private long mNativeHandle;

    public void setAudioFrameListener(AudioShareManager.AudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    /**
     * AudioShareManager exists only on Q and later, so audio sharing does nothing on older
     * releases; each audio path also checks it for null.
     */
    public ScreenShareControl(long nativeHandle) {
        mNativeHandle = nativeHandle;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
        mAudioShareManager = new AudioShareManager();
    }

    /**
     * The alignments must be powers of two for the mask arithmetic to round up correctly.
     */
    public void onCreate(int width_alignment, int height_alignment) {
        mState = new AtomicInteger(SCREEN_STATE_IDLE);
        mContext = ContextUtils.getApplicationContext();
        mContext.registerReceiver(mScreenOrientationReceiver,
                new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        //init screen size
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            mLastOrientation = mContext.getResources().getConfiguration().orientation;
            boolean isLandscape = mLastOrientation == Configuration.ORIENTATION_LANDSCAPE;
            int realWidth = displayMetrics.widthPixels;
            int realHeight = displayMetrics.heightPixels;
            // Swaps the metrics when they disagree with the configured orientation, so width is
            // the long side in landscape and the short side in portrait.
            if( (isLandscape && realWidth < realHeight) || (!isLandscape && realWidth > realHeight) ){
                realWidth = displayMetrics.heightPixels;
                realHeight = displayMetrics.widthPixels;
            }
            mScreenDensity = displayMetrics.densityDpi;
            //scale the larger side down to at most 1920, keeping the aspect ratio
            int maxValue = Math.max(realWidth, realHeight);
            int minValue = Math.min(realWidth, realHeight);
            float rate = minValue * 1.0f / maxValue;
            // Example: a 1080x2340 portrait screen gives rate 0.4615; 2340 exceeds 1920, so height
            // becomes 1920 and width becomes (int)(1920*0.4615) = 886.
            if(maxValue > WIDTH_MAX){
                maxValue = WIDTH_MAX;
                minValue = (int)(maxValue*rate);
                if (realWidth > realHeight){
                    realWidth = maxValue;
                    realHeight = minValue;
                }else{
                    realHeight = maxValue;
                    realWidth = minValue;
                }
            }
            //round up to the requested alignment
            realWidth = (realWidth + (width_alignment - 1)) & (~(width_alignment-1));
            // Continuing the example with alignment 16: width (886+15) & ~15 = 896, and height
            // 1920 stays 1920.
            realHeight = (realHeight + (height_alignment - 1)) & (~(height_alignment-1));

            mWidth = realWidth;
            mHeight = realHeight;
        }

        // check egl context
        EglBase.Context eglBaseContext = nativeGetEncodeEglBaseContext(mNativeHandle);
        // A non-null EGL context from the native encoder selects texture input; otherwise frames
        // are read back into RGBA buffers.
        if (null != eglBaseContext) {
            mIsUseTextureInput = true;
        } else {
            mIsUseTextureInput = false;
        }
        mEglBaseContext = eglBaseContext;
        // A helper kept from an earlier onCreate is disposed here only on the buffer path; on the
        // texture path the reference is simply replaced.
        if (mSurfaceTextureHelper != null && !mIsUseTextureInput) {
            mSurfaceTextureHelper.dispose();
        }
        // Prefers the encoder's own helper; otherwise creates one on "SC_Thread" sharing the
        // encoder context, which may be null.
        SurfaceTextureHelper surfaceTextureHelper = nativeGetEncodeSurfaceTextureHelper(mNativeHandle);
        if (null != surfaceTextureHelper) {
            mSurfaceTextureHelper = surfaceTextureHelper;
        } else {
            mSurfaceTextureHelper = SurfaceTextureHelper.create("SC_Thread", eglBaseContext);
        }

        // Drops the readback buffer, surface and display left from an earlier session so the next
        // capture rebuilds them at the new size.
        if (mContainerByteBuffer != null) {
            mContainerByteBuffer.clear();
            mContainerByteBuffer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        // Fetched lazily; the assistant activity does the same if this is still null.
        if (mMediaProjectManager == null) {
            mMediaProjectManager = (MediaProjectionManager) mContext.getSystemService(mContext.MEDIA_PROJECTION_SERVICE);
        }


    }

    public void setOnScreenShareErrorListener(OnScreenShareErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * On a real rotation, calls changeCaptureFormat with height and width swapped. For example,
     * 896x1920 in portrait becomes 1920x896 in landscape. A zero side from a failed measurement
     * aborts the swap.
     */
    private BroadcastReceiver mScreenOrientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CONFIGURATION_CHANGED.equalsIgnoreCase(intent.getAction())) {
                if (mWidth == 0 || mHeight == 0) {
                    AliRtcLog.e(TAG, "screenShare width or height is 0");
                    return;
                }
                Configuration cfg = context.getResources().getConfiguration();
                if (cfg.orientation != mLastOrientation) {
                    mLastOrientation = cfg.orientation;
                    AliRtcLog.i(TAG, "screenShare orientation change to " + cfg.orientation);
                    changeCaptureFormat(mHeight, mWidth);
                }
            }
        }
    };

    /**
     * The new size is stored even when no display exists yet, so the next startVirtualDisplay uses
     * it. Otherwise the display is rebuilt on the helper's thread, and the caller blocks until
     * that finishes.
     */
    public synchronized void changeCaptureFormat(int width, int height) {
        mWidth = width;
        mHeight = height;

        if (mVirtualDisplay == null) {
            return;
        }

        if(mSurfaceTextureHelper == null) {
            return;
        }

        ThreadUtils.invokeAtFrontUninterruptibly(mSurfaceTextureHelper.getHandler(), new Runnable() {
            @Override
            public void run() {
                if (mVirtualDisplay != null) {
                    mVirtualDisplay.release();
                }
                startVirtualDisplay();
            }
        });

    }

    /**
     * Runs on the SurfaceTextureHelper thread for each captured frame. The frame is returned to
     * the helper after every callback, even when no consumer is set.
     */
    private SurfaceTextureHelper.OnTextureFrameAvailableListener mFrameAvailableListener = new SurfaceTextureHelper.OnTextureFrameAvailableListener() {
        @Override
        public void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs) {
            if (mIVideoFrameConsumer != null) {
                if (mIsUseTextureInput) {
                    EGLContext eglContext = null;
                    // Only an EglBase14 context yields an EGLContext; any other kind passes null
                    // to the consumer.
                    if (mEglBaseContext != null && mEglBaseContext instanceof EglBase14.Context) {
                        eglContext = ((EglBase14.Context) mEglBaseContext).egl14Context;
                    }
                    mIVideoFrameConsumer.consumeTextureFrame(
                            oesTextureId, 0, mWidth, mHeight, 0, timestampNs, transformMatrix, eglContext);
                } else {
                    // The returned buffer is shared and overwritten on the next frame, so a
                    // consumer must copy it before returning.
                    ByteBuffer buf = convertTextureToRGBA(mWidth, mHeight, oesTextureId);
                    mIVideoFrameConsumer.consumeByteBufferFrame(
                            buf, 0, mWidth, mHeight, 0, timestampNs);
                }
            }

            if (mSurfaceTextureHelper != null) {
                mSurfaceTextureHelper.returnTextureFrame();
            }
        }
    };

    /**
     * The buffer only grows. A 1280x720 frame needs 1280*720*4 = 3,686,400 bytes, and a smaller
     * frame reuses the larger buffer.
     */
    public ByteBuffer convertTextureToRGBA(int width, int height, int srcTextureId) {
        if (mContainerByteBuffer == null || mContainerByteBuffer.capacity() < width * height * 4) {
            mContainerByteBuffer = ByteBuffer.allocateDirect(width * height * 4);
        }
        convertTextureToRGBA(mContainerByteBuffer, srcTextureId, width, height);
        return mContainerByteBuffer;
    }

    /**
     * Creates the MediaProjection from the result of the screen capture permission request
     * and starts video and/or audio capture depending on the share mode.
     *
     * @param requestCode must be MEDIA_PROJECTION_REQUEST_CODE
     * @param resultCode  result of the permission request
     * @param data        result intent of the permission request
     */
    private void initProjection(int requestCode, int resultCode, Intent data) {
        AliRtcLog.i(TAG, "initProjection");
        // Any other request code is ignored without changing state.
        if (requestCode != MEDIA_PROJECTION_REQUEST_CODE) {
            AliRtcLog.e(TAG, "Unknown request code: " + requestCode);
            return;
        }
        // Denial goes through stopCapture with the current mode, so state returns to IDLE.
        if (resultCode != Activity.RESULT_OK){
            AliRtcLog.e(TAG, "Screen Cast Permission Denied, resultCode: " + resultCode);
            stopCapture(mScreenShareMode);
        } else {
            mState.set(SCREEN_STATE_INITIALIZED);
            // An existing projection is reused, and the new permission result is ignored.
            if (mMediaProjection == null) {
                mMediaProjection = mMediaProjectManager.getMediaProjection(resultCode, data);
            }
            // The virtual display and frame listener start only for video or combined modes.
            if(mScreenShareMode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareOnlyVideoMode
                    || mScreenShareMode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode) {
                startVirtualDisplay();
                if (mSurfaceTextureHelper != null) {
                    mSurfaceTextureHelper.startListening(mFrameAvailableListener);

                }
            }

            // Audio capture needs Q or later, a manager, and a projection, and runs only for audio
            // or combined modes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && (mScreenShareMode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode
                    || mScreenShareMode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareOnlyAudioMode)
                    && mAudioShareManager != null && mMediaProjection != null) {
                mAudioShareManager.setAudioFrameListener(mAudioFrameListener);
                // A manually configured sample rate overrides the manager's rate before capture
                // starts.
                if(WebRtcAudioUtils.isUseManualConfigSampleRate()) {
                    mAudioShareManager.setSampleRate(WebRtcAudioUtils.getManualConfigSampleRate());
                }
                mAudioShareManager.startAudioCapture(mMediaProjection);
            }
            // CAPTURING is set even if video or audio setup returned early inside its helper.
            mState.set(SCREEN_STATE_CAPTURING);
        }
    }

    /**
     * Returns silently when the helper, its SurfaceTexture or the projection is missing. The
     * buffer size is set before the Surface is created, so the display renders at mWidth x
     * mHeight, and callbacks run on the helper's handler.
     */
    private void startVirtualDisplay() {
        if (mSurfaceTextureHelper == null || mSurfaceTextureHelper.getSurfaceTexture() == null || mMediaProjection == null) {
            return;
        }
        AliRtcLog.i(TAG, "screenShare set and create VirtualDisplay, width = " + mWidth + " , height = " + mHeight);
        if (mSurface != null) {
            mSurface.release();
        }
        mSurfaceTextureHelper.getSurfaceTexture().setDefaultBufferSize(mWidth, mHeight);
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        mSurface = new Surface(mSurfaceTextureHelper.getSurfaceTexture());
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
                mWidth, mHeight, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                mSurface, null, mSurfaceTextureHelper.getHandler());
    }

    /**
     * Must follow onCreate, because unregistering a receiver that was never registered throws. The
     * projection is not stopped here, so stopCapture should run first.
     */
    public void onDestroy() {
        mContext.unregisterReceiver(mScreenOrientationReceiver);
        if (mSurfaceTextureHelper != null && !mIsUseTextureInput) {
            mSurfaceTextureHelper.dispose();
        }
        mSurfaceTextureHelper = null;
        if (mContainerByteBuffer != null) {
            mContainerByteBuffer.clear();
            mContainerByteBuffer = null;
        }
    }

    /**
     * Always returns 0. A null consumer makes the frame listener skip delivery.
     */
    public int setVideoFrameConsumer(IVideoFrameConsumer consumer) {
        mIVideoFrameConsumer = consumer;
        return 0;
    }

    public native EglBase.Context nativeGetEncodeEglBaseContext(long nativeHandle);

    public native SurfaceTextureHelper nativeGetEncodeSurfaceTextureHelper(long nativeHandle);

    /**
     * 开始录屏任务
     * @param intent 传值已经弹过权限则不在弹授权窗口
     * @param mode 录屏模式
     * @return -1 失败  0 成功
     */
    public int startCapture(Intent intent, AliRtcEngine.AliRtcScreenShareMode mode) {
        AliRtcLog.i(TAG, "screenShare start");

        // MediaProjection needs Lollipop or later, so older releases fail with -1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AliRtcLog.e(TAG, "screenShare start system not support");
            return -1;
        }
        mState.set(SCREEN_STATE_INITIALIZING);
        mScreenShareMode = mode;
        // A supplied intent counts as an already granted permission. Otherwise the assistant
        // activity asks the user, and the instance is passed to it through a static field. The 0
        // returned then means only that the request started.
        if(intent != null) {
            initProjection(MEDIA_PROJECTION_REQUEST_CODE, Activity.RESULT_OK, intent);
        } else {
            Intent activityThreadIntent = new Intent(mContext, ScreenCaptureAssistantActivity.class);
            activityThreadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ScreenCaptureAssistantActivity.mScreenShareControl = this;
            mContext.startActivity(activityThreadIntent);
        }
        return 0;
    }

    /**
     * 停止录屏任务
     */
    public int stopCapture(AliRtcEngine.AliRtcScreenShareMode mode) {
        AliRtcLog.i(TAG, "screenShare stop");
        // Stopping while IDLE is reported as -1 and does nothing.
        if (mState.get() == SCREEN_STATE_IDLE) {
            AliRtcLog.e(TAG, "screenShare stopCapture state is wrong , state = " + mState.get());
            return -1;
        }
        // A full stop happens only when the mode matches the started mode or is All. Example:
        // started as All and stopped with OnlyAudio, only audio stops while video, the projection
        // and the CAPTURING state remain.
        if(mode == mScreenShareMode || mode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode) {
            mState.set(SCREEN_STATE_STOPPING);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (mode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode
                        || mode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareOnlyAudioMode) &&
                mAudioShareManager != null) {
            mAudioShareManager.stopAudioCapture();
        }

        // Video objects are released when stopping video only or All.
        if(mode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareOnlyVideoMode
                || mode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode) {
            // Surface and display are released before listening stops, so no further frames reach
            // the listener.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }

            if (mSurfaceTextureHelper != null) {
                mSurfaceTextureHelper.stopListening();
            }
        }

        // Stopping the projection ends all capture from it, and resetting it lets the next
        // initProjection take a new permission result.
        if(mode == mScreenShareMode || mode == AliRtcEngine.AliRtcScreenShareMode.AliRtcScreenShareAllMode) {
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }

            mState.set(SCREEN_STATE_IDLE);
        }
        return 0;
    }

    /**
     * Attaches the OES texture to a temporary framebuffer, reads it as RGBA, then restores the
     * previous binding and deletes the framebuffer. It must run on the thread whose GL context
     * owns the texture, the helper thread. If the framebuffer is incomplete, the buffer keeps its
     * previous contents.
     */
    private void convertTextureToRGBA(ByteBuffer buf, int textureId, int txtWidth, int txtHeight) {
        IntBuffer oldFboId = IntBuffer.allocate(1);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFboId);
        int[] fbo = new int[2];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                textureId, 0);

        int fboStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (fboStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "glCheckFramebufferStatus, status = " + fboStatus);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFboId.get(0));
            GLES20.glDeleteFramebuffers(1, fbo, 0);
            return;
        }

        GLES20.glViewport(0, 0, txtWidth, txtHeight);
        if (buf != null) {
            GLES20.glReadPixels(0, 0, txtWidth, txtHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
            // Rewinds so the consumer reads from position 0.
            buf.rewind();
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFboId.get());
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }

    /**
     * This class always passes 0 for format and rotation in both callbacks.
     */
    public interface IVideoFrameConsumer {
        void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);

        void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix, EGLContext eglContext);
    }


    /**
     * Activity that exists only to obtain the screen capture permission through
     * startActivityForResult and pass the result back to the static mScreenShareControl.
     */
    public static class ScreenCaptureAssistantActivity extends Activity {
        public static ScreenShareControl mScreenShareControl;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mScreenShareControl == null) {
                AliRtcLog.e(TAG, "ScreenCaptureAssistantActivity onCreate mScreenShareControl = null");
                return;
            }
            // Fills in the manager when onCreate has not.
            if (mScreenShareControl.mMediaProjectManager == null) {
                mScreenShareControl.mMediaProjectManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            }
            if (mScreenShareControl.mMediaProjectManager == null) {
                AliRtcLog.e(TAG, "ScreenCaptureAssistantActivity onCreate mMediaProjectManager = null");
                return;
            }

            try {
                startActivityForResult(
                        mScreenShareControl.mMediaProjectManager.createScreenCaptureIntent(),
                        MEDIA_PROJECTION_REQUEST_CODE);

            } catch (ActivityNotFoundException err) {
                AliRtcLog.e(TAG, "ScreenCaptureAssistantActivity onCreate MediaProjectionPermissionActivity not exist");
                // On failure, the capture is stopped and the listener receives this code and
                // message.
                processError(16843859, "MediaProjectionPermissionActivity not exist");
            } catch (Exception err) {
                AliRtcLog.e(TAG, "ScreenCaptureAssistantActivity onCreate startActivityForResult error");
                processError(16843859, "startActivityForResult");
            }
        }

        /**
         * Stops the capture in its current mode, notifies the error listener, clears the static
         * handoff and closes the activity.
         */
        private void processError(int errorCode, String msg) {
            if (mScreenShareControl != null) {
                mScreenShareControl.stopCapture(mScreenShareControl.mScreenShareMode);
                if (mScreenShareControl.mErrorListener != null) {
                    mScreenShareControl.mErrorListener.onScreenShareError(errorCode, msg);
                }
            }
            mScreenShareControl = null;
            finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The result is applied only if the capture was not stopped to IDLE while the
            // permission dialog was showing.
            if (mScreenShareControl != null && mScreenShareControl.mState.get() != SCREEN_STATE_IDLE) {
                mScreenShareControl.initProjection(requestCode, resultCode, data);
            }
            // Clears the static reference after every result, so one activity launch serves one
            // request.
            mScreenShareControl = null;
            finish();
        }
    }

    /**
     * Receives failures from the permission request flow.
     */
    public interface OnScreenShareErrorListener {
        void onScreenShareError(int errorCode, String msg);
    }

}
