/*
 * Imitates the native half of AliRtcEngineImpl for Robolectric tests. Every engine and channel
 * engine gets a handle from the static sNextHandle counter and is kept in the static ENGINES map;
 * the same counter also hands out renderer, texture and beauty handles. checkProcess clears
 * RtcTestServer whenever the test Application changes. nativeCreate or nativeCreateChannel has to
 * run before any other native call, because register is what creates mHandler and sets the encoder
 * size. Most replies are posted to the main looper; the ones that are not are the tick deliveries,
 * which already run there, and onTextureDestroy when the texture observer is unregistered. release
 * bumps mJoinSeq, so a join reply that is still queued is dropped.
 */
package com.alivc.rtc;

import static com.alivc.rtc.AliRtcEngine.AliRtcAudioAccompanyStateCode.*;
import static com.alivc.rtc.AliRtcEngine.AliRtcAudioRouteType.*;
import static com.alivc.rtc.AliRtcEngine.AliRtcChannelRelayEvent.*;
import static com.alivc.rtc.AliRtcEngine.AliRtcConnectionStatus.*;
import static com.alivc.rtc.AliRtcEngine.AliRtcConnectionStatusChangeReason.*;
import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingState.*;
import static com.alivc.rtc.AliRtcEngine.AliRtcTrascodingPublishTaskStatus.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alivc.rtc.AliRtcEngine.*;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.rtc_voiceengine.WebRtcAudioManager;
import org.webrtc.sdk.SophonTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * Stands in for the native media engine behind AliRtcEngineImpl: camera, microphone, encoder,
 * renderer and the link to the RTC servers (RtcTestServer). It keeps the state later calls read
 * back and answers each request with the events the real engine sends, posted to the main looper
 * (never inside the call). It acts as the audio device module toward WebRtcAudioManager and as the
 * renderer toward SophonTextureView. Frames it hands observers are plain: solid I420 frames of the
 * encoder size and silent audio, one batch per tick of the encoder frame rate.
 */
@DoNotInstrument
@Implements(value = AliRtcEngineImpl.class, isInAndroidSdk = false)
public class ShadowAliRtcEngineImpl {
    private static final String TAG = "NativeEngineStandIn";

    // 本替身的错误码
    static final int ERR_INVALID = -1;
    static final int ERR_STATE = -2;
    static final int ERR_AUTH = -3;
    static final int ERR_EXPIRED = -4;
    static final int ERR_FILE = -5;
    static final int ERR_NETWORK = -6;
    private static final Map<Integer, String> ERRORS = new HashMap<>();

    static {
        ERRORS.put(0, "no error");
        ERRORS.put(ERR_INVALID, "invalid parameter");
        ERRORS.put(ERR_STATE, "not allowed in the current state");
        ERRORS.put(ERR_AUTH, "auth info incomplete");
        ERRORS.put(ERR_EXPIRED, "auth info expired");
        ERRORS.put(ERR_FILE, "file not found");
        ERRORS.put(ERR_NETWORK, "connection to the server lost");
        for (AliEngineLiveTranscodingErrorCode code : AliEngineLiveTranscodingErrorCode.values()) {
            ERRORS.putIfAbsent(code.getValue(), "live transcoding: " + code.name().replace("AliEngineLiveTranscodingError", ""));
        }
    }

    // 发布与订阅共用的状态取值：0 Idle、1 未发布/未订阅、2 进行中、3 已发布/已订阅
    private static final int IDLE = AliRtcPublishState.AliRtcStatsPublishIdle.getValue();
    private static final int OFF = AliRtcPublishState.AliRtcStatsNoPublish.getValue();
    private static final int PENDING = AliRtcPublishState.AliRtcStatsPublishing.getValue();
    private static final int ON = AliRtcPublishState.AliRtcStatsPublished.getValue();
    // 发布的轨道；订阅的轨道另为 0 音频、1 摄像头、2 屏幕（与视频轨道位相同）
    private static final int AUDIO = 0, CAMERA = 1, DUAL = 2, SCREEN = 3;
    private static final int CAMERA_TRACK = AliRtcVideoTrack.AliRtcVideoTrackCamera.getValue();
    private static final int SCREEN_TRACK = AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue();
    private static final int SCREEN_VIDEO = AliRtcScreenShareMode.AliRtcScreenShareOnlyVideoMode.getValue();
    private static final int SCREEN_AUDIO = AliRtcScreenShareMode.AliRtcScreenShareOnlyAudioMode.getValue();
    private static final int QUIT = AliRtcUserOfflineReason.AliRtcUserOfflineQuit.getValue();
    private static final int DROPPED = AliRtcUserOfflineReason.AliRtcUserOfflineDropped.getValue();
    // 跨频道转推状态（AliRtcChannelRelayState 的取值：初始、连接中、运行中、失败）
    private static final int RELAY_INIT = 3, RELAY_CONNECTING = 4, RELAY_RUNNING = 5, RELAY_FAILURE = 6;
    private static final int[] SAMPLE_RATES = {8000, 11025, 16000, 22050, 32000, 44100, 48000};
    // 替身摄像头的能力
    private static final float MAX_ZOOM = 4f, MIN_EXPOSURE = -4f, MAX_EXPOSURE = 4f;

    private static final Map<Long, ShadowAliRtcEngineImpl> ENGINES = new LinkedHashMap<>();
    private static long sNextHandle = 1;
    private static int sH5Mode;
    private static Application sProcess;

    @RealObject
    private AliRtcEngineImpl mEngine;
    private Handler mHandler;
    private long mHandle;
    private ShadowAliRtcEngineImpl mParent;
    private final List<ShadowAliRtcEngineImpl> mChildren = new ArrayList<>();
    private WebRtcAudioManager mAudioManager;
    private final JSONObject mParams = new JSONObject();

    // 频道
    private String mChannel;
    private String mUid = "";
    private boolean mInCall;
    private int mConnection = AliRtcConnectionStatusInit.getValue();
    private int mJoinSeq;
    private long mJoinedAt;
    private final Runnable mGiveUp = this::giveUp;
    private int mProfile = AliRTCSdkChannelProfile.AliRTCSdkCommunication.getValue();
    private int mRole = AliRTCSdkClientRole.AliRTCSdkInteractive.getValue();

    // 发布：AUDIO、CAMERA、DUAL、SCREEN
    private final boolean[] mWantPublish = new boolean[4];
    private final int[] mPublishState = new int[4];
    private final long[] mPublishSince = new long[4];

    // 订阅：总开关与新用户的默认订阅
    private final Map<String, Remote> mRemotes = new LinkedHashMap<>();
    private final Map<String, AliRtcVideoCanvas> mRemoteViews = new HashMap<>();
    private boolean mSubscribeAllAudio = true, mSubscribeAllVideo = true;
    private boolean mDefaultSubscribeAudio = true, mDefaultSubscribeVideo = true;

    // 视频与摄像头
    private int mWidth, mHeight, mFps;
    private AliRtcVideoEncoderOrientationMode mOrientation;
    private int[] mScreenSize = {0, 0};
    private boolean mPreviewing, mAudioOnly, mVideoEnabled = true;
    private int mCameraDirection = new AliEngineCameraCapturerConfiguration().cameraDirection.getValue();
    private float mZoom = 1f, mExposure;
    private final boolean[] mExternalVideo = new boolean[4];

    // 观察者与帧：音频源 → {采样率, 声道}
    private boolean mVideoObserver, mTextureObserver, mTextureCreated, mAudioObserver, mVolumeObserver, mTicking;
    private int mObservedPositions, mTextureId, mVolumeInterval;
    private long mLastVolumeAt;
    private final Map<Integer, int[]> mAudioSources = new TreeMap<>();
    private final Runnable mTick = this::tick;

    // 音频设备与外部音频：外部音频流 → {本地播放音量, 推流音量}
    private boolean mSpeaker = true, mCapturing, mExternalAudio, mExternalRender;
    private int mRoute = AliRtcAudioRouteType_Default.getValue();
    private int mExternalAudioVolume = 50;
    private final Map<Integer, int[]> mAudioStreams = new HashMap<>();
    private int mNextAudioStream = 1;

    // 伴奏与音效：音量为 {推流, 本地播放}
    private Player mAccompany;
    private final int[] mAccompanyVolumes = {new AliRtcAudioAccompanyConfig().publishVolume, new AliRtcAudioAccompanyConfig().playoutVolume};
    private final Map<Integer, String> mPreloadedEffects = new HashMap<>();
    private final Map<Integer, Player> mEffects = new HashMap<>();

    // 旁路推流任务（任务 → 状态）、插件（插件 → 各类型的选项）、屏幕共享及其他
    private final Map<String, Integer> mTasks = new HashMap<>();
    private final Map<Integer, Map<Integer, byte[]>> mPlugins = new HashMap<>();
    private int mNextPlugin = 1, mScreenMode, mScreenFrames;
    private long mScreenAudioBytes, mBeautyEngine;
    private boolean mRelaying, mBeauty, mProbing, mLiveStreaming;
    private String mRecordPath;

    /** 远端用户：所在频道，发布的轨道，三路（音频、摄像头、屏幕）的订阅意愿与订阅状态。 */
    private static final class Remote {
        final String uid;
        String channel;
        boolean online;
        int audioTrack, videoTrack;
        final boolean[] want = new boolean[3];
        final int[] state = {OFF, OFF, OFF};
        final long[] since = new long[3];

        Remote(String uid, String channel) {
            this.uid = uid;
            this.channel = channel;
        }
    }

    /** 丢掉所有引擎（静默，不发事件）、H5 模式、日志上传记录和 AliRtcEngine 的实例。 */
    static void reset() {
        List<ShadowAliRtcEngineImpl> engines = engines();
        ENGINES.clear();
        for (ShadowAliRtcEngineImpl engine : engines) {
            engine.mInCall = false;
            engine.release();
        }
        sH5Mode = 0;
        ShadowAlivcLog.reset();
        AliRtcEngine.mInstance = null;
    }

