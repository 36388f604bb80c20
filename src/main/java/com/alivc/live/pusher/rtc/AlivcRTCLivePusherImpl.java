/*
 * Adapts the general live-pusher interface to an RTC engine: each pusher call is checked against
 * the stored push config and then forwarded to the shared RTC engine proxy or to the engine it
 * hands out. The same object also receives the proxy's callbacks, passes them on to whichever
 * info, network or BGM listener is registered, and records most actions and callbacks through a
 * LiveEventReporter. init must run first, because it stores the config, creates the reporter,
 * registers this object as the proxy's callback and sets up the engine; until then the engine
 * lookup returns null and most methods log and return. Config, preview canvas, bitrate pair and
 * custom processors are shared state that several methods read and rewrite, and destroy clears it
 * all.
 */
package com.alivc.live.pusher.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alivc.component.custom.AlivcLivePushCustomAudioFilter;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcLiveCrashManager;
import com.alivc.live.pusher.AlivcLivePushAudioEffectReverbMode;
import com.alivc.live.pusher.AlivcLivePushAudioEffectVoiceChangeMode;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcLivePusherRenderContextListener;
import com.alivc.live.pusher.AlivcLiveTranscodingConfig;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcSnapshotListener;
import com.alivc.live.pusher.ILivePusher;
import com.alivc.live.pusher.ParameterUtil;
import com.alivc.live.pusher.logreport.PusherConnectionLostEvent;
import com.alivc.live.pusher.logreport.PusherMuteOffEvent;
import com.alivc.live.pusher.logreport.PusherMuteOnEvent;
import com.alivc.live.pusher.logreport.PusherNetworkPoorEvent;
import com.alivc.live.pusher.logreport.PusherNetworkRecoveryEvent;
import com.alivc.live.pusher.logreport.PusherOnPauseEvent;
import com.alivc.live.pusher.logreport.PusherOnRestartEvent;
import com.alivc.live.pusher.logreport.PusherOnResumeEvent;
import com.alivc.live.pusher.logreport.PusherPauseEvent;
import com.alivc.live.pusher.logreport.PusherReconnectEvent;
import com.alivc.live.pusher.logreport.PusherReconnectFailedEvent;
import com.alivc.live.pusher.logreport.PusherReconnectStartEvent;
import com.alivc.live.pusher.logreport.PusherReconnectSuccessEvent;
import com.alivc.live.pusher.logreport.PusherRestartPushEvent;
import com.alivc.live.pusher.logreport.PusherResumeEvent;
import com.alivc.live.pusher.logreport.PusherSdkErrorEvent;
import com.alivc.live.pusher.logreport.PusherSendDataTimeoutEvent;
import com.alivc.live.pusher.logreport.PusherSetBGMEarsBackEvent;
import com.alivc.live.pusher.logreport.PusherSetBGMEvent;
import com.alivc.live.pusher.logreport.PusherSetBGMLoopEvent;
import com.alivc.live.pusher.logreport.PusherSetFlashEvent;
import com.alivc.live.pusher.logreport.PusherStartPreviewEvent;
import com.alivc.live.pusher.logreport.PusherStartPushEvent;
import com.alivc.live.pusher.logreport.PusherStartPushFailedEvent;
import com.alivc.live.pusher.logreport.PusherStartPushSuccessEvent;
import com.alivc.live.pusher.logreport.PusherStopPreviewEvent;
import com.alivc.live.pusher.logreport.PusherStopPushEvent;
import com.alivc.live.pusher.logreport.PusherStopPushSuccessEvent;
import com.alivc.live.pusher.logreport.PusherSwitchCameraEvent;
import com.alivc.live.pusher.logreport.core.LiveEventReporter;
import com.alivc.rtc.AliRtcEngine;

import java.lang.ref.WeakReference;
import java.util.List;

import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.ThreadUtils;

/**
 * Plays two roles at once: as ILivePusher it takes calls from the app and drives the engine, and
 * as AlivcRTCPusherCallback it is handed to the proxy in init so engine events come back here.
 * Methods that need the engine fetch it on each call rather than caching it, so they follow
 * whatever engine the proxy currently holds.
 */
public class AlivcRTCLivePusherImpl implements ILivePusher, AlivcRTCPusherCallback {

    public static final String TAG = AlivcRTCLivePusherImpl.class.getSimpleName();
    private Context mContext = null;
    /**
     * Fetched through getInstance when this object is built, not in init; every engine operation
     * in this class goes through this proxy or the engine it returns, and destroy tears the proxy
     * down as well.
     */
    private final AlivcRTCEngineProxy rtcEngineProxy = AlivcRTCEngineProxy.getInstance();
    /**
     * Set in init and cleared in destroy. When it is null, isPushHasAudio and isPushHasVideo both
     * return false, so every method gated by them returns early without touching the engine.
     * switchCamera, setPreviewMirror and setPreviewMode write back into it so later calls see the
     * current camera, mirror and display mode.
     */
    private AlivcLivePushConfig mAlivcLivePushConfig = null;
    /**
     * Held weakly so this object does not keep the outer pusher alive; info callbacks pass its
     * get() result to listeners, which is null once the pusher has been collected.
     */
    private WeakReference<AlivcLivePusher> mWeakAlivcLivePusher = null;
    /**
     * Created once by init and reused if init runs again; destroy releases it and sets it back to
     * null.
     */
    private AlivcLiveCrashManager mCrashManager = null;

    // 各个状态回调监听器
    private AlivcLivePushInfoListener mPushInfoListener = null;
    /**
     * These listeners are set by the public setters and cleared in destroy; every callback below
     * checks for null before calling them, so an unset listener simply drops that notification.
     */
    private AlivcLivePushErrorListener mPushErrorListener = null;
    private AlivcLivePushNetworkListener mPushNetworkListener = null;
    private AlivcLivePushBGMListener mPushBGMListener = null;

    // 当前相机放大倍率
    private int mCurrentCameraZoom = 1;

    // 自定义视频检测处理
    private AlivcLivePushCustomDetect mCustomDetect = null;
    // 自定义视频滤镜
    private AlivcLivePushCustomFilter mCustomFilter = null;
    // 自定义音频滤镜
    private AlivcLivePushCustomAudioFilter mCustomAudioFilter = null;

    /**
     * Built on the UI thread in startPreview and kept so setPreviewMirror and setPreviewMode can
     * change one field and re-apply the whole canvas; it stays null until a preview has been
     * started.
     */
    private AliRtcEngine.AliRtcVideoCanvas mVideoCanvas = null;

    // 伴奏（BGM）配置
    private AliRtcEngine.AliRtcAudioAccompanyConfig mAudioAccompanyConfig = new AliRtcEngine.AliRtcAudioAccompanyConfig();

    /**
     * Cached target and minimum video bitrate in kbps, seeded from the config and updated only
     * after a successful set; the two setters use them to keep minimum no greater than target.
     */
    private int mCurrentTargetBitrate = 0;
    /**
     * Example: with target 1200 and minimum 300, setTargetVideoBitrate(250) is refused because 250
     * < 300, and setMinVideoBitrate(1500) is refused because 1500 > 1200.
     */
    private int mCurrentMinBitrate = 0;
    /**
     * Created in init with this object and the config; when null, no event is recorded, which is
     * why destroy clears it before its stop calls.
     */
    private LiveEventReporter mLiveEventReporter = null;

    /**
     * 初始化推流器
     *
     * @param context 应用程序上下文
     * @param config  推流配置信息
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void init(Context context, AlivcLivePushConfig config) throws IllegalArgumentException, IllegalStateException {
        // Logged before anything else so a later failure in engine setup can be placed after init
        // in the log.
        AlivcLog.i(TAG, "init");
        this.mContext = context;

        // Stored before setDefaultValues and the reporter are created, because both read it.
        mAlivcLivePushConfig = config;

        // 崩溃管理初始化和配置
        if (mCrashManager == null) {
            // Guarded by the null check so calling init twice does not create a second crash
            // manager.
            mCrashManager = new AlivcLiveCrashManager();
            mCrashManager.init();
        }
        // 默认配置
        setDefaultValues();

        // Built with the context, this pusher and the config so each reported event can be tied to
        // this session's settings.
        mLiveEventReporter = new LiveEventReporter(mContext, this, mAlivcLivePushConfig);

        // Registered before the engine is set up, so callbacks raised from setup onward are routed
        // to this object.
        rtcEngineProxy.setPusherCallback(this);

        // 按推流配置创建并设置 RTC 引擎
        rtcEngineProxy.setupEngineWithConfig(context, config);
    }

    /**
     * Copies the config's target and minimum bitrates into the cached pair; with no config the
     * cache keeps its current values, which are 0 on a fresh object.
     */
    private void setDefaultValues() {
        if (mAlivcLivePushConfig == null) {
            return;
        }
        // 码率设置初始值
        mCurrentTargetBitrate = mAlivcLivePushConfig.getTargetVideoBitrate();
        mCurrentMinBitrate = mAlivcLivePushConfig.getMinVideoBitrate();
    }

    @Override
    public void setLivePusherReference(AlivcLivePusher livePusher) {
        // Wrapped in a WeakReference so the outer pusher can be garbage-collected even while this
        // implementation object is still referenced.
        mWeakAlivcLivePusher = new WeakReference<>(livePusher);
    }

