/*
 * Wraps one shared RTC engine instance for interactive live pushing. It builds and configures the
 * engine from a push config, then joins a channel using credentials parsed from a push URL. Once
 * the join succeeds, it publishes local audio and video. It subscribes to remote users, either in
 * its own channel or across channels, and can set up a mixed or single-stream transcoding task.
 * Caller play requests are kept as play-info records; a request for an own-channel user who is not
 * yet known waits in a pending map until that user's online notification arrives. Engine callbacks
 * keep the joined flag and subscription states current. Pusher and player callbacks are posted to
 * the UI thread, while the snapshot listener is called directly. The expected order is:
 * setupEngineWithConfig, publishToRTCRoom, play and mix calls, then leaveRTCRoom or destroy.
 */
package com.alivc.live.pusher.rtc;

import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingMediaProcessMode.AliRtcLiveTranscodingNormal;
import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingMixMode.AliRtcLiveTranscodingMIX;
import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingMixMode.AliRtcLiveTranscodingSINGLE;
import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingSourceType.AliRtcLiveTranscodingCamera;
import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingStreamType.AliRtcLiveTranscodingOrigin;
import static com.alivc.rtc.AliRtcEngine.AliRtcLiveTranscodingTaskProfile.AliRtcLiveTranscoding_Profile_16IN_1080P;
import static com.alivc.rtc.AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
import static com.alivc.rtc.AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
import static com.alivc.rtc.AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
import static com.alivc.rtc.AliRtcEngine.AliRtcSubscribeState.AliRtcStatsSubscribed;
import static com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera;
import static com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alivc.live.player.AlivcLivePlayConfig;
import com.alivc.live.pusher.AlivcAudioSceneModeEnum;
import com.alivc.live.pusher.AlivcLiveMixStream;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLiveTranscodingConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcSnapshotListener;
import com.alivc.live.pusher.rtc.beans.AlivcRTCRemoteUserPlayInfo;
import com.alivc.live.pusher.rtc.beans.AlivcRTCUserInfo;
import com.alivc.live.utils.AlivcLiveURLTools;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcCameraDirection;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcLiveTranscodingEncodeParam;
import com.alivc.rtc.AliRtcLiveTranscodingMixParam;
import com.alivc.rtc.AliRtcLiveTranscodingParam;
import com.alivc.rtc.AliRtcLiveTranscodingSingleParam;
import com.alivc.rtc.TranscodingUser;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.ThreadUtils;

/**
 * Connect-wheat engine proxy
 */
public class AlivcRTCEngineProxy {

    private static final String TAG = AlivcRTCEngineProxy.class.getSimpleName();

    /**
     * Passed as the only entry of the auth info's GSLB array on every join; this class never
     * contacts it directly.
     */
    private static final String GSLB_DOMAIN_URL = "https://gw.rtn.aliyuncs.com";
    /**
     * Used only as the host part of the RTMP path that getMPUTaskId hashes into a transcoding task
     * id.
     */
    private static final String SDK_PLAY_DOMAIN = "live.aliyun.com";

    /**
     * Private so that all callers share the single instance from getInstance.
     */
    private AlivcRTCEngineProxy() {
    }

    /**
     * Holder class: the instance is created when getInstance first touches Inner, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class Inner {
        private static final AlivcRTCEngineProxy instance = new AlivcRTCEngineProxy();
    }

    public static AlivcRTCEngineProxy getInstance() {
        return Inner.instance;
    }

    /**
     * Stored by setupEngineWithConfig and read for the engine setup, the QoS JSON sent before each
     * join, and the mix encode parameters; destroy resets it to null.
     */
    private AlivcLivePushConfig mAlivcLivePushConfig = null;
    /**
     * Kept after initRTCEngine so each encoder setter can change one field and re-apply the whole
     * structure. It stays null in audio-only mode and after destroy, which turns those setters
     * into no-ops.
     */
    private AliRtcEngine.AliRtcVideoEncoderConfiguration mVideoEncoderConfiguration = null;
    private Context mContext = null;
    /**
     * The four identity fields come from the last publishToRTCRoom URL. The channel and user ids
     * decide whether a remote stream is subscribed in the own channel or across channels, and all
     * three ids feed the transcoding task id.
     */
    private String mCurrentAppId = null;
    private String mCurrentChannelId = null;
    private String mCurrentUserId = null;
    private String mCurrentPushUrl = null;
    /**
     * Becomes true only in a successful onJoinChannelResult and false on leave; checkJoinStatus
     * gates playback control, snapshots and mixing on it.
     */
    private boolean mIsJoinedChannel = false;
    private AlivcRTCPusherCallback mAlivcRTCPusherCallback = null;
    private AlivcSnapshotListener mAlivcSnapshotListener = null;
    private AliRtcEngine mAliRtcEngine = null;
    /**
     * Users reported online in the own channel, each carrying a hasSubscribe flag. leaveRTCRoom
     * and stopPlayWithPlayInfo use that flag to decide whether an unsubscribe is needed.
     */
    private final CopyOnWriteArrayList<AlivcRTCUserInfo> mAvailableToSubscribeArray = new CopyOnWriteArrayList<>();
    /**
     * Caller play requests, looked up by the pair of channel id and user id; at most one record
     * per pair is kept by startPlayWithPlayInfo.
     */
    private final CopyOnWriteArrayList<AlivcRTCRemoteUserPlayInfo> mRemoteUserPlayInfoArray = new CopyOnWriteArrayList<>();
    /**
     * Cross-channel subscriptions, with user id as key and channel id as value. Because it is
     * keyed by user id alone, a later cross-channel subscribe for the same user replaces the
     * stored channel.
     */
    private final ConcurrentHashMap<String, String> mRemoteForDestChannelSubDic = new ConcurrentHashMap<>();
    /**
     * Pending play requests, with user id as key and channel id as value. They are replayed when
     * that user comes online and removed once startRemoteUserPlayInternal subscribes in the own
     * channel.
     */
    private final ConcurrentHashMap<String, String> mWaitForJoinForSubDic = new ConcurrentHashMap<>();
    /**
     * A fair lock that, within this class, is taken only around engine teardown in
     * destroyRTCEngine.
     */
    private final ReentrantLock mCallMethodLock = new ReentrantLock(true);

    public AliRtcEngine getAliRTCEngine() {
        return mAliRtcEngine;
    }

    /**
     * Does nothing after the first successful call: the early return comes before the argument
     * checks, so a later call with a different config keeps the first config and engine.
     */
    public void setupEngineWithConfig(Context context, AlivcLivePushConfig config) throws IllegalArgumentException {
        AlivcLog.i(TAG, "setupEngineWithConfig: " + config);
        if (mAliRtcEngine != null) {
            AlivcLog.w(TAG, "rtc engine already exists!");
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }

        // The config must be stored before initRTCEngine runs, because that method throws
        // IllegalStateException when the config is null.
        mAlivcLivePushConfig = config;
        mContext = context;

        // init RTC engine
        initRTCEngine(context);
    }

    public void setPusherCallback(AlivcRTCPusherCallback pusherCallback) {
        AlivcLog.i(TAG, "setPusherCallback: " + pusherCallback);
        mAlivcRTCPusherCallback = pusherCallback;
    }

    /**
     * Leaving comes before destroying because unsubscribeRemoteStream and the unpublish calls need
     * a live engine. Once destroyRTCEngine nulls the engine, those calls return early. After this,
     * setupEngineWithConfig has to run again before any publish.
     */
    public void destroy() {
        // leave current room
        leaveRTCRoom();

        // destroy instance
        destroyRTCEngine();

        // reset fields
        mAlivcLivePushConfig = null;
        mVideoEncoderConfiguration = null;
        mContext = null;
        mCurrentAppId = null;
        mCurrentChannelId = null;
        mCurrentUserId = null;
        mCurrentPushUrl = null;
        mIsJoinedChannel = false;
        mAlivcRTCPusherCallback = null;
        mAlivcSnapshotListener = null;
    }