    /**
     * 每个 Robolectric 测试是一个新的应用进程（Robolectric 不调用自定义影子的 Resetter）：
     * Application 换了时，丢掉上一个进程留下的引擎和频道。
     */
    static void checkProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != sProcess) {
            RtcTestServer.reset();
            sProcess = app;
        }
    }

    static List<ShadowAliRtcEngineImpl> engines() {
        return new ArrayList<>(ENGINES.values());
    }

    static ShadowAliRtcEngineImpl byHandle(long handle) {
        return ENGINES.get(handle);
    }

    // ---- 静态接口 ----

    @Implementation
    protected static int nativeSetH5CompatibleMode(int enable) {
        checkProcess();
        sH5Mode = enable;
        return 0;
    }

    @Implementation
    protected static int nativeGetH5CompatibleMode() {
        checkProcess();
        return sH5Mode;
    }

    @Implementation
    protected static String nativeGetSDKVersion() {
        return com.aliyun.allinone.BuildConfig.VERSION_NAME + "." + com.aliyun.allinone.BuildConfig.BUILD_TIME;
    }

    @Implementation
    protected static String nativeGetErrorDescription(int errorCode) {
        return ERRORS.getOrDefault(errorCode, "unknown error " + errorCode);
    }

    // ---- 引擎的创建与销毁 ----

    @Implementation
    protected long nativeCreate(String configs) {
        register();
        mergeParams(configs);
        try {
            Constructor<WebRtcAudioManager> ctor = WebRtcAudioManager.class.getDeclaredConstructor(long.class);
            ctor.setAccessible(true);
            mAudioManager = ctor.newInstance(mHandle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // 与 JNI 一样：初始化音频设备，读取设备能力、采集（单声道）与播放（立体声）参数
        call(mAudioManager, "init");
        call(mAudioManager, "getAudioFeatures");
        call(mAudioManager, "getAudioRecordParameters", true, false, 0, 1);
        call(mAudioManager, "getAudioPlayoutParameters", true, false, 0, 2);
        AlivcLog.i(TAG, "create engine " + mHandle + ", configs " + configs);
        return mHandle;
    }

    @Implementation
    protected long nativeCreateChannel(long parentHandle, String channelId) {
        register();
        mParent = ENGINES.get(parentHandle);
        if (mParent != null) {
            mParent.mChildren.add(this);
        }
        return mHandle;
    }

    @Implementation
    protected void nativeDestroy(long h) {
        for (ShadowAliRtcEngineImpl child : new ArrayList<>(mChildren)) {
            child.release();
        }
        release();
        if (mAudioManager != null) {
            call(mAudioManager, "dispose");
            mAudioManager = null;
        }
    }

    @Implementation
    protected void nativeDestroyChannel(long h) {
        release();
        if (mParent != null) {
            mParent.mChildren.remove(this);
        }
    }

    private void register() {
        checkProcess();
        mHandle = sNextHandle++;
        mHandler = new Handler(Looper.getMainLooper());
        ENGINES.put(mHandle, this);
        applyEncoder(new AliRtcVideoEncoderConfiguration());
    }

    /** 引擎销毁：静默离开频道，停止播放与帧的产生，丢掉尚未送出的事件。 */
    private void release() {
        mJoinSeq++;
        leaveInternal(QUIT);
        stopAccompany(false);
        nativeStopAllAudioEffects(mHandle);
        mPreviewing = false;
        ENGINES.remove(mHandle);
        mHandle = 0;
        updateTicking();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Implementation protected int nativeSetParameter(long h, String param) { return mergeParams(param) ? 0 : ERR_INVALID; }
    @Implementation protected String nativeGetParameter(long h, String key) { return mParams.optString(key, ""); }

    /** 参数是 JSON 对象，其各项并入已有的参数。 */
    private boolean mergeParams(String json) {
        try {
            JSONObject params = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                mParams.put(key, params.get(key));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // ---- 频道 ----

    @Implementation
    protected int nativeJoinChannel(long h, AliRtcAuthInfo authInfo, String cdnPush) {
        if (mHandle == 0 || mInCall || mConnection == AliRtcConnectionStatusConnecting.getValue()) {
            return ERR_STATE;
        }
        startJoin(authInfo);
        return 0;
    }

    @Implementation
    protected int nativeSwitchChannel(long h, AliRtcAuthInfo authInfo) {
        if (!mInCall) {
            return ERR_STATE;
        }
        leaveInternal(QUIT);
        startJoin(authInfo);
        return 0;
    }

    /** 连接中，之后服务端检查鉴权信息并应答（离开会作废尚未应答的加入）。 */
    private void startJoin(AliRtcAuthInfo auth) {
        setConnection(AliRtcConnectionStatusConnecting, AliRtcConnectionSignalingConnecting);
        int seq = ++mJoinSeq;
        long start = now();
        mHandler.post(() -> {
            if (seq == mJoinSeq) {
                joined(auth, start);
            }
        });
    }

    private void joined(AliRtcAuthInfo auth, long start) {
        int error = RtcTestServer.checkAuth(auth);
        String channel = auth == null ? "" : auth.channelId;
        String uid = auth == null ? "" : auth.userId;
        int elapsed = elapsed(start);
        if (error != 0) {
            setConnection(AliRtcConnectionStatusFailed, AliRtcConnectionSignalingJoinRoomFailure);
            post(() -> mEngine.onJoinChannelResult(error, channel, uid, elapsed));
            return;
        }
        mInCall = true;
        mChannel = channel;
        mUid = uid;
        mJoinedAt = now();
        setConnection(AliRtcConnectionStatusConnected, AliRtcConnectionSignalingJoinRoomSuccess);
        post(() -> mEngine.onJoinChannelResult(0, channel, uid, elapsed));
        RtcTestServer.put(channel, new RtcTestServer.User(uid, this));
        for (RtcTestServer.User user : RtcTestServer.users(channel)) {
            serverChanged(channel, user.id, -1);
        }
        syncPublish();
        updateTicking();
    }

    @Implementation
    protected int nativeLeaveChannel(long h) {
        if (!mInCall && mConnection != AliRtcConnectionStatusConnecting.getValue()) {
            return ERR_STATE;
        }
        AliRtcStats stats = new AliRtcStats();
        stats.callDuration = mInCall ? (now() - mJoinedAt) / 1000 : 0;
        mJoinSeq++;
        leaveInternal(QUIT);
        setConnection(AliRtcConnectionStatusDisconnected, AliRtcConnectionSignalingLeaveRoom);
        post(() -> mEngine.onLeaveChannelResult(0, stats));
        return 0;
    }

    /** 离开频道：其他人看到下线；本端的订阅、发布、转推状态静默复位。 */
    private void leaveInternal(int reason) {
        mHandler.removeCallbacks(mGiveUp);
        if (mInCall) {
            mInCall = false;
            RtcTestServer.remove(mChannel, mUid, reason);
        }
        mRemotes.clear();
        Arrays.fill(mPublishState, IDLE);
        mRelaying = false;
        updateTicking();
    }

    /** 新的鉴权信息要通过检查，且属于当前的频道和用户。 */
    @Implementation
    protected int nativeRefreshAuthInfo(long h, AliRtcAuthInfo authInfo) {
        int error = mInCall ? RtcTestServer.checkAuth(authInfo) : ERR_STATE;
        if (error != 0) {
            return error;
        }
        return mChannel.equals(authInfo.channelId) && mUid.equals(authInfo.userId) ? 0 : ERR_INVALID;
    }

    @Implementation protected boolean nativeIsInCall(long h) { return mInCall; }
    @Implementation protected int nativeGetCurrentConnectionStatus(long h) { return mConnection; }

    /**
     * 与服务端的连接断了（lost）或恢复：断开时报告连接丢失、开始重连，重连超时
     * （RtcTestServer.RECONNECT_TIMEOUT_MS）则报错并离开频道，其他人看到掉线。
     */
    void link(boolean lost) {
        if (!mInCall || lost == (mConnection == AliRtcConnectionStatusReconnecting.getValue())) {
            return;
        }
        mHandler.removeCallbacks(mGiveUp);
        if (lost) {
            post(() -> mEngine.onConnectionLost());
            setConnection(AliRtcConnectionStatusReconnecting, AliRtcConnectionSignalingHeartbeatTimeout);
            post(() -> mEngine.onTryToReconnect());
            mHandler.postDelayed(mGiveUp, RtcTestServer.RECONNECT_TIMEOUT_MS);
        } else {
            setConnection(AliRtcConnectionStatusConnected, AliRtcConnectionSignalingHeartbeatAlive);
            post(() -> mEngine.onConnectionRecovery());
        }
    }

    private void giveUp() {
        leaveInternal(DROPPED);
        setConnection(AliRtcConnectionStatusFailed, AliRtcConnectionChangedNetworkInterrupted);
        post(() -> mEngine.onOccurError(ERR_NETWORK, nativeGetErrorDescription(ERR_NETWORK)));
    }

    @Implementation
    protected int nativeSetChannelProfile(long h, int channelProfile) {
        if (mInCall) {
            return ERR_STATE;
        }
        mProfile = channelProfile;
        return 0;
    }

    /** 在频道里换角色：本端得知，成为观众时停止发布，其他人看到其下线（成为观众）或上线。 */
    @Implementation
    protected int nativeSetClientRole(long h, int clientRole) {
        int old = mRole;
        mRole = clientRole;
        if (mInCall && old != clientRole) {
            post(() -> mEngine.onUpdateRoleNotify(old, clientRole));
            syncPublish();
            RtcTestServer.changed(mChannel, mUid, isVisible() ? -1 : AliRtcUserOfflineReason.AliRtcUserOfflineBecomeAudience.getValue());
        }
        return 0;
    }

    @Implementation protected int nativeGetCurrentClientRole(long h) { return mRole; }

    /** 通信模式下所有人、互动直播中的主播对其他人可见，也才能发布。 */
    boolean isVisible() {
        return mProfile == AliRTCSdkChannelProfile.AliRTCSdkCommunication.getValue() || mRole == AliRTCSdkClientRole.AliRTCSdkInteractive.getValue();
    }

    private void setConnection(AliRtcConnectionStatus status, AliRtcConnectionStatusChangeReason reason) {
        mConnection = status.getValue();
        post(() -> mEngine.onConnectionStatusChange(status.getValue(), reason.getValue()));
    }

    // ---- 发布 ----

    @Implementation protected int nativePublishLocalAudioStream(long h, boolean publish) { return wantPublish(AUDIO, publish); }
    @Implementation protected int nativePublishLocalVideoStream(long h, boolean publish) { return wantPublish(CAMERA, publish); }
    @Implementation protected int nativePublishLocalDualStream(long h, boolean publish) { return wantPublish(DUAL, publish); }
    @Implementation protected boolean nativeIsLocalAudioStreamPublished(long h) { return mWantPublish[AUDIO]; }
    @Implementation protected boolean nativeIsLocalVideoStreamPublished(long h) { return mWantPublish[CAMERA]; }
    @Implementation protected boolean nativeIsDualStreamPublished(long h) { return mWantPublish[DUAL]; }
    @Implementation protected boolean nativeIsScreenSharePublished(long h) { return (mScreenMode & SCREEN_VIDEO) != 0; }

    @Implementation
    protected int nativeSetAudioOnlyMode(long h, boolean enable) {
        mAudioOnly = enable;
        syncPublish();
        return syncAllSubscriptions();
    }

    @Implementation protected boolean nativeIsAudioOnly(long h) { return mAudioOnly; }

    private int wantPublish(int track, boolean publish) {
        mWantPublish[track] = publish;
        syncPublish();
        return 0;
    }

    private boolean publishing(int track) {
        if (!mInCall || !isVisible()) {
            return false;
        }
        switch (track) {
            case AUDIO:
                return mWantPublish[AUDIO];
            case CAMERA:
                return mWantPublish[CAMERA] && !mAudioOnly;
            case DUAL:
                return mWantPublish[DUAL] && mWantPublish[CAMERA] && !mAudioOnly;
            default:
                return (mScreenMode & SCREEN_VIDEO) != 0;
        }
    }

    /** 把每条轨道的发布状态推向应有的状态，并告诉服务端本端发布着哪些轨道。 */
    private void syncPublish() {
        String channel = mChannel;
        for (int t = 0; t < mPublishState.length; t++) {
            int track = t;
            move(mPublishState, mPublishSince, t, publishing(t), (old, state, elapsed) -> {
                if (track == AUDIO) {
                    mEngine.onAudioPublishStateChanged(old, state, elapsed, channel);
                } else if (track == CAMERA) {
                    mEngine.onVideoPublishStateChanged(old, state, elapsed, channel);
                } else if (track == DUAL) {
                    mEngine.onDualStreamPublishStateChanged(old, state, elapsed, channel);
                } else {
                    mEngine.onScreenSharePublishStateChanged(old, state, elapsed, channel);
                }
            });
        }
        if (mInCall) {
            RtcTestServer.publish(mChannel, mUid, mPublishState[AUDIO] == ON, mPublishState[CAMERA] == ON, mPublishState[SCREEN] == ON);
        }
    }

    private interface StateEvent {
        void send(int old, int state, int elapsed);
    }

    /**
     * 把 states[t] 推向打开或关闭：打开经过 进行中、已完成，关闭时 已完成 回到 未发布/未订阅；
     * 每一步作为事件送出。
     */
    private void move(int[] states, long[] since, int t, boolean on, StateEvent event) {
        int[] steps = on ? (states[t] == ON ? new int[0] : new int[]{PENDING, ON}) : (states[t] == ON ? new int[]{OFF} : new int[0]);
        for (int state : steps) {
            int old = states[t];
            int elapsed = elapsed(since[t]);
            states[t] = state;
            since[t] = now();
            post(() -> event.send(old, state, elapsed));
        }
    }

    // ---- 远端用户与订阅 ----

    /**
     * 服务端通知：channel 里的 uid 上线、轨道变了或离开（离开时 reason 为下线原因）。本频道的用户和
     * 订阅了的其他频道用户与本端有关；上线通知只给本频道的用户。
     */
    void serverChanged(String channel, String uid, int reason) {
        boolean mine = mInCall && channel.equals(mChannel);
        Remote remote = mRemotes.get(uid);
        if (mine && uid.equals(mUid) || !mine && (remote == null || !channel.equals(remote.channel))) {
            return;
        }
        RtcTestServer.User user = RtcTestServer.user(channel, uid);
        if (user == null) {
            if (remote != null && remote.online) {
                remote.online = false;
                syncSubscribe(remote);
                if (mine) {
                    mRemotes.remove(uid);
                }
                post(() -> mEngine.onRemoteUserOffLineNotify(uid, reason));
            }
            return;
        }
        remote = remote(uid, channel);
        remote.channel = channel;
        if (!remote.online && mine) {
            int elapsed = elapsed(mJoinedAt);
            post(() -> mEngine.onRemoteUserOnLineNotify(uid, elapsed));
        }
        remote.online = true;
        int audioTrack = user.audio ? AliRtcAudioTrack.AliRtcAudioTrackMic.getValue() : AliRtcAudioTrack.AliRtcAudioTrackNo.getValue();
        int videoTrack = (user.video ? CAMERA_TRACK : 0) | (user.screen ? SCREEN_TRACK : 0);
        if (audioTrack != remote.audioTrack || videoTrack != remote.videoTrack) {
            remote.audioTrack = audioTrack;
            remote.videoTrack = videoTrack;
            post(() -> mEngine.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack));
        }
        syncSubscribe(remote);
    }

    private Remote remote(String uid, String channel) {
        Remote remote = mRemotes.get(uid);
        if (remote == null) {
            remote = new Remote(uid, channel);
            remote.want[0] = mDefaultSubscribeAudio;
            remote.want[1] = remote.want[2] = mDefaultSubscribeVideo;
            mRemotes.put(uid, remote);
        }
        return remote;
    }

    /** 把三路订阅状态推向应有的状态：对方在发布、本端想订阅、没有被总开关或纯音频模式挡住。 */
    private void syncSubscribe(Remote remote) {
        RtcTestServer.User user = mInCall && remote.channel != null ? RtcTestServer.user(remote.channel, remote.uid) : null;
        boolean[] published = {user != null && user.audio, user != null && user.video, user != null && user.screen};
        String uid = remote.uid;
        String channel = remote.channel;
        boolean cameraWasOn = remote.state[1] == ON;
        for (int t = 0; t < 3; t++) {
            int track = t;
            boolean allowed = t == 0 ? mSubscribeAllAudio : mSubscribeAllVideo && !mAudioOnly;
            move(remote.state, remote.since, t, published[t] && allowed && remote.want[t], (old, state, elapsed) -> {
                if (track == 0) {
                    mEngine.onAudioSubscribeStateChanged(uid, old, state, elapsed, channel);
                } else if (track == 1) {
                    mEngine.onVideoSubscribeStateChanged(uid, old, state, elapsed, channel);
                } else {
                    mEngine.onScreenShareSubscribeStateChanged(uid, old, state, elapsed, channel);
                }
            });
        }
        if (!cameraWasOn && remote.state[1] == ON && mRemoteViews.get(uid) != null) {
            int[] size = user.size();
            post(() -> mEngine.onFirstRemoteVideoFrameDrawn(uid, CAMERA_TRACK, size[0], size[1], 0));
        }
    }

    private int syncAllSubscriptions() {
        for (Remote remote : new ArrayList<>(mRemotes.values())) {
            syncSubscribe(remote);
        }
        return 0;
    }

    /**
     * 设置 uid 的订阅意愿：audio 为 null 时不变；videoTracks 里的轨道位（摄像头 1、屏幕 2）改为
     * “video 且 track 含该轨道”。
     */
    private int subscribe(String channel, String uid, Boolean audio, int videoTracks, boolean video, int track) {
        if (TextUtils.isEmpty(uid)) {
            return ERR_INVALID;
        }
        Remote remote = remote(uid, channel);
        remote.channel = channel;
        if (audio != null) {
            remote.want[0] = audio;
        }
        for (int t = 1; t <= 2; t++) {
            if ((videoTracks & t) != 0) {
                remote.want[t] = video && (track & t) != 0;
            }
        }
        if (mInCall && channel != null) {
            serverChanged(channel, uid, -1);
        } else {
            syncSubscribe(remote);
        }
        return 0;
    }

    @Implementation
    protected int nativeSubscribeRemoteAudioStream(long h, String uId, boolean subscribe) {
        return subscribe(mChannel, uId, subscribe, 0, false, 0);
    }

    @Implementation
    protected int nativeSubscribeRemoteVideoStream(long h, String uId, int track, boolean subscribe) {
        return subscribe(mChannel, uId, null, track, subscribe, track);
    }

    @Implementation
    protected int nativeSubscribeRemoteMediaStream(long h, String uId, int track, boolean subVideo, boolean subAudio) {
        return subscribe(mChannel, uId, subAudio, CAMERA_TRACK | SCREEN_TRACK, subVideo, track);
    }

    /** 订阅服务端另一个频道里的用户，要在频道里。 */
    @Implementation
    protected int nativeSubscribeRemoteDestChannelStream(long h, String destChannelName, String uid, int track, boolean subVideo, boolean subAudio) {
        if (!mInCall || TextUtils.isEmpty(destChannelName)) {
            return mInCall ? ERR_INVALID : ERR_STATE;
        }
        return subscribe(destChannelName, uid, subAudio, CAMERA_TRACK | SCREEN_TRACK, subVideo, track);
    }

    @Implementation
    protected int nativeSubscribeAllRemoteAudioStreams(long h, boolean subscribe) {
        mSubscribeAllAudio = subscribe;
        return syncAllSubscriptions();
    }

    @Implementation
    protected int nativeSubscribeAllRemoteVideoStreams(long h, boolean subscribe) {
        mSubscribeAllVideo = subscribe;
        return syncAllSubscriptions();
    }

    @Implementation
    protected int nativeSetDefaultSubscribeAllRemoteAudioStreams(long h, boolean subscribe) {
        mDefaultSubscribeAudio = subscribe;
        return 0;
    }

    @Implementation
    protected int nativeSetDefaultSubscribeAllRemoteVideoStreams(long h, boolean subscribe) {
        mDefaultSubscribeVideo = subscribe;
        return 0;
    }

    @Implementation
    protected String[] nativeGetOnlineRemoteUsers(long h) {
        List<String> users = new ArrayList<>();
        for (RtcTestServer.User user : mInCall ? RtcTestServer.users(mChannel) : new ArrayList<RtcTestServer.User>()) {
            if (!user.id.equals(mUid)) {
                users.add(user.id);
            }
        }
        return users.toArray(new String[0]);
    }

    @Implementation
    protected AliRtcRemoteUserInfo nativeGetUserInfo(long h, String uid) {
        Remote remote = mRemotes.get(uid);
        if (remote == null || !remote.online) {
            return null;
        }
        AliRtcRemoteUserInfo info = new AliRtcRemoteUserInfo();
        info.userId = uid;
        info.displayName = uid;
        info.online = true;
        info.audioTrack = AliRtcAudioTrack.fromNativeIndex(remote.audioTrack);
        info.videoTrack = AliRtcVideoTrack.getAliRtcVideoTrack(remote.videoTrack);
        return info;
    }

    @Implementation
    protected boolean nativeIsUserOnline(long h, String uid) {
        return mInCall && !TextUtils.equals(uid, mUid) && RtcTestServer.user(mChannel, uid) != null;
    }

    /**
     * The volume is only range-checked and is never stored or applied, so playback of the remote
     * user is unchanged; the real engine changes that user's playback level.
     */
    @Implementation protected int nativeSetRemoteAudioVolume(long h, String uId, int volume) { return range(volume, 0, 100); }

    // ---- 本地视频、预览与渲染 ----

    @Implementation
    protected int nativeSetCameraCapturerConfiguration(long h, AliEngineCameraCapturerConfiguration config) {
        if (config == null) {
            return ERR_INVALID;
        }
        mCameraDirection = config.cameraDirection.getValue();
        return 0;
    }

    @Implementation
    protected void nativeSetVideoEncoderConfiguration(long h, AliRtcVideoEncoderConfiguration config) {
        if (config != null) {
            applyEncoder(config);
        }
    }

    private void applyEncoder(AliRtcVideoEncoderConfiguration config) {
        mWidth = config.dimensions.width;
        mHeight = config.dimensions.height;
        mFps = Math.max(1, config.frameRate);
        mOrientation = config.orientationMode;
    }

    @Implementation
    protected void nativeSetScreenShareEncoderConfiguration(long h, AliRtcScreenShareEncoderConfiguration config) {
        if (config != null) {
            mScreenSize = new int[]{config.dimensions.width, config.dimensions.height};
        }
    }

    /** 帧尺寸：编码尺寸，固定横屏或竖屏时按方向摆正。 */
    int[] frameSize() {
        boolean swap = mOrientation == AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeFixedPortrait && mWidth > mHeight
                || mOrientation == AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeFixedLandscape && mWidth < mHeight;
        return swap ? new int[]{mHeight, mWidth} : new int[]{mWidth, mHeight};
    }

    @Implementation
    protected int nativeSetLocalViewConfig(long h, AliRtcVideoCanvas canvas, int track) {
        bindRenderer(canvas);
        return 0;
    }

    @Implementation
    protected int nativeSetRemoteViewConfig(long h, AliRtcVideoCanvas canvas, String videoId, int track) {
        if (TextUtils.isEmpty(videoId)) {
            return ERR_INVALID;
        }
        mRemoteViews.put(videoId, canvas);
        bindRenderer(canvas);
        return 0;
    }

    /** 渲染器：SophonTextureView 得到一个渲染句柄，之后带着这个句柄报告其 surface。 */
    private void bindRenderer(AliRtcVideoCanvas canvas) {
        if (canvas != null && canvas.view instanceof SophonTextureView) {
            call(canvas.view, "setNative", sNextHandle++);
        }
    }

    @Implementation
    protected int nativeStartPreview(long h) {
        if (!mPreviewing) {
            mPreviewing = true;
            long start = now();
            int[] size = frameSize();
            post(() -> mEngine.onFirstLocalVideoFrameDrawn(size[0], size[1], elapsed(start)));
            updateTicking();
        }
        return 0;
    }

    @Implementation
    protected int nativeStopPreview(long h) {
        mPreviewing = false;
        if (!capturing()) {
            destroyTexture();
        }
        updateTicking();
        return 0;
    }

    @Implementation
    protected int nativeEnableLocalVideo(long h, boolean enable) {
        mVideoEnabled = enable;
        toPeers(peer -> peer.mEngine.onUserVideoEnabled(mUid, enable));
        return 0;
    }

    @Implementation
    protected int nativeMuteLocalCamera(long h, boolean mute, int track) {
        toPeers(peer -> peer.mEngine.onUserVideoMuted(mUid, mute));
        return 0;
    }

    @Implementation protected boolean nativeIsCameraOn(long h) { return capturing() && mVideoEnabled; }

    /** 摄像头在采集：预览中，或在频道里发布着摄像头。 */
    private boolean capturing() {
        return !mAudioOnly && (mPreviewing || mPublishState[CAMERA] == ON);
    }

    @Implementation
    protected void nativeSetExternalVideoSource(long h, boolean enable, boolean isTexture, int track, int renderMode) {
        mExternalVideo[track & 3] = enable;
    }

    /**
     * A pushed external frame is validated and then discarded; it never reaches the encoder, a
     * preview or any observer, unlike the real engine, which sends it in place of the camera.
     */
    @Implementation
    protected int nativePushExternalVideoFrame(long h, AliRtcRawDataFrame rawData, int videoTrack) {
        boolean valid = rawData != null && (rawData.frame != null || rawData.textureId != 0);
        return !mExternalVideo[videoTrack & 3] ? ERR_STATE : valid ? 0 : ERR_INVALID;
    }

    /** 外部图片是帧数据，或 filePath 所指的文件。 */
    @Implementation
    protected int nativeSetExternalImageData(long h, AliRtcRawDataFrame imageData, int videoTrack) {
        boolean valid = imageData != null && (imageData.frame != null || imageData.filePath != null
                && new File(new String(imageData.filePath, StandardCharsets.UTF_8)).isFile());
        return !mExternalVideo[videoTrack & 3] ? ERR_STATE : valid ? 0 : ERR_INVALID;
    }

    // ---- 截图与录制 ----

    /** 摄像头在采集（或在共享屏幕）时，截下一帧该尺寸的图；给了路径就存成文件。 */
    @Implementation
    protected int nativeSnapshotVideo(long h, String path, int videoTrack) {
        boolean camera = videoTrack == CAMERA_TRACK && capturing();
        if (!camera && !(videoTrack == SCREEN_TRACK && (mScreenMode & SCREEN_VIDEO) != 0 && mScreenSize[0] > 0)) {
            return ERR_STATE;
        }
        int[] size = camera ? frameSize() : mScreenSize;
        String uid = mUid;
        post(() -> {
            // The snapshot is an opaque mid-grey bitmap of the frame size, not the picture on the
            // camera or screen that the real engine captures; only the file save and the callback
            // behave as a real snapshot would.
            Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF808080);
            mEngine.onSnapshotComplete(uid, videoTrack, bitmap, TextUtils.isEmpty(path) || save(bitmap, path));
        });
        return 0;
    }

    private static boolean save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** 录制文件在开始时创建；已在录制或路径不可写时失败。 */
    @Implementation
    protected boolean nativeStartRecord(long h, int type, int format, String filePath, AliRtcRecordAudioConfig recordAudioConfig, AliRtcRecordVideoConfig recordVideoConfig) {
        if (mRecordPath != null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Opening the stream only creates an empty file. Nothing is ever written to it, and
        // nativeStopRecord just clears the path, whereas the real engine writes the recorded media
        // into this file.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            mRecordPath = filePath;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation protected void nativeStopRecord(long h) { mRecordPath = null; }

    // ---- 摄像头 ----

    @Implementation
    protected int nativeSwitchCamera(long h) {
        int front = AliRtcCameraDirection.CAMERA_FRONT.getValue();
        mCameraDirection = mCameraDirection == front ? AliRtcCameraDirection.CAMERA_REAR.getValue() : front;
        return 0;
    }

    @Implementation protected int nativeGetCurrentCameraDirection(long h) { return mCameraDirection; }

    @Implementation
    protected int nativeSetCameraZoom(long h, float zoom) {
        if (zoom < 1f || zoom > MAX_ZOOM) {
            return ERR_INVALID;
        }
        mZoom = zoom;
        return 0;
    }

    @Implementation protected float nativeGetCameraMaxZoomFactor(long h) { return MAX_ZOOM; }
    @Implementation protected float nativeGetCurrentZoom(long h) { return mZoom; }

    @Implementation
    protected int nativeSetExposure(long h, float exposure) {
        if (exposure < MIN_EXPOSURE || exposure > MAX_EXPOSURE) {
            return ERR_INVALID;
        }
        mExposure = exposure;
        return 0;
    }

    @Implementation protected float nativeGetCurrentExposure(long h) { return mExposure; }
    @Implementation protected float nativeGetMinExposure(long h) { return MIN_EXPOSURE; }
    @Implementation protected float nativeGetMaxExposure(long h) { return MAX_EXPOSURE; }

    /** 替身的闪光灯只在后置摄像头上。 */
    @Implementation
    protected int nativeSetCameraFlash(long h, boolean enable) {
        return enable && mCameraDirection != AliRtcCameraDirection.CAMERA_REAR.getValue() ? ERR_STATE : 0;
    }

    /**
     * Both support checks return true for every device and camera, whereas the real engine answers
     * from the camera hardware.
     */
    @Implementation protected boolean nativeIsCameraFocusPointSupported(long h) { return true; }
    @Implementation protected boolean nativeIsCameraExposurePointSupported(long h) { return true; }
    @Implementation protected int nativeSetCameraFocusPoint(long h, float x, float y) { return point(x, y); }
    @Implementation protected int nativeSetCameraExposurePoint(long h, float x, float y) { return point(x, y); }

    /** 对焦、测光点是视图内的归一化坐标，摄像头要在采集。 */
    private int point(float x, float y) {
        return x < 0 || x > 1 || y < 0 || y > 1 ? ERR_INVALID : capturing() ? 0 : ERR_STATE;
    }

    /**
     * The face-focus check is fixed at true, and the setter ignores enable and returns true; the
     * real engine depends on the camera and applies the mode.
     */
    @Implementation protected boolean nativeIsCameraAutoFocusFaceModeSupported(long h) { return true; }
    @Implementation protected boolean nativeSetCameraAutoFocusFaceModeEnabled(long h, boolean enable) { return true; }

    // ---- 音频设备（经 WebRtcAudioManager） ----

    @Implementation
    protected int nativeEnableSpeakerphone(long h, boolean enable) {
        mSpeaker = enable;
        call(audioManager(), "enableSpeakerphone", enable);
        return 0;
    }

    @Implementation protected boolean nativeIsSpeakerOn(long h) { return mSpeaker; }

    /** 听筒和扬声器总在，另有 WebRtcAudioManager 报告的耳机或蓝牙。 */
    @Implementation
    protected int[] nativeGetAudioRouteDevices(long h) {
        int earpiece = AliRtcAudioRouteType_Earpiece.getValue();
        int speaker = AliRtcAudioRouteType_Speakerphone.getValue();
        boolean other = mRoute != earpiece && mRoute != speaker && mRoute != AliRtcAudioRouteType_Default.getValue();
        return other ? new int[]{earpiece, speaker, mRoute} : new int[]{earpiece, speaker};
    }

    @Implementation protected int nativeGetCurrentAudioRouteDevice(long h) { return mRoute; }

    @Implementation
    protected int nativeSetAudioRouteDevice(long h, int audioDevice) {
        boolean speaker = audioDevice == AliRtcAudioRouteType_Speakerphone.getValue();
        if (speaker || audioDevice == AliRtcAudioRouteType_Earpiece.getValue()) {
            return nativeEnableSpeakerphone(h, speaker);
        }
        return audioDevice == mRoute ? 0 : ERR_INVALID;
    }

    /** WebRtcAudioManager 报告的路由（AliRtcAudioRouteType 的取值）。 */
    void onDeviceAudioRoute(int route) {
        mRoute = route;
        post(() -> mEngine.onAudioRouteChanged(route));
    }

    void onDeviceAudioFocus(int focus) {
        post(() -> mEngine.onAudioFocusChange(focus));
    }

    /** 本端音频被打断（暂时失去焦点）与恢复：本端和频道内其他人都得知。 */
    void onDeviceAudioInterrupted(boolean interrupted) {
        String uid = mUid;
        Consumer<ShadowAliRtcEngineImpl> event = engine -> {
            if (interrupted) {
                engine.mEngine.onUserAudioInterruptedBegin(uid);
            } else {
                engine.mEngine.onUserAudioInterruptedEnded(uid);
            }
        };
        post(() -> event.accept(this));
        toPeers(event);
    }

    @Implementation protected int nativeRequestAudioFocus(long h) { return (Integer) call(audioManager(), "RequestAudioFocus"); }
    @Implementation protected int nativeAbandonAudioFocus(long h) { return (Integer) call(audioManager(), "AbandonAudioFocus"); }

    /** 耳返：设备支持硬件耳返时交给它，否则由引擎自己做。 */
    @Implementation
    protected int nativeEnableEarBack(long h, boolean enable) {
        if ((Boolean) call(audioManager(), "isHardwareEarbackSupported")) {
            call(audioManager(), "enableHardwareEarback", enable);
        }
        return 0;
    }

    @Implementation
    protected int nativeSetEarBackVolume(long h, int volume) {
        if (range(volume, 0, 100) == 0 && (Boolean) call(audioManager(), "isHardwareEarbackSupported")) {
            call(audioManager(), "setHardwareEarbackVolume", volume);
        }
        return range(volume, 0, 100);
    }

    /** The WebRtcAudioManager this engine (or its parent engine) created as its audio device module. */
    public WebRtcAudioManager getAudioManager() {
        return audioManager();
    }

    private WebRtcAudioManager audioManager() {
        return mParent != null ? mParent.audioManager() : mAudioManager;
    }

    @Implementation protected int nativeStartAudioCapture(long h) { return audioCapture(true); }
    @Implementation protected int nativeStartAudioCapture(long h, boolean record) { return audioCapture(true); }
    @Implementation protected int nativeStopAudioCapture(long h) { return audioCapture(false); }

    private int audioCapture(boolean start) {
        mCapturing = start;
        updateTicking();
        return 0;
    }

    @Implementation
    protected int nativeMuteLocalMic(long h, boolean mute, int mode) {
        toPeers(peer -> peer.mEngine.onUserAudioMuted(mUid, mute));
        return 0;
    }

    /**
     * Recording and playout levels are only checked against 0–400 and change nothing; the real
     * engine scales the captured or played audio.
     */
    @Implementation protected int nativeSetRecordingVolume(long h, int level) { return range(level, 0, 400); }
    @Implementation protected int nativeSetPlayoutVolume(long h, int level) { return range(level, 0, 400); }

    /** 音量提示的间隔不小于 10 毫秒，0 或负数关闭。 */
    @Implementation
    protected int nativeEnableAudioVolumeIndication(long h, int interval, int smooth, int reportVad) {
        if (interval > 0 && interval < 10) {
            return ERR_INVALID;
        }
        mVolumeInterval = Math.max(0, interval);
        return 0;
    }

    /**
     * Pitch and equalizer settings only get a range check (pitch 0.5–2.0, gain −15 to 15) and are
     * never applied to any audio.
     */
    @Implementation
    protected int nativeSetAudioEffectPitchValue(long h, double pitch) { return pitch < 0.5 || pitch > 2.0 ? ERR_INVALID : 0; }

    @Implementation
    protected int nativeSetAudioEffectEqualizationParam(long h, int freq, float gain) { return gain < -15 || gain > 15 ? ERR_INVALID : 0; }

    // ---- 外部音频输入与渲染 ----

    @Implementation
    protected int nativeSetExternalAudioSource(long h, boolean enable, int sampleRate, int channels) {
        mExternalAudio = enable && validAudio(sampleRate, channels);
        return enable == mExternalAudio ? 0 : ERR_INVALID;
    }

    /**
     * External PCM is checked and then discarded, so nothing reaches the stream or any observer;
     * the real engine publishes or plays it.
     */
    @Implementation
    protected int nativePushExternalAudioFrameRawData(long h, byte[] data, int samples, long timestamp) {
        return pushAudio(mExternalAudio, data, samples);
    }

    @Implementation
    protected int nativeSetExternalAudioVolume(long h, int volume) {
        mExternalAudioVolume = range(volume, 0, 100) == 0 ? volume : mExternalAudioVolume;
        return range(volume, 0, 100);
    }

    @Implementation protected int nativeGetExternalAudioVolume(long h) { return mExternalAudioVolume; }

    @Implementation
    protected int nativeSetExteranlAudioRender(long h, boolean enable, int sampleRate, int channels) {
        mExternalRender = enable && validAudio(sampleRate, channels);
        return enable == mExternalRender ? 0 : ERR_INVALID;
    }

    /**
     * Render data passes the same enabled/data/sample checks as external input and is then
     * dropped. samplesPerChannel is the only size field that is checked; sampleRate and
     * numOfChannels are ignored.
     */
    @Implementation
    protected int nativePushExternalAudioRenderRawData(long h, byte[] pcmData, int sampleRate, int samplesPerChannel, int numOfChannels, long timestamp) {
        return pushAudio(mExternalRender, pcmData, samplesPerChannel);
    }

    private static boolean validAudio(int sampleRate, int channels) {
        return sampleRate > 0 && channels >= 1 && channels <= 2;
    }

    private static int pushAudio(boolean enabled, byte[] data, int samples) {
        return !enabled ? ERR_STATE : data == null || samples <= 0 ? ERR_INVALID : 0;
    }

    /** 外部音频流：返回其序号。 */
    @Implementation
    protected int nativeAddExternalAudioStream(long h, AliRtcExternalAudioStreamConfig config) {
        if (config == null || !validAudio(config.sampleRate, config.channels)) {
            return ERR_INVALID;
        }
        mAudioStreams.put(mNextAudioStream, new int[]{config.playoutVolume, config.publishVolume});
        return mNextAudioStream++;
    }

    /**
     * A pushed stream frame is only checked for data, then dropped; the playout and publish
     * volumes stored for the stream have no effect on any audio.
     */
    @Implementation
    protected int nativePushExternalAudioStreamRawData(long h, int streamIndex, AliRtcAudioFrame frame) {
        boolean valid = frame != null && (frame.data != null || frame.dataPtr != 0);
        return !mAudioStreams.containsKey(streamIndex) ? ERR_STATE : valid ? 0 : ERR_INVALID;
    }

    @Implementation
    protected int nativeSetExternalAudioStreamPlayoutVolume(long h, int streamIndex, int volume) {
        return setVolume(mAudioStreams.get(streamIndex), 0, volume);
    }

    @Implementation
    protected int nativeGetExternalAudioStreamPlayoutVolume(long h, int streamIndex) { return volume(mAudioStreams.get(streamIndex), 0); }

    @Implementation
    protected int nativeSetExternalAudioStreamPublishVolume(long h, int streamIndex, int volume) {
        return setVolume(mAudioStreams.get(streamIndex), 1, volume);
    }

    @Implementation
    protected int nativeGetExternalAudioStreamPublishVolume(long h, int streamIndex) { return volume(mAudioStreams.get(streamIndex), 1); }

    @Implementation
    protected int nativeRemoveExternalAudioStream(long h, int streamIndex) { return mAudioStreams.remove(streamIndex) == null ? ERR_INVALID : 0; }

    private static int setVolume(int[] volumes, int index, int volume) {
        if (volumes == null || range(volume, 0, 100) != 0) {
            return ERR_INVALID;
        }
        volumes[index] = volume;
        return 0;
    }

    private static int volume(int[] volumes, int index) {
        return volumes == null ? ERR_INVALID : volumes[index];
    }

    // ---- 伴奏与音效 ----

    /**
     * 伴奏或音效的播放：在文件时长内前进，loops 遍后结束（小于 0 时无限循环），结束时在主线程执行
     * onEnd。音量为 {推流, 本地播放}。
     */
    private final class Player {
        final long duration;
        final int loops;
        final Runnable onEnd;
        final int[] volumes;
        long base;
        long pausedAt = -1;

        Player(long duration, int loops, long startPos, int publishVolume, int playoutVolume, Runnable onEnd) {
            this.duration = duration;
            this.loops = loops;
            this.onEnd = onEnd;
            volumes = new int[]{publishVolume, playoutVolume};
            base = now() - Math.max(0, Math.min(startPos, duration));
            schedule();
        }

        long played() {
            return pausedAt >= 0 ? pausedAt : now() - base;
        }

        int position() {
            return duration == 0 ? 0 : (int) (played() % duration);
        }

        void schedule() {
            mHandler.removeCallbacks(onEnd);
            if (loops >= 0 && pausedAt < 0) {
                mHandler.postDelayed(onEnd, Math.max(0, duration * Math.max(loops, 1) - played()));
            }
        }

        /** 暂停（paused 为 true）或继续；已在该状态时返回 false。 */
        boolean pause(boolean paused) {
            if (paused == pausedAt >= 0) {
                return false;
            }
            if (paused) {
                pausedAt = played();
            } else {
                base = now() - pausedAt;
                pausedAt = -1;
            }
            schedule();
            return true;
        }

        void seek(long pos) {
            long played = played() - position() + pos;
            if (pausedAt >= 0) {
                pausedAt = played;
            } else {
                base = now() - played;
            }
            schedule();
        }
    }

    /** 文件时长（毫秒）：WAV 按头部的字节率计算，其他格式按 128 kbps 估算；打不开为 -1。 */
    static long durationMs(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return -1;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[44];
            if (file.length() >= header.length && file.read(header) == header.length
                    && "RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
                    && "WAVE".equals(new String(header, 8, 4, StandardCharsets.US_ASCII))) {
                int byteRate = ByteBuffer.wrap(header, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (byteRate > 0) {
                    return (file.length() - header.length) * 1000 / byteRate;
                }
            }
            // Formats other than WAV are not decoded: their length is estimated from the file size
            // at 128 kbps. For example, a 160000-byte MP3 gives 160000 × 8 / 128 = 10000 ms,
            // whatever its real bitrate. The real engine reads the actual duration.
            return file.length() * 8 / 128;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected int nativeGetAudioFileInfo(long h, String path) {
        long duration = durationMs(path);
        AliRtcAudioFileInfo info = new AliRtcAudioFileInfo();
        info.filePath = path;
        info.durationMs = Math.max(0, duration);
        int error = duration < 0 ? AliRtcAudioAccompanyErrorCode.AliRtcAudioAccompanyOpenFailed.getValue() : 0;
        post(() -> mEngine.onAudioFileInfo(info, error));
        return 0;
    }

    /** 打不开的文件报告 Failed / OpenFailed；能打开的报告 Started，放完（不是无限循环时）报告 Ended。 */
    @Implementation
    protected int nativeStartAudioAccompany(long h, String path, AliRtcAudioAccompanyConfig config) {
        AliRtcAudioAccompanyConfig c = config != null ? config : new AliRtcAudioAccompanyConfig();
        stopAccompany(false);
        long duration = durationMs(path);
        if (duration < 0) {
            accompanyEvent(AliRtcAudioAccompanyFailed, AliRtcAudioAccompanyErrorCode.AliRtcAudioAccompanyOpenFailed.getValue());
            return 0;
        }
        mAccompanyVolumes[0] = c.publishVolume;
        mAccompanyVolumes[1] = c.playoutVolume;
        mAccompany = new Player(duration, c.loopCycles, c.startPosMs, c.publishVolume, c.playoutVolume, () -> {
            mAccompany = null;
            mEngine.onAudioAccompanyStateChanged(AliRtcAudioAccompanyEnded.getValue(), 0);
        });
        accompanyEvent(AliRtcAudioAccompanyStarted, 0);
        return 0;
    }

    @Implementation protected int nativeStopAudioAccompany(long h) { return stopAccompany(true) ? 0 : ERR_STATE; }

    /** 停止伴奏（event 时报告 Stopped）；没有伴奏时返回 false。 */
    private boolean stopAccompany(boolean event) {
        if (mAccompany == null) {
            return false;
        }
        mHandler.removeCallbacks(mAccompany.onEnd);
        mAccompany = null;
        if (event) {
            accompanyEvent(AliRtcAudioAccompanyStopped, 0);
        }
        return true;
    }

    @Implementation protected int nativePauseAudioAccompany(long h) { return pauseAccompany(true, AliRtcAudioAccompanyPaused); }
    @Implementation protected int nativeResumeAudioAccompany(long h) { return pauseAccompany(false, AliRtcAudioAccompanyResumed); }

    private int pauseAccompany(boolean paused, AliRtcAudioAccompanyStateCode state) {
        if (mAccompany == null || !mAccompany.pause(paused)) {
            return ERR_STATE;
        }
        accompanyEvent(state, 0);
        return 0;
    }

    @Implementation
    protected int nativeGetAudioAccompanyDuration(long h) { return mAccompany == null ? ERR_STATE : (int) mAccompany.duration; }

    @Implementation
    protected int nativeGetAudioAccompanyCurrentPosition(long h) { return mAccompany == null ? ERR_STATE : mAccompany.position(); }

    @Implementation
    protected int nativeSetAudioAccompanyPosition(long h, int pos) {
        if (mAccompany == null || pos < 0 || pos > mAccompany.duration) {
            return mAccompany == null ? ERR_STATE : ERR_INVALID;
        }
        mAccompany.seek(pos);
        return 0;
    }

    @Implementation
    protected int nativeSetAudioAccompanyVolume(long h, int volume) {
        return setVolume(mAccompanyVolumes, 0, volume) != 0 ? ERR_INVALID : setVolume(mAccompanyVolumes, 1, volume);
    }

    @Implementation
    protected int nativeSetAudioAccompanyPublishVolume(long h, int volume) { return setVolume(mAccompanyVolumes, 0, volume); }

    @Implementation protected int nativeGetAudioAccompanyPublishVolume(long h) { return mAccompanyVolumes[0]; }

    @Implementation
    protected int nativeSetAudioAccompanyPlayoutVolume(long h, int volume) { return setVolume(mAccompanyVolumes, 1, volume); }

    @Implementation protected int nativeGetAudioAccompanyPlayoutVolume(long h) { return mAccompanyVolumes[1]; }

    private void accompanyEvent(AliRtcAudioAccompanyStateCode state, int error) {
        post(() -> mEngine.onAudioAccompanyStateChanged(state.getValue(), error));
    }

    @Implementation
    protected int nativePreloadAudioEffect(long h, int effect, String path) {
        if (durationMs(path) < 0) {
            return ERR_FILE;
        }
        mPreloadedEffects.put(effect, path);
        return 0;
    }

    @Implementation
    protected int nativeUnloadAudioEffect(long h, int effect) {
        nativeStopAudioEffect(h, effect);
        return mPreloadedEffects.remove(effect) == null ? ERR_INVALID : 0;
    }

    /** 不给路径时播放预加载的文件；放完（不是无限循环时）报告 onAudioEffectFinished。 */
    @Implementation
    protected int nativePlayAudioEffect(long h, int effect, String path, AliRtcAudioEffectConfig config) {
        long duration = durationMs(TextUtils.isEmpty(path) ? mPreloadedEffects.get(effect) : path);
        if (duration < 0) {
            return ERR_FILE;
        }
        AliRtcAudioEffectConfig c = config != null ? config : new AliRtcAudioEffectConfig();
        nativeStopAudioEffect(h, effect);
        mEffects.put(effect, new Player(duration, c.loopCycles, c.startPosMs, c.publishVolume, c.playoutVolume, () -> {
            mEffects.remove(effect);
            mEngine.onAudioEffectFinished(effect);
        }));
        return 0;
    }

    @Implementation
    protected int nativeStopAudioEffect(long h, int effect) {
        Player player = mEffects.remove(effect);
        if (player != null) {
            mHandler.removeCallbacks(player.onEnd);
        }
        return player == null ? ERR_INVALID : 0;
    }

    @Implementation
    protected int nativeStopAllAudioEffects(long h) {
        new ArrayList<>(mEffects.keySet()).forEach(effect -> nativeStopAudioEffect(h, effect));
        return 0;
    }

    @Implementation
    protected int nativePauseAudioEffect(long h, int effect) {
        Player player = mEffects.get(effect);
        return player != null && player.pause(true) ? 0 : ERR_STATE;
    }

    @Implementation
    protected int nativePauseAllAudioEffects(long h) {
        mEffects.values().forEach(player -> player.pause(true));
        return 0;
    }

    @Implementation
    protected int nativeResumeAudioEffect(long h, int effect) {
        Player player = mEffects.get(effect);
        return player != null && player.pause(false) ? 0 : ERR_STATE;
    }

    @Implementation
    protected int nativeResumeAllAudioEffects(long h) {
        mEffects.values().forEach(player -> player.pause(false));
        return 0;
    }

    @Implementation
    protected int nativeSetAudioEffectPublishVolume(long h, int effect, int volume) { return setVolume(effectVolumes(effect), 0, volume); }

    @Implementation protected int nativeGetAudioEffectPublishVolume(long h, int effect) { return volume(effectVolumes(effect), 0); }

    @Implementation
    protected int nativeSetAudioEffectPlayoutVolume(long h, int effect, int volume) { return setVolume(effectVolumes(effect), 1, volume); }

    @Implementation protected int nativeGetAudioEffectPlayoutVolume(long h, int effect) { return volume(effectVolumes(effect), 1); }
    @Implementation protected int nativeSetAllAudioEffectsPublishVolume(long h, int volume) { return setAllEffects(0, volume); }
    @Implementation protected int nativeSetAllAudioEffectsPlayoutVolume(long h, int volume) { return setAllEffects(1, volume); }

    private int[] effectVolumes(int effect) {
        Player player = mEffects.get(effect);
        return player == null ? null : player.volumes;
    }

    private int setAllEffects(int index, int volume) {
        if (range(volume, 0, 100) == 0) {
            mEffects.values().forEach(player -> player.volumes[index] = volume);
        }
        return range(volume, 0, 100);
    }

    // ---- 观察者与帧 ----

    @Implementation protected void nativeRegisterAudioFrameObserver(long h, boolean enable) { mAudioObserver = enable; }

    /** 音频源的帧按 config 的采样率与声道给出。 */
    @Implementation
    protected int nativeEnableAudioFrameObserver(long h, boolean enable, int audioSource, AliRtcAudioFrameObserverConfig config) {
        AliRtcAudioFrameObserverConfig c = config != null ? config : new AliRtcAudioFrameObserverConfig();
        int id = c.sampleRate.getId();
        if (enable) {
            mAudioSources.put(audioSource, new int[]{id < SAMPLE_RATES.length ? SAMPLE_RATES[id] : id, c.channels.getValue()});
        } else {
            mAudioSources.remove(audioSource);
        }
        return 0;
    }

    @Implementation protected void nativeRegisterAudioVolumeObserver(long h, boolean enable) { mVolumeObserver = enable; }

    @Implementation
    protected void nativeRegisterVideoSampleObserver(long h, boolean enable, int observedFramePosition) {
        mVideoObserver = enable;
        mObservedPositions = observedFramePosition;
    }

    @Implementation
    protected void nativeRegisterLocalVideoTextureObserver(long h, boolean enable) {
        mTextureObserver = enable;
        // 注销时在 GL 线程上同步销毁纹理，观察者在返回前收到 onTextureDestroy
        if (!enable && mTextureCreated) {
            mTextureCreated = false;
            mEngine.onTextureDestroy();
        }
    }

    @Implementation
    protected boolean nativeGetVideoCaptureData(long h, int videoTrack, AliRtcVideoSample videoRawData) {
        return fill(videoTrack == CAMERA_TRACK && capturing(), frameSize(), videoRawData);
    }

    @Implementation
    protected boolean nativeGetVideoPreEncoderData(long h, int videoTrack, AliRtcVideoSample videoRawData) {
        return fill(videoTrack == CAMERA_TRACK && mPublishState[CAMERA] == ON, frameSize(), videoRawData);
    }

    /** uid 为空或本端时是本端的预览，否则是已订阅的远端摄像头。 */
    @Implementation
    protected boolean nativeGetVideoRenderData(long h, String uid, int videoTrack, AliRtcVideoSample videoRawData) {
        if (TextUtils.isEmpty(uid) || uid.equals(mUid)) {
            return nativeGetVideoCaptureData(h, videoTrack, videoRawData);
        }
        Remote remote = mRemotes.get(uid);
        boolean shown = remote != null && videoTrack == CAMERA_TRACK && remote.state[1] == ON;
        return fill(shown, shown ? RtcTestServer.user(remote.channel, uid).size() : null, videoRawData);
    }

    private static boolean fill(boolean available, int[] size, AliRtcVideoSample sample) {
        if (available && sample != null) {
            sample(size, sample);
        }
        return available && sample != null;
    }

    /** 纯色（中灰）I420 帧。 */
    private static AliRtcVideoSample sample(int[] size, AliRtcVideoSample sample) {
        int chromaWidth = (size[0] + 1) / 2;
        sample.data = new byte[size[0] * size[1] + 2 * chromaWidth * ((size[1] + 1) / 2)];
        // Every byte, Y and chroma alike, is 0x80, so each sample is flat mid-grey instead of
        // camera or decoded video. For 640×480 the buffer is 307200 luma bytes plus 2 × 320 × 240
        // chroma bytes, 460800 in all.
        Arrays.fill(sample.data, (byte) 0x80);
        sample.format = AliRtcVideoFormat.AliRtcVideoFormatI420;
        sample.width = size[0];
        sample.height = size[1];
        sample.strideY = size[0];
        sample.strideU = sample.strideV = chromaWidth;
        return sample;
    }

    /** 预览中、在频道里或采集音频时，按编码帧率一拍一拍地产生帧；第一拍紧接着到来。 */
    private void updateTicking() {
        boolean need = mHandle != 0 && (mPreviewing || mInCall || mCapturing);
        if (need != mTicking) {
            mTicking = need;
            mHandler.removeCallbacks(mTick);
            if (need) {
                mHandler.post(mTick);
            }
        }
    }

    private void tick() {
        int interval = Math.max(1, 1000 / mFps);
        deliverVideo();
        deliverAudio(interval);
        deliverVolume();
        if (mTicking) {
            mHandler.postDelayed(mTick, interval);
        }
    }

    /** 采集的帧给纹理观察者和 PostCapture / PreEncoder 位置，已订阅远端的帧给 PreRender 位置。 */
    private void deliverVideo() {
        int[] size = frameSize();
        if (capturing() && mVideoEnabled) {
            if (mTextureObserver) {
                if (!mTextureCreated) {
                    mTextureCreated = true;
                    mTextureId = (int) sNextHandle++;
                    mEngine.onTextureCreate(sNextHandle++);
                }
                AliRtcVideoSample texture = new AliRtcVideoSample();
                texture.format = AliRtcVideoFormat.AliRtcVideoFormatTextureOES;
                texture.textureid = mTextureId;
                texture.width = size[0];
                texture.height = size[1];
                texture.matrix = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
                mEngine.onTextureUpdate(mTextureId, size[0], size[1], texture);
            }
            if (observes(AliRtcVideoObserPosition.AliRtcPositionPostCapture)) {
                mEngine.onLocalVideoSample(0, sample(size, new AliRtcVideoSample()));
            }
            if (observes(AliRtcVideoObserPosition.AliRtcPositionPreEncoder) && mPublishState[CAMERA] == ON) {
                mEngine.onPreEncodeVideoSample(0, sample(size, new AliRtcVideoSample()));
            }
        }
        if (observes(AliRtcVideoObserPosition.AliRtcPositionPreRender)) {
            for (Remote remote : subscribed(1)) {
                mEngine.onRemoteVideoSample(remote.uid, 0, sample(RtcTestServer.user(remote.channel, remote.uid).size(), new AliRtcVideoSample()));
            }
        }
    }

    private boolean observes(AliRtcVideoObserPosition position) {
        return mVideoObserver && (mObservedPositions & position.getValue()) != 0;
    }

    /** 各路音频源一拍长的静音帧；远端用户源给每个已订阅音频的远端。 */
    private void deliverAudio(int interval) {
        for (Map.Entry<Integer, int[]> source : mAudioObserver ? mAudioSources.entrySet() : new HashMap<Integer, int[]>().entrySet()) {
            int[] format = source.getValue();
            if (source.getKey() == AliRtcAudioSource.AliRtcAudioSourceRemoteUser.getValue()) {
                for (Remote remote : subscribed(0)) {
                    mEngine.onAudioFrame(source.getKey(), remote.uid, silence(format[0], format[1], interval));
                }
            } else if (mInCall || mCapturing) {
                mEngine.onAudioFrame(source.getKey(), mUid, silence(format[0], format[1], interval));
            }
        }
    }

    private static AliRtcAudioFrame silence(int rate, int channels, int ms) {
        AliRtcAudioFrame frame = new AliRtcAudioFrame();
        frame.bytesPerSample = 2;
        frame.numChannels = channels;
        frame.samplesPerSec = frame.sampleRate = rate;
        frame.numSamples = rate * ms / 1000;
        // The buffer is left zeroed, so every frame is silence rather than captured or decoded
        // sound. For example, 48000 Hz, stereo and a 66 ms tick give 3168 samples and 12672 bytes.
        frame.data = new byte[frame.numSamples * channels * 2];
        return frame;
    }

    /** 按音量提示的间隔报告本端与已订阅音频的远端的音量：静音的音量为 0。 */
    private void deliverVolume() {
        if (!mVolumeObserver || mVolumeInterval <= 0 || !mInCall || now() - mLastVolumeAt < mVolumeInterval) {
            return;
        }
        mLastVolumeAt = now();
        List<String> uids = new ArrayList<>(Arrays.asList(mUid));
        subscribed(0).forEach(remote -> uids.add(remote.uid));
        AliRtcAudioVolume[] speakers = new AliRtcAudioVolume[uids.size()];
        for (int i = 0; i < speakers.length; i++) {
            speakers[i] = new AliRtcAudioVolume();
            speakers[i].mUserId = uids.get(i);
        }
        mEngine.onAudioVolume(speakers, 0);
    }

    private List<Remote> subscribed(int track) {
        List<Remote> remotes = new ArrayList<>();
        for (Remote remote : mRemotes.values()) {
            if (remote.state[track] == ON) {
                remotes.add(remote);
            }
        }
        return remotes;
    }

    private void destroyTexture() {
        if (mTextureCreated) {
            mTextureCreated = false;
            post(() -> mEngine.onTextureDestroy());
        }
    }

    // ---- 屏幕共享（采集在 ScreenShareControl，这里接收其帧并发布） ----

    @Implementation
    protected int nativeStartScreenShare(long h, int mode) {
        mScreenMode = mode;
        syncPublish();
        return 0;
    }

    @Implementation
    protected int nativeStopScreenShare(long h) {
        if (mScreenMode == 0) {
            return ERR_STATE;
        }
        mScreenMode = 0;
        syncPublish();
        return 0;
    }

    @Implementation
    protected void nativePushScreenShareFrame(long h, ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        screenFrame(width, height);
    }

    @Implementation
    protected void nativePushScreenShareTexture(long h, int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        screenFrame(width, height);
    }

    private void screenFrame(int width, int height) {
        if ((mScreenMode & SCREEN_VIDEO) != 0) {
            mScreenFrames++;
            mScreenSize = new int[]{width, height};
        }
    }

    @Implementation
    protected int nativePushScreenShareAudioFrame(long h, byte[] data, long length, int sampleRate, int numChannels) {
        mScreenAudioBytes += (mScreenMode & SCREEN_AUDIO) != 0 ? length : 0;
        return (mScreenMode & SCREEN_AUDIO) != 0 ? 0 : ERR_STATE;
    }

    /**
     * The share volume and the blur strength are only range-checked; no audio level or image
     * filter changes.
     */
    @Implementation protected int nativeSetAudioShareVolume(long h, int volume) { return range(volume, 0, 100); }

    /** Screen-share video frames the engine took from ScreenShareControl while sharing video. */
    public int getScreenShareFrameCount() {
        return mScreenFrames;
    }

    /** Bytes of screen-share audio the engine took while sharing audio. */
    public long getScreenShareAudioBytes() {
        return mScreenAudioBytes;
    }

    // ---- 旁路推流任务 ----

    @Implementation
    protected int nativeStartPublishLiveStream(long h, String taskID, AliRtcLiveTranscodingParam option) {
        return liveTask(taskID, option, AliRtcTrascodingPublishTaskStatusStart, true);
    }

    @Implementation
    protected int nativeUpdatePublishLiveStream(long h, String mpuUrl, AliRtcLiveTranscodingParam option) {
        return liveTask(mpuUrl, option, AliRtcTrascodingPublishTaskStatusUpdate, false);
    }

    @Implementation
    protected int nativeUpdatePublishLiveStreamWithTaskId(long h, String taskID, AliRtcLiveTranscodingParam option) {
        return liveTask(taskID, option, AliRtcTrascodingPublishTaskStatusUpdate, true);
    }

    @Implementation
    protected int nativeStopPublishLiveStream(long h, String taskID) { return liveTask(taskID, null, AliRtcTrascodingPublishTaskStatusStop, false); }

    @Implementation
    protected int nativeStopPublishLiveStreamWithTaskId(long h, String taskID) {
        return liveTask(taskID, null, AliRtcTrascodingPublishTaskStatusStop, true);
    }

    @Implementation
    protected int nativeGetPublishLiveStreamState(long h, String taskID) {
        return mTasks.getOrDefault(taskID, AliRtcLiveTranscodingState_IDLE.getValue());
    }

    @Implementation
    protected int nativeGetPublishLiveStreamStateWithTaskId(long h, String taskID) { return nativeGetPublishLiveStreamState(h, taskID); }

    /**
     * 旁路推流任务：开始（已在运行则拒绝）、更新（没有在运行时即开始）、停止（没有在运行则拒绝）。
     * 任务状态依次为连接中、运行中，停止后为结束。
     */
    private int liveTask(String id, AliRtcLiveTranscodingParam option, AliRtcTrascodingPublishTaskStatus op, boolean byTaskId) {
        boolean stop = op == AliRtcTrascodingPublishTaskStatusStop;
        boolean running = Integer.valueOf(AliRtcLiveTranscodingState_RUNNING.getValue()).equals(mTasks.get(id));
        if (!mInCall || TextUtils.isEmpty(id) || !stop && !validTask(option)) {
            return mInCall ? ERR_INVALID : ERR_STATE;
        }
        if (op == AliRtcTrascodingPublishTaskStatusStart && running || stop && !running) {
            return (running ? AliEngineLiveTranscodingErrorCode.AliEngineLiveTranscodingErrorStreamAlreadyExist
                    : AliEngineLiveTranscodingErrorCode.AliEngineLiveTranscodingErrorStreamNotFound).getValue();
        }
        post(() -> {
            if (byTaskId) {
                mEngine.onPublishTaskStateChangedWithTaskId(id, op.getValue());
            } else {
                mEngine.onPublishTaskStateChanged(id, op.getValue());
            }
        });
        List<AliRtcLiveTranscodingState> states = stop ? Arrays.asList(AliRtcLiveTranscodingState_END)
                : running ? new ArrayList<>() : Arrays.asList(AliRtcLiveTranscodingState_CONNNECT, AliRtcLiveTranscodingState_RUNNING);
        for (AliRtcLiveTranscodingState state : states) {
            mTasks.put(id, state.getValue());
            post(() -> {
                if (byTaskId) {
                    mEngine.onPublishLiveStreamStateChangedWithTaskId(id, state.getValue(), 0);
                } else {
                    mEngine.onPublishLiveStreamStateChanged(id, state.getValue(), 0);
                }
            });
        }
        return 0;
    }

    /** 单路任务要有 singleParam，混流任务要有参与混流的用户。 */
    private static boolean validTask(AliRtcLiveTranscodingParam option) {
        if (option != null && option.mixMode == AliRtcLiveTranscodingMixMode.AliRtcLiveTranscodingMIX) {
            return option.mixParam != null && option.mixParam.users != null && !option.mixParam.users.isEmpty();
        }
        return option != null && option.singleParam != null;
    }

    @Implementation
    protected void nativeStartLiveStreaming(long h, AliRtcAuthInfo authInfo) { mLiveStreaming = RtcTestServer.checkAuth(authInfo) == 0; }

    @Implementation
    protected int nativeStopLiveStreaming(long h) {
        int result = mLiveStreaming ? 0 : ERR_STATE;
        mLiveStreaming = false;
        return result;
    }

    @Implementation
    protected int nativeSetLiveStreamingViewConfig(long h, AliRtcVideoCanvas canvas, String uid) {
        bindRenderer(canvas);
        return mLiveStreaming ? 0 : ERR_STATE;
    }

    // ---- 跨频道转推 ----

    @Implementation
    protected int nativeStartChannelRelay(long h, AliRtcChannelRelayConfiguration config) { return relay(config, AliRtcChannelRelayStart); }

    @Implementation
    protected int nativeUpdateChannelRelay(long h, AliRtcChannelRelayConfiguration config) { return relay(config, AliRtcChannelRelayUpdate); }
    @Implementation protected int nativeStopChannelRelay(long h) { return relay(null, AliRtcChannelRelayStop); }

    /** 转推：开始后连接中、运行中；有目标频道的鉴权信息不通过则失败；停止回到初始状态。 */
    private int relay(AliRtcChannelRelayConfiguration config, AliRtcChannelRelayEvent event) {
        boolean start = event == AliRtcChannelRelayStart;
        boolean stop = event == AliRtcChannelRelayStop;
        if (!mInCall || start == mRelaying || !stop && (config == null || config.getDestChannelInfos().isEmpty())) {
            return !mInCall || start == mRelaying ? ERR_STATE : ERR_INVALID;
        }
        post(() -> mEngine.onChannelRelayEvent(event.ordinal()));
        int error = 0;
        for (AliRtcAuthInfo auth : stop ? new ArrayList<AliRtcAuthInfo>() : config.getDestChannelInfos().values()) {
            error = error != 0 ? error : RtcTestServer.checkAuth(auth);
        }
        if (start) {
            relayState(RELAY_CONNECTING, 0);
        }
        mRelaying = !stop && error == 0;
        relayState(stop ? RELAY_INIT : error == 0 ? RELAY_RUNNING : RELAY_FAILURE, error);
        return 0;
    }

    private void relayState(int state, int code) {
        post(() -> mEngine.onChannelRelayStateChanged(state, code, nativeGetErrorDescription(code)));
    }

    // ---- 插件、美颜与其他 ----

    /** 插件：返回其编号；各类型的选项按字节保存。 */
    @Implementation
    protected int nativeEnablePlugin(long h, String mountPoint, String pluginSo, int operation, int piority, byte[] param) {
        if (TextUtils.isEmpty(pluginSo)) {
            return ERR_INVALID;
        }
        mPlugins.put(mNextPlugin, new HashMap<>());
        return mNextPlugin++;
    }

    @Implementation protected int nativeRemovePlugin(long h, int plugin) { return mPlugins.remove(plugin) == null ? ERR_INVALID : 0; }

    @Implementation
    protected int nativeSetPluginOption(long h, int plugin, int background, byte[] param) {
        Map<Integer, byte[]> options = mPlugins.get(plugin);
        if (options == null || param == null) {
            return ERR_INVALID;
        }
        options.put(background, param.clone());
        return 0;
    }

    /** 把保存的选项复制到 param，返回复制的字节数。 */
    @Implementation
    protected int nativeGetPluginOption(long h, int plugin, int background, byte[] param) {
        byte[] value = mPlugins.containsKey(plugin) ? mPlugins.get(plugin).get(background) : null;
        if (value == null || param == null) {
            return ERR_INVALID;
        }
        int length = Math.min(value.length, param.length);
        System.arraycopy(value, 0, param, 0, length);
        return length;
    }

    @Implementation
    protected long nativeGetBeautyEngine(long h) {
        mBeautyEngine = mBeautyEngine != 0 ? mBeautyEngine : sNextHandle++;
        return mBeautyEngine;
    }

    /**
     * The beautifier is reported available on every device; nativeSetBeautyEffect only records
     * whether a config was given and applies no effect to frames.
     */
    @Implementation protected boolean nativeIsBeautifierAvailable(long h) { return true; }
    @Implementation protected boolean nativeIsBeautifierEnabled(long h) { return mBeauty; }

    @Implementation
    protected int nativeSetBeautyEffect(long h, boolean enable, AliRtcBeautyConfig config) {
        mBeauty = enable && config != null;
        return enable == mBeauty ? 0 : ERR_INVALID;
    }

    /**
     * durationMs serves here only to test that the path is a regular file. The image itself is
     * never read, so a file that is not an image is accepted; the real engine decodes the image
     * and places it over the frames.
     */
    @Implementation
    protected int nativeEnableBackgroundExchange(long h, boolean enable, String imagePath, int scaleModel) {
        return enable && durationMs(imagePath) < 0 ? ERR_FILE : 0;
    }

    @Implementation protected int nativeEnableBackgroundBlur(long h, boolean enable, int blurcoffe) { return range(blurcoffe, 0, 100); }

    /**
     * The watermark file is only checked for existence, in the same way, and nothing is drawn on
     * published frames.
     */
    @Implementation
    protected int nativeAddVideoWatermark(long h, int track, String watermarkPath, AliRtcWatermarkConfig config) {
        return durationMs(watermarkPath) < 0 ? ERR_FILE : 0;
    }

    /**
     * The publish image is only checked for existence, in the same way, and never replaces the
     * camera in what is published.
     */
    @Implementation
    protected int nativeSetPublishImage(long h, String imagePath) {
        return !TextUtils.isEmpty(imagePath) && durationMs(imagePath) < 0 ? ERR_FILE : 0;
    }

    /**
     * Extension and uplink messages are validated and then dropped. No peer engine receives them,
     * even though toPeers could deliver them.
     */
    @Implementation
    protected int nativeSendMediaExtensionMsg(long h, byte[] message, int length) {
        return !mInCall ? ERR_STATE : message == null || length <= 0 || length > message.length ? ERR_INVALID : 0;
    }

    @Implementation
    protected int nativeUplinkChannelMessage(long h, String channelId, String message) {
        return !mInCall ? ERR_STATE : mChannel.equals(channelId) && message != null ? 0 : ERR_INVALID;
    }

    @Implementation
    protected int nativeRespondMessageNotification(long h, String messageId, String userId, String content) { return mInCall ? 0 : ERR_STATE; }

    /**
     * Probing only toggles mProbing; no network-quality results are ever posted to the engine.
     */
    @Implementation protected int nativeStartNetworkQualityProbeTest(long h) { return probe(true); }
    @Implementation protected int nativeStopNetworkQualityProbeTest(long h) { return probe(false); }

    private int probe(boolean start) {
        int result = start != mProbing ? 0 : ERR_STATE;
        mProbing = start;
        return result;
    }

    // ---- 工具 ----

    private void post(Runnable event) {
        mHandler.post(event);
    }

    /** 频道内能看到本端的其他引擎，各自在主线程上收到事件。 */
    private void toPeers(Consumer<ShadowAliRtcEngineImpl> event) {
        for (ShadowAliRtcEngineImpl peer : mInCall && isVisible() ? engines() : new ArrayList<ShadowAliRtcEngineImpl>()) {
            if (peer != this && peer.mInCall && mChannel.equals(peer.mChannel)) {
                peer.post(() -> event.accept(peer));
            }
        }
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    private static int elapsed(long since) {
        return (int) (now() - since);
    }

    private static int range(int value, int min, int max) {
        return value < min || value > max ? ERR_INVALID : 0;
    }

    /** 像 JNI 一样按名字调用 Java 侧的方法（私有的也可以）。 */
    private static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(target, args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " in " + target.getClass());
    }
}
