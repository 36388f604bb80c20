/*
 * Holds one native engine or channel, addressed by mNativeHandle from nativeCreate or
 * nativeCreateChannel and passed to every native call until destroy resets it to 0. Callbacks from
 * native are split by target: channel and connection events go to mEventListener, other engine
 * events go to mEngineNotify, and frame and volume data go to the registered observers; each is
 * skipped while its field is null. Several callbacks return values to native: booleans from the
 * audio frame and video sample observers, and a texture id from onTextureUpdate. Screen sharing
 * keeps one ScreenShareControl between startScreenShare and stopScreenShare.
 */
package com.alivc.rtc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import com.alivc.rtc.share.ScreenShareControl;
import com.alivc.rtc.sys.AliRtcLog;

import org.webrtc.ali.aio.ContextUtils;
import org.webrtc.model.SophonViewStatus;
import org.webrtc.sdk.SophonSurfaceChange;
import org.webrtc.sdk.SophonTextureView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * AliRtcEngine 的实现，native 媒体引擎的 Java 一半：每个 API 记录 [API] 日志后调用自己的 native 方法，
 * 枚举以 getValue() 传入；native 的事件以 int/String 回调本类的方法，转换成枚举后交给监听者和观察者。
 * 视图创建、屏幕共享的授权流程、监听者与观察者的保存留在 Java 层。
 */
public class AliRtcEngineImpl extends AliRtcEngine {
    /**
     * Tag on every [API] log line that this class writes through AliRtcLog.
     */
    private static final String TAG = "AliRtcEngineImpl";

    /**
     * Context given at creation; channel engines made by createChannel reuse the parent's context.
     */
    private final Context mContext;
    /**
     * Pointer to the native engine or channel, passed as the first argument to every native call;
     * destroy sets it to 0, and later calls keep passing 0.
     */
    private long mNativeHandle;

    /**
     * Receives the channel and connection events: join and leave, publish and subscribe states,
     * warnings and errors, roles and transcoding. destroy clears it.
     */
    private AliRtcEngineEventListener mEventListener;
    /**
     * Receives the remaining engine events, such as remote users, first frames, statistics,
     * accompaniment and relay; destroy also clears it.
     */
    private AliRtcEngineNotify mEngineNotify;
    /**
     * Only stored by setUsbDeviceEvent and returned by getUsbDeviceEvent; nothing else in this
     * class reads it.
     */
    private AliRtcUsbDeviceEvent mUsbDeviceEvent;
    /**
     * Read only by onAudioFrame and set only through registerAudioFrameObserver.
     */
    private AliRtcAudioFrameObserver mAudioFrameObserver;
    /**
     * Read by onAudioVolume and onActiveSpeaker; unRegisterAudioVolumeObserver sets it back to
     * null.
     */
    private AliRtcAudioVolumeObserver mAudioVolumeObserver;
    /**
     * Target of the three video sample callbacks, which return false while it is null.
     */
    private AliRtcVideoObserver mVideoObserver;
    /**
     * Receives texture create, update and destroy; while it is null, onTextureUpdate hands back
     * the input texture.
     */
    private AliRtcTextureObserver mTextureObserver;
    /**
     * Non-null from the first startScreenShare until stopScreenShare; destroy stops sharing first
     * when it is set.
     */
    private ScreenShareControl mScreenShareControl;

    /**
     * The application context is registered with ContextUtils before nativeCreate runs, so it is
     * already in place when the native engine is built from the configs string.
     */
    AliRtcEngineImpl(Context context, String configs) {
        mContext = context;
        ContextUtils.initialize(context.getApplicationContext());
        mNativeHandle = nativeCreate(configs);
    }

    /**
     * Bare instance for createChannel: it runs neither ContextUtils setup nor nativeCreate, so its
     * handle stays 0 until createChannel assigns the channel handle.
     */
    private AliRtcEngineImpl(Context context) {
        mContext = context;
    }

    @Override
    public void destroy() {
        AliRtcLog.i(TAG, "[API]destroy");
        // Screen sharing is stopped before nativeDestroy because stopScreenShare still needs the
        // live handle for nativeStopScreenShare.
        if (mScreenShareControl != null) {
            stopScreenShare();
        }
        // Clearing the listener and the notify before nativeDestroy means that callbacks raised
        // during or after teardown find null and are skipped; the observer fields keep their
        // references.
        mEventListener = null;
        mEngineNotify = null;
        nativeDestroy(mNativeHandle);
        // From here on the handle is 0, so any later call on this object hands 0 to native.
        mNativeHandle = 0;
        // The class lock guards the shared mInstance slot, which is cleared only when it still
        // refers to this engine; destroying any other engine leaves the slot untouched.
        synchronized (AliRtcEngineImpl.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }

    /**
     * The child shares this context but gets its own handle from nativeCreateChannel, keyed by
     * this engine's handle and the channel id, and it starts with no listeners, observers or
     * screen share of its own.
     */
    @Override
    public AliRtcEngine createChannel(String channelId) {
        AliRtcLog.i(TAG, "[API]createChannel:channelId:" + channelId);
        AliRtcEngineImpl channel = new AliRtcEngineImpl(mContext);
        channel.mNativeHandle = channel.nativeCreateChannel(mNativeHandle, channelId);
        return channel;
    }

    /**
     * The event object is kept only for getUsbDeviceEvent; native is not told about it here.
     */
    @Override
    public void setUsbDeviceEvent(AliRtcUsbDeviceEvent event) {
        AliRtcLog.i(TAG, "[API]setUsbDeviceEvent:event:" + event);
        mUsbDeviceEvent = event;
    }

    @Override
    public AliRtcUsbDeviceEvent getUsbDeviceEvent() {
        AliRtcLog.i(TAG, "[API]getUsbDeviceEvent");
        return mUsbDeviceEvent;
    }

    /**
     * A plain SurfaceView: bindTextureView ignores this kind, so no surface callbacks are attached
     * to it, and only the view-config natives receive it, through the canvas.
     */
    @Override
    public SurfaceView createRenderSurfaceView(Context context) {
        AliRtcLog.i(TAG, "[API]createRenderSurfaceView:context:" + context);
        return new SurfaceView(context);
    }

    /**
     * Returns a SophonTextureView, the one view type that bindTextureView wires to mSurfaceChange.
     */
    @Override
    public TextureView createRenderTextureView(Context context) {
        AliRtcLog.i(TAG, "[API]createRenderTextureView:context:" + context);
        return new SophonTextureView(context);
    }

    /**
     * Local video is bound with an empty uid, then the canvas and the track value go to native; a
     * null track throws NullPointerException at getValue after a texture view has already been
     * bound.
     */
    @Override
    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        AliRtcLog.i(TAG, "[API]setLocalViewConfig:canvas:" + canvas + "&&track:" + track);
        bindTextureView(canvas, "", track);
        return nativeSetLocalViewConfig(mNativeHandle, canvas, track.getValue());
    }

    /**
     * Same as the local case, except that the texture view is bound under videoId, which then
     * names the remote stream in the surface callbacks.
     */
    @Override
    public int setRemoteViewConfig(AliRtcVideoCanvas canvas, String videoId, AliRtcVideoTrack track) {
        AliRtcLog.i(TAG, "[API]setRemoteViewConfig:canvas:" + canvas + "&&videoId:" + videoId + "&&track:" + track);
        bindTextureView(canvas, videoId, track);
        return nativeSetRemoteViewConfig(mNativeHandle, canvas, videoId, track.getValue());
    }

    /**
     * SophonTextureView 的 surface 由 Java 层感知，经 SophonSurfaceChange 告诉 native 何时可以绘制。
     */
    private void bindTextureView(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        // Only SophonTextureView canvases are bound; a null canvas, a null view or any other view
        // type returns without touching anything, because instanceof is false for null.
        if (canvas == null || !(canvas.view instanceof SophonTextureView)) {
            return;
        }
        SophonTextureView view = (SophonTextureView) canvas.view;
        // Each bind builds a fresh status from the uid, the track, the canvas and its flip
        // setting.
        SophonViewStatus status = new SophonViewStatus();
        status.setUid(uid);
        status.setVideoTrack(track);
        status.setVideoCanvas(canvas);
        status.flip = canvas.flip;
        // Held weakly, so the status on its own does not keep the view alive.
        status.view = new WeakReference<>(view);
        view.setSophonViewStatus(status);
        // All bound views share the single mSurfaceChange listener; the status that comes with
        // each callback tells it which uid and track are meant.
        view.setListener(mSurfaceChange);
    }

    /**
     * Reads mNativeHandle on every callback instead of capturing it, so surface events after
     * destroy still reach native, with a handle of 0.
     */
    private final SophonSurfaceChange mSurfaceChange = new SophonSurfaceChange() {
        @Override
        public void onsurfaceCreated(Surface surface, int width, int height, SophonViewStatus status) {
            // The surface and its size go to native under the status uid and track value, for
            // example an empty uid for the local view set by setLocalViewConfig.
            nativeOnSurfaceCreated(mNativeHandle, surface, width, height, status.uId, status.videoTrack.getValue());
        }

        @Override
        public void onSurfaceChange(Surface surface, int width, int height, SophonViewStatus status) {
            nativeOnSurfaceChanged(mNativeHandle, surface, width, height, status.uId, status.videoTrack.getValue());
        }

        @Override
        public void onSurfaceDestroyed(Surface surface, SophonViewStatus status) {
            // Destruction sends no surface or size, only the uid and track that identify the view.
            nativeOnSurfaceDestroyed(mNativeHandle, status.uId, status.videoTrack.getValue());
        }
    };