    public void publishToRTCRoom(String url) throws IllegalArgumentException, IllegalStateException {
        // the url carries the auth token, so it is not logged
        AlivcLog.i(TAG, "publishToRTCRoom");
        // isPushing needs both the joined flag and the engine's in-call state. While a join is
        // still pending, the flag is false, so a second publish is not rejected here.
        if (isPushing()) {
            throw new IllegalStateException("already published to the room");
        }
        // The URL's query parameters supply the channel, app id, user, token and timestamp.
        // safeParseLong handles a missing or malformed timestamp, and the combined validity check
        // decides the outcome.
        HashMap<String, String> params = AlivcLiveURLTools.parseUrl(url);
        String channelId = AlivcLiveURLTools.parsePushChannelId(params);
        String sdkAppId = params.get("sdkAppId");
        String userId = params.get("userId");
        String token = params.get("token");
        long timestamp = AlivcLiveURLTools.safeParseLong(params.get("timestamp"));
        if (!AlivcLiveURLTools.checkInteractiveURLParamsValid(channelId, userId, sdkAppId, token, timestamp)) {
            throw new IllegalArgumentException("parse url error params! " + params);
        }
        AliRtcAuthInfo aliRtcAuthInfo = new AliRtcAuthInfo();
        aliRtcAuthInfo.setAppId(sdkAppId);
        aliRtcAuthInfo.setTimestamp(timestamp);
        aliRtcAuthInfo.setUserId(userId);
        aliRtcAuthInfo.setGslb(new String[]{GSLB_DOMAIN_URL}); // gslb url
        aliRtcAuthInfo.setToken(token);
        aliRtcAuthInfo.setChannelId(channelId);
        // The identity fields are updated before the engine check, so they already hold the new
        // URL's values even if the next check throws.
        mCurrentAppId = aliRtcAuthInfo.appId;
        mCurrentChannelId = aliRtcAuthInfo.channelId;
        mCurrentUserId = aliRtcAuthInfo.userId;
        mCurrentPushUrl = url;
        if (!checkEngineStatus()) {
            throw new IllegalStateException("rtc engine is null!");
        }
        // The QoS JSON is rebuilt from the config before every join, so bitrate-control and
        // auto-resolution flags set on the config take effect at the next publish.
        mAliRtcEngine.setParameter(getQosJsonString(mAlivcLivePushConfig));
        // Joining is asynchronous. The joined flag, the start of local publishing and
        // onPushStarted all come later from onJoinChannelResult.
        mAliRtcEngine.joinChannel(aliRtcAuthInfo, mCurrentUserId);
    }

    /**
     * Pending requests are cleared first, so an online notification that arrives during teardown
     * cannot start a new subscription. Cross-channel subscriptions are undone next, then
     * own-channel users whose hasSubscribe flag is set. All of this happens while
     * mCurrentChannelId still picks the right unsubscribe path. With no engine, the loops still
     * run but each unsubscribe returns early.
     */
    public void leaveRTCRoom() {
        AlivcLog.i(TAG, "leaveRTCRoom");
        // stop play all
        mWaitForJoinForSubDic.clear();
        // key: user id, value: channel id
        for (Map.Entry<String, String> entry : mRemoteForDestChannelSubDic.entrySet()) {
            // Each cross-channel entry is unsubscribed using the channel stored at subscribe time,
            // not the channel of the play record.
            unsubscribeRemoteStream(entry.getValue(), entry.getKey());
        }
        mRemoteForDestChannelSubDic.clear();

        // Only users flagged as subscribed are unsubscribed; the flag is reset before the whole
        // cache is dropped.
        for (AlivcRTCUserInfo userInfo : mAvailableToSubscribeArray) {
            if (!userInfo.isHasSubscribe()) {
                continue;
            }
            unsubscribeRemoteStream(userInfo.getChannelId(), userInfo.getUserId());
            userInfo.setHasSubscribe(false);
        }
        mAvailableToSubscribeArray.clear();
        mRemoteUserPlayInfoArray.clear();

        // Local publishing is stopped before leaving the channel. The joined flag is cleared right
        // away, without waiting for onLeaveChannelResult, so play and mix calls fail their join
        // check from this point on.
        if (mAliRtcEngine != null) {
            mAliRtcEngine.publishLocalAudioStream(false);
            mAliRtcEngine.publishLocalVideoStream(false);
            mAliRtcEngine.leaveChannel();
        }
        mIsJoinedChannel = false;
    }

    public boolean isPushing() {
        // The short-circuit makes sure the engine is non-null before isInCall is called.
        boolean pushing = checkJoinStatus() && mAliRtcEngine.isInCall();
        AlivcLog.i(TAG, "isPushing, " + pushing);
        return pushing;
    }

    public String getPushUrl() {
        return mCurrentPushUrl;
    }

    /**
     * Returns null if the engine, the context, the container or the created surface is missing.
     * Otherwise the canvas is returned at once, while attaching the view to the container is
     * posted to the UI thread and happens later.
     */
    public AliRtcEngine.AliRtcVideoCanvas createCanvas(Context context, FrameLayout viewContainer, boolean isFullScreen){
        AlivcLog.i(TAG, "createCanvas, " + isFullScreen);
        if (!checkEngineStatus()) {
            return null;
        }
        if (context == null) {
            AlivcLog.e(TAG, "create canvas error! context is null!");
            return null;
        }
        if (viewContainer == null) {
            AlivcLog.e(TAG, "create canvas error! view container is null!");
            return null;
        }
        AliRtcEngine.AliRtcVideoCanvas videoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
        SurfaceView surfaceView = mAliRtcEngine.createRenderSurfaceView(mContext);
        if (surfaceView == null) {
            AlivcLog.e(TAG, "create canvas error! surfaceView is null!");
            return null;
        }
        // A translucent surface format lets a small window show what lies beneath it wherever its
        // frames are transparent.
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        videoCanvas.view = surfaceView;
        // A surface that is not full screen is placed on top of other surfaces, so a small window
        // stays visible over a full-screen one. A full-screen surface stays below.
        surfaceView.setZOrderOnTop(!isFullScreen);
        surfaceView.setZOrderMediaOverlay(!isFullScreen);
        videoCanvas.backgroundColor = 0;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoCanvas.view != null) {
                    viewContainer.addView(videoCanvas.view, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
        return videoCanvas;
    }

    /**
     * If either argument is null, the canvas keeps its defaults. With isMirror true both cameras
     * are mirrored; with false only the front camera is.
     */
    private void configVideoCanvas(AliRtcEngine.AliRtcVideoCanvas videoCanvas, AlivcLivePlayConfig playConfig) {
        AlivcLog.i(TAG, "configVideoCanvas, " + (videoCanvas != null) + ", " + playConfig);
        if (videoCanvas != null && playConfig != null) {
            videoCanvas.rotationMode = AlivcRTCEnumConverter.convertRotationMode2RTC(playConfig.rotationMode);
            videoCanvas.renderMode = AlivcRTCEnumConverter.convertRenderMode2RTC(playConfig.renderMode);
            videoCanvas.mirrorMode = playConfig.isMirror ? AliRtcRenderMirrorModeAllEnabled : AliRtcRenderMirrorModeOnlyFront;
        }
    }

    /**
     * An existing record for the same channel and user is replaced, so the newest display view and
     * callback are used. The method returns -1 only for a null argument and 0 otherwise, whether
     * the subscription starts now or is queued.
     */
    public int startPlayWithPlayInfo(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "startPlayWithPlayInfo: " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "start play error! play info is null!");
            return -1;
        }
        AlivcRTCRemoteUserPlayInfo foundPlayInfo = findRTCRemotePlayInfoById(playInfo.channelId,
                playInfo.userId);
        if (foundPlayInfo != null) {
            mRemoteUserPlayInfoArray.remove(foundPlayInfo);
        }
        mRemoteUserPlayInfoArray.add(playInfo);