    /**
     * 销毁推流器
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void destroy() throws IllegalStateException {
        // Tear-down runs in the opposite order to setup: processors, reporter, media, proxy, then
        // plain fields.
        AlivcLog.i(TAG, "destroy");

        // 销毁前停止前处理
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine != null) {
            aliRtcEngine.unRegisterLocalVideoTextureObserver();
            aliRtcEngine.unRegisterVideoSampleObserver();
        }
        mCustomDetect = null;
        mCustomFilter = null;
        mCustomAudioFilter = null;
        // Clearing the reporter before the stop calls means stopBGMAsync, stopPush and stopPreview
        // send no events during destroy.
        mLiveEventReporter = null;

        // BGM is stopped before leaving the room; stopBGMAsync itself does nothing when the config
        // is video-only.
        stopBGMAsync();
        // 停止推流
        stopPush();
        // 停止预览
        stopPreview();

        // The proxy's callback is detached before the proxy is destroyed, so engine events raised
        // during its shutdown are not delivered to this object.
        rtcEngineProxy.setPusherCallback(null);
        rtcEngineProxy.destroy();

        if (mCrashManager != null) {
            mCrashManager.destroy();
            mCrashManager = null;
        }

        // The reference is cleared as well as dropped, so any later callback that reads it gets
        // null.
        if (mWeakAlivcLivePusher != null) {
            mWeakAlivcLivePusher.clear();
            mWeakAlivcLivePusher = null;
        }

        mPushInfoListener = null;
        mPushErrorListener = null;
        mPushNetworkListener = null;
        mPushBGMListener = null;

        // After these resets the object holds no context or config; it must be initialised again
        // before reuse.
        mContext = null;
        mAlivcLivePushConfig = null;
        mVideoCanvas = null;
    }

    /**
     * 开始预览
     *
     * @param surfaceView 显示的view
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void startPreview(SurfaceView surfaceView)
            throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "startPreview");
        // Always throws: this engine creates its own render view, so only the Context and
        // FrameLayout overload can start a preview.
        throw new IllegalStateException("RTC 接口未实现，只能外部传入framework，surfaceView由RTC SDK内部创建。");
    }

    /**
     * 开始预览
     *
     * @param surfaceView 显示的view
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void startPreviewAysnc(SurfaceView surfaceView)
            throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "startPreviewAysnc");
        // Throws for the same reason as the synchronous SurfaceView overload; there is no
        // asynchronous variant for a caller-supplied view.
        throw new IllegalStateException("RTC 接口未实现，只能外部传入framework，surfaceView由RTC SDK内部创建。");
    }

    /**
     * 开始预览
     *
     * @param context     上下文
     * @param frameLayout 显示的容器
     * @param isAnchor    是否主播
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void startPreview(final Context context, final FrameLayout frameLayout,
                             final boolean isAnchor)
            throws IllegalArgumentException, IllegalStateException {
        // The argument checks below run on the calling thread, so a null context or layout throws
        // before any work is posted.
        AlivcLog.i(TAG, "startPreview: " + isAnchor);

        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        if (frameLayout == null) {
            throw new IllegalArgumentException("frameLayout is null!");
        }

        // Canvas creation and preview start are posted to the UI thread because they add a view
        // into the given layout; this method returns before the preview has actually started.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
                // With no engine the posted task returns quietly, but the start-preview event
                // below has already been recorded regardless.
                if (aliRtcEngine == null) {
                    return;
                }

                try {
                    // createCanvas may throw IllegalArgumentException; it is caught and printed
                    // here instead of reaching the caller, since the caller has already returned.
                    mVideoCanvas = rtcEngineProxy.createCanvas(context, frameLayout, isAnchor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Render and mirror modes come from the config; the mirror mode also depends on
                // whether the front camera is active, so the same preview-mirror flag can map to
                // different engine modes for front and rear.
                if (mAlivcLivePushConfig != null) {
                    boolean isFront = aliRtcEngine.getCurrentCameraDirection() == AliRtcEngine.AliRtcCameraDirection.CAMERA_FRONT;
                    mVideoCanvas.renderMode = AlivcRTCEnumConverter.convertRenderMode2RTC(mAlivcLivePushConfig.getPreviewDisplayMode());
                    mVideoCanvas.mirrorMode = AlivcRTCEnumConverter.convertPreviewMirrorMode2RTC(isFront, mAlivcLivePushConfig.isPreviewMirror()); //默认值，根据上次的信息来刷新
                }
                // The canvas must be bound to the camera track before startPreview so the first
                // frames are drawn into this layout.
                aliRtcEngine.setLocalViewConfig(mVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                aliRtcEngine.startPreview();
            }
        });

        // Recorded right after posting the UI task, with sync set to true, without waiting for
        // that task to finish.
        if (mLiveEventReporter != null) {
            PusherStartPreviewEvent.Args args = new PusherStartPreviewEvent.Args();
            args.sync = true;
            mLiveEventReporter.sendEvent(PusherStartPreviewEvent.kTopicType, PusherStartPreviewEvent.kTopicValue,
                    PusherStartPreviewEvent.getArgsStr(args));
        }
    }

    /**
     * 停止预览
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void stopPreview() throws IllegalStateException {
        AlivcLog.i(TAG, "stopPreview");
        // With no engine only the engine call is skipped; the listener and event below still run.
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine != null) {
            aliRtcEngine.stopPreview();
        }

        // The preview-stopped notification is sent directly from here, not from an engine
        // callback, and tolerates a missing pusher reference.
        if (mPushInfoListener != null) {
            mPushInfoListener.onPreviewStoped(mWeakAlivcLivePusher != null ? mWeakAlivcLivePusher.get() : null);
        }

        if (mLiveEventReporter != null) {
            PusherStopPreviewEvent.Args args = new PusherStopPreviewEvent.Args();
            mLiveEventReporter.sendEvent(PusherStopPreviewEvent.kTopicType, PusherStopPreviewEvent.kTopicValue,
                    PusherStopPreviewEvent.getArgsStr(args));
        }
    }

    /**
     * 开始推流
     *
     * @param url 推流地址，期望为 artc:// 开头的推流地址请求
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void startPush(String url) throws IllegalArgumentException, IllegalStateException {
        // The URL is written to the log in full.
        AlivcLog.i(TAG, "startPush: " + url);
        // A rejected URL throws from startPushInternal before any start event is recorded.
        startPushInternal(url);
        // startPush and startPushAysnc run the same publish; only the sync flag in the reported
        // event differs.
        reportStartPushEvent(false, true);
    }

    /**
     * 开始推流
     *
     * @param url 推流地址，期望为 artc:// 开头的推流地址请求
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void startPushAysnc(String url) throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "startPushAysnc: " + url);
        startPushInternal(url);
        reportStartPushEvent(false, false);
    }

    /**
     * Validates the URL, then asks the proxy to publish into the RTC room; the result of
     * publishing is learned only through the callbacks further down.
     */
    private void startPushInternal(String pushUrl) throws IllegalArgumentException, IllegalStateException {
        if (TextUtils.isEmpty(pushUrl)) {
            throw new IllegalArgumentException("push url is null or empty!");
        }
        if (!pushUrl.startsWith("artc://")) {
            throw new IllegalArgumentException("push url with error prefix! use prefix as: artc://");
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        // A missing engine returns quietly, yet the caller still reports a start-push event.
        if (aliRtcEngine == null) {
            return;
        }

        // Any exception from publishing is printed and swallowed, so the caller sees the call
        // return normally.
        try {
            rtcEngineProxy.publishToRTCRoom(pushUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重启推流
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void restartPush() throws IllegalStateException {
        AlivcLog.i(TAG, "restartPush");
        restartPushInternal();
        reportStartPushEvent(true, true);
    }

    /**
     * 重启推流
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void restartPushAync() throws IllegalStateException {
        AlivcLog.i(TAG, "restartPushAync");
        restartPushInternal();
        reportStartPushEvent(true, false);
    }

    /**
     * Restart is a leave followed by a new publish with the URL the proxy already holds, so a push
     * must have been started before; no prefix check is done on this path.
     */
    private void restartPushInternal() throws IllegalStateException {
        rtcEngineProxy.leaveRTCRoom();
        rtcEngineProxy.publishToRTCRoom(getPushUrl());
    }

    /**
     * 网络恢复用接口，重连推流
     *
     * @param url
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void reconnectPushAsync(String url) throws IllegalStateException {
        // Reconnection takes the same leave-then-publish path as restartPush and then records a
        // reconnect event.
        AlivcLog.i(TAG, "reconnectPushAsync");
        restartPushInternal();
        if (mLiveEventReporter != null) {
            PusherReconnectEvent.Args args = new PusherReconnectEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectEvent.kTopicType, PusherReconnectEvent.kTopicValue,
                    PusherReconnectEvent.getArgsStr(args));
        }
    }

    /**
     * 停止推流
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void stopPush() throws IllegalStateException {
        AlivcLog.i(TAG, "stopPush");

        // Leaving the RTC room is what ends the push; the stop-success event is recorded later in
        // onPushStopped.
        rtcEngineProxy.leaveRTCRoom();

        if (mLiveEventReporter != null) {
            PusherStopPushEvent.Args args = new PusherStopPushEvent.Args();
            mLiveEventReporter.sendEvent(PusherStopPushEvent.kTopicType, PusherStopPushEvent.kTopicValue,
                    PusherStopPushEvent.getArgsStr(args));
        }
    }

    /**
     * 暂停推流
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void pause() throws IllegalStateException {
        AlivcLog.i(TAG, "pause");
        // A still image is pushed only when the config provides one; without it this call changes
        // nothing on the stream and only records the pause.
        if (mAlivcLivePushConfig != null && mAlivcLivePushConfig.getPausePushImage() != null) {
            rtcEngineProxy.addPushImage(mAlivcLivePushConfig.getPausePushImage());
        }
        if (mLiveEventReporter != null) {
            // The pause time is kept in a static field on the event class, shared by all pusher
            // instances; reportResumeEvent uses it to compute how long the pause lasted.
            PusherPauseEvent.mLastPauseTime = System.currentTimeMillis();
            PusherPauseEvent.Args args = new PusherPauseEvent.Args();
            mLiveEventReporter.sendEvent(PusherPauseEvent.kTopicType, PusherPauseEvent.kTopicValue,
                    PusherPauseEvent.getArgsStr(args));
        }
    }

    /**
     * 恢复推流
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void resume() throws IllegalStateException {
        AlivcLog.i(TAG, "resume");
        // Removes the pause image pushed by pause; resume and resumeAsync differ only in the sync
        // flag reported.
        rtcEngineProxy.removePushImage();
        reportResumeEvent(true);
    }

    /**
     * 恢复推流
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void resumeAsync() throws IllegalStateException {
        AlivcLog.i(TAG, "resumeAsync");
        rtcEngineProxy.removePushImage();
        reportResumeEvent(false);
    }

    /**
     * 切换摄像头
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void switchCamera() throws IllegalStateException {
        AlivcLog.i(TAG, "switchCamera");
        // isPushHasVideo is false for audio-only or missing config, so the config reads below
        // never see null.
        if (!isPushHasVideo()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // A return of 0 means the engine switched; only then are config and mirror brought in line
        // with the new direction.
        int ret = aliRtcEngine.switchCamera();
        if (ret == 0) {
            AliRtcEngine.AliRtcCameraDirection cameraDirection = aliRtcEngine.getCurrentCameraDirection();
            AlivcLog.i(TAG, "switchCamera, " + ret + ", " + cameraDirection);
            // The camera type is taken from the direction the engine reports after the switch, not
            // from a flip of the old value.
            mAlivcLivePushConfig.setCameraType(cameraDirection == AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);

            // Mirror mode is computed from both the flag and the camera direction, so it has to be
            // re-applied after every successful switch.
            setPreviewMirror(mAlivcLivePushConfig.isPreviewMirror());
        }

        // The event is sent even when the switch failed, in which case it reports the unchanged
        // camera type from the config.
        if (mLiveEventReporter != null) {
            PusherSwitchCameraEvent.Args args = new PusherSwitchCameraEvent.Args();
            // The config stores the camera type as an id, so it is compared with the front
            // camera's id rather than with the enum itself.
            args.isFrontCamera = (mAlivcLivePushConfig.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId());
            mLiveEventReporter.sendEvent(PusherSwitchCameraEvent.kTopicType, PusherSwitchCameraEvent.kTopicValue,
                    PusherSwitchCameraEvent.getArgsStr(args));
        }
    }

    /**
     * 设置自动对焦
     *
     * @param autoFocus 是否自动对焦
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setAutoFocus(boolean autoFocus) throws IllegalStateException {
        AlivcLog.i(TAG, "setAutoFocus: " + autoFocus);

        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // Maps the auto-focus switch onto the engine's face-mode auto focus; with no engine the
        // call does nothing.
        aliRtcEngine.setCameraAutoFocusFaceModeEnabled(autoFocus);
    }

    /**
     * 聚焦某个点
     *
     * @param x         x 坐标，期望传入的是点击 view 上的 x 坐标按比例换算到数据范围[0, 1]。
     * @param y         y 坐标，期望传入的是点击 view 上的 y 坐标按比例换算到数据范围[0, 1]。
     * @param autoFocus 是否自动聚焦。
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus)
            throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "focusCameraAtAdjustedPoint: " + x + ", " + y + ", " + autoFocus);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }

        // The point is passed straight through, so callers must already have scaled view
        // coordinates into the range the doc comment describes.
        aliRtcEngine.setCameraFocusPoint(x, y);
    }

    /**
     * 设置 Zoom
     *
     * @param zoom 相机的放大倍率
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void setZoom(int zoom) throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "setZoom: " + zoom);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }

        // Example: setZoom(3) gives clampedZoom 3; if the engine returns 0, getCurrentZoom then
        // reports 3, otherwise it keeps its previous value, 1 on a fresh object.
        int maxZoom = getMaxZoom();
        // getMaxZoom gives -1 while the RTC SDK reports no maximum; clamp only to a real one.
        int clampedZoom = maxZoom > 0 ? Math.min(zoom, maxZoom) : zoom;
        int ret = aliRtcEngine.setCameraZoom(clampedZoom);
        if (ret == 0) {
            mCurrentCameraZoom = clampedZoom;
        }
    }

    /**
     * 获取 Zoom 的最大值
     *
     * @return 相机 zoom 最大倍率
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public int getMaxZoom() throws IllegalStateException {
        AlivcLog.i(TAG, "getMaxZoom");
        return -1; // RTC SDK 暂不支持
    }

    /**
     * 获取当前相机 zoom
     *
     * @return 相机当期 zoom 倍率
     * @throws IllegalStateException
     */
    @Override
    public int getCurrentZoom() throws IllegalStateException {
        AlivcLog.i(TAG, "getCurrentZoom");
        // Returns the cached value from the last successful setZoom instead of asking the engine.
        return mCurrentCameraZoom;
    }

    /**
     * 静音
     *
     * @param mute 是否静音
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setMute(boolean mute) throws IllegalStateException {
        AlivcLog.i(TAG, "setMute: " + mute);

        // Mute is ignored for video-only or missing config, and no mute event is recorded in that
        // case.
        if (!isPushHasAudio()) {
            return;
        }

        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // Mutes the local microphone in the engine's default mute mode; the mode argument is fixed
        // here.
        aliRtcEngine.muteLocalMic(mute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);

        // Mute on and mute off are separate event topics, both sent without arguments.
        if (mLiveEventReporter != null) {
            if (mute) {
                mLiveEventReporter.sendEvent(PusherMuteOnEvent.kTopicType, PusherMuteOnEvent.kTopicValue, null);
            } else {
                mLiveEventReporter.sendEvent(PusherMuteOffEvent.kTopicType, PusherMuteOffEvent.kTopicValue, null);
            }
        }
    }

    /**
     * 闪光灯打开或者关闭
     *
     * @param flash 闪光灯模式
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setFlash(boolean flash) throws IllegalStateException {
        AlivcLog.i(TAG, "setFlash: " + flash);
        if (!isPushHasVideo()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // The engine result is only logged; the event below reports the requested state whatever
        // it was.
        int ret = aliRtcEngine.setCameraFlash(flash);
        AlivcLog.i(TAG, "setFlash, " + ret);

        if (mLiveEventReporter != null) {
            PusherSetFlashEvent.Args args = new PusherSetFlashEvent.Args();
            args.isOpen = flash;
            mLiveEventReporter.sendEvent(PusherSetFlashEvent.kTopicType, PusherSetFlashEvent.kTopicValue,
                    PusherSetFlashEvent.getArgsStr(args));
        }

    }

    /**
     * 设置镜像
     *
     * @param pushMirror 是否为推流镜像
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setPushMirror(boolean pushMirror) throws IllegalStateException {
        AlivcLog.i(TAG, "setPushMirror: " + pushMirror);
        if (!isPushHasVideo()) {
            return;
        }
        // Push mirroring is handled by the proxy and, unlike preview mirroring, is not written
        // back into the config.
        rtcEngineProxy.setPusherMirror(pushMirror);
    }

    /**
     * 设置预览镜像
     *
     * @param previewMirror 是否预览镜像
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setPreviewMirror(boolean previewMirror) throws IllegalStateException {
        AlivcLog.i(TAG, "setPreviewMirror: " + previewMirror);
        if (!isPushHasVideo()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // The canvas exists only after startPreview's UI task has run, so calling this earlier
        // logs an error and changes nothing.
        if (mVideoCanvas == null) {
            AlivcLog.e(TAG, "setPreviewMirror video canvas null! please check whether preview is work or not");
            return;
        }
        // The current direction is read each time because the same mirror flag maps to different
        // engine modes for front and rear cameras.
        boolean isFront = aliRtcEngine.getCurrentCameraDirection() == AliRtcEngine.AliRtcCameraDirection.CAMERA_FRONT;
        mVideoCanvas.mirrorMode = AlivcRTCEnumConverter.convertPreviewMirrorMode2RTC(isFront, previewMirror);
        // The whole canvas is re-applied to the camera track so the new mirror mode takes effect.
        int ret = aliRtcEngine.setLocalViewConfig(mVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // The flag is saved even if the engine call failed, so a later camera switch re-applies
        // this value.
        mAlivcLivePushConfig.setPreviewMirror(previewMirror);
        AlivcLog.i(TAG, "setPreviewMirror " + previewMirror + ", " + ret);
    }

    /**
     * 设置目标视频码率
     *
     * @param targetVideoBitrate 目标视频码率。单位为 kbps，取值范围为 100 ~ 5000。
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void setTargetVideoBitrate(int targetVideoBitrate) throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "setTargetVideoBitrate: " + targetVideoBitrate);

        // The range is 100 to 5000 kbps inclusive; values outside it are logged and ignored, not
        // thrown.
        if (targetVideoBitrate < 100 || targetVideoBitrate > 5000) {
            AlivcLog.e(TAG, "setTargetVideoBitrate error, value illegality!");
            return;
        }

        // 比较目标码率和最小码率
        if (targetVideoBitrate < mCurrentMinBitrate) {
            // A target below the cached minimum is refused so the pair never inverts.
            AlivcLog.e(TAG, "setTargetVideoBitrate error, targetVideoBitrate < minVideoBitrate");
            return;
        }

        // Unlike setMinVideoBitrate, this setter does not consult the quality mode.
        rtcEngineProxy.setTargetVideoBitrate(targetVideoBitrate);
        AlivcLog.i(TAG, "setTargetVideoBitrate success, " + mCurrentTargetBitrate + "->" + targetVideoBitrate);
        // The cache is updated only after the proxy call, so the log shows the old and new values.
        mCurrentTargetBitrate = targetVideoBitrate;
    }

    /**
     * 设置最小视频码率
     *
     * @param minVideoBitrate 最小视频码率。单位为 kbps，取值范围为 100 ~ 5000。
     * @throws IllegalArgumentException 参数问题
     * @throws IllegalStateException    sdk 状态问题
     */
    @Override
    public void setMinVideoBitrate(int minVideoBitrate) throws IllegalArgumentException, IllegalStateException {
        AlivcLog.i(TAG, "setMinVideoBitrate: " + minVideoBitrate);

        // Same inclusive 100 to 5000 kbps range as the target setter; out-of-range values are
        // logged and ignored.
        if (minVideoBitrate < 100 || minVideoBitrate > 5000) {
            AlivcLog.e(TAG, "setMinVideoBitrate error, value illegality!");
            return;
        }

        // 比较目标码率和最小码率
        if (minVideoBitrate > mCurrentTargetBitrate) {
            // A minimum above the cached target is refused, keeping minimum no greater than
            // target.
            AlivcLog.e(TAG, "setMinVideoBitrate error, minVideoBitrate > targetVideoBitrate");
            return;
        }

        // 仅自定义质量模式下允许修改码率
        if (mAlivcLivePushConfig != null) {
            AlivcQualityModeEnum qualityModeEnum = mAlivcLivePushConfig.getQualityMode();
            if (qualityModeEnum != AlivcQualityModeEnum.QM_CUSTOM) {
                AlivcLog.e(TAG, "setMinVideoBitrate error, Current Quality Mode Nonsupport Change Bitrate, " + qualityModeEnum);
                return;
            }
        }

        rtcEngineProxy.setMinVideoBitrate(minVideoBitrate);
        AlivcLog.i(TAG, "setMinVideoBitrate success, " + mCurrentMinBitrate + "->" + minVideoBitrate);
        // Recorded after the proxy call so later target checks compare against this new minimum.
        mCurrentMinBitrate = minVideoBitrate;
    }

    /**
     * 相机是否支持自动聚焦
     *
     * @return 是否支持相机自动对焦，可以为：
     *         <p>
     *         true：表示支持。
     */
    @Override
    public boolean isCameraSupportAutoFocus() {
        AlivcLog.i(TAG, "isCameraSupportAutoFocus");
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        // Returns false when no engine is available rather than throwing.
        return aliRtcEngine != null && aliRtcEngine.isCameraAutoFocusFaceModeSupported();
    }

    /**
     * 相机是否支持闪光灯操作
     *
     * @return 是否支持相机闪光灯操作，可以为：
     *         <p>
     *         true：表示支持。
     */
    @Override
    public boolean isCameraSupportFlash() {
        AlivcLog.i(TAG, "isCameraSupportFlash");
        return true;
    }

    /**
     * 返回是否推流中
     *
     * @return 是否正在推流中
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public boolean isPushing() throws IllegalStateException {
        // isPushing and isNetworkPushing both report the proxy's single pushing state.
        return rtcEngineProxy.isPushing();
    }

    /**
     * 是否网络推流中
     *
     * @return 是否正在网络推流中
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public boolean isNetworkPushing() throws IllegalStateException {
        return rtcEngineProxy.isPushing();
    }

    /**
     * 设置自定义视频前置处理，引擎已创建时注册视频观察者
     *
     * @param customVideoDetect 业务自定义视频前置处理
     */
    @Override
    public void setCustomDetect(AlivcLivePushCustomDetect customVideoDetect) {
        AlivcLog.i(TAG, "setCustomDetect: " + customVideoDetect);

        // The detector is stored even when the engine is missing; in that case this call registers
        // nothing.
        mCustomDetect = customVideoDetect;
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // Setting null leaves the observers registered; their own null checks then make them pass
        // frames through untouched.
        if (mCustomDetect != null) {
            // Both observers are needed: the texture observer drives the detector's create and
            // destroy, and the sample observer feeds it raw frames.
            aliRtcEngine.registerLocalVideoTextureObserver(mAliRtcTextureObserver);
            aliRtcEngine.registerVideoSampleObserver(mAliRtcVideoObserver);
        }
    }

    /**
     * 设置自定义视频滤镜，引擎已创建时注册视频观察者
     *
     * @param customVideoFilter 业务自定义滤镜
     */
    @Override
    public void setCustomFilter(AlivcLivePushCustomFilter customVideoFilter) {
        AlivcLog.i(TAG, "setCustomFilter: " + customVideoFilter);

        mCustomFilter = customVideoFilter;
        // Registers the same two shared observers as setCustomDetect; the texture observer is
        // where the filter processes each frame.
        if (mCustomFilter != null) {
            AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
            if (aliRtcEngine == null) {
                return;
            }
            aliRtcEngine.registerLocalVideoTextureObserver(mAliRtcTextureObserver);
            aliRtcEngine.registerVideoSampleObserver(mAliRtcVideoObserver);
        }
    }

    /**
     * 设置自定义音频滤镜，引擎已创建时注册音频观察者
     *
     * @param customAudioFilter 自定义音频处理滤镜
     */
    @Override
    public void setCustomAudioFilter(AlivcLivePushCustomAudioFilter customAudioFilter) {
        AlivcLog.i(TAG, "setCustomAudioFilter");

        mCustomAudioFilter = customAudioFilter;

        if (mCustomAudioFilter != null) {
            AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
            if (aliRtcEngine == null) {
                return;
            }
            // Registers the audio frame and volume observers defined below once an audio filter is
            // supplied.
            aliRtcEngine.registerAudioFrameObserver(mAudioFrameObserver);
            aliRtcEngine.registerAudioVolumeObserver(mAudioVolumeObserver);
        }
    }

    /**
     * 获取当前推流状态
     *
     * @return 当前推流状态
     */
    @Override
    public AlivcLivePushStats getCurrentStatus() {
        AlivcLog.i(TAG, "getCurrentStatus");
        return null;
    }

    /**
     * 注册推流错误监听器
     *
     * @param errorListener 推流错误监听器
     */
    @Override
    public void setLivePushErrorListener(AlivcLivePushErrorListener errorListener) {
        mPushErrorListener = errorListener;
    }

    /**
     * 注册推流信息监听器
     *
     * @param infoListener 自定义推流信息监听器
     */
    @Override
    public void setLivePushInfoListener(AlivcLivePushInfoListener infoListener) {
        AlivcLog.i(TAG, "setLivePushInfoListener");
        mPushInfoListener = infoListener;
    }

    /**
     * 注册推流网络监听器
     *
     * @param networkListener 自定义推流网络监听器
     */
    @Override
    public void setLivePushNetworkListener(AlivcLivePushNetworkListener networkListener) {
        mPushNetworkListener = networkListener;
    }

    /**
     * 注册推流 BGM 相关监听器
     *
     * @param pushBGMListener BGM 监听器
     */
    @Override
    public void setLivePushBGMListener(AlivcLivePushBGMListener pushBGMListener) {
        mPushBGMListener = pushBGMListener;
    }

    /**
     * 注册推流 OpenGl 上下文相关监听器
     *
     * @param renderCtxListener OpenGl 推流上下文监听器
     */
    @Override
    public void setLivePushRenderContextListener(AlivcLivePusherRenderContextListener renderCtxListener) {
        // RTC 模式下不提供 OpenGl context
    }

    /**
     * 获取当前推流的统计信息
     *
     * @return 当前推流统计信息
     */
    @Override
    public AlivcLivePushStatsInfo getLivePushStatsInfo() throws IllegalStateException {
        AlivcLog.i(TAG, "getLivePushStatsInfo");
        return null;
    }

    /**
     * 获取推流地址
     *
     * @return 推流地址
     */
    @Override
    public String getPushUrl() throws IllegalStateException {
        return rtcEngineProxy.getPushUrl();
    }

    /**
     * 设置预览旋转方向
     *
     * @param orientation 预览旋转方向枚举
     */
    @Override
    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        AlivcLog.i(TAG, "setPreviewOrientation: " + orientation);

        // 暂不支持
    }

    /**
     * 设置音效
     *
     * @param audioChangeType 音效类型枚举
     * @return 接口运行结果
     */
    @Override
    public int setAudioEffectVoiceChangeMode(AlivcLivePushAudioEffectVoiceChangeMode audioChangeType) {
        AlivcLog.i(TAG, "setAudioEffectVoiceChangeMode, " + audioChangeType);

        // Voice change is refused with -1 for video-only or missing config, and also with -1 when
        // no engine exists.
        if (!isPushHasAudio()) {
            AlivcLog.e(TAG, "Sound effect can not be used on the video only mode!");
            return -1;
        }

        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return -1;
        }
        // Converts the pusher's voice-change enum to the engine's and returns the engine's result
        // unchanged.
        return aliRtcEngine.setAudioEffectVoiceChangerMode(AlivcRTCEnumConverter.convertAEMVoiceMode2RTC(audioChangeType));
    }

    /**
     * 设置混响
     *
     * @param audioReverbType 混响类型
     * @return 接口运行结果
     */
    @Override
    public int setAudioEffectReverbMode(AlivcLivePushAudioEffectReverbMode audioReverbType) {
        AlivcLog.i(TAG, "setAudioEffectReverbMode, " + audioReverbType);
        if (!isPushHasAudio()) {
            AlivcLog.e(TAG, "Sound effect can not be used on the video only mode!");
            return -1;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return -1;
        }
        // Same checks and return convention as the voice-change setter, for reverb.
        return aliRtcEngine.setAudioEffectReverbMode(AlivcRTCEnumConverter.convertAEMReverbMode2RTC(audioReverbType));
    }

    /**
     * 启动 BGM 播放，该接口为异步接口
     *
     * @param bgmPath BGM 地址
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void startBGMAsync(String bgmPath) throws IllegalStateException {
        AlivcLog.i(TAG, "startBGMAsync: " + bgmPath);

        // BGM needs an audio track, so video-only or missing config returns without starting
        // anything.
        if (!isPushHasAudio()) {
            return;
        }

        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // Uses the shared accompany config, so a loop setting made earlier by setBGMLoop applies
        // to this start.
        int ret = aliRtcEngine.startAudioAccompany(bgmPath, mAudioAccompanyConfig);
        AlivcLog.i(TAG, "startBGMAsync, " + ret);

        // Records the BGM as opened whatever the engine returned; the actual outcome arrives
        // through onBGMStarted or onBGMOpenFailed.
        if (mLiveEventReporter != null) {
            PusherSetBGMEvent.Args args = new PusherSetBGMEvent.Args();
            args.isOpen = true;
            mLiveEventReporter.sendEvent(PusherSetBGMEvent.kTopicType, PusherSetBGMEvent.kTopicValue,
                    PusherSetBGMEvent.getArgsStr(args));
        }
    }

    /**
     * 停止 BGM 播放，该接口为异步接口
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void stopBGMAsync() throws IllegalStateException {
        AlivcLog.i(TAG, "stopBGMAsync");
        // Same audio gate as startBGMAsync, so destroy skips stopping BGM for a video-only config.
        if (!isPushHasAudio()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        int ret = aliRtcEngine.stopAudioAccompany();
        AlivcLog.i(TAG, "stopBGMAsync, " + ret);

        // Stopping reuses the set-BGM event topic with isOpen false.
        if (mLiveEventReporter != null) {
            PusherSetBGMEvent.Args args = new PusherSetBGMEvent.Args();
            args.isOpen = false;
            mLiveEventReporter.sendEvent(PusherSetBGMEvent.kTopicType, PusherSetBGMEvent.kTopicValue,
                    PusherSetBGMEvent.getArgsStr(args));
        }
    }

    /**
     * 暂停 BGM 播放
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void pauseBGM() throws IllegalStateException {
        AlivcLog.i(TAG, "pauseBGM");
        // Pause and resume of BGM have no audio-only check and record no event; only the engine
        // result is logged.
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        int ret = aliRtcEngine.pauseAudioAccompany();
        AlivcLog.i(TAG, "pauseBGM, " + ret);
    }

    /**
     * 恢复 BGM 播放
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void resumeBGM() throws IllegalStateException {
        AlivcLog.i(TAG, "resumeBGM");
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        int ret = aliRtcEngine.resumeAudioAccompany();
        AlivcLog.i(TAG, "resumeAudioAccompany, " + ret);
    }

    /**
     * 设置 BGM 循环播放，需要在 startBGMAsync 之前调用。
     *
     * @param loop 是否循环播放
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setBGMLoop(boolean loop) throws IllegalStateException {
        AlivcLog.i(TAG, "setBGMLoop: " + loop);
        // With no engine the loop setting is not stored at all, even though only the local config
        // object would change.
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        mAudioAccompanyConfig.loopCycles = loop ? -1 : 1; // -1 为无限循环，1 为只播一遍
        // The new loop count is only read by the next startBGMAsync; music already playing keeps
        // its old count.
        AlivcLog.i(TAG, "setBGMLoop, " + mAudioAccompanyConfig.loopCycles);

        if (mLiveEventReporter != null) {
            PusherSetBGMLoopEvent.Args args = new PusherSetBGMLoopEvent.Args();
            args.value = loop;
            mLiveEventReporter.sendEvent(PusherSetBGMLoopEvent.kTopicType, PusherSetBGMLoopEvent.kTopicValue,
                    PusherSetBGMLoopEvent.getArgsStr(args));
        }
    }

    /**
     * 设置 BGM 耳返
     *
     * @param earsBack 是否开启耳返
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setBGMEarsBack(boolean earsBack) throws IllegalStateException {
        AlivcLog.i(TAG, "setBGMEarsBack: " + earsBack);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // Ear-back is switched in the engine directly; the result is logged and the requested
        // value is reported.
        int ret = aliRtcEngine.enableEarBack(earsBack);
        AlivcLog.i(TAG, "setBGMEarsBack, " + ret);

        if (mLiveEventReporter != null) {
            PusherSetBGMEarsBackEvent.Args args = new PusherSetBGMEarsBackEvent.Args();
            args.value = earsBack;
            mLiveEventReporter.sendEvent(PusherSetBGMEarsBackEvent.kTopicType, PusherSetBGMEarsBackEvent.kTopicValue,
                    PusherSetBGMEarsBackEvent.getArgsStr(args));
        }
    }

    /**
     * 设置BGM的音量大小
     *
     * @param volume 大小，范围[0, 100]
     * @throws IllegalStateException    sdk 状态问题
     * @throws IllegalArgumentException 参数问题
     */
    @Override
    public void setBGMVolume(int volume) throws IllegalStateException, IllegalArgumentException {
        AlivcLog.i(TAG, "setBGMVolume: " + volume);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // Example: 150 becomes 100 and -5 becomes 0, so out-of-range volumes never throw.
        volume = Math.max(0, Math.min(volume, 100));
        int ret = aliRtcEngine.setAudioAccompanyVolume(volume);
        AlivcLog.i(TAG, "setBGMVolume " + volume + ", " + ret);
    }

    /**
     * 设置采集音量音量大小
     *
     * @param volume 大小，范围[0, 100]
     * @throws IllegalStateException    sdk 状态问题
     * @throws IllegalArgumentException 参数问题
     */
    @Override
    public void setCaptureVolume(int volume) throws IllegalStateException, IllegalArgumentException {
        AlivcLog.i(TAG, "setCaptureVolume: " + volume);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }

        // 将 [0, 100] 映射为 RTC 采集音量 [0, 400]，因此需要乘以 4
        volume = Math.max(0, Math.min(volume, 100));
        // Example: 75 becomes 300, and 120 is first clamped to 100 and then becomes 400.
        volume *= 4;

        int ret = aliRtcEngine.setRecordingVolume(volume);
        AlivcLog.i(TAG, "setCaptureVolume " + volume + ", " + ret);
    }

    /**
     * 设置音频降噪开关
     *
     * @param denoise true 或 false
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setAudioDenoise(boolean denoise) throws IllegalStateException {
        AlivcLog.i(TAG, "setAudioDenoise: " + denoise);
        if (!isPushHasAudio()) {
            return;
        }

        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        int ret = 0;
        // Only enabling captures a return code; disabling calls the engine and logs 0.
        if (denoise) {
            ret = aliRtcEngine.startIntelligentDenoise();
        } else {
            aliRtcEngine.stopIntelligentDenoise();
        }
        AlivcLog.i(TAG, "setAudioDenoise, " + ret);
    }

    /**
     * 设置质量模式
     *
     * @param qualityModeEnum 质量模式
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setQualityMode(AlivcQualityModeEnum qualityModeEnum) throws IllegalStateException {
        AlivcLog.i(TAG, "setQualityMode: " + qualityModeEnum);
        // RTC 不支持
    }

    /**
     * 设置预览宽高比模式
     *
     * @param previewDisplayMode 预览宽高比模式枚举
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void setPreviewMode(AlivcPreviewDisplayMode previewDisplayMode) throws IllegalStateException {
        AlivcLog.i(TAG, "setPreviewMode: " + previewDisplayMode);
        if (!isPushHasVideo()) {
            return;
        }
        // Returns early when the mode is unchanged; the config is non-null here because
        // isPushHasVideo passed.
        if (mAlivcLivePushConfig.getPreviewDisplayMode() == previewDisplayMode) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return;
        }
        // As with setPreviewMirror, the canvas must exist, so this only works after startPreview
        // has run.
        if (mVideoCanvas == null) {
            AlivcLog.e(TAG, "setPreviewMode video canvas null! please check whether preview is work or not");
            return;
        }
        // Only the render mode changes; the canvas is re-applied so the engine picks it up.
        mVideoCanvas.renderMode = AlivcRTCEnumConverter.convertRenderMode2RTC(previewDisplayMode);
        int result = aliRtcEngine.setLocalViewConfig(mVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // The config is updated whatever the engine returned, so the next no-change check compares
        // against this mode.
        mAlivcLivePushConfig.setPreviewDisplayMode(previewDisplayMode);
        AlivcLog.i(TAG, "setPreviewMode " + previewDisplayMode + ", " + result);
    }

    /**
     * 暂停录屏
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void pauseScreenCapture() throws IllegalStateException {
        AlivcLog.i(TAG, "pauseScreenCapture");
        // RTC 不支持
    }

    /**
     * 恢复录屏
     *
     * @throws IllegalStateException sdk 状态问题
     */
    @Override
    public void resumeScreenCapture() throws IllegalStateException {
        AlivcLog.i(TAG, "resumeScreenCapture");
        // RTC 不支持
    }

    /**
     * 获取最近的错误类型
     *
     * @return 错误类型code。
     */
    @Override
    public AlivcLivePushError getLastError() {
        AlivcLog.i(TAG, "getLastError");

        return AlivcLivePushError.ALIVC_COMMON_RETURN_SUCCESS;
    }

    /**
     * 更改视频分辨率
     *
     * @param resolution 分辨率
     */
    @Override
    public void changeResolution(AlivcResolutionEnum resolution) {
        AlivcLog.i(TAG, "changeResolution: " + resolution);
        // Resolution changes are delegated to the proxy without any audio-only or video-only
        // check.
        rtcEngineProxy.changeVideoResolution(resolution);
    }

    /**
     * 添加水印
     *
     * @param path  水印图片路径
     * @param x     水印位置x坐标
     * @param y     水印位置y坐标
     * @param width 水印宽度
     */
    @Override
    public void addWaterMark(String path, float x, float y, float width) {
        AlivcLog.i(TAG, "addWaterMark: " + path + ", " + x + ", " + y + ", " + width);
    }

    /**
     * 设置水印是否可见
     *
     * @param visible 是否可见
     */
    @Override
    public void setWatermarkVisible(boolean visible) {
        AlivcLog.i(TAG, "setWatermarkVisible: " + visible);
    }

    /**
     * 启动相机预览
     *
     * @param surfaceView 显示的view
     */
    @Override
    public int startCamera(SurfaceView surfaceView) throws IllegalStateException {
        AlivcLog.i(TAG, "startCamera: " + surfaceView);

        // Starts the engine preview directly, returning -1 without an engine and 0 otherwise.
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (aliRtcEngine == null) {
            return -1;
        }
        aliRtcEngine.startPreview();
        return 0;
    }

    /**
     * 停止相机
     */
    @Override
    public void stopCamera() {
        AlivcLog.i(TAG, "stopCamera");
    }

    @Override
    public void setScreenOrientation(final int orientation) {
        AlivcLog.i(TAG, "setScreenOrientation: " + orientation);
    }

    /**
     * 开启摄像头推流的混流功能
     *
     * @param x 混流视频区域x坐标
     * @param y 混流视频区域y坐标
     * @param w 混流视频区域宽度
     * @param h 混流视频区域高度
     * @return 接口运行结果
     */
    @Override
    public int startCameraMix(float x, float y, float w, float h) {
        AlivcLog.i(TAG, "startCameraMix: " + x + ", " + y + ", " + w + ", " + h);
        return 0;
    }

    /**
     * 停止摄像头推流的混流功能
     */
    @Override
    public void stopCameraMix() {
        AlivcLog.i(TAG, "stopCameraMix");
    }

    /**
     * 抓取最新画面进行截屏
     *
     * @param count    截图数量
     * @param interval 截图间隔
     * @param listener 截屏回调
     */
    @Override
    public void snapshot(int count, int interval, AlivcSnapshotListener listener) {
        // The proxy takes the snapshot and reports it to the given listener.
        rtcEngineProxy.snapshot(listener);
    }

    /**
     * 使用内存指针，向SDK内部输入视频采集数据
     *
     * @param dataptr  采集的视频数据
     * @param width    视频宽
     * @param height   视频高
     * @param stride   视频行跨度
     * @param size     视频数据大小
     * @param pts      时间戳
     * @param rotation 旋转角度
     */
    @Override
    public void inputStreamVideoPtr(long dataptr, int width, int height, int stride, int size, long pts, int rotation) {
    }

    /**
     * 使用字节数组，向SDK内部输入视频采集数据
     *
     * @param data     采集的视频数据
     * @param width    视频宽
     * @param height   视频高
     * @param stride   视频行跨度
     * @param size     视频数据大小
     * @param pts      时间戳
     * @param rotation 旋转角度
     */
    @Override
    public void inputStreamVideoData(byte[] data, int width, int height, int stride, int size, long pts, int rotation) {
    }

    /**
     * 使用内存指针，向SDK内部输入音频采集数据
     *
     * @param dataPtr    采集的音频数据
     * @param size       音频数据大小
     * @param audioRate  采样率
     * @param channels   频道数
     * @param samplesPts 时间戳
     */
    @Override
    public void inputStreamAudioPtr(long dataPtr, int size, int audioRate, int channels, long samplesPts) {
    }

    /**
     * 使用字节数组，向SDK内部输入音频采集数据
     *
     * @param data       采集的音频数据
     * @param size       音频数据大小
     * @param audioRate  采样率
     * @param channels   频道数
     * @param samplesPts 时间戳
     */
    @Override
    public void inputStreamAudioData(byte[] data, int size, int audioRate, int channels, long samplesPts) {
    }

    /**
     * 添加动态组件
     *
     * @param path 动态资源包路径，可以本地或线上
     * @param x    位置x坐标
     * @param y    位置y坐标
     * @param w    宽度
     * @param h    高度
     */
    @Override
    public int addDynamicsAddons(String path, float x, float y, float w, float h) {
        // 不支持该接口
        return 0;
    }

    /**
     * 移除动态组件
     *
     * @param id 动态组件的id
     */
    @Override
    public void removeDynamicsAddons(int id) {
        // 不支持该接口
    }

    /**
     * 设置曝光补偿
     *
     * @param value 曝光值
     */
    @Override
    public void setExposure(int value) {
        AlivcLog.i(TAG, "setExposure: " + value);
    }

    /**
     * 获取当前曝光补偿值
     *
     * @return 曝光值
     */
    @Override
    public int getCurrentExposure() {
        AlivcLog.i(TAG, "getCurrentExposure");
        return 0;
    }

    /**
     * 获取支持的曝光补偿最小值
     *
     * @return 曝光值
     */
    @Override
    public int getSupportedMinExposure() {
        AlivcLog.i(TAG, "getSupportedMinExposure");
        return 0;
    }

    /**
     * 获取支持的曝光补偿最大值
     *
     * @return 曝光值
     */
    @Override
    public int getSupportedMaxExposure() {
        AlivcLog.i(TAG, "getSupportedMaxExposure");
        return 0;
    }

//------------------------ RTC 专用 ------------------------//

    /**
     * 设置多路混流推流属性
     */
    @Override
    public int setLiveMixTranscodingConfig(AlivcLiveTranscodingConfig liveTransConfig) {
        // Returns the proxy's result at once; whether the config was applied is reported later
        // through onUpdateLiveMixTranscodingConfig.
        return rtcEngineProxy.setLiveMixTranscodingConfig(liveTransConfig);
    }

    /**
     * 获取推流Trace id，RTC 模式下返回空字符串
     */
    @Override
    public String getLiveTraceId() {
        return "";
    }


//------------------------ RTC SDK 回调 ------------------------//

    /**
     * 预览开始通知
     */
    @Override
    public void onPreviewStarted() {
        // Info callbacks pass the weakly held pusher to the listener; the recorded event, where
        // one exists, follows the listener call.
        if (mPushInfoListener != null) {
            mPushInfoListener.onPreviewStarted(mWeakAlivcLivePusher.get());
        }
    }

    /**
     * 首帧预览通知
     */
    @Override
    public void onFirstFramePreviewed() {
        if (mPushInfoListener != null) {
            mPushInfoListener.onFirstFramePreviewed(mWeakAlivcLivePusher.get());
        }
    }

    /**
     * 推流开始通知
     */
    @Override
    public void onPushStarted() {
        // Reaching this callback is what counts as a successful start, so the start-success event
        // is recorded here rather than in startPush.
        if (mPushInfoListener != null) {
            mPushInfoListener.onPushStarted(mWeakAlivcLivePusher.get());
        }
        if (mLiveEventReporter != null) {
            PusherStartPushSuccessEvent.Args args = new PusherStartPushSuccessEvent.Args();
            mLiveEventReporter.sendEvent(PusherStartPushSuccessEvent.kTopicType, PusherStartPushSuccessEvent.kTopicValue,
                    PusherStartPushSuccessEvent.getArgsStr(args));
        }
    }

    /**
     * 推流暂停通知
     */
    @Override
    public void onPushPaused() {
        if (mPushInfoListener != null) {
            // The listener method name is spelled as the listener interface declares it.
            mPushInfoListener.onPushPauesed(mWeakAlivcLivePusher.get());
        }

        if (mLiveEventReporter != null) {
            PusherOnPauseEvent.Args args = new PusherOnPauseEvent.Args();
            mLiveEventReporter.sendEvent(PusherOnPauseEvent.kTopicType, PusherOnPauseEvent.kTopicValue,
                    PusherOnPauseEvent.getArgsStr(args));
        }
    }

    /**
     * 推流恢复通知
     */
    @Override
    public void onPushResumed() {
        if (mPushInfoListener != null) {
            mPushInfoListener.onPushResumed(mWeakAlivcLivePusher.get());
        }
        if (mLiveEventReporter != null) {
            PusherOnResumeEvent.Args args = new PusherOnResumeEvent.Args();
            mLiveEventReporter.sendEvent(PusherOnResumeEvent.kTopicType, PusherOnResumeEvent.kTopicValue,
                    PusherOnResumeEvent.getArgsStr(args));
        }
    }

    @Override
    public void onPushRestart() {
        if (mPushInfoListener != null) {
            // Forwards a restart to the info listener and records a restart-completed event
            // separate from the restart request event.
            mPushInfoListener.onPushRestarted(mWeakAlivcLivePusher.get());
        }

        if (mLiveEventReporter != null) {
            PusherOnRestartEvent.Args args = new PusherOnRestartEvent.Args();
            mLiveEventReporter.sendEvent(PusherOnRestartEvent.kTopicType, PusherOnRestartEvent.kTopicValue,
                    PusherOnRestartEvent.getArgsStr(args));
        }
    }

    /**
     * 推流停止通知
     */
    @Override
    public void onPushStopped() {
        if (mPushInfoListener != null) {
            mPushInfoListener.onPushStoped(mWeakAlivcLivePusher.get());
        }

        if (mLiveEventReporter != null) {
            PusherStopPushSuccessEvent.Args args = new PusherStopPushSuccessEvent.Args();
            // The stop-success event carries the URL the proxy still reports at this point.
            args.url = getPushUrl();
            mLiveEventReporter.sendEvent(PusherStopPushSuccessEvent.kTopicType, PusherStopPushSuccessEvent.kTopicValue,
                    PusherStopPushSuccessEvent.getArgsStr(args));
        }
    }

    /**
     * 推流统计信息通知
     */
    @Override
    public void onPushStatistics() {
    }

    /**
     * 转码配置通知
     *
     * @param isSuccess 是否转码配置下发成功
     */
    @Override
    public void onUpdateLiveMixTranscodingConfig(boolean isSuccess, String msg) {
        // Completes the flow begun by setLiveMixTranscodingConfig, passing the success flag and
        // message to the info listener.
        if (mPushInfoListener != null) {
            mPushInfoListener.onSetLiveMixTranscodingConfig(mWeakAlivcLivePusher.get(), isSuccess, msg);
        }
    }

    /**
     * SDK内部错误上报
     *
     * @param error 错误码
     */
    @Override
    public void onError(int error, String errorMsg) {
        // Engine errors are recorded as SDK error events with their code and message.
        if (mLiveEventReporter != null) {
            PusherSdkErrorEvent.Args args = new PusherSdkErrorEvent.Args();
            args.error_code = error;
            args.error_msg = errorMsg;
            mLiveEventReporter.sendEvent(PusherSdkErrorEvent.kTopicType, PusherSdkErrorEvent.kTopicValue,
                    PusherSdkErrorEvent.getArgsStr(args));
        }
    }

    /**
     * 网络较差通知
     */
    @Override
    public void onNetworkPoor() {
        // Unlike the other network callbacks, this one passes the weakly held pusher to the
        // listener.
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onNetworkPoor(mWeakAlivcLivePusher.get());
        }

        if (mLiveEventReporter != null) {
            PusherNetworkPoorEvent.Args args = new PusherNetworkPoorEvent.Args();
            mLiveEventReporter.sendEvent(PusherNetworkPoorEvent.kTopicType, PusherNetworkPoorEvent.kTopicValue,
                    PusherNetworkPoorEvent.getArgsStr(args));
        }
    }