    @Override
    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        // Replaces any earlier listener, since one slot is kept; null stops channel events from
        // being delivered.
        AliRtcLog.i(TAG, "[API]setRtcEngineEventListener:listener:" + listener);
        mEventListener = listener;
    }

    @Override
    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        // Also a single slot: with null, every event for mEngineNotify is skipped until a new
        // notify is set.
        AliRtcLog.i(TAG, "[API]setRtcEngineNotify:notify:" + notify);
        mEngineNotify = notify;
    }

    @Override
    public void registerAudioFrameObserver(AliRtcAudioFrameObserver observer) {
        AliRtcLog.i(TAG, "[API]registerAudioFrameObserver:observer:" + observer);
        // The field is set before native is enabled, so frames that arrive right after enabling
        // already find the observer; passing null clears the field and also turns native delivery
        // off.
        mAudioFrameObserver = observer;
        nativeRegisterAudioFrameObserver(mNativeHandle, observer != null);
    }

    @Override
    public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
        AliRtcLog.i(TAG, "[API]registerAudioVolumeObserver:observer:" + observer);
        mAudioVolumeObserver = observer;
        // Same pattern as the audio frame observer: store the observer, then tell native whether
        // one exists.
        nativeRegisterAudioVolumeObserver(mNativeHandle, observer != null);
    }

    @Override
    public void unRegisterAudioVolumeObserver() {
        AliRtcLog.i(TAG, "[API]unRegisterAudioVolumeObserver");
        // The field is cleared before native is disabled, so a volume report arriving in between
        // is skipped by onAudioVolume's null check.
        mAudioVolumeObserver = null;
        nativeRegisterAudioVolumeObserver(mNativeHandle, false);
    }

    @Override
    public void registerVideoSampleObserver(AliRtcVideoObserver observer) {
        AliRtcLog.i(TAG, "[API]registerVideoSampleObserver:observer:" + observer);
        mVideoObserver = observer;
        // The frame position is asked of the observer once, at registration, so a later change in
        // its answer is not seen until it registers again; null registers position 0 with delivery
        // off.
        nativeRegisterVideoSampleObserver(mNativeHandle, observer != null,
                observer == null ? 0 : observer.onGetObservedFramePosition());
    }

    @Override
    public void unRegisterVideoSampleObserver() {
        AliRtcLog.i(TAG, "[API]unRegisterVideoSampleObserver");
        // Works like registering null: the field is cleared and native is called with false and 0.
        mVideoObserver = null;
        nativeRegisterVideoSampleObserver(mNativeHandle, false, 0);
    }

    @Override
    public void registerLocalVideoTextureObserver(AliRtcTextureObserver aliRtcTextureObserver) {
        AliRtcLog.i(TAG, "[API]registerLocalVideoTextureObserver:aliRtcTextureObserver:" + aliRtcTextureObserver);
        // On register, the observer is stored before native is enabled, the reverse of the
        // unregister order below.
        mTextureObserver = aliRtcTextureObserver;
        nativeRegisterLocalVideoTextureObserver(mNativeHandle, aliRtcTextureObserver != null);
    }

    @Override
    public void unRegisterLocalVideoTextureObserver() {
        AliRtcLog.i(TAG, "[API]unRegisterLocalVideoTextureObserver");
        // native 先销毁纹理，观察者还能收到 onTextureDestroy
        nativeRegisterLocalVideoTextureObserver(mNativeHandle, false);
        mTextureObserver = null;
    }

    @Override
    public int startScreenShare() {
        AliRtcLog.i(TAG, "[API]startScreenShare");
        // Passes a null intent and AliRtcScreenShareAllMode to the three-argument form.
        return startScreenShare(null, AliRtcScreenShareMode.AliRtcScreenShareAllMode);
    }

    @Override
    public int startScreenShare(Intent intent) {
        AliRtcLog.i(TAG, "[API]startScreenShare:intent:" + intent);
        // Uses the caller's intent with AliRtcScreenShareAllMode.
        return startScreenShare(intent, AliRtcScreenShareMode.AliRtcScreenShareAllMode);
    }

    /**
     * 采集交给 ScreenShareControl：没有 intent 时由其辅助 Activity 申请录屏权限；画面和声音经 native 送入编码。
     */
    @Override
    public int startScreenShare(Intent intent, AliRtcScreenShareMode mode) {
        AliRtcLog.i(TAG, "[API]startScreenShare:intent:" + intent + "&&mode:" + mode);
        // The control is created once and reused by later starts until stopScreenShare clears it;
        // it is given the handle value current at that moment.
        if (mScreenShareControl == null) {
            mScreenShareControl = new ScreenShareControl(mNativeHandle);
            mScreenShareControl.onCreate(2, 2);
            mScreenShareControl.setVideoFrameConsumer(mScreenFrameConsumer);
            // Captured audio goes to native with mNativeHandle read for each frame, unlike the
            // handle value given to the constructor.
            mScreenShareControl.setAudioFrameListener((array, length, sampleRate, numChannels) ->
                    nativePushScreenShareAudioFrame(mNativeHandle, array, length, sampleRate, numChannels));
            // Capture errors go through this engine's own onOccurError, so they reach
            // mEventListener the same way native errors do and are skipped when no listener is
            // set.
            mScreenShareControl.setOnScreenShareErrorListener((errorCode, msg) -> onOccurError(errorCode, msg));
        }
        // Native sharing starts only when capture returns 0; a nonzero capture result is returned
        // as is, and the control is kept for the next attempt.
        int ret = mScreenShareControl.startCapture(intent, mode);
        if (ret == 0) {
            ret = nativeStartScreenShare(mNativeHandle, mode.getValue());
        }
        return ret;
    }

    /**
     * Bridges captured frames into native: CPU buffers and GL textures each have their own native
     * push, and both read mNativeHandle for every frame.
     */
    private final ScreenShareControl.IVideoFrameConsumer mScreenFrameConsumer = new ScreenShareControl.IVideoFrameConsumer() {
        @Override
        public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
            nativePushScreenShareFrame(mNativeHandle, buffer, format, width, height, rotation, timestamp);
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix, EGLContext eglContext) {
            // The texture path passes the id, size, rotation, timestamp and transform matrix; the
            // EGLContext argument is not passed on.
            nativePushScreenShareTexture(mNativeHandle, textureId, format, width, height, rotation, timestamp, matrix);
        }
    };

    @Override
    public int stopScreenShare() {
        AliRtcLog.i(TAG, "[API]stopScreenShare");
        // Returns -1 when sharing was never started or was already stopped; native is not called
        // in that case.
        if (mScreenShareControl == null) {
            return -1;
        }
        // Capture is stopped and the control is destroyed and cleared before the native stop, so a
        // second call takes the -1 path.
        mScreenShareControl.stopCapture(AliRtcScreenShareMode.AliRtcScreenShareAllMode);
        mScreenShareControl.onDestroy();
        mScreenShareControl = null;
        return nativeStopScreenShare(mNativeHandle);
    }

    /**
     * The answer comes from native and does not depend on the object stored in mUsbDeviceEvent.
     */
    @Override
    public boolean isUsbDeviceDetected() {
        AliRtcLog.i(TAG, "[API]isUsbDeviceDetected");
        return nativeIsUsbDeviceDetected(mNativeHandle);
    }


    /**
     * Returns native's status code unchanged; isAudioOnly reads the mode back from native, not
     * from a Java field.
     */
    @Override
    public int setAudioOnlyMode(boolean enable) {
        AliRtcLog.i(TAG, "[API]setAudioOnlyMode:enable:" + enable);
        return nativeSetAudioOnlyMode(mNativeHandle, enable);
    }


    @Override
    public boolean isAudioOnly() {
        AliRtcLog.i(TAG, "[API]isAudioOnly");
        return nativeIsAudioOnly(mNativeHandle);
    }


    /**
     * The log line prints authInfo through AliRtcAuthInfo.toString, while the whole object, token
     * field included, goes to native together with cdnPush.
     */
    @Override
    public int joinChannel(AliRtcAuthInfo authInfo, String cdnPush) {
        AliRtcLog.i(TAG, "[API]joinChannel:authInfo:" + authInfo + "&&cdnPush:" + cdnPush);
        return nativeJoinChannel(mNativeHandle, authInfo, cdnPush);
    }


    /**
     * The parameter string is logged in full and passed on untouched; getParameter reads values
     * back from native by key.
     */
    @Override
    public int setParameter(String param) {
        AliRtcLog.i(TAG, "[API]setParameter:param:" + param);
        return nativeSetParameter(mNativeHandle, param);
    }


    @Override
    public String getParameter(String key) {
        AliRtcLog.i(TAG, "[API]getParameter:key:" + key);
        return nativeGetParameter(mNativeHandle, key);
    }


    /**
     * Hands the new auth info to native on the same handle; no Java state changes, so listeners
     * and observers carry over.
     */
    @Override
    public int switchChannel(AliRtcAuthInfo authInfo) {
        AliRtcLog.i(TAG, "[API]switchChannel:authInfo:" + authInfo);
        return nativeSwitchChannel(mNativeHandle, authInfo);
    }


    /**
     * Leaves the channel through native but keeps the handle, listeners and observers, unlike
     * destroy.
     */
    @Override
    public int leaveChannel() {
        AliRtcLog.i(TAG, "[API]leaveChannel");
        return nativeLeaveChannel(mNativeHandle);
    }


    /**
     * Asked of native on every call; nothing in Java tracks whether a call is in progress.
     */
    @Override
    public boolean isInCall() {
        AliRtcLog.i(TAG, "[API]isInCall");
        return nativeIsInCall(mNativeHandle);
    }


    /**
     * The configuration object is passed whole, with no checks in Java.
     */
    @Override
    public int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config) {
        AliRtcLog.i(TAG, "[API]setCameraCapturerConfiguration:config:" + config);
        return nativeSetCameraCapturerConfiguration(mNativeHandle, config);
    }


    /**
     * Returns native's code; Java keeps no preview flag, so repeated starts all reach native.
     */
    @Override
    public int startPreview() {
        AliRtcLog.i(TAG, "[API]startPreview");
        return nativeStartPreview(mNativeHandle);
    }


    /**
     * Also a plain native call; the Java-side binding made by setLocalViewConfig stays on the
     * view.
     */
    @Override
    public int stopPreview() {
        AliRtcLog.i(TAG, "[API]stopPreview");
        return nativeStopPreview(mNativeHandle);
    }


    /**
     * The flag goes straight to native, and Java keeps no copy of it.
     */
    @Override
    public int enableLocalVideo(boolean enable) {
        AliRtcLog.i(TAG, "[API]enableLocalVideo:enable:" + enable);
        return nativeEnableLocalVideo(mNativeHandle, enable);
    }


    /**
     * The track is sent as getValue(); a null track throws NullPointerException after the log line
     * and before native is reached.
     */
    @Override
    public int muteLocalCamera(boolean mute, AliRtcVideoTrack track) {
        AliRtcLog.i(TAG, "[API]muteLocalCamera:mute:" + mute + "&&track:" + track);
        return nativeMuteLocalCamera(mNativeHandle, mute, track.getValue());
    }


    /**
     * The publish flag goes to native; isLocalVideoStreamPublished asks native later, so its
     * answer reflects native state rather than this argument.
     */
    @Override
    public int publishLocalVideoStream(boolean publish) {
        AliRtcLog.i(TAG, "[API]publishLocalVideoStream:publish:" + publish);
        return nativePublishLocalVideoStream(mNativeHandle, publish);
    }


    /**
     * Asked of native on every call, with no caching in Java.
     */
    @Override
    public boolean isCameraOn() {
        AliRtcLog.i(TAG, "[API]isCameraOn");
        return nativeIsCameraOn(mNativeHandle);
    }


    /**
     * Same shape as the video publish call, with isLocalAudioStreamPublished as its getter backed
     * by native.
     */
    @Override
    public int publishLocalAudioStream(boolean publish) {
        AliRtcLog.i(TAG, "[API]publishLocalAudioStream:publish:" + publish);
        return nativePublishLocalAudioStream(mNativeHandle, publish);
    }


    /**
     * The mute mode is sent as its getValue() int; a null mode fails with NullPointerException
     * before native is reached.
     */
    @Override
    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        AliRtcLog.i(TAG, "[API]muteLocalMic:mute:" + mute + "&&mode:" + mode);
        return nativeMuteLocalMic(mNativeHandle, mute, mode.getValue());
    }


    /**
     * Returns nothing, so the caller gets no status for this configuration.
     */
    @Override
    public void setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config) {
        AliRtcLog.i(TAG, "[API]setVideoEncoderConfiguration:config:" + config);
        nativeSetVideoEncoderConfiguration(mNativeHandle, config);
    }


    /**
     * Also void; no status code reaches the caller.
     */
    @Override
    public void setScreenShareEncoderConfiguration(AliRtcScreenShareEncoderConfiguration config) {
        AliRtcLog.i(TAG, "[API]setScreenShareEncoderConfiguration:config:" + config);
        nativeSetScreenShareEncoderConfiguration(mNativeHandle, config);
    }


    /**
     * The volume is passed for the given user id with no range check in Java.
     */
    @Override
    public int setRemoteAudioVolume(String uId, int volume) {
        AliRtcLog.i(TAG, "[API]setRemoteAudioVolume:uId:" + uId + "&&volume:" + volume);
        return nativeSetRemoteAudioVolume(mNativeHandle, uId, volume);
    }


    /**
     * Mutes playback for one user; muteAllRemoteAudioPlaying is the form for all users.
     */
    @Override
    public int muteRemoteAudioPlaying(String userId, boolean muted) {
        AliRtcLog.i(TAG, "[API]muteRemoteAudioPlaying:userId:" + userId + "&&muted:" + muted);
        return nativeMuteRemoteAudioPlaying(mNativeHandle, userId, muted);
    }


    @Override
    public boolean isLocalVideoStreamPublished() {
        AliRtcLog.i(TAG, "[API]isLocalVideoStreamPublished");
        return nativeIsLocalVideoStreamPublished(mNativeHandle);
    }


    /**
     * The answer comes from native and does not look at mScreenShareControl.
     */
    @Override
    public boolean isScreenSharePublished() {
        AliRtcLog.i(TAG, "[API]isScreenSharePublished");
        return nativeIsScreenSharePublished(mNativeHandle);
    }


    @Override
    public boolean isLocalAudioStreamPublished() {
        AliRtcLog.i(TAG, "[API]isLocalAudioStreamPublished");
        return nativeIsLocalAudioStreamPublished(mNativeHandle);
    }


    /**
     * The dual-stream flag goes to native; isDualStreamPublished reads the state back from native.
     */
    @Override
    public int publishLocalDualStream(boolean publish) {
        AliRtcLog.i(TAG, "[API]publishLocalDualStream:publish:" + publish);
        return nativePublishLocalDualStream(mNativeHandle, publish);
    }


    @Override
    public boolean isDualStreamPublished() {
        AliRtcLog.i(TAG, "[API]isDualStreamPublished");
        return nativeIsDualStreamPublished(mNativeHandle);
    }


    /**
     * The chosen type is sent as getValue() for the given uid; a null type throws before native is
     * reached.
     */
    @Override
    public int setRemoteVideoStreamType(String uid, AliRtcVideoStreamType type) {
        AliRtcLog.i(TAG, "[API]setRemoteVideoStreamType:uid:" + uid + "&&type:" + type);
        return nativeSetRemoteVideoStreamType(mNativeHandle, uid, type.getValue());
    }


    /**
     * The default form, without a uid, passes only the type's value.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(AliRtcVideoStreamType type) {
        AliRtcLog.i(TAG, "[API]setRemoteDefaultVideoStreamType:type:" + type);
        return nativeSetRemoteDefaultVideoStreamType(mNativeHandle, type.getValue());
    }


    /**
     * Covers every remote audio stream in one call; subscribeRemoteAudioStream is the per-user
     * form.
     */
    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        AliRtcLog.i(TAG, "[API]subscribeAllRemoteAudioStreams:subscribe:" + subscribe);
        return nativeSubscribeAllRemoteAudioStreams(mNativeHandle, subscribe);
    }


    /**
     * Video counterpart of the all-streams audio subscribe.
     */
    @Override
    public int subscribeAllRemoteVideoStreams(boolean subscribe) {
        AliRtcLog.i(TAG, "[API]subscribeAllRemoteVideoStreams:subscribe:" + subscribe);
        return nativeSubscribeAllRemoteVideoStreams(mNativeHandle, subscribe);
    }


    @Override
    public int subscribeRemoteAudioStream(String uId, boolean subscribe) {
        AliRtcLog.i(TAG, "[API]subscribeRemoteAudioStream:uId:" + uId + "&&subscribe:" + subscribe);
        return nativeSubscribeRemoteAudioStream(mNativeHandle, uId, subscribe);
    }


    /**
     * Adds the video track, converted with getValue(), to the per-user subscribe.
     */
    @Override
    public int subscribeRemoteVideoStream(String uId, AliRtcVideoTrack track, boolean subscribe) {
        AliRtcLog.i(TAG, "[API]subscribeRemoteVideoStream:uId:" + uId + "&&track:" + track + "&&subscribe:" + subscribe);
        return nativeSubscribeRemoteVideoStream(mNativeHandle, uId, track.getValue(), subscribe);
    }


    /**
     * Subscribes one user's video and audio in a single native call, each with its own flag.
     */
    @Override
    public int subscribeRemoteMediaStream(String uId, AliRtcVideoTrack track, boolean subVideo, boolean subAudio) {
        AliRtcLog.i(TAG, "[API]subscribeRemoteMediaStream:uId:" + uId + "&&track:" + track + "&&subVideo:" + subVideo + "&&subAudio:" + subAudio);
        return nativeSubscribeRemoteMediaStream(mNativeHandle, uId, track.getValue(), subVideo, subAudio);
    }


    /**
     * Same as subscribeRemoteMediaStream, with a destination channel name passed to native first.
     */
    @Override
    public int subscribeRemoteDestChannelStream(String destChannelName, String uid, AliRtcVideoTrack track, boolean subVideo, boolean subAudio) {
        AliRtcLog.i(TAG, "[API]subscribeRemoteDestChannelStream:destChannelName:" + destChannelName + "&&uid:" + uid + "&&track:" + track + "&&subVideo:" + subVideo + "&&subAudio:" + subAudio);
        return nativeSubscribeRemoteDestChannelStream(mNativeHandle, destChannelName, uid, track.getValue(), subVideo, subAudio);
    }


    /**
     * Sets the default for audio subscription as a separate native call from
     * subscribeAllRemoteAudioStreams.
     */
    @Override
    public int setDefaultSubscribeAllRemoteAudioStreams(boolean subscribe) {
        AliRtcLog.i(TAG, "[API]setDefaultSubscribeAllRemoteAudioStreams:subscribe:" + subscribe);
        return nativeSetDefaultSubscribeAllRemoteAudioStreams(mNativeHandle, subscribe);
    }


    @Override
    public int setDefaultSubscribeAllRemoteVideoStreams(boolean subscribe) {
        AliRtcLog.i(TAG, "[API]setDefaultSubscribeAllRemoteVideoStreams:subscribe:" + subscribe);
        return nativeSetDefaultSubscribeAllRemoteVideoStreams(mNativeHandle, subscribe);
    }


    /**
     * The array comes straight from native, and the log line does not print it.
     */
    @Override
    public String[] getOnlineRemoteUsers() {
        AliRtcLog.i(TAG, "[API]getOnlineRemoteUsers");
        return nativeGetOnlineRemoteUsers(mNativeHandle);
    }


    /**
     * The user info object is built by native and returned as is.
     */
    @Override
    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        AliRtcLog.i(TAG, "[API]getUserInfo:uid:" + uid);
        return nativeGetUserInfo(mNativeHandle, uid);
    }


    @Override
    public boolean isUserOnline(String uid) {
        AliRtcLog.i(TAG, "[API]isUserOnline:uid:" + uid);
        return nativeIsUserOnline(mNativeHandle, uid);
    }


    /**
     * The speaker flag goes to native; isSpeakerOn reads the state back from native, not from this
     * argument.
     */
    @Override
    public int enableSpeakerphone(boolean enable) {
        AliRtcLog.i(TAG, "[API]enableSpeakerphone:enable:" + enable);
        return nativeEnableSpeakerphone(mNativeHandle, enable);
    }


    @Override
    public boolean isSpeakerOn() {
        AliRtcLog.i(TAG, "[API]isSpeakerOn");
        return nativeIsSpeakerOn(mNativeHandle);
    }


    /**
     * Takes no direction argument; getCurrentCameraDirection then reads the direction from native.
     */
    @Override
    public int switchCamera() {
        AliRtcLog.i(TAG, "[API]switchCamera");
        return nativeSwitchCamera(mNativeHandle);
    }


    /**
     * Native returns an int, which AliRtcCameraDirection.getByValue maps back to the enum.
     */
    @Override
    public AliRtcCameraDirection getCurrentCameraDirection() {
        AliRtcLog.i(TAG, "[API]getCurrentCameraDirection");
        return AliRtcCameraDirection.getByValue(nativeGetCurrentCameraDirection(mNativeHandle));
    }


    /**
     * The zoom is passed with no clamping in Java; the getters below read zoom values back from
     * native.
     */
    @Override
    public int setCameraZoom(float zoom) {
        AliRtcLog.i(TAG, "[API]setCameraZoom:zoom:" + zoom);
        return nativeSetCameraZoom(mNativeHandle, zoom);
    }


    @Override
    public float GetCameraMaxZoomFactor() {
        AliRtcLog.i(TAG, "[API]GetCameraMaxZoomFactor");
        return nativeGetCameraMaxZoomFactor(mNativeHandle);
    }


    @Override
    public float GetCurrentZoom() {
        AliRtcLog.i(TAG, "[API]GetCurrentZoom");
        return nativeGetCurrentZoom(mNativeHandle);
    }


    /**
     * The exposure is passed unchecked; the min and max getters read their values from native.
     */
    @Override
    public int SetExposure(float exposure) {
        AliRtcLog.i(TAG, "[API]SetExposure:exposure:" + exposure);
        return nativeSetExposure(mNativeHandle, exposure);
    }


    @Override
    public float GetCurrentExposure() {
        AliRtcLog.i(TAG, "[API]GetCurrentExposure");
        return nativeGetCurrentExposure(mNativeHandle);
    }


    @Override
    public float GetMinExposure() {
        AliRtcLog.i(TAG, "[API]GetMinExposure");
        return nativeGetMinExposure(mNativeHandle);
    }


    @Override
    public float GetMaxExposure() {
        AliRtcLog.i(TAG, "[API]GetMaxExposure");
        return nativeGetMaxExposure(mNativeHandle);
    }


    /**
     * The flash flag goes to native with no Java-side check of camera support.
     */
    @Override
    public int setCameraFlash(boolean enable) {
        AliRtcLog.i(TAG, "[API]setCameraFlash:enable:" + enable);
        return nativeSetCameraFlash(mNativeHandle, enable);
    }


    /**
     * Support is asked of native; setCameraFocusPoint does not consult this answer before passing
     * its point on.
     */
    @Override
    public boolean isCameraFocusPointSupported() {
        AliRtcLog.i(TAG, "[API]isCameraFocusPointSupported");
        return nativeIsCameraFocusPointSupported(mNativeHandle);
    }


    @Override
    public boolean isCameraExposurePointSupported() {
        AliRtcLog.i(TAG, "[API]isCameraExposurePointSupported");
        return nativeIsCameraExposurePointSupported(mNativeHandle);
    }


    /**
     * x and y are passed as given, with no range check in Java.
     */
    @Override
    public int setCameraFocusPoint(float x, float y) {
        AliRtcLog.i(TAG, "[API]setCameraFocusPoint:x:" + x + "&&y:" + y);
        return nativeSetCameraFocusPoint(mNativeHandle, x, y);
    }


    @Override
    public int setCameraExposurePoint(float x, float y) {
        AliRtcLog.i(TAG, "[API]setCameraExposurePoint:x:" + x + "&&y:" + y);
        return nativeSetCameraExposurePoint(mNativeHandle, x, y);
    }


    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        AliRtcLog.i(TAG, "[API]isCameraAutoFocusFaceModeSupported");
        return nativeIsCameraAutoFocusFaceModeSupported(mNativeHandle);
    }


    /**
     * Returns native's boolean directly rather than a status code.
     */
    @Override
    public boolean setCameraAutoFocusFaceModeEnabled(boolean enable) {
        AliRtcLog.i(TAG, "[API]setCameraAutoFocusFaceModeEnabled:enable:" + enable);
        return nativeSetCameraAutoFocusFaceModeEnabled(mNativeHandle, enable);
    }


    /**
     * level is passed with no range check; setPlayoutVolume below works the same way.
     */
    @Override
    public int setRecordingVolume(int level) {
        AliRtcLog.i(TAG, "[API]setRecordingVolume:level:" + level);
        return nativeSetRecordingVolume(mNativeHandle, level);
    }


    @Override
    public int setPlayoutVolume(int level) {
        AliRtcLog.i(TAG, "[API]setPlayoutVolume:level:" + level);
        return nativeSetPlayoutVolume(mNativeHandle, level);
    }


    /**
     * Both enums are sent as getValue(); a null in either one throws before native is reached.
     */
    @Override
    public int setAudioProfile(AliRtcAudioProfile audioProfile, AliRtcAudioScenario audioScenario) {
        AliRtcLog.i(TAG, "[API]setAudioProfile:audioProfile:" + audioProfile + "&&audioScenario:" + audioScenario);
        return nativeSetAudioProfile(mNativeHandle, audioProfile.getValue(), audioScenario.getValue());
    }


    @Override
    public Set<AliRtcAudioRouteType> getAudioRouteDevices() {
        AliRtcLog.i(TAG, "[API]getAudioRouteDevices");
        // Each native int is decoded by ordinal into the set, so duplicates collapse: native [0,
        // 2, 2] gives a set of two routes, and a value past the last constant throws
        // ArrayIndexOutOfBoundsException.
        Set<AliRtcAudioRouteType> devices = new HashSet<>();
        for (int device : nativeGetAudioRouteDevices(mNativeHandle)) {
            devices.add(AliRtcAudioRouteType.values()[device]);
        }
        return devices;
    }


    @Override
    public AliRtcAudioRouteType getCurrentAudioRouteDevice() {
        AliRtcLog.i(TAG, "[API]getCurrentAudioRouteDevice");
        // The native int is decoded by ordinal; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        return AliRtcAudioRouteType.values()[nativeGetCurrentAudioRouteDevice(mNativeHandle)];
    }


    /**
     * The route is sent as its getValue() int.
     */
    @Override
    public int setAudioRouteDevice(AliRtcAudioRouteType audioDevice) {
        AliRtcLog.i(TAG, "[API]setAudioRouteDevice:audioDevice:" + audioDevice);
        return nativeSetAudioRouteDevice(mNativeHandle, audioDevice.getValue());
    }


    /**
     * All three ints are passed as given; the volume data that later reaches onAudioVolume is
     * skipped unless a volume observer is registered.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        AliRtcLog.i(TAG, "[API]enableAudioVolumeIndication:interval:" + interval + "&&smooth:" + smooth + "&&reportVad:" + reportVad);
        return nativeEnableAudioVolumeIndication(mNativeHandle, interval, smooth, reportVad);
    }


    /**
     * The mode is sent as getValue(); a null mode throws before native is reached.
     */
    @Override
    public int setAudioEffectVoiceChangerMode(AliRtcAudioEffectVoiceChangerMode mode) {
        AliRtcLog.i(TAG, "[API]setAudioEffectVoiceChangerMode:mode:" + mode);
        return nativeSetAudioEffectVoiceChangerMode(mNativeHandle, mode.getValue());
    }


    /**
     * The pitch double is passed with no range check in Java.
     */
    @Override
    public int setAudioEffectPitchValue(double pitch) {
        AliRtcLog.i(TAG, "[API]setAudioEffectPitchValue:pitch:" + pitch);
        return nativeSetAudioEffectPitchValue(mNativeHandle, pitch);
    }


    @Override
    public int setAudioEffectReverbMode(AliRtcAudioEffectReverbMode mode) {
        AliRtcLog.i(TAG, "[API]setAudioEffectReverbMode:mode:" + mode);
        return nativeSetAudioEffectReverbMode(mNativeHandle, mode.getValue());
    }


    /**
     * Sets one parameter per call: the type's getValue() together with its float value.
     */
    @Override
    public int setAudioEffectReverbParamType(AliRtcAudioEffectReverbParamType type, float value) {
        AliRtcLog.i(TAG, "[API]setAudioEffectReverbParamType:type:" + type + "&&value:" + value);
        return nativeSetAudioEffectReverbParamType(mNativeHandle, type.getValue(), value);
    }


    @Override
    public int setAudioEffectBeautifyMode(AliRtcAudioEffectBeautifyMode mode) {
        AliRtcLog.i(TAG, "[API]setAudioEffectBeautifyMode:mode:" + mode);
        return nativeSetAudioEffectBeautifyMode(mNativeHandle, mode.getValue());
    }


    /**
     * Sets one band per call: the band's getValue() together with its gain.
     */
    @Override
    public int setAudioEffectEqualizationParam(AliRtcAudioEffectEqualizationBandFrequency freq, float gain) {
        AliRtcLog.i(TAG, "[API]setAudioEffectEqualizationParam:freq:" + freq + "&&gain:" + gain);
        return nativeSetAudioEffectEqualizationParam(mNativeHandle, freq.getValue(), gain);
    }


    /**
     * Frames from native come back through onAudioFrame, which returns false unless
     * registerAudioFrameObserver has set an observer.
     */
    @Override
    public int enableAudioFrameObserver(boolean enable, AliRtcAudioSource audioSource, AliRtcAudioFrameObserverConfig config) {
        AliRtcLog.i(TAG, "[API]enableAudioFrameObserver:enable:" + enable + "&&audioSource:" + audioSource + "&&config:" + config);
        return nativeEnableAudioFrameObserver(mNativeHandle, enable, audioSource.getValue(), config);
    }


    /**
     * The caller's sample object goes to native along with the track value, and the boolean result
     * comes from native.
     */
    @Override
    public boolean getVideoCaptureData(AliRtcVideoTrack videoTrack, AliRtcVideoSample videoRawData) {
        AliRtcLog.i(TAG, "[API]getVideoCaptureData:videoTrack:" + videoTrack + "&&videoRawData:" + videoRawData);
        return nativeGetVideoCaptureData(mNativeHandle, videoTrack.getValue(), videoRawData);
    }


    @Override
    public boolean getVideoPreEncoderData(AliRtcVideoTrack videoTrack, AliRtcVideoSample videoRawData) {
        AliRtcLog.i(TAG, "[API]getVideoPreEncoderData:videoTrack:" + videoTrack + "&&videoRawData:" + videoRawData);
        return nativeGetVideoPreEncoderData(mNativeHandle, videoTrack.getValue(), videoRawData);
    }


    /**
     * Same as the capture form, with the uid naming whose rendered video is meant.
     */
    @Override
    public boolean getVideoRenderData(String uid, AliRtcVideoTrack videoTrack, AliRtcVideoSample videoRawData) {
        AliRtcLog.i(TAG, "[API]getVideoRenderData:uid:" + uid + "&&videoTrack:" + videoTrack + "&&videoRawData:" + videoRawData);
        return nativeGetVideoRenderData(mNativeHandle, uid, videoTrack.getValue(), videoRawData);
    }


    /**
     * Void, so the caller gets no status; both enums are sent as getValue().
     */
    @Override
    public void setExternalVideoSource(boolean enable, boolean isTexture, AliRtcVideoTrack track, AliRtcRenderMode renderMode) {
        AliRtcLog.i(TAG, "[API]setExternalVideoSource:enable:" + enable + "&&isTexture:" + isTexture + "&&track:" + track + "&&renderMode:" + renderMode);
        nativeSetExternalVideoSource(mNativeHandle, enable, isTexture, track.getValue(), renderMode.getValue());
    }


    /**
     * The [API] log runs on every call, so each pushed frame writes a log line; the frame object
     * and the track value go to native.
     */
    @Override
    public int pushExternalVideoFrame(AliRtcRawDataFrame rawData, AliRtcVideoTrack videoTrack) {
        AliRtcLog.i(TAG, "[API]pushExternalVideoFrame:rawData:" + rawData + "&&videoTrack:" + videoTrack);
        return nativePushExternalVideoFrame(mNativeHandle, rawData, videoTrack.getValue());
    }


    @Override
    public int setExternalImageData(AliRtcRawDataFrame imageData, AliRtcVideoTrack videoTrack) {
        AliRtcLog.i(TAG, "[API]setExternalImageData:imageData:" + imageData + "&&videoTrack:" + videoTrack);
        return nativeSetExternalImageData(mNativeHandle, imageData, videoTrack.getValue());
    }


    /**
     * This overload calls the native overload without the flag, not the flagged form with a
     * default value.
     */
    @Override
    public int startAudioCapture() {
        AliRtcLog.i(TAG, "[API]startAudioCapture");
        return nativeStartAudioCapture(mNativeHandle);
    }


    @Override
    public int startAudioCapture(boolean record) {
        AliRtcLog.i(TAG, "[API]startAudioCapture:record:" + record);
        return nativeStartAudioCapture(mNativeHandle, record);
    }


    @Override
    public int stopAudioCapture() {
        AliRtcLog.i(TAG, "[API]stopAudioCapture");
        return nativeStopAudioCapture(mNativeHandle);
    }


    @Override
    public int startAudioPlayer() {
        AliRtcLog.i(TAG, "[API]startAudioPlayer");
        return nativeStartAudioPlayer(mNativeHandle);
    }


    @Override
    public int stopAudioPlayer() {
        AliRtcLog.i(TAG, "[API]stopAudioPlayer");
        return nativeStopAudioPlayer(mNativeHandle);
    }


    /**
     * Only a status code comes back here.
     */
    @Override
    public int getAudioFileInfo(String path) {
        AliRtcLog.i(TAG, "[API]getAudioFileInfo:path:" + path);
        return nativeGetAudioFileInfo(mNativeHandle, path);
    }


    /**
     * The path and config are passed with no checks in Java.
     */
    @Override
    public int startAudioAccompany(String path, AliRtcAudioAccompanyConfig config) {
        AliRtcLog.i(TAG, "[API]startAudioAccompany:path:" + path + "&&config:" + config);
        return nativeStartAudioAccompany(mNativeHandle, path, config);
    }


    @Override
    public int stopAudioAccompany() {
        AliRtcLog.i(TAG, "[API]stopAudioAccompany");
        return nativeStopAudioAccompany(mNativeHandle);
    }


    /**
     * A single volume call; the publish and playout volumes below can each be set and read
     * separately.
     */
    @Override
    public int setAudioAccompanyVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setAudioAccompanyVolume:volume:" + volume);
        return nativeSetAudioAccompanyVolume(mNativeHandle, volume);
    }


    @Override
    public int setAudioAccompanyPublishVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setAudioAccompanyPublishVolume:volume:" + volume);
        return nativeSetAudioAccompanyPublishVolume(mNativeHandle, volume);
    }


    @Override
    public int getAudioAccompanyPublishVolume() {
        AliRtcLog.i(TAG, "[API]getAudioAccompanyPublishVolume");
        return nativeGetAudioAccompanyPublishVolume(mNativeHandle);
    }


    @Override
    public int setAudioAccompanyPlayoutVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setAudioAccompanyPlayoutVolume:volume:" + volume);
        return nativeSetAudioAccompanyPlayoutVolume(mNativeHandle, volume);
    }


    @Override
    public int getAudioAccompanyPlayoutVolume() {
        AliRtcLog.i(TAG, "[API]getAudioAccompanyPlayoutVolume");
        return nativeGetAudioAccompanyPlayoutVolume(mNativeHandle);
    }


    @Override
    public int pauseAudioAccompany() {
        AliRtcLog.i(TAG, "[API]pauseAudioAccompany");
        return nativePauseAudioAccompany(mNativeHandle);
    }


    @Override
    public int resumeAudioAccompany() {
        AliRtcLog.i(TAG, "[API]resumeAudioAccompany");
        return nativeResumeAudioAccompany(mNativeHandle);
    }


    /**
     * Duration and position are read from native on every call.
     */
    @Override
    public int getAudioAccompanyDuration() {
        AliRtcLog.i(TAG, "[API]getAudioAccompanyDuration");
        return nativeGetAudioAccompanyDuration(mNativeHandle);
    }


    @Override
    public int getAudioAccompanyCurrentPosition() {
        AliRtcLog.i(TAG, "[API]getAudioAccompanyCurrentPosition");
        return nativeGetAudioAccompanyCurrentPosition(mNativeHandle);
    }


    /**
     * The position is passed as given, with no check against the duration in Java.
     */
    @Override
    public int setAudioAccompanyPosition(int pos) {
        AliRtcLog.i(TAG, "[API]setAudioAccompanyPosition:pos:" + pos);
        return nativeSetAudioAccompanyPosition(mNativeHandle, pos);
    }


    /**
     * The caller's effect id is the key that the other effect calls take.
     */
    @Override
    public int preloadAudioEffect(int effect, String path) {
        AliRtcLog.i(TAG, "[API]preloadAudioEffect:effect:" + effect + "&&path:" + path);
        return nativePreloadAudioEffect(mNativeHandle, effect, path);
    }


    @Override
    public int unloadAudioEffect(int effect) {
        AliRtcLog.i(TAG, "[API]unloadAudioEffect:effect:" + effect);
        return nativeUnloadAudioEffect(mNativeHandle, effect);
    }


    /**
     * Takes the path again, as well as the effect id.
     */
    @Override
    public int playAudioEffect(int effect, String path, AliRtcAudioEffectConfig config) {
        AliRtcLog.i(TAG, "[API]playAudioEffect:effect:" + effect + "&&path:" + path + "&&config:" + config);
        return nativePlayAudioEffect(mNativeHandle, effect, path, config);
    }


    @Override
    public int stopAudioEffect(int effect) {
        AliRtcLog.i(TAG, "[API]stopAudioEffect:effect:" + effect);
        return nativeStopAudioEffect(mNativeHandle, effect);
    }


    @Override
    public int stopAllAudioEffects() {
        AliRtcLog.i(TAG, "[API]stopAllAudioEffects");
        return nativeStopAllAudioEffects(mNativeHandle);
    }


    /**
     * Sets the volume for one effect id; setAllAudioEffectsPublishVolume is the form for all
     * effects.
     */
    @Override
    public int setAudioEffectPublishVolume(int effect, int volume) {
        AliRtcLog.i(TAG, "[API]setAudioEffectPublishVolume:effect:" + effect + "&&volume:" + volume);
        return nativeSetAudioEffectPublishVolume(mNativeHandle, effect, volume);
    }


    @Override
    public int getAudioEffectPublishVolume(int effect) {
        AliRtcLog.i(TAG, "[API]getAudioEffectPublishVolume:effect:" + effect);
        return nativeGetAudioEffectPublishVolume(mNativeHandle, effect);
    }


    @Override
    public int setAudioEffectPlayoutVolume(int effect, int volume) {
        AliRtcLog.i(TAG, "[API]setAudioEffectPlayoutVolume:effect:" + effect + "&&volume:" + volume);
        return nativeSetAudioEffectPlayoutVolume(mNativeHandle, effect, volume);
    }


    @Override
    public int getAudioEffectPlayoutVolume(int effect) {
        AliRtcLog.i(TAG, "[API]getAudioEffectPlayoutVolume:effect:" + effect);
        return nativeGetAudioEffectPlayoutVolume(mNativeHandle, effect);
    }


    @Override
    public int setAllAudioEffectsPublishVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setAllAudioEffectsPublishVolume:volume:" + volume);
        return nativeSetAllAudioEffectsPublishVolume(mNativeHandle, volume);
    }


    @Override
    public int setAllAudioEffectsPlayoutVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setAllAudioEffectsPlayoutVolume:volume:" + volume);
        return nativeSetAllAudioEffectsPlayoutVolume(mNativeHandle, volume);
    }


    /**
     * Pause and resume each have a single-effect form taking an id and a form for all effects.
     */
    @Override
    public int pauseAudioEffect(int effect) {
        AliRtcLog.i(TAG, "[API]pauseAudioEffect:effect:" + effect);
        return nativePauseAudioEffect(mNativeHandle, effect);
    }


    @Override
    public int pauseAllAudioEffects() {
        AliRtcLog.i(TAG, "[API]pauseAllAudioEffects");
        return nativePauseAllAudioEffects(mNativeHandle);
    }


    @Override
    public int resumeAudioEffect(int effect) {
        AliRtcLog.i(TAG, "[API]resumeAudioEffect:effect:" + effect);
        return nativeResumeAudioEffect(mNativeHandle, effect);
    }


    @Override
    public int resumeAllAudioEffects() {
        AliRtcLog.i(TAG, "[API]resumeAllAudioEffects");
        return nativeResumeAllAudioEffects(mNativeHandle);
    }


    /**
     * The flag is passed to native unchanged.
     */
    @Override
    public int enableAudioDTX(boolean enable) {
        AliRtcLog.i(TAG, "[API]enableAudioDTX:enable:" + enable);
        return nativeEnableAudioDTX(mNativeHandle, enable);
    }


    @Override
    public int enableAudioAMD(boolean enable) {
        AliRtcLog.i(TAG, "[API]enableAudioAMD:enable:" + enable);
        return nativeEnableAudioAMD(mNativeHandle, enable);
    }


    /**
     * The flag is passed unchanged; setEarBackVolume is a separate call.
     */
    @Override
    public int enableEarBack(boolean enable) {
        AliRtcLog.i(TAG, "[API]enableEarBack:enable:" + enable);
        return nativeEnableEarBack(mNativeHandle, enable);
    }


    @Override
    public int setEarBackVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setEarBackVolume:volume:" + volume);
        return nativeSetEarBackVolume(mNativeHandle, volume);
    }


    /**
     * Returns native's code, while the matching stop call below is void.
     */
    @Override
    public int startIntelligentDenoise() {
        AliRtcLog.i(TAG, "[API]startIntelligentDenoise");
        return nativeStartIntelligentDenoise(mNativeHandle);
    }


    @Override
    public void stopIntelligentDenoise() {
        AliRtcLog.i(TAG, "[API]stopIntelligentDenoise");
        nativeStopIntelligentDenoise(mNativeHandle);
    }


    @Override
    public int enableMusicMode(boolean enableMusicMode) {
        AliRtcLog.i(TAG, "[API]enableMusicMode:enableMusicMode:" + enableMusicMode);
        return nativeEnableMusicMode(mNativeHandle, enableMusicMode);
    }


    /**
     * The profile is sent as getValue(); a null profile throws before native is reached.
     */
    @Override
    public int setChannelProfile(AliRTCSdkChannelProfile channelProfi) {
        AliRtcLog.i(TAG, "[API]setChannelProfile:channelProfi:" + channelProfi);
        return nativeSetChannelProfile(mNativeHandle, channelProfi.getValue());
    }


    /**
     * The role is sent as getValue(), while getCurrentClientRole decodes native's answer with
     * fromNativeIndex.
     */
    @Override
    public int setClientRole(AliRTCSdkClientRole clientRole) {
        AliRtcLog.i(TAG, "[API]setClientRole:clientRole:" + clientRole);
        return nativeSetClientRole(mNativeHandle, clientRole.getValue());
    }


    /**
     * Hands new auth info to native on the same handle and logs it through toString, as
     * joinChannel does.
     */
    @Override
    public int refreshAuthInfo(AliRtcAuthInfo authInfo) {
        AliRtcLog.i(TAG, "[API]refreshAuthInfo:authInfo:" + authInfo);
        return nativeRefreshAuthInfo(mNativeHandle, authInfo);
    }


    @Override
    public AliRTCSdkClientRole getCurrentClientRole() {
        AliRtcLog.i(TAG, "[API]getCurrentClientRole");
        return AliRTCSdkClientRole.fromNativeIndex(nativeGetCurrentClientRole(mNativeHandle));
    }


    /**
     * Covers every remote user; the per-user form is muteRemoteAudioPlaying.
     */
    @Override
    public int muteAllRemoteAudioPlaying(boolean isMute) {
        AliRtcLog.i(TAG, "[API]muteAllRemoteAudioPlaying:isMute:" + isMute);
        return nativeMuteAllRemoteAudioPlaying(mNativeHandle, isMute);
    }


    @Override
    public int muteAllRemoteVideoRendering(boolean isMute) {
        AliRtcLog.i(TAG, "[API]muteAllRemoteVideoRendering:isMute:" + isMute);
        return nativeMuteAllRemoteVideoRendering(mNativeHandle, isMute);
    }


    /**
     * Start and stop of the probe test are separate native calls, with no state kept in Java.
     */
    @Override
    public int startNetworkQualityProbeTest() {
        AliRtcLog.i(TAG, "[API]startNetworkQualityProbeTest");
        return nativeStartNetworkQualityProbeTest(mNativeHandle);
    }


    @Override
    public int stopNetworkQualityProbeTest() {
        AliRtcLog.i(TAG, "[API]stopNetworkQualityProbeTest");
        return nativeStopNetworkQualityProbeTest(mNativeHandle);
    }


    /**
     * type and format are sent as getValue(), and native's boolean result is returned directly.
     */
    @Override
    public boolean startRecord(AliRtcRecordType type, AliRtcRecordFormat format, String filePath, AliRtcRecordAudioConfig recordAudioConfig, AliRtcRecordVideoConfig recordVideoConfig) {
        AliRtcLog.i(TAG, "[API]startRecord:type:" + type + "&&format:" + format + "&&filePath:" + filePath + "&&recordAudioConfig:" + recordAudioConfig + "&&recordVideoConfig:" + recordVideoConfig);
        return nativeStartRecord(mNativeHandle, type.getValue(), format.getValue(), filePath, recordAudioConfig, recordVideoConfig);
    }


    /**
     * Void, so no status reaches the caller.
     */
    @Override
    public void stopRecord() {
        AliRtcLog.i(TAG, "[API]stopRecord");
        nativeStopRecord(mNativeHandle);
    }


    /**
     * The path and track value go to native, and only a status code comes back.
     */
    @Override
    public int snapshotVideo(String path, AliRtcVideoTrack videoTrack) {
        AliRtcLog.i(TAG, "[API]snapshotVideo:path:" + path + "&&videoTrack:" + videoTrack);
        return nativeSnapshotVideo(mNativeHandle, path, videoTrack.getValue());
    }


    /**
     * The log prints the byte array's identity, not its bytes, because arrays use Object.toString.
     */
    @Override
    public int setPublishVideoStreamAttribute(AliRtcVideoTrack videoTrack, byte[] attribute) {
        AliRtcLog.i(TAG, "[API]setPublishVideoStreamAttribute:videoTrack:" + videoTrack + "&&attribute:" + attribute);
        return nativeSetPublishVideoStreamAttribute(mNativeHandle, videoTrack.getValue(), attribute);
    }


    /**
     * Void: unlike the other start calls, no status is returned.
     */
    @Override
    public void startLiveStreaming(AliRtcAuthInfo authInfo) {
        AliRtcLog.i(TAG, "[API]startLiveStreaming:authInfo:" + authInfo);
        nativeStartLiveStreaming(mNativeHandle, authInfo);
    }


    @Override
    public int stopLiveStreaming() {
        AliRtcLog.i(TAG, "[API]stopLiveStreaming");
        return nativeStopLiveStreaming(mNativeHandle);
    }


    /**
     * Unlike setLocalViewConfig, this does not bind SophonTextureView surfaces, so such a view
     * gets no surface callbacks from this call.
     */
    @Override
    public int setLiveStreamingViewConfig(AliRtcVideoCanvas canvas, String uid) {
        AliRtcLog.i(TAG, "[API]setLiveStreamingViewConfig:canvas:" + canvas + "&&uid:" + uid);
        return nativeSetLiveStreamingViewConfig(mNativeHandle, canvas, uid);
    }


    @Override
    public int startPublishLiveStream(String taskID, AliRtcLiveTranscodingParam rtmpPublisherOption) {
        AliRtcLog.i(TAG, "[API]startPublishLiveStream:taskID:" + taskID + "&&rtmpPublisherOption:" + rtmpPublisherOption);
        return nativeStartPublishLiveStream(mNativeHandle, taskID, rtmpPublisherOption);
    }


    /**
     * This update is keyed by url; updatePublishLiveStreamWithTaskId below is keyed by task id.
     */
    @Override
    public int updatePublishLiveStream(String mpuUrl, AliRtcLiveTranscodingParam rtmpPublisherOption) {
        AliRtcLog.i(TAG, "[API]updatePublishLiveStream:mpuUrl:" + mpuUrl + "&&rtmpPublisherOption:" + rtmpPublisherOption);
        return nativeUpdatePublishLiveStream(mNativeHandle, mpuUrl, rtmpPublisherOption);
    }


    @Override
    public int updatePublishLiveStreamWithTaskId(String taskID, AliRtcLiveTranscodingParam rtmpPublisherOption) {
        AliRtcLog.i(TAG, "[API]updatePublishLiveStreamWithTaskId:taskID:" + taskID + "&&rtmpPublisherOption:" + rtmpPublisherOption);
        return nativeUpdatePublishLiveStreamWithTaskId(mNativeHandle, taskID, rtmpPublisherOption);
    }


    @Override
    public int stopPublishLiveStream(String taskID) {
        AliRtcLog.i(TAG, "[API]stopPublishLiveStream:taskID:" + taskID);
        return nativeStopPublishLiveStream(mNativeHandle, taskID);
    }


    @Override
    public int stopPublishLiveStreamWithTaskId(String taskID) {
        AliRtcLog.i(TAG, "[API]stopPublishLiveStreamWithTaskId:taskID:" + taskID);
        return nativeStopPublishLiveStreamWithTaskId(mNativeHandle, taskID);
    }


    /**
     * The native int is decoded through AliRtcLiveTranscodingState.fromNativeIndex.
     */
    @Override
    public AliRtcLiveTranscodingState getPublishLiveStreamState(String taskID) {
        AliRtcLog.i(TAG, "[API]getPublishLiveStreamState:taskID:" + taskID);
        return AliRtcLiveTranscodingState.fromNativeIndex(nativeGetPublishLiveStreamState(mNativeHandle, taskID));
    }


    @Override
    public AliRtcLiveTranscodingState getPublishLiveStreamStateWithTaskId(String taskID) {
        AliRtcLog.i(TAG, "[API]getPublishLiveStreamStateWithTaskId:taskID:" + taskID);
        return AliRtcLiveTranscodingState.fromNativeIndex(nativeGetPublishLiveStreamStateWithTaskId(mNativeHandle, taskID));
    }


    /**
     * enable, sampleRate and channels are passed as given.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        AliRtcLog.i(TAG, "[API]setExternalAudioSource:enable:" + enable + "&&sampleRate:" + sampleRate + "&&channels:" + channels);
        return nativeSetExternalAudioSource(mNativeHandle, enable, sampleRate, channels);
    }


    /**
     * Runs once per frame, so each push writes an [API] log line, and the array is logged only by
     * identity.
     */
    @Override
    public int pushExternalAudioFrameRawData(byte[] data, int samples, long timestamp) {
        AliRtcLog.i(TAG, "[API]pushExternalAudioFrameRawData:data:" + data + "&&samples:" + samples + "&&timestamp:" + timestamp);
        return nativePushExternalAudioFrameRawData(mNativeHandle, data, samples, timestamp);
    }


    @Override
    public int setExternalAudioVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setExternalAudioVolume:volume:" + volume);
        return nativeSetExternalAudioVolume(mNativeHandle, volume);
    }


    @Override
    public int getExternalAudioVolume() {
        AliRtcLog.i(TAG, "[API]getExternalAudioVolume");
        return nativeGetExternalAudioVolume(mNativeHandle);
    }


    @Override
    public int setMixedWithMic(boolean mixed) {
        AliRtcLog.i(TAG, "[API]setMixedWithMic:mixed:" + mixed);
        return nativeSetMixedWithMic(mNativeHandle, mixed);
    }


    /**
     * Switches external rendering with its sample rate and channel count, all passed unchanged.
     */
    @Override
    public int setExteranlAudioRender(boolean enable, int sampleRate, int channels) {
        AliRtcLog.i(TAG, "[API]setExteranlAudioRender:enable:" + enable + "&&sampleRate:" + sampleRate + "&&channels:" + channels);
        return nativeSetExteranlAudioRender(mNativeHandle, enable, sampleRate, channels);
    }


    /**
     * The format fields travel alongside the PCM bytes; Java does not check them against the array
     * length.
     */
    @Override
    public int pushExternalAudioRenderRawData(byte[] pcmData, int sampleRate, int samplesPerChannel, int numOfChannels, long timestamp) {
        AliRtcLog.i(TAG, "[API]pushExternalAudioRenderRawData:pcmData:" + pcmData + "&&sampleRate:" + sampleRate + "&&samplesPerChannel:" + samplesPerChannel + "&&numOfChannels:" + numOfChannels + "&&timestamp:" + timestamp);
        return nativePushExternalAudioRenderRawData(mNativeHandle, pcmData, sampleRate, samplesPerChannel, numOfChannels, timestamp);
    }


    /**
     * Returns native's result unchanged.
     */
    @Override
    public int addExternalAudioStream(AliRtcExternalAudioStreamConfig config) {
        AliRtcLog.i(TAG, "[API]addExternalAudioStream:config:" + config);
        return nativeAddExternalAudioStream(mNativeHandle, config);
    }


    /**
     * The stream index and frame object go to native unchanged.
     */
    @Override
    public int pushExternalAudioStreamRawData(int streamIndex, AliRtcAudioFrame frame) {
        AliRtcLog.i(TAG, "[API]pushExternalAudioStreamRawData:streamIndex:" + streamIndex + "&&frame:" + frame);
        return nativePushExternalAudioStreamRawData(mNativeHandle, streamIndex, frame);
    }


    @Override
    public int setExternalAudioStreamPlayoutVolume(int streamIndex, int volume) {
        AliRtcLog.i(TAG, "[API]setExternalAudioStreamPlayoutVolume:streamIndex:" + streamIndex + "&&volume:" + volume);
        return nativeSetExternalAudioStreamPlayoutVolume(mNativeHandle, streamIndex, volume);
    }


    @Override
    public int getExternalAudioStreamPlayoutVolume(int streamIndex) {
        AliRtcLog.i(TAG, "[API]getExternalAudioStreamPlayoutVolume:streamIndex:" + streamIndex);
        return nativeGetExternalAudioStreamPlayoutVolume(mNativeHandle, streamIndex);
    }


    @Override
    public int setExternalAudioStreamPublishVolume(int streamIndex, int volume) {
        AliRtcLog.i(TAG, "[API]setExternalAudioStreamPublishVolume:streamIndex:" + streamIndex + "&&volume:" + volume);
        return nativeSetExternalAudioStreamPublishVolume(mNativeHandle, streamIndex, volume);
    }


    @Override
    public int getExternalAudioStreamPublishVolume(int streamIndex) {
        AliRtcLog.i(TAG, "[API]getExternalAudioStreamPublishVolume:streamIndex:" + streamIndex);
        return nativeGetExternalAudioStreamPublishVolume(mNativeHandle, streamIndex);
    }


    /**
     * The stream index is passed to native unchanged.
     */
    @Override
    public int removeExternalAudioStream(int streamIndex) {
        AliRtcLog.i(TAG, "[API]removeExternalAudioStream:streamIndex:" + streamIndex);
        return nativeRemoveExternalAudioStream(mNativeHandle, streamIndex);
    }


    @Override
    public boolean isBeautifierAvailable() {
        AliRtcLog.i(TAG, "[API]isBeautifierAvailable");
        return nativeIsBeautifierAvailable(mNativeHandle);
    }


    @Override
    public boolean isBeautifierEnabled() {
        AliRtcLog.i(TAG, "[API]isBeautifierEnabled");
        return nativeIsBeautifierEnabled(mNativeHandle);
    }


    /**
     * The enable flag and config go to native together; isBeautifierEnabled reads the state back
     * from native.
     */
    @Override
    public int setBeautyEffect(boolean enable, AliRtcBeautyConfig config) {
        AliRtcLog.i(TAG, "[API]setBeautyEffect:enable:" + enable + "&&config:" + config);
        return nativeSetBeautyEffect(mNativeHandle, enable, config);
    }


    /**
     * length is passed separately from the array and is not compared with message.length in Java.
     */
    @Override
    public int sendMediaExtensionMsg(byte[] message, int length) {
        AliRtcLog.i(TAG, "[API]sendMediaExtensionMsg:message:" + message + "&&length:" + length);
        return nativeSendMediaExtensionMsg(mNativeHandle, message, length);
    }


    /**
     * The track is sent as getValue(); clearVideoWatermark takes only the track.
     */
    @Override
    public int addVideoWatermark(AliRtcVideoTrack track, String watermarkPath, AliRtcWatermarkConfig config) {
        AliRtcLog.i(TAG, "[API]addVideoWatermark:track:" + track + "&&watermarkPath:" + watermarkPath + "&&config:" + config);
        return nativeAddVideoWatermark(mNativeHandle, track.getValue(), watermarkPath, config);
    }


    @Override
    public int clearVideoWatermark(AliRtcVideoTrack track) {
        AliRtcLog.i(TAG, "[API]clearVideoWatermark:track:" + track);
        return nativeClearVideoWatermark(mNativeHandle, track.getValue());
    }


    @Override
    public int setPublishImage(String imagePath) {
        AliRtcLog.i(TAG, "[API]setPublishImage:imagePath:" + imagePath);
        return nativeSetPublishImage(mNativeHandle, imagePath);
    }


    /**
     * All three strings, content included, are written to the log in full.
     */
    @Override
    public int respondMessageNotification(String messageId, String userId, String content) {
        AliRtcLog.i(TAG, "[API]respondMessageNotification:messageId:" + messageId + "&&userId:" + userId + "&&content:" + content);
        return nativeRespondMessageNotification(mNativeHandle, messageId, userId, content);
    }


    /**
     * The channel id and message text are logged in full before native is called.
     */
    @Override
    public int uplinkChannelMessage(String channelId, String message) {
        AliRtcLog.i(TAG, "[API]uplinkChannelMessage:channelId:" + channelId + "&&message:" + message);
        return nativeUplinkChannelMessage(mNativeHandle, channelId, message);
    }


    /**
     * Void; feedbackType is sent as getValue() and solveTime as given.
     */
    @Override
    public void postFeedback(String roomId, String userId, String content, AliRtcFeedbackType feedbackType, long solveTime) {
        AliRtcLog.i(TAG, "[API]postFeedback:roomId:" + roomId + "&&userId:" + userId + "&&content:" + content + "&&feedbackType:" + feedbackType + "&&solveTime:" + solveTime);
        nativePostFeedback(mNativeHandle, roomId, userId, content, feedbackType.getValue(), solveTime);
    }


    /**
     * Only tells native: unlike destroy, the handle is not reset and the listeners stay set.
     */
    @Override
    public void destroyChannel() {
        AliRtcLog.i(TAG, "[API]destroyChannel");
        nativeDestroyChannel(mNativeHandle);
    }


    /**
     * Decoded with getAliRtcConnectionStatus, the same lookup that onConnectionStatusChange uses.
     */
    @Override
    public AliRtcConnectionStatus getCurrentConnectionStatus() {
        AliRtcLog.i(TAG, "[API]getCurrentConnectionStatus");
        return AliRtcConnectionStatus.getAliRtcConnectionStatus(nativeGetCurrentConnectionStatus(mNativeHandle));
    }


    @Override
    public int requestAudioFocus() {
        AliRtcLog.i(TAG, "[API]requestAudioFocus");
        return nativeRequestAudioFocus(mNativeHandle);
    }


    @Override
    public int abandonAudioFocus() {
        AliRtcLog.i(TAG, "[API]abandonAudioFocus");
        return nativeAbandonAudioFocus(mNativeHandle);
    }


    @Override
    public int setAudioShareVolume(int volume) {
        AliRtcLog.i(TAG, "[API]setAudioShareVolume:volume:" + volume);
        return nativeSetAudioShareVolume(mNativeHandle, volume);
    }


    /**
     * The relay configuration is passed whole; updateChannelRelay sends a replacement on the same
     * handle.
     */
    @Override
    public int startChannelRelay(AliRtcChannelRelayConfiguration config) {
        AliRtcLog.i(TAG, "[API]startChannelRelay:config:" + config);
        return nativeStartChannelRelay(mNativeHandle, config);
    }


    @Override
    public int updateChannelRelay(AliRtcChannelRelayConfiguration config) {
        AliRtcLog.i(TAG, "[API]updateChannelRelay:config:" + config);
        return nativeUpdateChannelRelay(mNativeHandle, config);
    }


    @Override
    public int stopChannelRelay() {
        AliRtcLog.i(TAG, "[API]stopChannelRelay");
        return nativeStopChannelRelay(mNativeHandle);
    }


    /**
     * param is logged by identity, and all five arguments go to native unchanged.
     */
    @Override
    public int enablePlugin(String mountPoint, String pluginSo, int operation, int piority, byte[] param) {
        AliRtcLog.i(TAG, "[API]enablePlugin:mountPoint:" + mountPoint + "&&pluginSo:" + pluginSo + "&&operation:" + operation + "&&piority:" + piority + "&&param:" + param);
        return nativeEnablePlugin(mNativeHandle, mountPoint, pluginSo, operation, piority, param);
    }


    @Override
    public int removePlugin(int plugin) {
        AliRtcLog.i(TAG, "[API]removePlugin:plugin:" + plugin);
        return nativeRemovePlugin(mNativeHandle, plugin);
    }


    @Override
    public int setPluginOption(int plugin, int background, byte[] param) {
        AliRtcLog.i(TAG, "[API]setPluginOption:plugin:" + plugin + "&&background:" + background + "&&param:" + param);
        return nativeSetPluginOption(mNativeHandle, plugin, background, param);
    }


    /**
     * The caller's byte array goes to native as is, with the status code returned.
     */
    @Override
    public int getPluginOption(int plugin, int background, byte[] param) {
        AliRtcLog.i(TAG, "[API]getPluginOption:plugin:" + plugin + "&&background:" + background + "&&param:" + param);
        return nativeGetPluginOption(mNativeHandle, plugin, background, param);
    }


    /**
     * Returns native's long as is; Java does not interpret it.
     */
    @Override
    public long getBeautyEngine() {
        AliRtcLog.i(TAG, "[API]getBeautyEngine");
        return nativeGetBeautyEngine(mNativeHandle);
    }


    /**
     * The ViewGroup is passed to native directly; no view is created in Java.
     */
    @Override
    public void showDebugView(ViewGroup rootView, int type, String uid) {
        AliRtcLog.i(TAG, "[API]showDebugView:rootView:" + rootView + "&&type:" + type + "&&uid:" + uid);
        nativeShowDebugView(mNativeHandle, rootView, type, uid);
    }


    @Override
    public int enableEncryption(boolean encrypt) {
        AliRtcLog.i(TAG, "[API]enableEncryption:encrypt:" + encrypt);
        return nativeEnableEncryption(mNativeHandle, encrypt);
    }


    /**
     * scaleModel is sent as getValue(); a null one throws before native is reached.
     */
    @Override
    public int enableBackgroundExchange(boolean enable, String imagePath, AliRtcBokehScaleModel scaleModel) {
        AliRtcLog.i(TAG, "[API]enableBackgroundExchange:enable:" + enable + "&&imagePath:" + imagePath + "&&scaleModel:" + scaleModel);
        return nativeEnableBackgroundExchange(mNativeHandle, enable, imagePath, scaleModel.getValue());
    }


    /**
     * blurcoffe is passed as given.
     */
    @Override
    public int enableBackgroundBlur(boolean enable, int blurcoffe) {
        AliRtcLog.i(TAG, "[API]enableBackgroundBlur:enable:" + enable + "&&blurcoffe:" + blurcoffe);
        return nativeEnableBackgroundBlur(mNativeHandle, enable, blurcoffe);
    }

    // ---- native 回调：引擎事件 ----

    void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
        // Each channel-event callback checks mEventListener and skips the event when it is null;
        // nothing is kept for a listener set later.
        if (mEventListener != null) {
            mEventListener.onJoinChannelResult(result, channel, userId, elapsed);
        }
    }

    /**
     * The statistics object is passed on unchanged.
     */
    void onLeaveChannelResult(int result, AliRtcStats stats) {
        if (mEventListener != null) {
            mEventListener.onLeaveChannelResult(result, stats);
        }
    }

    /**
     * States are decoded by ordinal: oldState 0 and newState 2 become the first and third
     * AliRtcPublishState constants, and an index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    void onAudioPublishStateChanged(int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onAudioPublishStateChanged(AliRtcPublishState.values()[oldState], AliRtcPublishState.values()[newState], elapseSinceLastState, channel);
        }
    }

    /**
     * Same ordinal decoding as the audio publish state.
     */
    void onVideoPublishStateChanged(int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onVideoPublishStateChanged(AliRtcPublishState.values()[oldState], AliRtcPublishState.values()[newState], elapseSinceLastState, channel);
        }
    }

    void onDualStreamPublishStateChanged(int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onDualStreamPublishStateChanged(AliRtcPublishState.values()[oldState], AliRtcPublishState.values()[newState], elapseSinceLastState, channel);
        }
    }

    void onScreenSharePublishStateChanged(int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onScreenSharePublishStateChanged(AliRtcPublishState.values()[oldState], AliRtcPublishState.values()[newState], elapseSinceLastState, channel);
        }
    }

    /**
     * Subscribe states are decoded by AliRtcSubscribeState ordinal.
     */
    void onAudioSubscribeStateChanged(String uid, int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onAudioSubscribeStateChanged(uid, AliRtcSubscribeState.values()[oldState], AliRtcSubscribeState.values()[newState], elapseSinceLastState, channel);
        }
    }

    void onVideoSubscribeStateChanged(String uid, int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onVideoSubscribeStateChanged(uid, AliRtcSubscribeState.values()[oldState], AliRtcSubscribeState.values()[newState], elapseSinceLastState, channel);
        }
    }

    /**
     * Stream types use getAliRtcVideoStreamType, not ordinals.
     */
    void onSubscribeStreamTypeChanged(String uid, int oldStreamType, int newStreamType, int elapseSinceLastState, String channelId) {
        if (mEventListener != null) {
            mEventListener.onSubscribeStreamTypeChanged(uid, AliRtcVideoStreamType.getAliRtcVideoStreamType(oldStreamType), AliRtcVideoStreamType.getAliRtcVideoStreamType(newStreamType), elapseSinceLastState, channelId);
        }
    }

    void onScreenShareSubscribeStateChanged(String uid, int oldState, int newState, int elapseSinceLastState, String channel) {
        if (mEventListener != null) {
            mEventListener.onScreenShareSubscribeStateChanged(uid, AliRtcSubscribeState.values()[oldState], AliRtcSubscribeState.values()[newState], elapseSinceLastState, channel);
        }
    }

    /**
     * Upstream and downstream quality are decoded by ordinal independently.
     */
    void onNetworkQualityChanged(String uid, int upQuality, int downQuality) {
        if (mEventListener != null) {
            mEventListener.onNetworkQualityChanged(uid, AliRtcNetworkQuality.values()[upQuality], AliRtcNetworkQuality.values()[downQuality]);
        }
    }

    /**
     * The warning code and message pass through unconverted.
     */
    void onOccurWarning(int warn, String message) {
        if (mEventListener != null) {
            mEventListener.onOccurWarning(warn, message);
        }
    }

    /**
     * Also reached from the screen-share error listener, so capture errors and native errors share
     * this path.
     */
    void onOccurError(int error, String message) {
        if (mEventListener != null) {
            mEventListener.onOccurError(error, message);
        }
    }

    void onPerformanceLow() {
        if (mEventListener != null) {
            mEventListener.onPerformanceLow();
        }
    }

    void onPermormanceRecovery() {
        if (mEventListener != null) {
            mEventListener.onPermormanceRecovery();
        }
    }

    /**
     * The three connection callbacks carry no data and only forward to the listener.
     */
    void onConnectionLost() {
        if (mEventListener != null) {
            mEventListener.onConnectionLost();
        }
    }

    void onTryToReconnect() {
        if (mEventListener != null) {
            mEventListener.onTryToReconnect();
        }
    }

    void onConnectionRecovery() {
        if (mEventListener != null) {
            mEventListener.onConnectionRecovery();
        }
    }

    /**
     * The status and reason ints are decoded by the enums' own lookups.
     */
    void onConnectionStatusChange(int status, int reason) {
        if (mEventListener != null) {
            mEventListener.onConnectionStatusChange(AliRtcConnectionStatus.getAliRtcConnectionStatus(status), AliRtcConnectionStatusChangeReason.getConnectionStatusChangeReason(reason));
        }
    }

    /**
     * Roles are decoded with fromNativeIndex.
     */
    void onUpdateRoleNotify(int oldRole, int newRole) {
        if (mEventListener != null) {
            mEventListener.onUpdateRoleNotify(AliRTCSdkClientRole.fromNativeIndex(oldRole), AliRTCSdkClientRole.fromNativeIndex(newRole));
        }
    }

    /**
     * track is decoded with getAliRtcVideoTrack; the Bitmap and saveSuc pass through unchanged.
     */
    void onSnapshotComplete(String uid, int track, Bitmap bm, boolean saveSuc) {
        if (mEventListener != null) {
            mEventListener.onSnapshotComplete(uid, AliRtcVideoTrack.getAliRtcVideoTrack(track), bm, saveSuc);
        }
    }

    /**
     * state and errorCode are both decoded with fromNativeIndex.
     */
    void onPublishLiveStreamStateChanged(String url, int state, int errorCode) {
        if (mEventListener != null) {
            mEventListener.onPublishLiveStreamStateChanged(url, AliRtcLiveTranscodingState.fromNativeIndex(state), AliEngineLiveTranscodingErrorCode.fromNativeIndex(errorCode));
        }
    }

    void onPublishTaskStateChanged(String liveStreamUrl, int state) {
        if (mEventListener != null) {
            mEventListener.onPublishTaskStateChanged(liveStreamUrl, AliRtcTrascodingPublishTaskStatus.fromNativeIndex(state));
        }
    }

    void onPublishLiveStreamStateChangedWithTaskId(String taskId, int state, int errCode) {
        if (mEventListener != null) {
            mEventListener.onPublishLiveStreamStateChangedWithTaskId(taskId, AliRtcLiveTranscodingState.fromNativeIndex(state), AliEngineLiveTranscodingErrorCode.fromNativeIndex(errCode));
        }
    }

    void onPublishTaskStateChangedWithTaskId(String taskId, int state) {
        if (mEventListener != null) {
            mEventListener.onPublishTaskStateChangedWithTaskId(taskId, AliRtcTrascodingPublishTaskStatus.fromNativeIndex(state));
        }
    }

    /**
     * From here on, events go to mEngineNotify, not mEventListener; the play state and error code
     * are decoded with fromNativeIndex.
     */
    void onAudioAccompanyStateChanged(int playState, int errorCode) {
        if (mEngineNotify != null) {
            mEngineNotify.onAudioAccompanyStateChanged(AliRtcAudioAccompanyStateCode.fromNativeIndex(playState), AliRtcAudioAccompanyErrorCode.fromNativeIndex(errorCode));
        }
    }

    /**
     * fileInfo is passed through, and only the error code is converted.
     */
    void onAudioFileInfo(AliRtcAudioFileInfo fileInfo, int errorCode) {
        if (mEngineNotify != null) {
            mEngineNotify.onAudioFileInfo(fileInfo, AliRtcAudioAccompanyErrorCode.fromNativeIndex(errorCode));
        }
    }

    void onRemoteUserOnLineNotify(String uid, int elapsed) {
        if (mEngineNotify != null) {
            mEngineNotify.onRemoteUserOnLineNotify(uid, elapsed);
        }
    }

    /**
     * reason is decoded with AliRtcUserOfflineReason.fromValue.
     */
    void onRemoteUserOffLineNotify(String uid, int reason) {
        if (mEngineNotify != null) {
            mEngineNotify.onRemoteUserOffLineNotify(uid, AliRtcUserOfflineReason.fromValue(reason));
        }
    }

    /**
     * The audio track is decoded with fromNativeIndex, the video track with getAliRtcVideoTrack.
     */
    void onRemoteTrackAvailableNotify(String uid, int audioTrack, int videoTrack) {
        if (mEngineNotify != null) {
            mEngineNotify.onRemoteTrackAvailableNotify(uid, AliRtcAudioTrack.fromNativeIndex(audioTrack), AliRtcVideoTrack.getAliRtcVideoTrack(videoTrack));
        }
    }

    /**
     * track is decoded with getAliRtcVideoTrack; width, height and elapsed pass through unchanged.
     */
    void onFirstRemoteVideoFrameDrawn(String uid, int track, int width, int height, int elapsed) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstRemoteVideoFrameDrawn(uid, AliRtcVideoTrack.getAliRtcVideoTrack(track), width, height, elapsed);
        }
    }

    void onFirstLocalVideoFrameDrawn(int width, int height, int elapsed) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstLocalVideoFrameDrawn(width, height, elapsed);
        }
    }

    void onFirstVideoFrameReceived(String uid, int track, int firstFrameCost) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstVideoFrameReceived(uid, AliRtcVideoTrack.getAliRtcVideoTrack(track), firstFrameCost);
        }
    }

    void onFirstVideoPacketSent(String uid, int videoTrack, int timeCost) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstVideoPacketSent(uid, AliRtcVideoTrack.getAliRtcVideoTrack(videoTrack), timeCost);
        }
    }

    /**
     * The audio first-packet callbacks carry no track, only the uid and time cost.
     */
    void onFirstAudioPacketSent(String uid, int timeCost) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstAudioPacketSent(uid, timeCost);
        }
    }

    void onFirstVideoPacketReceived(String uid, int videoTrack, int timeCost) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstVideoPacketReceived(uid, AliRtcVideoTrack.getAliRtcVideoTrack(videoTrack), timeCost);
        }
    }

    void onFirstAudioPacketReceived(String uid, int timeCost) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstAudioPacketReceived(uid, timeCost);
        }
    }

    void onFirstRemoteAudioDecoded(String uid, int elapsed) {
        if (mEngineNotify != null) {
            mEngineNotify.onFirstRemoteAudioDecoded(uid, elapsed);
        }
    }

    /**
     * reason stays a plain int.
     */
    void onBye(int reason) {
        if (mEngineNotify != null) {
            mEngineNotify.onBye(reason);
        }
    }

    void onAliRtcStats(AliRtcStats stats) {
        if (mEngineNotify != null) {
            mEngineNotify.onAliRtcStats(stats);
        }
    }

    /**
     * The mute and enable flags pass through as booleans.
     */
    void onUserAudioMuted(String uid, boolean isMute) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserAudioMuted(uid, isMute);
        }
    }

    void onUserVideoMuted(String uid, boolean isMute) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserVideoMuted(uid, isMute);
        }
    }

    void onUserVideoEnabled(String uid, boolean isEnable) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserVideoEnabled(uid, isEnable);
        }
    }

    void onUserAudioInterruptedBegin(String uid) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserAudioInterruptedBegin(uid);
        }
    }

    void onUserAudioInterruptedEnded(String uid) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserAudioInterruptedEnded(uid);
        }
    }

    void onUserWillResignActive(String uid) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserWillResignActive(uid);
        }
    }

    void onUserWillBecomeActive(String uid) {
        if (mEngineNotify != null) {
            mEngineNotify.onUserWillBecomeActive(uid);
        }
    }

    void onRemoteAudioAccompanyStarted(String uid) {
        if (mEngineNotify != null) {
            mEngineNotify.onRemoteAudioAccompanyStarted(uid);
        }
    }

    void onRemoteAudioAccompanyFinished(String uid) {
        if (mEngineNotify != null) {
            mEngineNotify.onRemoteAudioAccompanyFinished(uid);
        }
    }

    /**
     * The soundId is forwarded as is.
     */
    void onAudioEffectFinished(int soundId) {
        if (mEngineNotify != null) {
            mEngineNotify.onAudioEffectFinished(soundId);
        }
    }

    void onMediaRecordEvent(int result, String path) {
        if (mEngineNotify != null) {
            mEngineNotify.onMediaRecordEvent(result, path);
        }
    }

    /**
     * The statistics objects come from native and are passed on unchanged.
     */
    void onRtcLocalVideoStats(AliRtcLocalVideoStats stats) {
        if (mEngineNotify != null) {
            mEngineNotify.onRtcLocalVideoStats(stats);
        }
    }

    void onRtcRemoteVideoStats(AliRtcRemoteVideoStats stats) {
        if (mEngineNotify != null) {
            mEngineNotify.onRtcRemoteVideoStats(stats);
        }
    }

    void onRtcRemoteAudioStats(AliRtcRemoteAudioStats stats) {
        if (mEngineNotify != null) {
            mEngineNotify.onRtcRemoteAudioStats(stats);
        }
    }

    void onRtcLocalAudioStats(AliRtcLocalAudioStats stats) {
        if (mEngineNotify != null) {
            mEngineNotify.onRtcLocalAudioStats(stats);
        }
    }

    void onAudioFocusChange(int focusChange) {
        if (mEngineNotify != null) {
            mEngineNotify.onAudioFocusChange(focusChange);
        }
    }

    /**
     * routing is decoded by ordinal, as in getCurrentAudioRouteDevice.
     */
    void onAudioRouteChanged(int routing) {
        if (mEngineNotify != null) {
            mEngineNotify.onAudioRouteChanged(AliRtcAudioRouteType.values()[routing]);
        }
    }

    /**
     * state and code stay plain ints, with no enum conversion.
     */
    void onChannelRelayStateChanged(int state, int code, String message) {
        if (mEngineNotify != null) {
            mEngineNotify.onChannelRelayStateChanged(state, code, message);
        }
    }

    void onChannelRelayEvent(int state) {
        if (mEngineNotify != null) {
            mEngineNotify.onChannelRelayEvent(state);
        }
    }

    /**
     * Three separate lookups decode the track, the state and the reason.
     */
    void onRemoteVideoChanged(String uId, int videoTrackInfo, int videoStatus, int videoReason) {
        if (mEngineNotify != null) {
            mEngineNotify.onRemoteVideoChanged(uId, AliRtcVideoTrack.getAliRtcVideoTrack(videoTrackInfo), AliRtcVideoState.getAliRtcVideoState(videoStatus), AliRtcVideoReason.getAliRtcVideoReason(videoReason));
        }
    }

    void onAuthInfoWillExpire() {
        if (mEngineNotify != null) {
            mEngineNotify.onAuthInfoWillExpire();
        }
    }

    void onAuthInfoExpired() {
        if (mEngineNotify != null) {
            mEngineNotify.onAuthInfoExpired();
        }
    }

    /**
     * The video track is decoded with getAliRtcVideoTrack; the new width and height pass through
     * unchanged.
     */
    void onVideoResolutionChanged(String uid, int videoTrack, int width, int height) {
        if (mEngineNotify != null) {
            mEngineNotify.onVideoResolutionChanged(uid, AliRtcVideoTrack.getAliRtcVideoTrack(videoTrack), width, height);
        }
    }

    // ---- native 回调：观察者 ----

    boolean onAudioFrame(int audioSource, String userId, AliRtcAudioFrame frame) {
        // The field is read once, so the null check and the call use the same observer even if
        // registerAudioFrameObserver replaces it meanwhile.
        AliRtcAudioFrameObserver observer = mAudioFrameObserver;
        if (observer == null) {
            return false;
        }
        // The int is decoded by ordinal; each named source goes to its own observer method, and
        // any other constant falls to default, which treats the frame as a remote user's and
        // passes userId along.
        switch (AliRtcAudioSource.values()[audioSource]) {
            case AliRtcAudioSourceCaptured:
                return observer.onCapturedAudioFrame(frame);
            case AliRtcAudioSourceProcessCaptured:
                return observer.onProcessCapturedAudioFrame(frame);
            case AliRtcAudioSourcePub:
                return observer.onPublishAudioFrame(frame);
            case AliRtcAudioSourcePlayback:
                return observer.onPlaybackAudioFrame(frame);
            case AliRtcAudioSourceMixedAll:
                return observer.onMixedAllAudioFrame(frame);
            default:
                return observer.onRemoteUserAudioFrame(userId, frame);
        }
    }

    void onAudioVolume(AliRtcAudioVolume[] speakers, int totalVolume) {
        if (mAudioVolumeObserver != null) {
            // Arrays.asList wraps the native array without copying, so the observer gets a
            // fixed-size list backed by it; a null array throws NullPointerException here.
            mAudioVolumeObserver.onAudioVolume(Arrays.asList(speakers), totalVolume);
        }
    }

    void onActiveSpeaker(String userId) {
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.onActiveSpeaker(userId);
        }
    }

    boolean onLocalVideoSample(int sourceType, AliRtcVideoSample videoSample) {
        // && short-circuits to false when no observer is set, and sourceType is decoded by
        // AliRtcVideoSourceType ordinal.
        return mVideoObserver != null && mVideoObserver.onLocalVideoSample(AliRtcVideoSourceType.values()[sourceType], videoSample);
    }

    /**
     * Same as the local form, with the remote userId passed on.
     */
    boolean onRemoteVideoSample(String userId, int sourceType, AliRtcVideoSample videoSample) {
        return mVideoObserver != null && mVideoObserver.onRemoteVideoSample(userId, AliRtcVideoSourceType.values()[sourceType], videoSample);
    }

    boolean onPreEncodeVideoSample(int sourceType, AliRtcVideoSample videoSample) {
        return mVideoObserver != null && mVideoObserver.onPreEncodeVideoSample(AliRtcVideoSourceType.values()[sourceType], videoSample);
    }

    /**
     * context arrives as a long from native and is forwarded unchanged.
     */
    void onTextureCreate(long context) {
        if (mTextureObserver != null) {
            mTextureObserver.onTextureCreate(context);
        }
    }

    /**
     * 没有观察者时原纹理不变。
     */
    int onTextureUpdate(int texture, int width, int height, AliRtcVideoSample videoSample) {
        return mTextureObserver == null ? texture : mTextureObserver.onTextureUpdate(texture, width, height, videoSample);
    }

    void onTextureDestroy() {
        if (mTextureObserver != null) {
            mTextureObserver.onTextureDestroy();
        }
    }

    /**
     * The static natives take no handle, so they work without any engine instance.
     */
    static native int nativeSetH5CompatibleMode(int enable);
    static native int nativeGetH5CompatibleMode();
    static native String nativeGetSDKVersion();
    static native String nativeGetErrorDescription(int errorCode);

    /**
     * Returns the handle that the constructor stores in mNativeHandle.
     */
    private native long nativeCreate(String configs);
    /**
     * Takes the parent's handle and returns the child channel's handle.
     */
    private native long nativeCreateChannel(long parentHandle, String channelId);
    private native void nativeOnSurfaceCreated(long nativeHandle, Surface surface, int width, int height, String uid, int videoTrack);
    private native void nativeOnSurfaceChanged(long nativeHandle, Surface surface, int width, int height, String uid, int videoTrack);
    private native void nativeOnSurfaceDestroyed(long nativeHandle, String uid, int videoTrack);
    /**
     * The registration natives get only an on or off flag, plus a frame position for video
     * samples; the observer objects stay in Java.
     */
    private native void nativeRegisterAudioFrameObserver(long nativeHandle, boolean enable);
    private native void nativeRegisterAudioVolumeObserver(long nativeHandle, boolean enable);
    private native void nativeRegisterVideoSampleObserver(long nativeHandle, boolean enable, int observedFramePosition);
    private native void nativeRegisterLocalVideoTextureObserver(long nativeHandle, boolean enable);
    /**
     * Screen-share frames and audio enter native through the three push methods below.
     */
    private native int nativeStartScreenShare(long nativeHandle, int mode);
    private native void nativePushScreenShareFrame(long nativeHandle, ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);
    private native void nativePushScreenShareTexture(long nativeHandle, int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
    private native int nativePushScreenShareAudioFrame(long nativeHandle, byte[] data, long length, int sampleRate, int numChannels);

    private native boolean nativeIsUsbDeviceDetected(long nativeHandle);
    /**
     * Releases the native object; destroy passes the handle one last time before setting it to 0.
     */
    private native void nativeDestroy(long nativeHandle);
    private native int nativeSetAudioOnlyMode(long nativeHandle, boolean enable);
    private native boolean nativeIsAudioOnly(long nativeHandle);
    private native int nativeJoinChannel(long nativeHandle, AliRtcAuthInfo authInfo, String cdnPush);
    private native int nativeSetParameter(long nativeHandle, String param);
    private native String nativeGetParameter(long nativeHandle, String key);
    private native int nativeSwitchChannel(long nativeHandle, AliRtcAuthInfo authInfo);
    private native int nativeLeaveChannel(long nativeHandle);
    private native boolean nativeIsInCall(long nativeHandle);
    private native int nativeSetCameraCapturerConfiguration(long nativeHandle, AliEngineCameraCapturerConfiguration config);
    private native int nativeSetLocalViewConfig(long nativeHandle, AliRtcVideoCanvas canvas, int track);
    private native int nativeStartPreview(long nativeHandle);
    private native int nativeStopPreview(long nativeHandle);
    private native int nativeEnableLocalVideo(long nativeHandle, boolean enable);
    private native int nativeMuteLocalCamera(long nativeHandle, boolean mute, int track);
    private native int nativePublishLocalVideoStream(long nativeHandle, boolean publish);
    private native boolean nativeIsCameraOn(long nativeHandle);
    private native int nativePublishLocalAudioStream(long nativeHandle, boolean publish);
    private native int nativeMuteLocalMic(long nativeHandle, boolean mute, int mode);
    private native void nativeSetVideoEncoderConfiguration(long nativeHandle, AliRtcVideoEncoderConfiguration config);
    private native void nativeSetScreenShareEncoderConfiguration(long nativeHandle, AliRtcScreenShareEncoderConfiguration config);
    private native int nativeSetRemoteViewConfig(long nativeHandle, AliRtcVideoCanvas canvas, String videoId, int track);
    private native int nativeSetRemoteAudioVolume(long nativeHandle, String uId, int volume);
    private native int nativeMuteRemoteAudioPlaying(long nativeHandle, String userId, boolean muted);
    private native boolean nativeIsLocalVideoStreamPublished(long nativeHandle);
    private native boolean nativeIsScreenSharePublished(long nativeHandle);
    private native boolean nativeIsLocalAudioStreamPublished(long nativeHandle);
    private native int nativePublishLocalDualStream(long nativeHandle, boolean publish);
    private native boolean nativeIsDualStreamPublished(long nativeHandle);
    private native int nativeSetRemoteVideoStreamType(long nativeHandle, String uid, int type);
    private native int nativeSetRemoteDefaultVideoStreamType(long nativeHandle, int type);
    private native int nativeSubscribeAllRemoteAudioStreams(long nativeHandle, boolean subscribe);
    private native int nativeSubscribeAllRemoteVideoStreams(long nativeHandle, boolean subscribe);
    private native int nativeSubscribeRemoteAudioStream(long nativeHandle, String uId, boolean subscribe);
    private native int nativeSubscribeRemoteVideoStream(long nativeHandle, String uId, int track, boolean subscribe);
    private native int nativeSubscribeRemoteMediaStream(long nativeHandle, String uId, int track, boolean subVideo, boolean subAudio);
    private native int nativeSubscribeRemoteDestChannelStream(long nativeHandle, String destChannelName, String uid, int track, boolean subVideo, boolean subAudio);
    private native int nativeSetDefaultSubscribeAllRemoteAudioStreams(long nativeHandle, boolean subscribe);
    private native int nativeSetDefaultSubscribeAllRemoteVideoStreams(long nativeHandle, boolean subscribe);
    /**
     * Returns the user list as a String array, handed back to the caller unchanged.
     */
    private native String[] nativeGetOnlineRemoteUsers(long nativeHandle);
    private native AliRtcRemoteUserInfo nativeGetUserInfo(long nativeHandle, String uid);
    private native boolean nativeIsUserOnline(long nativeHandle, String uid);
    private native int nativeEnableSpeakerphone(long nativeHandle, boolean enable);
    private native boolean nativeIsSpeakerOn(long nativeHandle);
    private native int nativeSwitchCamera(long nativeHandle);
    private native int nativeGetCurrentCameraDirection(long nativeHandle);
    private native int nativeSetCameraZoom(long nativeHandle, float zoom);
    private native float nativeGetCameraMaxZoomFactor(long nativeHandle);
    private native float nativeGetCurrentZoom(long nativeHandle);
    private native int nativeSetExposure(long nativeHandle, float exposure);
    private native float nativeGetCurrentExposure(long nativeHandle);
    private native float nativeGetMinExposure(long nativeHandle);
    private native float nativeGetMaxExposure(long nativeHandle);
    private native int nativeSetCameraFlash(long nativeHandle, boolean enable);
    private native boolean nativeIsCameraFocusPointSupported(long nativeHandle);
    private native boolean nativeIsCameraExposurePointSupported(long nativeHandle);
    private native int nativeSetCameraFocusPoint(long nativeHandle, float x, float y);
    private native int nativeSetCameraExposurePoint(long nativeHandle, float x, float y);
    private native boolean nativeIsCameraAutoFocusFaceModeSupported(long nativeHandle);
    private native boolean nativeSetCameraAutoFocusFaceModeEnabled(long nativeHandle, boolean enable);
    private native int nativeSetRecordingVolume(long nativeHandle, int level);
    private native int nativeSetPlayoutVolume(long nativeHandle, int level);
    private native int nativeSetAudioProfile(long nativeHandle, int audioProfile, int audioScenario);
    /**
     * Route devices come back as raw ints, which getAudioRouteDevices decodes by ordinal.
     */
    private native int[] nativeGetAudioRouteDevices(long nativeHandle);
    private native int nativeGetCurrentAudioRouteDevice(long nativeHandle);
    private native int nativeSetAudioRouteDevice(long nativeHandle, int audioDevice);
    private native int nativeEnableAudioVolumeIndication(long nativeHandle, int interval, int smooth, int reportVad);
    private native int nativeSetAudioEffectVoiceChangerMode(long nativeHandle, int mode);
    private native int nativeSetAudioEffectPitchValue(long nativeHandle, double pitch);
    private native int nativeSetAudioEffectReverbMode(long nativeHandle, int mode);
    private native int nativeSetAudioEffectReverbParamType(long nativeHandle, int type, float value);
    private native int nativeSetAudioEffectBeautifyMode(long nativeHandle, int mode);
    private native int nativeSetAudioEffectEqualizationParam(long nativeHandle, int freq, float gain);
    private native int nativeEnableAudioFrameObserver(long nativeHandle, boolean enable, int audioSource, AliRtcAudioFrameObserverConfig config);
    private native boolean nativeGetVideoCaptureData(long nativeHandle, int videoTrack, AliRtcVideoSample videoRawData);
    private native boolean nativeGetVideoPreEncoderData(long nativeHandle, int videoTrack, AliRtcVideoSample videoRawData);
    private native boolean nativeGetVideoRenderData(long nativeHandle, String uid, int videoTrack, AliRtcVideoSample videoRawData);
    private native void nativeSetExternalVideoSource(long nativeHandle, boolean enable, boolean isTexture, int track, int renderMode);
    private native int nativePushExternalVideoFrame(long nativeHandle, AliRtcRawDataFrame rawData, int videoTrack);
    private native int nativeSetExternalImageData(long nativeHandle, AliRtcRawDataFrame imageData, int videoTrack);
    private native int nativeStartAudioCapture(long nativeHandle);
    private native int nativeStartAudioCapture(long nativeHandle, boolean record);
    private native int nativeStopAudioCapture(long nativeHandle);
    private native int nativeStartAudioPlayer(long nativeHandle);
    private native int nativeStopAudioPlayer(long nativeHandle);
    private native int nativeGetAudioFileInfo(long nativeHandle, String path);
    private native int nativeStartAudioAccompany(long nativeHandle, String path, AliRtcAudioAccompanyConfig config);
    private native int nativeStopAudioAccompany(long nativeHandle);
    private native int nativeSetAudioAccompanyVolume(long nativeHandle, int volume);
    private native int nativeSetAudioAccompanyPublishVolume(long nativeHandle, int volume);
    private native int nativeGetAudioAccompanyPublishVolume(long nativeHandle);
    private native int nativeSetAudioAccompanyPlayoutVolume(long nativeHandle, int volume);
    private native int nativeGetAudioAccompanyPlayoutVolume(long nativeHandle);
    private native int nativePauseAudioAccompany(long nativeHandle);
    private native int nativeResumeAudioAccompany(long nativeHandle);
    private native int nativeGetAudioAccompanyDuration(long nativeHandle);
    private native int nativeGetAudioAccompanyCurrentPosition(long nativeHandle);
    private native int nativeSetAudioAccompanyPosition(long nativeHandle, int pos);
    private native int nativePreloadAudioEffect(long nativeHandle, int effect, String path);
    private native int nativeUnloadAudioEffect(long nativeHandle, int effect);
    private native int nativePlayAudioEffect(long nativeHandle, int effect, String path, AliRtcAudioEffectConfig config);
    private native int nativeStopAudioEffect(long nativeHandle, int effect);
    private native int nativeStopAllAudioEffects(long nativeHandle);
    private native int nativeSetAudioEffectPublishVolume(long nativeHandle, int effect, int volume);
    private native int nativeGetAudioEffectPublishVolume(long nativeHandle, int effect);
    private native int nativeSetAudioEffectPlayoutVolume(long nativeHandle, int effect, int volume);
    private native int nativeGetAudioEffectPlayoutVolume(long nativeHandle, int effect);
    private native int nativeSetAllAudioEffectsPublishVolume(long nativeHandle, int volume);
    private native int nativeSetAllAudioEffectsPlayoutVolume(long nativeHandle, int volume);
    private native int nativePauseAudioEffect(long nativeHandle, int effect);
    private native int nativePauseAllAudioEffects(long nativeHandle);
    private native int nativeResumeAudioEffect(long nativeHandle, int effect);
    private native int nativeResumeAllAudioEffects(long nativeHandle);
    private native int nativeEnableAudioDTX(long nativeHandle, boolean enable);
    private native int nativeEnableAudioAMD(long nativeHandle, boolean enable);
    private native int nativeEnableEarBack(long nativeHandle, boolean enable);
    private native int nativeSetEarBackVolume(long nativeHandle, int volume);
    private native int nativeStartIntelligentDenoise(long nativeHandle);
    private native void nativeStopIntelligentDenoise(long nativeHandle);
    private native int nativeEnableMusicMode(long nativeHandle, boolean enableMusicMode);
    private native int nativeSetChannelProfile(long nativeHandle, int channelProfi);
    private native int nativeSetClientRole(long nativeHandle, int clientRole);
    private native int nativeRefreshAuthInfo(long nativeHandle, AliRtcAuthInfo authInfo);
    private native int nativeGetCurrentClientRole(long nativeHandle);
    private native int nativeMuteAllRemoteAudioPlaying(long nativeHandle, boolean isMute);
    private native int nativeMuteAllRemoteVideoRendering(long nativeHandle, boolean isMute);
    private native int nativeStartNetworkQualityProbeTest(long nativeHandle);
    private native int nativeStopNetworkQualityProbeTest(long nativeHandle);
    private native boolean nativeStartRecord(long nativeHandle, int type, int format, String filePath, AliRtcRecordAudioConfig recordAudioConfig, AliRtcRecordVideoConfig recordVideoConfig);
    private native void nativeStopRecord(long nativeHandle);
    private native int nativeSnapshotVideo(long nativeHandle, String path, int videoTrack);
    private native int nativeSetPublishVideoStreamAttribute(long nativeHandle, int videoTrack, byte[] attribute);
    private native void nativeStartLiveStreaming(long nativeHandle, AliRtcAuthInfo authInfo);
    private native int nativeStopLiveStreaming(long nativeHandle);
    private native int nativeSetLiveStreamingViewConfig(long nativeHandle, AliRtcVideoCanvas canvas, String uid);
    private native int nativeStartPublishLiveStream(long nativeHandle, String taskID, AliRtcLiveTranscodingParam rtmpPublisherOption);
    private native int nativeUpdatePublishLiveStream(long nativeHandle, String mpuUrl, AliRtcLiveTranscodingParam rtmpPublisherOption);
    private native int nativeUpdatePublishLiveStreamWithTaskId(long nativeHandle, String taskID, AliRtcLiveTranscodingParam rtmpPublisherOption);
    private native int nativeStopPublishLiveStream(long nativeHandle, String taskID);
    private native int nativeStopPublishLiveStreamWithTaskId(long nativeHandle, String taskID);
    private native int nativeGetPublishLiveStreamState(long nativeHandle, String taskID);
    private native int nativeGetPublishLiveStreamStateWithTaskId(long nativeHandle, String taskID);
    private native int nativeSetExternalAudioSource(long nativeHandle, boolean enable, int sampleRate, int channels);
    private native int nativePushExternalAudioFrameRawData(long nativeHandle, byte[] data, int samples, long timestamp);
    private native int nativeSetExternalAudioVolume(long nativeHandle, int volume);
    private native int nativeGetExternalAudioVolume(long nativeHandle);
    private native int nativeSetMixedWithMic(long nativeHandle, boolean mixed);
    private native int nativeSetExteranlAudioRender(long nativeHandle, boolean enable, int sampleRate, int channels);
    private native int nativePushExternalAudioRenderRawData(long nativeHandle, byte[] pcmData, int sampleRate, int samplesPerChannel, int numOfChannels, long timestamp);
    private native int nativeAddExternalAudioStream(long nativeHandle, AliRtcExternalAudioStreamConfig config);
    private native int nativePushExternalAudioStreamRawData(long nativeHandle, int streamIndex, AliRtcAudioFrame frame);
    private native int nativeSetExternalAudioStreamPlayoutVolume(long nativeHandle, int streamIndex, int volume);
    private native int nativeGetExternalAudioStreamPlayoutVolume(long nativeHandle, int streamIndex);
    private native int nativeSetExternalAudioStreamPublishVolume(long nativeHandle, int streamIndex, int volume);
    private native int nativeGetExternalAudioStreamPublishVolume(long nativeHandle, int streamIndex);
    private native int nativeRemoveExternalAudioStream(long nativeHandle, int streamIndex);
    private native boolean nativeIsBeautifierAvailable(long nativeHandle);
    private native boolean nativeIsBeautifierEnabled(long nativeHandle);
    private native int nativeSetBeautyEffect(long nativeHandle, boolean enable, AliRtcBeautyConfig config);
    private native int nativeSendMediaExtensionMsg(long nativeHandle, byte[] message, int length);
    private native int nativeAddVideoWatermark(long nativeHandle, int track, String watermarkPath, AliRtcWatermarkConfig config);
    private native int nativeClearVideoWatermark(long nativeHandle, int track);
    private native int nativeSetPublishImage(long nativeHandle, String imagePath);
    private native int nativeRespondMessageNotification(long nativeHandle, String messageId, String userId, String content);
    private native int nativeUplinkChannelMessage(long nativeHandle, String channelId, String message);
    private native void nativePostFeedback(long nativeHandle, String roomId, String userId, String content, int feedbackType, long solveTime);
    private native void nativeDestroyChannel(long nativeHandle);
    private native int nativeGetCurrentConnectionStatus(long nativeHandle);
    private native int nativeRequestAudioFocus(long nativeHandle);
    private native int nativeAbandonAudioFocus(long nativeHandle);
    private native int nativeStopScreenShare(long nativeHandle);
    private native int nativeSetAudioShareVolume(long nativeHandle, int volume);
    private native int nativeStartChannelRelay(long nativeHandle, AliRtcChannelRelayConfiguration config);
    private native int nativeUpdateChannelRelay(long nativeHandle, AliRtcChannelRelayConfiguration config);
    private native int nativeStopChannelRelay(long nativeHandle);
    private native int nativeEnablePlugin(long nativeHandle, String mountPoint, String pluginSo, int operation, int piority, byte[] param);
    private native int nativeRemovePlugin(long nativeHandle, int plugin);
    private native int nativeSetPluginOption(long nativeHandle, int plugin, int background, byte[] param);
    private native int nativeGetPluginOption(long nativeHandle, int plugin, int background, byte[] param);
    /**
     * The long is returned to the caller uninterpreted.
     */
    private native long nativeGetBeautyEngine(long nativeHandle);
    private native void nativeShowDebugView(long nativeHandle, ViewGroup rootView, int type, String uid);
    private native int nativeEnableEncryption(long nativeHandle, boolean encrypt);
    private native int nativeEnableBackgroundExchange(long nativeHandle, boolean enable, String imagePath, int scaleModel);
    private native int nativeEnableBackgroundBlur(long nativeHandle, boolean enable, int blurcoffe);
}