        // When not joined, the request is queued. If the user is already pending, the first queued
        // channel is kept, even though the play record was replaced.
        if (checkJoinStatus()) {
            startRemoteUserPlayInternal(playInfo.channelId, playInfo.userId);
        } else {
            if (!mWaitForJoinForSubDic.containsKey(playInfo.userId)) {
                // store waiting for subscribe
                mWaitForJoinForSubDic.put(playInfo.userId, playInfo.channelId);
            }
        }
        return 0;
    }

    /**
     * A cross-channel user is found through the cross-channel map; otherwise the own-channel cache
     * decides whether an unsubscribe is needed. onPlayStopped is posted even when the proxy is not
     * joined and nothing was unsubscribed.
     */
    public void stopPlayWithPlayInfo(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "stopPlayWithPlayInfo: " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "stopPlayWithPlayInfo with null playInfo!");
            return;
        }
        if (checkJoinStatus()) {
            // Unsubscribing uses the play info's channel, and then the map entry is dropped so
            // later subscribe-state and offline callbacks no longer treat this user as
            // cross-channel.
            if (mRemoteForDestChannelSubDic.containsKey(playInfo.userId)) {
                unsubscribeRemoteStream(playInfo.channelId, playInfo.userId);
                mRemoteForDestChannelSubDic.remove(playInfo.userId);
            } else {
                // The own-channel user stays in the available cache, with its flag cleared, so a
                // later start can subscribe to it again without waiting for an online
                // notification.
                AlivcRTCUserInfo userInfo = findRTCAvailableSubUserById(playInfo.userId);
                AlivcLog.i(TAG, "stopPlayWithPlayInfo userInfo: " + userInfo);
                if (userInfo == null) {
                    // 已离开房间
                } else {
                    if (userInfo.isHasSubscribe()) {
                        unsubscribeRemoteStream(userInfo.getChannelId(), userInfo.getUserId());
                        userInfo.setHasSubscribe(false);
                    } else {
                        // no subscribe
                    }
                }
                // Only in the own-channel path is the play record dropped here.
                mRemoteUserPlayInfoArray.remove(playInfo);
            }
        }
        // The callback is read inside the runnable, so a callback set to null before the UI thread
        // runs is skipped.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playInfo.playerCallback != null) {
                    playInfo.playerCallback.onPlayStopped();
                }
            }
        });
    }

    /**
     * Affects only the local playout of that user's audio; the subscription is unchanged. Nothing
     * happens when not joined.
     */
    public void pauseAudioPlaying(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "pauseAudioPlaying, " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "pauseAudioPlaying with null playInfo!");
            return;
        }
        if (checkJoinStatus()) {
            mAliRtcEngine.muteRemoteAudioPlaying(playInfo.userId, true);
        }
    }

    public void resumeAudioPlaying(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "resumeAudioPlaying, " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "resumeAudioPlaying with null playInfo!");
            return;
        }
        if (checkJoinStatus()) {
            mAliRtcEngine.muteRemoteAudioPlaying(playInfo.userId, false);
        }
    }

    /**
     * Unlike the audio pause, this is not gated on the joined flag, only on the engine existing.
     */
    public void pauseVideoPlaying(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "pauseVideoPlaying, " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "pauseVideoPlaying with null playInfo!");
            return;
        }
        pauseRemoteVideoStream(playInfo.channelId, playInfo.userId);
    }

    /**
     * Re-subscribes audio and video. The existing canvas is reused because subscribeRemoteStream
     * creates one only when none is set.
     */
    public void resumeVideoPlaying(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "resumeVideoPlaying, " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "resumeVideoPlaying with null playInfo!");
            return;
        }
        subscribeRemoteStream(playInfo);
    }

    /**
     * Returns -1 when there is no engine, and the engine's result otherwise.
     */
    public int setPlayoutVolume(int volume) {
        int result = -1;
        if (mAliRtcEngine != null) {
            result = mAliRtcEngine.setPlayoutVolume(volume);
        }
        AlivcLog.e(TAG, "setPlayoutVolume " + volume + ", " + result);
        return result;
    }

    /**
     * An empty path returns silently. The external video source is enabled on the camera track
     * before image data is supplied, so the image replaces camera frames in the published stream.
     */
    public void addPushImage(String pushImagePath) {
        AlivcLog.i(TAG, "addPushImage: " + pushImagePath);
        if (TextUtils.isEmpty(pushImagePath)) {
            return;
        }

        if (!checkEngineStatus()) {
            AlivcLog.e(TAG, "addPushImage error, rtc engine null!");
            return;
        }
        File imageFile = new File(pushImagePath);
        if (imageFile.isFile() && imageFile.exists()) {
            AliRtcEngine.AliRtcRawDataFrame dataFrame = new AliRtcEngine.AliRtcRawDataFrame(pushImagePath.getBytes(StandardCharsets.UTF_8));
            mAliRtcEngine.setExternalVideoSource(true, false, AliRtcVideoTrackCamera, AliRtcRenderModeAuto);
            mAliRtcEngine.setExternalImageData(dataFrame, AliRtcVideoTrackCamera);
        } else {
            AlivcLog.e(TAG, "addPushImage error, image file is not file or not exists!");
        }
    }

    /**
     * Turns the external source off on the camera track, which returns that track to normal
     * capture.
     */
    public void removePushImage() {
        AlivcLog.i(TAG, "removePushImage");
        if (!checkEngineStatus()) {
            AlivcLog.e(TAG, "removePushImage error, rtc engine null!");
            return;
        }
        mAliRtcEngine.setExternalVideoSource(false, false, AliRtcVideoTrackCamera, AliRtcRenderModeAuto);
    }

    /**
     * Returns -1 unless joined. A null config, or one with no mix streams, sets single mode, which
     * relays the own camera's original stream. Otherwise the mix task uses the push config's
     * encode settings. The same task id is computed on every call, so each call updates one task,
     * and success is reported later by onPublishTaskStateChangedWithTaskId.
     */
    public int setLiveMixTranscodingConfig(AlivcLiveTranscodingConfig config) {
        AlivcLog.i(TAG, "setLiveMixTranscodingConfig: " + config);
        if (!checkJoinStatus()) {
            return -1;
        }
        AliRtcLiveTranscodingParam transcodingParam = new AliRtcLiveTranscodingParam();
        if (config == null || config.getMixStreams() == null || config.getMixStreams().isEmpty()) {
            // single
            transcodingParam.mixMode = AliRtcLiveTranscodingSINGLE;
            AliRtcLiveTranscodingSingleParam singleParam = new AliRtcLiveTranscodingSingleParam();
            singleParam.sourceType = AliRtcLiveTranscodingCamera;
            singleParam.streamType = AliRtcLiveTranscodingOrigin;
            singleParam.userId = mCurrentUserId;
            transcodingParam.singleParam = singleParam;
        } else {
            // mix
            transcodingParam.mixMode = AliRtcLiveTranscodingMIX;
            AliRtcLiveTranscodingEncodeParam encodeParam = new AliRtcLiveTranscodingEncodeParam();
            encodeParam.videoWidth = AlivcResolutionEnum.GetResolutionWidth(mAlivcLivePushConfig.getResolution());
            encodeParam.videoHeight = AlivcResolutionEnum.GetResolutionHeight(mAlivcLivePushConfig.getResolution());
            encodeParam.videoFramerate = mAlivcLivePushConfig.getFps();
            // The video bitrate is clamped to the range 1 to 10000, so 12000 becomes 10000 and 0
            // becomes 1. The audio bitrate below is clamped to 8 to 500 the same way, so 4 becomes
            // 8.
            encodeParam.videoBitrate = Math.max(Math.min(mAlivcLivePushConfig.getTargetVideoBitrate(), 10000), 1);
            encodeParam.videoGop = mAlivcLivePushConfig.getVideoEncodeGop();
            encodeParam.audioSamplerate = AlivcRTCEnumConverter.convertAudioSampleRate2RTC(mAlivcLivePushConfig.getAudioSamepleRate());
            encodeParam.audioBitrate = Math.max(Math.min(mAlivcLivePushConfig.getAudioBitRate(), 500), 8);
            encodeParam.audioChannels = mAlivcLivePushConfig.getAudioChannels();
            AliRtcLiveTranscodingMixParam mixParam = new AliRtcLiveTranscodingMixParam();
            mixParam.taskProfile = AliRtcLiveTranscoding_Profile_16IN_1080P;
            mixParam.encodeParam = encodeParam;
            mixParam.cropMode = AlivcRTCEnumConverter.convertTranscodingCropMode2RTC(config.getCropMode());
            mixParam.mediaProcessMode = AliRtcLiveTranscodingNormal;
            mixParam.backgroundColor = config.getBackgroundColor();
            // Each mix stream's position, size, z order and user id are copied unchanged; every
            // user is taken from its camera source.
            ArrayList< TranscodingUser > transcodingUsers = new ArrayList<>();
            for (AlivcLiveMixStream mixStream : config.getMixStreams()) {
                TranscodingUser transcodingUser = new TranscodingUser();
                transcodingUser.x = mixStream.getX();
                transcodingUser.y = mixStream.getY();
                transcodingUser.zOrder = mixStream.getZOrder();
                transcodingUser.width = mixStream.getWidth();
                transcodingUser.height = mixStream.getHeight();
                transcodingUser.mUserId = mixStream.getUserId();
                transcodingUser.sourceType = AliRtcLiveTranscodingCamera;
                AlivcLog.i(TAG, "setLiveMixTranscodingConfig, transcodingUser: " + transcodingUser);
                transcodingUsers.add(transcodingUser);
            }
            mixParam.users = transcodingUsers;
            transcodingParam.mixParam = mixParam;
        }
        int result = mAliRtcEngine.updatePublishLiveStreamWithTaskId(getMPUTaskId(), transcodingParam);
        AlivcLog.i(TAG, "updatePublishLiveStreamWithTaskId, " + result);
        return result;
    }

    /**
     * The string "<appId>_<channelId>_<userId>_camera" is URL-encoded, placed into an RTMP live
     * path under SDK_PLAY_DOMAIN, MD5-hashed and prefixed with "AL-". For app "a", channel "c" and
     * user "u", the stream part is "a_c_u_camera". It must stay the same for the same identity,
     * because the task-state callback matches on it.
     */
    private String getMPUTaskId() {
        String urlEncodeStream = "";
        try {
            urlEncodeStream = URLEncoder.encode(String.format("%s_%s_%s_camera",
                    mCurrentAppId, mCurrentChannelId, mCurrentUserId),
                    StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = String.format("rtmp://%s/live/%s", SDK_PLAY_DOMAIN, urlEncodeStream);
        String taskId = String.format("AL-%s", AlivcLiveURLTools.getMD5Str(url));
        AlivcLog.i(TAG, "getMPUTaskId: " + taskId + ", " + url);
        return taskId;
    }

    /**
     * Each encoder setter changes one field of the cached configuration and re-applies the whole
     * structure. Before setup, in audio-only mode and after destroy, the cache is null and the
     * call does nothing.
     */
    public void setPusherMirror(boolean mirror) {
        if (mVideoEncoderConfiguration != null) {
            mVideoEncoderConfiguration.mirrorMode = mirror ? AliRtcEngine.AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeEnabled
                    : AliRtcEngine.AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeDisabled;
            if (mAliRtcEngine != null) {
                mAliRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration);
            }
        }
    }

    /**
     * The width and height come from the resolution enum and replace only the dimensions; frame
     * rate, bitrates and mirroring keep their current values.
     */
    public void changeVideoResolution(AlivcResolutionEnum resolutionEnum) {
        AlivcLog.i(TAG, "changeVideoResolution, " + resolutionEnum);
        if (mVideoEncoderConfiguration != null) {
            int width = AlivcResolutionEnum.GetResolutionWidth(resolutionEnum);
            int height = AlivcResolutionEnum.GetResolutionHeight(resolutionEnum);
            mVideoEncoderConfiguration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(width, height);
            if (mAliRtcEngine != null) {
                mAliRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration);
            }
        }
    }

    /**
     * Replaces the cached target bitrate; the value is passed on unchanged, without the clamping
     * that the mix path applies.
     */
    public void setTargetVideoBitrate(int targetVideoBitrate) {
        AlivcLog.i(TAG, "setTargetVideoBitrate, " + targetVideoBitrate);
        if (mVideoEncoderConfiguration != null) {
            mVideoEncoderConfiguration.bitrate = targetVideoBitrate;
            if (mAliRtcEngine != null) {
                mAliRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration);
            }
        }
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        AlivcLog.i(TAG, "setMinVideoBitrate, " + minVideoBitrate);
        if (mVideoEncoderConfiguration != null) {
            mVideoEncoderConfiguration.minBitrate = minVideoBitrate;
            if (mAliRtcEngine != null) {
                mAliRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration);
            }
        }
    }

    /**
     * Returns -1 unless joined. Each call replaces the stored listener, and the bitmap arrives
     * later through onSnapshotComplete.
     */
    public int snapshot(AlivcSnapshotListener listener) {
        AlivcLog.i(TAG, "snapshot");
        if (!checkJoinStatus()) {
            return -1;
        }
        mAlivcSnapshotListener = listener;
        int result = mAliRtcEngine.snapshotVideo("", AliRtcVideoTrackCamera);
        AlivcLog.i(TAG, "snapshot return " + result);
        return result;
    }

    private final AliRtcEngineEventListener mAliRtcEngineEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
            super.onJoinChannelResult(result, channel, userId, elapsed);
            AlivcLog.i(TAG, "onJoinChannelResult, " + result + ", channel: " + channel + ", userId: " + userId);
            // A nonzero result is handed on to the pusher as onConnectFail.
            if (result != 0) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAlivcRTCPusherCallback != null) {
                            mAlivcRTCPusherCallback.onConnectFail(result);
                        }
                    }
                });
            } else {
                // The flag is set before publishing and before onPushStarted is posted, so calls
                // made from that callback pass checkJoinStatus.
                mIsJoinedChannel = true;
                // publish audio and video
                mAliRtcEngine.publishLocalAudioStream(true);
                mAliRtcEngine.publishLocalVideoStream(true);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAlivcRTCPusherCallback != null) {
                            mAlivcRTCPusherCallback.onPushStarted();
                        }
                    }
                });
            }
        }

        @Override
        public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
            super.onLeaveChannelResult(result, stats);
            AlivcLog.i(TAG, "onLeaveChannelResult, " + result);
            if (result == 0) {
                mIsJoinedChannel = false;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAlivcRTCPusherCallback != null) {
                            mAlivcRTCPusherCallback.onPushStopped();
                        }
                    }
                });
            }
        }

        // Publish-state changes for audio, video, dual stream and screen share are only logged;
        // publishing itself is switched by the join and leave paths.
        @Override
        public void onAudioPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {

            super.onAudioPublishStateChanged(oldState, newState, elapseSinceLastState, channel);
            AlivcLog.i(TAG, "onAudioPublishStateChanged, oldState: " + oldState + ", newState: " + newState);

        }

        @Override
        public void onVideoPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
            super.onVideoPublishStateChanged(oldState, newState, elapseSinceLastState, channel);
            AlivcLog.i(TAG, "onVideoPublishStateChanged:, oldState: " + oldState + ", newState: " + newState);
        }

        @Override
        public void onDualStreamPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
            super.onDualStreamPublishStateChanged(oldState, newState, elapseSinceLastState, channel);
            AlivcLog.i(TAG, "onDualStreamPublishStateChanged, oldState: " + oldState.getValue() + ", newState: " + newState.getValue());
        }

        @Override
        public void onScreenSharePublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
            super.onScreenSharePublishStateChanged(oldState, newState, elapseSinceLastState, channel);
            AlivcLog.i(TAG, "onScreenSharePublishStateChanged, oldState: " + oldState + ", newState: " + newState);
        }

        @Override
        public void onAudioSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) {
            super.onAudioSubscribeStateChanged(uid, oldState, newState, elapseSinceLastState, channel);
            AlivcRTCRemoteUserPlayInfo playInfo = null;
            if (mRemoteForDestChannelSubDic.containsKey(uid)) {
                playInfo = findRTCRemotePlayInfoById(mRemoteForDestChannelSubDic.get(uid),
                        uid);
            } else {
                AlivcRTCUserInfo userInfo = findRTCAvailableSubUserById(uid);
                if (userInfo != null) {
                    userInfo.setChannelId(channel);
                }
                playInfo = findRTCRemotePlayInfoById(channel, uid);
            }
            if (playInfo != null) {
                playInfo.audioNewSubscribeState = newState;
                playInfo.audioOldSubscribeState = oldState;
                checkPlayStatus(playInfo);
            }
        }

        @Override
        public void onVideoSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) {
            super.onVideoSubscribeStateChanged(uid, oldState, newState, elapseSinceLastState, channel);
            AlivcRTCRemoteUserPlayInfo playInfo = null;
            if (mRemoteForDestChannelSubDic.containsKey(uid)) {
                playInfo = findRTCRemotePlayInfoById(mRemoteForDestChannelSubDic.get(uid),
                        uid);
            } else {
                AlivcRTCUserInfo userInfo = findRTCAvailableSubUserById(uid);
                if (userInfo != null) {
                    userInfo.setChannelId(channel);
                }
                playInfo = findRTCRemotePlayInfoById(channel, uid);
            }
            if (playInfo != null) {
                playInfo.videoNewSubscribeState = newState;
                playInfo.videoOldSubscribeState = oldState;
                checkPlayStatus(playInfo);
            }
        }

        // Stream-type and network-quality changes are passed to the base class only.
        @Override
        public void onSubscribeStreamTypeChanged(String uid, AliRtcEngine.AliRtcVideoStreamType oldStreamType, AliRtcEngine.AliRtcVideoStreamType newStreamType, int elapseSinceLastState, String channelId) {
            super.onSubscribeStreamTypeChanged(uid, oldStreamType, newStreamType, elapseSinceLastState, channelId);
        }

        @Override
        public void onScreenShareSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) {
            super.onScreenShareSubscribeStateChanged(uid, oldState, newState, elapseSinceLastState, channel);
            AlivcLog.i(TAG, "onScreenShareSubscribeStateChanged, uid: " + uid + ", oldState:" + oldState + ", newState: " + newState);
        }

        @Override
        public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
            super.onNetworkQualityChanged(uid, upQuality, downQuality);
        }

        @Override
        public void onOccurWarning(int warn, String message) {
            super.onOccurWarning(warn, message);
            AlivcLog.w(TAG, "onOccurWarning result : " + warn + ", " + message);
        }

        @Override
        public void onOccurError(int error, String message) {
            super.onOccurError(error, message);
            AlivcLog.e(TAG, "onOccurError: " + error + ", " + message);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcRTCPusherCallback != null) {
                        mAlivcRTCPusherCallback.onError(error, message);
                    }
                }
            });
        }

        @Override
        public void onPerformanceLow() {
            super.onPerformanceLow();
            AlivcLog.e(TAG, "onPerformanceLow!");
        }

        @Override
        public void onPermormanceRecovery() {
            super.onPermormanceRecovery();
            AlivcLog.e(TAG, "onPerformanceRecovery!");
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            AlivcLog.e(TAG, "onConnectionLost!");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcRTCPusherCallback != null) {
                        mAlivcRTCPusherCallback.onConnectionLost();
                    }
                }
            });
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            AlivcLog.e(TAG, "onTryToReconnect...");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcRTCPusherCallback != null) {
                        mAlivcRTCPusherCallback.onReconnectStart();
                    }
                }
            });
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            AlivcLog.e(TAG, "onConnectionRecovery...");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcRTCPusherCallback != null) {
                        mAlivcRTCPusherCallback.onConnectRecovery();
                    }
                }
            });
        }

        @Override
        public void onConnectionStatusChange(AliRtcEngine.AliRtcConnectionStatus status, AliRtcEngine.AliRtcConnectionStatusChangeReason reason) {
            super.onConnectionStatusChange(status, reason);
            AlivcLog.w(TAG, "onConnectionStatusChange, " + status + ", " + reason);
        }

        @Override
        public void onUpdateRoleNotify(AliRtcEngine.AliRTCSdkClientRole oldRole, AliRtcEngine.AliRTCSdkClientRole newRole) {
            super.onUpdateRoleNotify(oldRole, newRole);
            AlivcLog.e(TAG, "onUpdateRoleNotify, " + oldRole + " -> " + newRole);
        }

        @Override
        public void onSnapshotComplete(String uid, AliRtcEngine.AliRtcVideoTrack track, Bitmap bm, boolean saveSuc) {
            super.onSnapshotComplete(uid, track, bm, saveSuc);
            AlivcLog.i(TAG, "onSnapshotComplete, " + uid + ", " + track + ", " + saveSuc);
            if (mAlivcSnapshotListener != null && saveSuc && bm != null && !bm.isRecycled()) {
                mAlivcSnapshotListener.onSnapshot(bm);
            }
        }

        @Override
        public void onPublishLiveStreamStateChanged(String url, AliRtcEngine.AliRtcLiveTranscodingState state, AliRtcEngine.AliEngineLiveTranscodingErrorCode errorCode) {
            super.onPublishLiveStreamStateChanged(url, state, errorCode);
            AlivcLog.i(TAG, "onPublishLiveStreamStateChanged, state: " + state + ", errorCode: " + errorCode + ", streamUrl: " + url);
        }

        @Override
        public void onPublishTaskStateChanged(String liveStreamUrl, AliRtcEngine.AliRtcTrascodingPublishTaskStatus state) {
            super.onPublishTaskStateChanged(liveStreamUrl, state);
            AlivcLog.i(TAG, "onPublishTaskStateChanged, state: " + state + ", streamUrl: " + liveStreamUrl);
        }

        @Override
        public void onPublishLiveStreamStateChangedWithTaskId(String taskId, AliRtcEngine.AliRtcLiveTranscodingState state, AliRtcEngine.AliEngineLiveTranscodingErrorCode errCode) {
            super.onPublishLiveStreamStateChangedWithTaskId(taskId, state, errCode);
            AlivcLog.i(TAG, "onPublishLiveStreamStateChangedWithTaskId, " + taskId + ", state: " + state + ", error: " + errCode);
        }

        @Override
        public void onPublishTaskStateChangedWithTaskId(String taskId, AliRtcEngine.AliRtcTrascodingPublishTaskStatus state) {
            super.onPublishTaskStateChangedWithTaskId(taskId, state);
            AlivcLog.i(TAG, "onPublishTaskStateChangedWithTaskId, " + taskId + ", state: " + state);
            if (TextUtils.equals(taskId, getMPUTaskId()) &&
                    state == AliRtcEngine.AliRtcTrascodingPublishTaskStatus.AliRtcTrascodingPublishTaskStatusUpdate) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAlivcRTCPusherCallback != null) {
                            mAlivcRTCPusherCallback.onUpdateLiveMixTranscodingConfig(true, null);
                        }
                    }
                });
            }
        }
    };

    private final AliRtcEngineNotify mAliRtcEngineNotify = new AliRtcEngineNotify() {
        @Override
        public void onAudioAccompanyStateChanged(AliRtcEngine.AliRtcAudioAccompanyStateCode playState, AliRtcEngine.AliRtcAudioAccompanyErrorCode errorCode) {
            super.onAudioAccompanyStateChanged(playState, errorCode);
            AlivcLog.i(TAG, "onAudioAccompanyStateChanged.audioAccompanyState=" + playState + "audioAccompanyErrorCode=" + errorCode);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcRTCPusherCallback == null) {
                        return;
                    }
                    switch (playState) {
                        case AliRtcAudioAccompanyStarted:
                            mAlivcRTCPusherCallback.onBGMStarted();
                            break;
                        case AliRtcAudioAccompanyPaused:
                            mAlivcRTCPusherCallback.onBGMPaused();
                            break;
                        case AliRtcAudioAccompanyResumed:
                            mAlivcRTCPusherCallback.onBGMResumed();
                            break;
                        case AliRtcAudioAccompanyStopped:
                            mAlivcRTCPusherCallback.onBGMStopped();
                            break;
                        case AliRtcAudioAccompanyEnded:
                            mAlivcRTCPusherCallback.onBGMCompleted();
                            break;
                        case AliRtcAudioAccompanyFailed:
                            mAlivcRTCPusherCallback.onBGMOpenFailed();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onAudioFileInfo(AliRtcEngine.AliRtcAudioFileInfo fileInfo, AliRtcEngine.AliRtcAudioAccompanyErrorCode errorCode) {
            super.onAudioFileInfo(fileInfo, errorCode);
            AlivcLog.i(TAG, "onAudioFileInfo.file:" + fileInfo.filePath + "du:" + fileInfo.durationMs + "audioPlayingErrorCode=" + errorCode);
        }

        @Override
        public void onRemoteUserOnLineNotify(String uid, int elapsed) {
            super.onRemoteUserOnLineNotify(uid, elapsed);
            AlivcLog.i(TAG, "onRemoteUserOnLineNotify, uid: " + uid);
            if (!mRemoteForDestChannelSubDic.containsKey(uid)) {
                AlivcRTCUserInfo userInfo = findRTCAvailableSubUserById(uid);
                if (userInfo == null) {
                    userInfo = new AlivcRTCUserInfo();
                    userInfo.setUserId(uid);
                    userInfo.setChannelId(mCurrentChannelId);
                    // 这里缓存可订阅流列表
                    mAvailableToSubscribeArray.add(userInfo);
                }
            }
            // The replay uses the channel queued at request time. On success
            // startRemoteUserPlayInternal drops the pending entry.
            if (mWaitForJoinForSubDic.containsKey(uid)) {
                // waiting for subscribe
                startRemoteUserPlayInternal(mWaitForJoinForSubDic.get(uid), uid);
            }
        }

        @Override
        public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
            super.onRemoteUserOffLineNotify(uid, reason);
            AlivcLog.i(TAG, "onRemoteUserOffLineNotify, uid: " + uid + ", " + reason);
            AlivcRTCRemoteUserPlayInfo playInfo;
            if (mRemoteForDestChannelSubDic.containsKey(uid)) {
                playInfo = findRTCRemotePlayInfoById(mRemoteForDestChannelSubDic.get(uid),
                        uid);
            } else {
                AlivcRTCUserInfo userInfo = findRTCAvailableSubUserById(uid);
                if (userInfo == null) {
                    return;
                }
                if (!userInfo.isHasSubscribe()) {
                    mAvailableToSubscribeArray.remove(userInfo);
                }
                playInfo = findRTCRemotePlayInfoById(userInfo.getChannelId(), userInfo.getUserId());
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playInfo != null) {
                        if (playInfo.playerCallback != null) {
                            playInfo.playerCallback.onRemoteUserLeave(reason);
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
            AlivcLog.i(TAG, "onRemoteTrackAvailableNotify, uid=" + uid + ", audioTrack=" + audioTrack + ", videoTrack=" + videoTrack);
            if (mRemoteForDestChannelSubDic.containsKey(uid)) {
                AlivcRTCRemoteUserPlayInfo playInfo = findRTCRemotePlayInfoById(mRemoteForDestChannelSubDic.get(uid),
                        uid);
                subscribeRemoteStream(playInfo);
            }
        }

        @Override
        public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack track, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrameDrawn(uid, track, width, height, elapsed);
            AlivcLog.i(TAG, "onFirstRemoteVideoFrameDrawn uid : " + uid);
        }

        @Override
        public void onFirstLocalVideoFrameDrawn(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrameDrawn(width, height, elapsed);
            AlivcLog.i(TAG, "onFirstLocalVideoFrameDrawn");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcRTCPusherCallback != null) {
                        mAlivcRTCPusherCallback.onPreviewStarted();
                    }
                    if (mAlivcRTCPusherCallback != null) {
                        mAlivcRTCPusherCallback.onFirstFramePreviewed();
                    }
                }
            });
        }

        @Override
        public void onFirstVideoFrameReceived(String uid, AliRtcEngine.AliRtcVideoTrack track, int firstFrameCost) {
            super.onFirstVideoFrameReceived(uid, track, firstFrameCost);
            AlivcLog.i(TAG, "onFirstVideoFrameReceived, uid=" + uid + ", videoTrack=" + track + ", timeCost=" + firstFrameCost);
        }

        @Override
        public void onFirstVideoPacketSent(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int timeCost) {
            super.onFirstVideoPacketSent(uid, videoTrack, timeCost);
            AlivcLog.i(TAG, "onFirstPacketSent - uid=" + uid + " videoTrack=" + videoTrack + " timecost=" + timeCost);
        }

        @Override
        public void onFirstAudioPacketSent(String uid, int timeCost) {
            super.onFirstAudioPacketSent(uid, timeCost);
            AlivcLog.i(TAG, "onFirstAudioPacketSent, uid=" + uid + ", timecost=" + timeCost);
        }

        @Override
        public void onFirstVideoPacketReceived(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int timeCost) {
            super.onFirstVideoPacketReceived(uid, videoTrack, timeCost);
            AlivcLog.i(TAG, "onFirstVideoPacketReceived, uid=" + uid + ", videoTrack=" + videoTrack + ", timeCost=" + timeCost);
        }

        @Override
        public void onFirstAudioPacketReceived(String uid, int timeCost) {
            super.onFirstAudioPacketReceived(uid, timeCost);
            AlivcLog.i(TAG, "onFirstAudioPacketReceived, uid=" + uid + ", timeCost=" + timeCost);
        }

        @Override
        public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
            AlivcLog.i(TAG, "onFirstRemoteAudioDecoded, uid=" + uid);
        }

        // These notifications are only logged or passed to the base class; none of them changes
        // the proxy's state.
        @Override
        public void onBye(int reason) {
            super.onBye(reason);
            AlivcLog.i(TAG, "onBye, code=" + reason);
        }

        @Override
        public void onAliRtcStats(AliRtcEngine.AliRtcStats stats) {
            super.onAliRtcStats(stats);
        }

        @Override
        public void onUserAudioMuted(String uid, boolean isMute) {
            super.onUserAudioMuted(uid, isMute);
            AlivcLog.i(TAG, "onUserAudioMuted=" + uid + "isMute:" + isMute);
        }

        @Override
        public void onUserVideoMuted(String uid, boolean isMute) {
            super.onUserVideoMuted(uid, isMute);
            AlivcLog.i(TAG, "onUserVideoMuted, uid=" + uid + ", isMute=" + isMute);
        }

        @Override
        public void onUserVideoEnabled(String uid, boolean isEnable) {
            super.onUserVideoEnabled(uid, isEnable);
            AlivcLog.i(TAG, "onUserVideoEnabled, uid=" + uid + ", " + isEnable);
        }

        @Override
        public void onUserAudioInterruptedBegin(String uid) {
            super.onUserAudioInterruptedBegin(uid);
            AlivcLog.i(TAG, "onUserAudioInterruptedBegin, uid=" + uid);
        }

        @Override
        public void onUserAudioInterruptedEnded(String uid) {
            super.onUserAudioInterruptedEnded(uid);
            AlivcLog.i(TAG, "onUserAudioInterruptedEnded, uid=" + uid);
        }

        @Override
        public void onUserWillResignActive(String uid) {
            super.onUserWillResignActive(uid);
            AlivcLog.i(TAG, "onUserWillResignActive, uid=" + uid);
        }

        @Override
        public void onUserWillBecomeActive(String uid) {
            super.onUserWillBecomeActive(uid);
            AlivcLog.i(TAG, "onUserWillBecomeActive, uid=" + uid);
        }

        @Override
        public void onRemoteAudioAccompanyStarted(String uid) {
            super.onRemoteAudioAccompanyStarted(uid);
            AlivcLog.i(TAG, "onRemoteAudioAccompanyStarted, uid=" + uid);
        }

        @Override
        public void onRemoteAudioAccompanyFinished(String uid) {
            super.onRemoteAudioAccompanyFinished(uid);
            AlivcLog.i(TAG, "onRemoteAudioAccompanyFinished, uid=" + uid);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
            AlivcLog.i(TAG, "onAudioEffectFinished, soundId=" + soundId);
        }

        @Override
        public void onMediaRecordEvent(int result, String path) {
            super.onMediaRecordEvent(result, path);
        }

        @Override
        public void onRtcLocalVideoStats(AliRtcEngine.AliRtcLocalVideoStats staus) {
            super.onRtcLocalVideoStats(staus);
        }

        @Override
        public void onRtcRemoteVideoStats(AliRtcEngine.AliRtcRemoteVideoStats stats) {
            super.onRtcRemoteVideoStats(stats);
        }

        @Override
        public void onRtcRemoteAudioStats(AliRtcEngine.AliRtcRemoteAudioStats stats) {
            super.onRtcRemoteAudioStats(stats);
        }

        @Override
        public void onRtcLocalAudioStats(AliRtcEngine.AliRtcLocalAudioStats status) {
            super.onRtcLocalAudioStats(status);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            super.onAudioFocusChange(focusChange);
        }

        @Override
        public void onAudioRouteChanged(AliRtcEngine.AliRtcAudioRouteType routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onChannelRelayStateChanged(int state, int code, String message) {
            super.onChannelRelayStateChanged(state, code, message);
            AlivcLog.i(TAG, "onChannelRelayStateChanged " + state + ", code = " + code + ", " + message);
        }

        @Override
        public void onChannelRelayEvent(int state) {
            super.onChannelRelayEvent(state);
            AlivcLog.i(TAG, "onChannelRelayEvent");
        }

        @Override
        public void onRemoteVideoChanged(String uId, AliRtcEngine.AliRtcVideoTrack videoTrackInfo, AliRtcEngine.AliRtcVideoState videoStatus, AliRtcEngine.AliRtcVideoReason videoReason) {
            super.onRemoteVideoChanged(uId, videoTrackInfo, videoStatus, videoReason);
        }

        @Override
        public void onAuthInfoWillExpire() {
            super.onAuthInfoWillExpire();
            AlivcLog.w(TAG, "onAuthInfoWillExpire");

        }

        @Override
        public void onAuthInfoExpired() {
            super.onAuthInfoExpired();
            AlivcLog.e(TAG, "onAuthInfoExpired");
        }

        @Override
        public void onVideoResolutionChanged(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int width, int height) {
            super.onVideoResolutionChanged(uid, videoTrack, width, height);
            AlivcLog.i(TAG, "onVideoResolutionChanged, " + uid + ", " + videoTrack + ", {" + width + ", " + height + "}");
        }
    };

    /**
     * Throws if no config is stored. The engine is created once with the application context and
     * fixed extras, set to interactive-live with the interactive role, and given both listeners.
     * The capture, encoder and audio settings that follow are re-applied whenever this runs.
     */
    private void initRTCEngine(@NonNull Context context) throws IllegalStateException {
        AlivcLog.i(TAG, "initRTCEngine: " + AliRtcEngine.getSdkVersion());
        if (mAlivcLivePushConfig == null) {
            throw new IllegalStateException("Expected config to be nonnull");
        }
        AliRtcEngine.setLogLevel(AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelInfo);

        if (mAliRtcEngine == null) {
            String extras = getJsonExtras();
            AlivcLog.i(TAG, "rtc engine construct, " + extras);
            mAliRtcEngine = AliRtcEngine.getInstance(context.getApplicationContext(), extras);
            mAliRtcEngine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive);
            mAliRtcEngine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive);
            // With default subscription turned off, remote streams arrive only through this
            // class's explicit subscribe calls, so the pending and cross-channel bookkeeping stays
            // in charge of what plays.
            mAliRtcEngine.setDefaultSubscribeAllRemoteAudioStreams(false);
            mAliRtcEngine.setDefaultSubscribeAllRemoteVideoStreams(false);
            mAliRtcEngine.setRtcEngineEventListener(mAliRtcEngineEventListener);
            mAliRtcEngine.setRtcEngineNotify(mAliRtcEngineNotify);
        }
        // In audio-only mode no encoder configuration is cached, so the mirror, resolution and
        // bitrate setters do nothing.
        if (mAlivcLivePushConfig.isAudioOnly()) {
            mAliRtcEngine.setAudioOnlyMode(true);
        } else {
            mAliRtcEngine.setAudioOnlyMode(false);
            AliRtcEngine.AliEngineCameraCapturerConfiguration cameraCapturerConfiguration =
                    new AliRtcEngine.AliEngineCameraCapturerConfiguration();
            cameraCapturerConfiguration.preference = AliRtcEngine.AliRtcCaptureOutputPreference.ALIRTC_CAPTURER_OUTPUT_PREFERENCE_PREVIEW;
            // Any camera id other than the back camera's selects the front camera.
            boolean isBack = (mAlivcLivePushConfig.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId());
            cameraCapturerConfiguration.cameraDirection = isBack ? AliRtcCameraDirection.CAMERA_REAR : AliRtcCameraDirection.CAMERA_FRONT;
            mAliRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);

            AliRtcEngine.AliRtcVideoEncoderConfiguration videoEncoderConfiguration =
                    new AliRtcEngine.AliRtcVideoEncoderConfiguration();
            videoEncoderConfiguration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(mAlivcLivePushConfig.getWidth(), mAlivcLivePushConfig.getHeight());
            videoEncoderConfiguration.frameRate = mAlivcLivePushConfig.getFps();
            videoEncoderConfiguration.bitrate = mAlivcLivePushConfig.getTargetVideoBitrate();
            videoEncoderConfiguration.minBitrate = mAlivcLivePushConfig.getMinVideoBitrate();
            // The GOP value is multiplied by 1000 for the keyframe interval; a GOP of 2 becomes
            // 2000.
            videoEncoderConfiguration.keyFrameInterval = mAlivcLivePushConfig.getVideoEncodeGop() * 1000;
            boolean mirror = mAlivcLivePushConfig.isPushMirror();
            videoEncoderConfiguration.mirrorMode = mirror ? AliRtcEngine.AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeEnabled
                    : AliRtcEngine.AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeDisabled;
            // Any preview orientation other than portrait selects a fixed landscape orientation.
            boolean isPortrait = (mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation());
            videoEncoderConfiguration.orientationMode = isPortrait ? AliRtcEngine.AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeFixedPortrait :
                    AliRtcEngine.AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeFixedLandscape;
            mAliRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
            mVideoEncoderConfiguration = videoEncoderConfiguration;
        }

        // The music scene mode picks the music scenario, and every other mode picks the media
        // scenario; the high-quality profile is used in both cases.
        AliRtcEngine.AliRtcAudioScenario audioScenario = mAlivcLivePushConfig.getAudioSceneMode() == AlivcAudioSceneModeEnum.AUDIO_SCENE_MUSIC_MODE
                ? AliRtcEngine.AliRtcAudioScenario.AliRtcSceneMusicMode
                : AliRtcEngine.AliRtcAudioScenario.AliRtcSceneMediaMode;
        AliRtcEngine.AliRtcAudioProfile audioProfile = AliRtcEngine.AliRtcAudioProfile.AliRtcEngineHighQualityMode;
        mAliRtcEngine.setAudioProfile(audioProfile, audioScenario);
        mAliRtcEngine.enableSpeakerphone(true);
        mAliRtcEngine.setCameraZoom(1.0F);

        mAliRtcEngine.setCameraFlash(false);
        mAliRtcEngine.enableEncryption(false);
    }

    /**
     * Both listeners are detached before destroy, so no engine callback reaches the proxy during
     * teardown. Exceptions are printed instead of thrown, and the lock is released in finally. The
     * null engine then makes every checkEngineStatus guard fail.
     */
    private void destroyRTCEngine() {
        AlivcLog.i(TAG, "destroyRTCEngine");
        mCallMethodLock.lock();
        try {
            if (mAliRtcEngine != null) {
                mAliRtcEngine.setRtcEngineEventListener(null);
                mAliRtcEngine.setRtcEngineNotify(null);
                mAliRtcEngine.destroy();
                mAliRtcEngine = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCallMethodLock.unlock();
        }
    }

    /**
     * Own channel: the local user is ignored; a cached user is flagged, subscribed and removed
     * from pending; an uncached user is queued. Example: channel "c1", request for bob who is not
     * online yet, so pending becomes {bob: c1}; when bob's online notice arrives he is cached,
     * subscribed and removed from pending. Another channel is subscribed right away, with no
     * online check.
     */
    private void startRemoteUserPlayInternal(String channelId, String userId) {
        AlivcLog.i(TAG, "startRemoteUserPlayInternal, channelId: " + channelId+ ", userId: " + userId);
        if (TextUtils.equals(mCurrentChannelId, channelId)) {
            if (TextUtils.equals(mCurrentUserId, userId)) {
                AlivcLog.e(TAG, "startPlayWithURL userid is equal to current user!");
            } else {
                AlivcRTCUserInfo userInfo = findRTCAvailableSubUserById(userId);
                if (userInfo != null) {
                    userInfo.setHasSubscribe(true);
                    // The play record is looked up by the requested pair, and
                    // subscribeRemoteStream returns early when none matches.
                    AlivcRTCRemoteUserPlayInfo playInfo = findRTCRemotePlayInfoById(channelId,
                            userId);
                    subscribeRemoteStream(playInfo);
                    mWaitForJoinForSubDic.remove(userId);
                } else {
                    if (!mWaitForJoinForSubDic.containsKey(userId)) {
                        // store waiting for subscribe
                        mWaitForJoinForSubDic.put(userId, channelId);
                    }
                }
            }
        } else {
            AlivcRTCRemoteUserPlayInfo playInfo = findRTCRemotePlayInfoById(channelId,
                    userId);
            subscribeRemoteStream(playInfo);
        }
    }

    /**
     * Returns early for a null record, a missing engine, the local user, or an empty channel or
     * user id. A canvas is created and configured only the first time, and later calls reuse it.
     */
    private void subscribeRemoteStream(AlivcRTCRemoteUserPlayInfo playInfo) {
        AlivcLog.i(TAG, "subscribeRemoteStream: " + playInfo);
        if (playInfo == null) {
            AlivcLog.e(TAG, "subscribe remote stream error! playInfo is null!");
            return;
        }
        if (!checkEngineStatus()) {
            return;
        }
        if (TextUtils.equals(mCurrentUserId, playInfo.userId)) {
            AlivcLog.e(TAG, "subscribe remote stream error! user id cannot be the same!");
            return;
        }
        if (TextUtils.isEmpty(playInfo.channelId) || TextUtils.isEmpty(playInfo.userId)) {
            AlivcLog.e(TAG, "subscribe remote stream error! channel id or user id is null or empty!");
            return;
        }
        if (playInfo.videoCanvas == null) {
            playInfo.videoCanvas = createCanvas(mContext, playInfo.displayView, playInfo.isFullScreen);
            configVideoCanvas(playInfo.videoCanvas, playInfo.playConfig);
        }
        // The view is bound before subscribing, so the first decoded frames have a target.
        mAliRtcEngine.setRemoteViewConfig(playInfo.videoCanvas, playInfo.userId, AliRtcVideoTrackCamera);
        if (TextUtils.equals(mCurrentChannelId, playInfo.channelId)) {
            mAliRtcEngine.subscribeRemoteMediaStream(playInfo.userId, AliRtcVideoTrackCamera, true, true);
        } else {
            // Cross-channel users are recorded before subscribing, so their state and offline
            // callbacks take the cross-channel lookup path.
            mRemoteForDestChannelSubDic.put(playInfo.userId, playInfo.channelId);
            mAliRtcEngine.subscribeRemoteDestChannelStream(playInfo.channelId, playInfo.userId,
                    AliRtcVideoTrackCamera, true, true);
        }
    }

    /**
     * Detaches the view and re-subscribes without video: in the own channel by clearing the first
     * boolean, and across channels by passing no video track. The second boolean stays true on
     * both paths.
     */
    private void pauseRemoteVideoStream(String channelId, String userId) {
        AlivcLog.i(TAG, "pauseRemoteVideoStream, " + channelId + ", " + userId);
        if (!checkEngineStatus()) {
            return;
        }
        if (TextUtils.equals(mCurrentUserId, userId)) {
            AlivcLog.e(TAG, "pause remote stream error! user id cannot be the same!");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            AlivcLog.e(TAG, "pause remote stream error! user id is null or empty!");
            return;
        }
        mAliRtcEngine.setRemoteViewConfig(null, userId, AliRtcVideoTrackCamera);
        if (TextUtils.equals(mCurrentChannelId, channelId)) {
            mAliRtcEngine.subscribeRemoteMediaStream(userId, AliRtcVideoTrackCamera, false, true);
        } else {
            mAliRtcEngine.subscribeRemoteDestChannelStream(channelId, userId, AliRtcVideoTrackNo, true, true);
        }
    }

    /**
     * Both booleans are cleared on whichever path matches the channel. The proxy's maps and flags
     * are not touched, so callers must update them.
     */
    private void unsubscribeRemoteStream(String channelId, String userId) {
        AlivcLog.i(TAG, "unsubscribeRemoteStream: " + channelId + ", " + userId);
        if (!checkEngineStatus()) {
            return;
        }
        if (TextUtils.equals(mCurrentUserId, userId)) {
            AlivcLog.e(TAG, "unsubscribe remote stream error! user id cannot be the same!");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            AlivcLog.e(TAG, "unsubscribe remote stream error! user id is null or empty!");
            return;
        }
        mAliRtcEngine.setRemoteViewConfig(null, userId, AliRtcVideoTrackCamera);

        if (TextUtils.equals(mCurrentChannelId, channelId)) {
            mAliRtcEngine.subscribeRemoteMediaStream(userId, AliRtcVideoTrackCamera, false, false);
        } else {
            mAliRtcEngine.subscribeRemoteDestChannelStream(channelId, userId, AliRtcVideoTrackCamera,
                    false, false);
        }
    }

    /**
     * A linear scan that returns the first cached user with that id; the channel is not compared.
     */
    private AlivcRTCUserInfo findRTCAvailableSubUserById(String userId) {
        for (AlivcRTCUserInfo userInfo : mAvailableToSubscribeArray) {
            if (TextUtils.equals(userId, userInfo.getUserId())) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Both ids must match; TextUtils.equals treats two nulls as equal, so a record with null ids
     * matches a null query.
     */
    private AlivcRTCRemoteUserPlayInfo findRTCRemotePlayInfoById(String channelId, String userId) {
        for (AlivcRTCRemoteUserPlayInfo playInfo : mRemoteUserPlayInfoArray) {
            if (TextUtils.equals(channelId, playInfo.channelId)
                    && TextUtils.equals(userId, playInfo.userId)) {
                return playInfo;
            }
        }
        return null;
    }

    private boolean checkEngineStatus() {
        if (mAliRtcEngine == null) {
            AlivcLog.e(TAG, "rtc engine null!");
            return false;
        }
        return true;
    }

    /**
     * The engine check comes first, so a true result also means the engine is non-null.
     */
    private boolean checkJoinStatus() {
        if (!checkEngineStatus()) {
            AlivcLog.e(TAG, "rtc engine null!");
            return false;
        }
        if (!mIsJoinedChannel) {
            AlivcLog.e(TAG, "now is not in channel!");
            return false;
        }
        return true;
    }

    /**
     * onPlayStarted needs the stored audio and video pairs to show a change from not subscribed to
     * subscribed. If audio is subscribed first, nothing fires until the video pair is recorded;
     * the second callback then fires. onPlayStopped needs both pairs to show the reverse change.
     * Mixed combinations post nothing.
     */
    private void checkPlayStatus(AlivcRTCRemoteUserPlayInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        if (playInfo.audioOldSubscribeState != AliRtcStatsSubscribed && playInfo.audioNewSubscribeState == AliRtcStatsSubscribed
                && playInfo.videoOldSubscribeState != AliRtcStatsSubscribed && playInfo.videoNewSubscribeState == AliRtcStatsSubscribed) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playInfo.playerCallback != null) {
                        playInfo.playerCallback.onPlayStarted();
                    }
                }
            });
        } else if (playInfo.audioOldSubscribeState == AliRtcStatsSubscribed && playInfo.audioNewSubscribeState != AliRtcStatsSubscribed
                && playInfo.videoOldSubscribeState == AliRtcStatsSubscribed && playInfo.videoNewSubscribeState != AliRtcStatsSubscribed){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playInfo.playerCallback != null) {
                        playInfo.playerCallback.onPlayStopped();
                    }
                }
            });
        }
    }

    /**
     * 配置引擎是否开启码率、分辨率动态调整。通过调度的方式动态控制音视频质量。
     *
     * @param pushConfig 推流设置。
     * @return Json字符串。
     */
    private static String getQosJsonString(AlivcLivePushConfig pushConfig) {
        // A null config, or bitrate control turned off, gives 1; only enabled control gives 0. The
        // quality value is 2 with auto resolution and 1 otherwise.
        int qosBypassBitrateControl;
        if (pushConfig != null && pushConfig.isEnableBitrateControl()) {
            qosBypassBitrateControl = 0;
        } else {
            qosBypassBitrateControl = 1;
        }

        int qosVideoQualityFirst;
        if (pushConfig != null && pushConfig.isEnableAutoResolution()) {
            qosVideoQualityFirst = 2;
        } else {
            qosVideoQualityFirst = 1;
        }

        // With bitrate control on and auto resolution off, the result is
        // {"qos":{"qosVideoQualityFirst":1,"qosBypassBitrateControl":0}}.
        String json = "{\"qos\":{\"qosVideoQualityFirst\":" + qosVideoQualityFirst + ","
                + "\"qosBypassBitrateControl\":" + qosBypassBitrateControl + "}}";
        AlivcLog.i(TAG, "getQosJsonString | " + json);
        return json;
    }

    /**
     * These flags are passed as string-valued engine construction extras. If a put throws, the
     * keys added before it are still returned.
     */
    private static String getJsonExtras() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_specified_texture_encode", "TRUE");
            json.put("user_specified_codec_type", "CODEC_TYPE_HARDWARE_ENCODER_SOFTWARE_DECODER");
            json.put("user_specified_camera_texture_capture", "TRUE");
            json.put("user_specified_camera_source_flip", "TRUE");
            json.put("user_specified_start_mpu", "TRUE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