    /**
     * 连接失败回调
     */
    @Override
    public void onConnectFail(int error) {
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onConnectFail(null);
        }

        if (mLiveEventReporter != null) {
            // A connection failure is recorded as a failed push start, carrying the engine's error
            // code.
            PusherStartPushFailedEvent.Args args = new PusherStartPushFailedEvent.Args();
            args.errCode = error;
            mLiveEventReporter.sendEvent(PusherStartPushFailedEvent.kTopicType, PusherStartPushFailedEvent.kTopicValue,
                    PusherStartPushFailedEvent.getArgsStr(args));
        }
    }

    /**
     * 网络恢复回调
     */
    @Override
    public void onConnectRecovery() {
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onNetworkRecovery(null);
        }

        if (mLiveEventReporter != null) {
            PusherNetworkRecoveryEvent.Args args = new PusherNetworkRecoveryEvent.Args();
            mLiveEventReporter.sendEvent(PusherNetworkRecoveryEvent.kTopicType, PusherNetworkRecoveryEvent.kTopicValue,
                    PusherNetworkRecoveryEvent.getArgsStr(args));
        }
    }


    /**
     * 重连开始
     */
    @Override
    public void onReconnectStart() {
        // Each reconnect stage maps to its own listener method and its own event topic.
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onReconnectStart(null);
        }

        if (mLiveEventReporter != null) {
            PusherReconnectStartEvent.Args args = new PusherReconnectStartEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectStartEvent.kTopicType, PusherReconnectStartEvent.kTopicValue,
                    PusherReconnectStartEvent.getArgsStr(args));
        }
    }

    @Override
    public void onReconnectSuccess() {
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onReconnectSucceed(null);
        }

        if (mLiveEventReporter != null) {
            PusherReconnectSuccessEvent.Args args = new PusherReconnectSuccessEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectSuccessEvent.kTopicType, PusherReconnectSuccessEvent.kTopicValue,
                    PusherReconnectSuccessEvent.getArgsStr(args));
        }
    }

    @Override
    public void onConnectionLost() {
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onConnectionLost(null);
        }

        if (mLiveEventReporter != null) {
            PusherConnectionLostEvent.Args args = new PusherConnectionLostEvent.Args();
            mLiveEventReporter.sendEvent(PusherConnectionLostEvent.kTopicType, PusherConnectionLostEvent.kTopicValue,
                    PusherConnectionLostEvent.getArgsStr(args));
        }
    }

    /**
     * 重连失败回调
     */
    @Override
    public void onReconnectError() {
        if (mPushNetworkListener != null) {
            mPushNetworkListener.onReconnectFail(null);
        }

        if (mLiveEventReporter != null) {
            PusherReconnectFailedEvent.Args args = new PusherReconnectFailedEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectFailedEvent.kTopicType, PusherReconnectFailedEvent.kTopicValue,
                    PusherReconnectFailedEvent.getArgsStr(args));
        }
    }

    /**
     * 发送超时
     */
    @Override
    public void onSendDataTimeout() {
        if (mLiveEventReporter != null) {
            // This event has no arguments, so the argument string is built from null.
            mLiveEventReporter.sendEvent(PusherSendDataTimeoutEvent.kTopicType, PusherSendDataTimeoutEvent.kTopicValue,
                    PusherSendDataTimeoutEvent.getArgsStr(null));
        }
    }

    /**
     * 推流鉴权过期回调，RTC 模式下不提供新的推流地址，返回 null
     */
    @Override
    public String onPushURLAuthenticationOverdue() {
        return null;
    }

    @Override
    public void onBGMStarted() {
        // BGM callbacks relay the engine's playback state to the BGM listener and record no
        // events.
        if (mPushBGMListener != null) {
            mPushBGMListener.onStarted();
        }
    }

    @Override
    public void onBGMStopped() {
        if (mPushBGMListener != null) {
            mPushBGMListener.onStoped();
        }
    }

    @Override
    public void onBGMPaused() {
        if (mPushBGMListener != null) {
            mPushBGMListener.onPaused();
        }
    }

    @Override
    public void onBGMResumed() {
        if (mPushBGMListener != null) {
            mPushBGMListener.onResumed();
        }
    }

    @Override
    public void onBGMCompleted() {
        if (mPushBGMListener != null) {
            mPushBGMListener.onCompleted();
        }
    }

    @Override
    public void onBGMOpenFailed() {
        if (mPushBGMListener != null) {
            mPushBGMListener.onOpenFailed();
        }
    }

    @Override
    public void onBGMDownloadTimeout() {
        if (mPushBGMListener != null) {
            mPushBGMListener.onDownloadTimeout();
        }
    }

    /**
     * 自定义视频数据处理接口
     */
    private final AliRtcEngine.AliRtcTextureObserver mAliRtcTextureObserver = new AliRtcEngine.AliRtcTextureObserver() {
        @Override
        public void onTextureCreate(long eglCtx) {
            // The detector and the filter are created together when the engine creates its texture
            // pipeline; the filter receives the EGL context so it can work on the engine's GL
            // textures.
            AlivcLog.i(TAG, "onTextureCreate");
            if (mCustomDetect != null) {
                mCustomDetect.customDetectCreate();
            }
            if (mCustomFilter != null) {
                mCustomFilter.customFilterCreate(eglCtx);
            }
        }

        @Override
        public int onTextureUpdate(int textureId,
                                   int width,
                                   int height,
                                   AliRtcEngine.AliRtcVideoSample videoFrame) {
            // Example: with no filter set, the incoming textureId is returned as is; with one, the
            // engine renders whatever texture id the filter returns.
            if (mCustomFilter != null && videoFrame != null) {
                // OES textures need different sampling from ordinary 2D ones, so the frame's
                // format tells the filter which kind it has.
                boolean isOes = videoFrame.format == AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatTextureOES;
                return mCustomFilter.customFilterProcess(textureId, width, height, videoFrame.matrix,
                        isOes, 0L);
            }

            return textureId;
        }

        @Override
        public void onTextureDestroy() {
            // Destroying the texture pipeline also destroys and drops both processors, so they
            // must be set again before they run on a later pipeline.
            AlivcLog.i(TAG, "onTextureDestroy");
            if (mCustomDetect != null) {
                mCustomDetect.customDetectDestroy();
                mCustomDetect = null;
            }

            if (mCustomFilter != null) {
                mCustomFilter.customFilterDestroy();
                mCustomFilter = null;
            }
        }
    };

    private final AliRtcEngine.AliRtcVideoObserver mAliRtcVideoObserver = new AliRtcEngine.AliRtcVideoObserver() {
        @Override
        public boolean onLocalVideoSample(AliRtcEngine.AliRtcVideoSourceType sourceType, AliRtcEngine.AliRtcVideoSample videoSample) {
            if (mCustomDetect != null && videoSample != null) {
                // The sample's buffer is turned into a native address so the detector can read the
                // frame without a Java copy.
                long dataPtr = ParameterUtil.byteBuffer2Long(videoSample.data);
                mCustomDetect.customDetectProcess(dataPtr, videoSample.width, videoSample.height, videoSample.rotate,
                        0,
                        0L);
            }

            // Returns the default result, so detection only reads frames and does not change how
            // the engine handles them.
            return super.onLocalVideoSample(sourceType, videoSample);
        }

        @Override
        public boolean onRemoteVideoSample(String uid, AliRtcEngine.AliRtcVideoSourceType sourceType, AliRtcEngine.AliRtcVideoSample videoFrame) {
            // The remaining overrides defer to the observer's defaults, leaving frame format,
            // alignment and position as the engine chooses.
            return super.onRemoteVideoSample(uid, sourceType, videoFrame);
        }

        @Override
        public boolean onPreEncodeVideoSample(AliRtcEngine.AliRtcVideoSourceType sourceType, AliRtcEngine.AliRtcVideoSample videoRawData) {
            return super.onPreEncodeVideoSample(sourceType, videoRawData);
        }

        @Override
        public boolean onGetIfUserFetchObserverData() {
            return super.onGetIfUserFetchObserverData();
        }

        @Override
        public AliRtcEngine.AliRtcVideoFormat onGetVideoFormatPreference() {
            return super.onGetVideoFormatPreference();
        }

        @Override
        public int onGetVideoAlignment() {
            return super.onGetVideoAlignment();
        }

        @Override
        public int onGetObservedFramePosition() {
            return super.onGetObservedFramePosition();
        }

        @Override
        public boolean onGetObserverDataMirrorApplied() {
            return super.onGetObserverDataMirrorApplied();
        }

        @Override
        public boolean onGetSmoothRenderingEnabled() {
            return super.onGetSmoothRenderingEnabled();
        }
    };

    /**
     * 自定义音频数据处理接口
     */
    private final AliRtcEngine.AliRtcAudioFrameObserver mAudioFrameObserver = new AliRtcEngine.AliRtcAudioFrameObserver(){

        @Override
        public boolean onCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
            // Every audio frame callback returns false without reading or changing the frame.
            return false;
        }

        @Override
        public boolean onPublishAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
            return false;
        }

        @Override
        public boolean onPlaybackAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
            return false;
        }

        @Override
        public boolean onMixedAllAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
            return false;
        }

        @Override
        public boolean onProcessCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
            return false;
        }

        @Override
        public boolean onRemoteUserAudioFrame(String uid, AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
            return false;
        }
    };


    private final AliRtcEngine.AliRtcAudioVolumeObserver mAudioVolumeObserver = new AliRtcEngine.AliRtcAudioVolumeObserver() {
        @Override
        public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> alivcRtcAudioInfoList, int totalVolume) {
            // Both volume callbacks only defer to the default behaviour.
            super.onAudioVolume(alivcRtcAudioInfoList, totalVolume);
        }

        @Override
        public void onActiveSpeaker(String uid) {
            super.onActiveSpeaker(uid);
        }
    };

    /**
     * False when there is no config or the push is video-only; sound, mute and BGM methods are
     * gated on it.
     */
    private boolean isPushHasAudio() {
        return mAlivcLivePushConfig != null && !mAlivcLivePushConfig.isVideoOnly();
    }

    /**
     * False when there is no config or the push is audio-only; camera, mirror and preview methods
     * are gated on it.
     */
    private boolean isPushHasVideo() {
        return mAlivcLivePushConfig != null && !mAlivcLivePushConfig.isAudioOnly();
    }

    /**
     * Logs an error when the proxy has no engine, which happens before init or after destroy;
     * callers return early on null.
     */
    private AliRtcEngine getAliRtcEngineInstance() {
        AliRtcEngine aliRtcEngine = rtcEngineProxy.getAliRTCEngine();
        if (aliRtcEngine == null) {
            AlivcLog.e(TAG, "Illegal State, you should init first");
        }
        return aliRtcEngine;
    }

    private void reportStartPushEvent(boolean isRestart, boolean sync) {
        // Nothing is reported without both a reporter and a config, since every argument is read
        // from the config.
        if (mLiveEventReporter != null && mAlivcLivePushConfig != null) {
            PusherStartPushEvent.Args args = new PusherStartPushEvent.Args();
            args.sync = sync;
            // Drops the leading "Resolution_" from the resolution's string form, so
            // "Resolution_720P" would become "720P".
            args.resolution = mAlivcLivePushConfig.getResolution().toString().substring("Resolution_".length());
            // One channel is reported as "single"; any other count is reported as "dual".
            args.st = mAlivcLivePushConfig.getAudioChannels() == 1 ? "single" : "dual";
            args.ao = mAlivcLivePushConfig.isAudioOnly();
            args.vo = mAlivcLivePushConfig.isVideoOnly();
            args.he = mAlivcLivePushConfig.getVideoEncodeMode().equals(AlivcEncodeModeEnum.Encode_MODE_HARD);
            args.pum = mAlivcLivePushConfig.isPushMirror();
            args.fps = mAlivcLivePushConfig.getFps();
            args.ivb = mAlivcLivePushConfig.getInitialVideoBitrate();
            args.mavb = mAlivcLivePushConfig.getTargetVideoBitrate();
            args.mivb = mAlivcLivePushConfig.getMinVideoBitrate();
            args.asr = mAlivcLivePushConfig.getAudioSamepleRate().getAudioSampleRate();
            args.po = mAlivcLivePushConfig.getPreviewOrientation();
            args.ct = mAlivcLivePushConfig.getCameraType();
            args.flash = mAlivcLivePushConfig.isFlash();
            args.crmc = mAlivcLivePushConfig.getConnectRetryCount();
            args.cri = mAlivcLivePushConfig.getConnectRetryInterval();
            args.prm = mAlivcLivePushConfig.isPreviewMirror();
            args.gop = mAlivcLivePushConfig.getVideoEncodeGop();
            // Example: 5 retries at an interval of 1000 gives 5, while 3 at 500 gives 1500 / 1000
            // = 1 after integer division.
            args.utm = (mAlivcLivePushConfig.getConnectRetryCount() *
                    mAlivcLivePushConfig.getConnectRetryInterval()) / 1000;

            // The same argument set is sent under the restart topic or the start topic, depending
            // on the flag.
            if (isRestart) {
                mLiveEventReporter.sendEvent(PusherRestartPushEvent.kTopicType, PusherRestartPushEvent.kTopicValue,
                        PusherRestartPushEvent.getArgsStr(args));
            } else {
                mLiveEventReporter.sendEvent(PusherStartPushEvent.kTopicType, PusherStartPushEvent.kTopicValue,
                        PusherStartPushEvent.getArgsStr(args));
            }
        }
    }

    private void reportResumeEvent(boolean sync) {
        if (mLiveEventReporter != null) {
            PusherResumeEvent.Args args = new PusherResumeEvent.Args();
            args.sync = sync;
            // Example: resuming 2500 ms after pause was recorded gives a cost of 2500; with no
            // recorded pause the cost is 0.
            args.cost = (PusherPauseEvent.mLastPauseTime == 0) ? 0 :
                    (System.currentTimeMillis() - PusherPauseEvent.mLastPauseTime);
            mLiveEventReporter.sendEvent(PusherResumeEvent.kTopicType, PusherResumeEvent.kTopicValue,
                    PusherResumeEvent.getArgsStr(args));
            // Reset after reporting so a second resume without a new pause reports a cost of 0.
            PusherPauseEvent.mLastPauseTime = 0;
        }
    }
}
