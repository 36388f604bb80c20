/*
 * Checks AliRtcEngine rules against the Robolectric shadow and RtcTestServer: static state before
 * and after the library loads, refused joins and token refresh, subscription state tracking,
 * conversion of native int callbacks into listener enums, audio and video observer dispatch, and
 * screen share start and stop. Listener events are collected as strings in the shared ev list,
 * which up clears before each test. down resets the H5 mode, destroys any engine instance and
 * resets the server. Callbacks fed straight into the engine show up in ev at once, while changes
 * driven by the server are checked after idle().
 */
package com.alivc.rtc;

import static com.alivc.rtc.AliRtcEngine.*;
import static com.alivc.rtc.AliRtcEngineTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliRtcEngineRulesTest {
    @Before public void up() { ev.clear(); }
    @After public void down() {
        // Puts the static H5 mode back to 0, so a value set by one test does not reach the next.
        enableH5Modle = 0;
        if (mInstance != null) mInstance.destroy();
        RtcTestServer.reset();
    }

    @Test public void staticsBeforeAndAfterLoad() {
        // Clearing the load flag lets the test see getInstance load the library.
        AlivcDynamicSoLoad.isDuplicateLoadLibrary = false;
        String before = getSdkVersion();
        // Before any instance exists, the error description is empty, and the H5 mode can be set
        // and read back. That mode survives the load.
        assertEquals("", getErrorDescription(ShadowAliRtcEngineImpl.ERR_AUTH));
        assertEquals(0, setH5CompatibleMode(1));
        assertEquals(1, getH5CompatibleMode());
        AliRtcEngine a = getInstance(app(), "{\"k\":\"v\"}");
        assertTrue(AlivcDynamicSoLoad.isDuplicateLoadLibrary);
        assertEquals(1, getH5CompatibleMode());
        // After loading, the version is VERSION_NAME and BUILD_TIME joined by a dot. Before
        // loading, it is either a fixed built-in string or already that value.
        String after = getSdkVersion();
        assertEquals(com.aliyun.allinone.BuildConfig.VERSION_NAME + "." + com.aliyun.allinone.BuildConfig.BUILD_TIME, after);
        assertTrue(before, before.equals("3.1.1.0.221202105700") || before.equals(after));
        assertFalse(getErrorDescription(ShadowAliRtcEngineImpl.ERR_AUTH).isEmpty());
        assertEquals("v", a.getParameter("k"));
        // A second getInstance with different extras returns the same engine and keeps the first
        // value for k.
        assertSame(a, getInstance(app(), "{\"k\":\"w\"}"));
        assertEquals("v", a.getParameter("k"));
        // Once the engine is destroyed, a new engine is created, and it can join a channel.
        a.destroy();
        AliRtcEngine b = engine();
        assertNotSame(a, b);
        join(b, "c1", "u1");
        has("join ok c1");
    }

    @Test public void joinRefusedWithEmptyOrExpiredCredentials() {
        AliRtcEngineImpl e = engine();
        // The three refused credentials are an empty token, an empty user id and a timestamp of 1.
        AliRtcAuthInfo noToken = auth("c1", "u1", LATER);
        noToken.token = "";
        for (AliRtcAuthInfo a : new AliRtcAuthInfo[]{noToken, auth("c1", "", LATER), auth("c1", "u1", 1)}) {
            ev.clear();
            // joinChannel still returns 0. The refusal arrives only after idle: a join failure and
            // a Failed connection status with the join-room reason, leaving the engine out of
            // call.
            assertEquals(0, e.joinChannel(a, ""));
            idle();
            has("join fail c1", "conn AliRtcConnectionStatusFailed AliRtcConnectionSignalingJoinRoomFailure");
            assertFalse(e.isInCall());
            assertEquals(AliRtcConnectionStatus.AliRtcConnectionStatusFailed, e.getCurrentConnectionStatus());
        }
        // refreshAuthInfo fails before any join. After joining, it fails for a timestamp of 1 or
        // for a different user id.
        assertNotEquals(0, e.refreshAuthInfo(auth("c1", "u1", LATER)));
        join(e, "c1", "u1");
        assertTrue(e.isInCall());
        assertNotEquals(0, e.refreshAuthInfo(auth("c1", "u1", 1)));
        assertNotEquals(0, e.refreshAuthInfo(auth("c1", "u2", LATER)));
    }

    @Test public void subscribeBookkeeping() {
        AliRtcEngineImpl e = engine();
        // With default subscription off, joining and a remote user publishing mic and camera raise
        // no subscribe events.
        e.setDefaultSubscribeAllRemoteAudioStreams(false);
        e.setDefaultSubscribeAllRemoteVideoStreams(false);
        join(e, "c1", "u1");
        remote("c1", "r1", true, true);
        has("online r1", "tracks r1 AliRtcAudioTrackMic AliRtcVideoTrackCamera");
        assertFalse(ev.toString(), ev.stream().anyMatch(s -> s.startsWith("sub")));
        // An explicit subscribe to both streams moves audio through Subscribing to Subscribed, and
        // moves video to Subscribed.
        assertEquals(0, e.subscribeRemoteMediaStream("r1", CAM, true, true));
        idle();
        List<String> sub = List.of("subA r1 AliRtcStatsSubscribing", "subA r1 AliRtcStatsSubscribed");
        assertEquals(ev.toString(), sub, ev.stream().filter(s -> s.startsWith("subA")).collect(java.util.stream.Collectors.toList()));
        has("subV r1 AliRtcStatsSubscribed");
        ev.clear();
        // Unsubscribing audio gives exactly one NoSubscribe event.
        assertEquals(0, e.subscribeRemoteAudioStream("r1", false));
        idle();
        assertEquals(List.of("subA r1 AliRtcStatsNoSubscribe"), ev);
        // The all-users audio switch overrides per-user requests. With it off, a per-user
        // subscribe does not reach Subscribed, and turning it back on completes that subscription.
        e.subscribeAllRemoteAudioStreams(false);
        assertEquals(0, e.subscribeRemoteAudioStream("r1", true));
        idle();
        assertFalse(ev.contains("subA r1 AliRtcStatsSubscribed"));
        e.subscribeAllRemoteAudioStreams(true);
        idle();
        has("subA r1 AliRtcStatsSubscribed");
        // Republishing without video updates the tracks and ends the video subscription. It also
        // sets the stored user info to AliRtcVideoTrackNo.
        RtcTestServer.publishRemoteUser("c1", "r1", true, false);
        idle();
        has("tracks r1 AliRtcAudioTrackMic AliRtcVideoTrackNo", "subV r1 AliRtcStatsNoSubscribe");
        assertEquals(AliRtcVideoTrack.AliRtcVideoTrackNo, e.getUserInfo("r1").videoTrack);
        // Dropping the user ends its audio subscription before the offline event. It also removes
        // the user entirely: not online, no user info and an empty online list.
        RtcTestServer.removeRemoteUser("c1", "r1", AliRtcUserOfflineReason.AliRtcUserOfflineDropped.getValue());
        idle();
        has("subA r1 AliRtcStatsNoSubscribe", "offline r1 AliRtcUserOfflineDropped");
        assertFalse(e.isUserOnline("r1"));
        assertNull(e.getUserInfo("r1"));
        assertEquals(0, e.getOnlineRemoteUsers().length);
    }

    /** Native reports ints; the engine turns them into the listener's enums. */
    @Test public void eventConversions() {
        AliRtcEngineImpl e = engine();
        // Accompany states 100 through 106 with error 0 map in order to Started, Stopped, Paused,
        // Resumed, Ended, Buffering and BufferingEnd, each with NoError. State 107 is Failed, and
        // its error -100 or -101 gives OpenFailed or DecodeFailed.
        int[][] acc = {{100, 0}, {101, 0}, {102, 0}, {103, 0}, {104, 0}, {105, 0}, {106, 0}, {107, -100}, {107, -101}};
        for (int[] a : acc) {
            e.onAudioAccompanyStateChanged(a[0], a[1]);
        }
        String ok = " AliRtcAudioAccompanyNoError";
        assertEquals(List.of("acc AliRtcAudioAccompanyStarted" + ok, "acc AliRtcAudioAccompanyStopped" + ok, "acc AliRtcAudioAccompanyPaused" + ok,
                "acc AliRtcAudioAccompanyResumed" + ok, "acc AliRtcAudioAccompanyEnded" + ok, "acc AliRtcAudioAccompanyBuffering" + ok,
                "acc AliRtcAudioAccompanyBufferingEnd" + ok, "acc AliRtcAudioAccompanyFailed AliRtcAudioAccompanyOpenFailed",
                "acc AliRtcAudioAccompanyFailed AliRtcAudioAccompanyDecodeFailed"), ev);
        ev.clear();
        // Offline reasons 0, 1 and 2 map to Quit, Dropped and BecomeAudience, and reason 3 also
        // maps to Quit.
        for (int r = 0; r < 4; r++) {
            e.onRemoteUserOffLineNotify("r", r);
        }
        // Status 4 with reason 2 gives Reconnecting on heartbeat timeout. The out-of-range pair 99
        // and 99 falls back to Init with the dummy reason.
        e.onConnectionStatusChange(4, 2);
        e.onConnectionStatusChange(99, 99);
        // Track ints map audio 1 to Mic and 0 to No, and video 3 to Both and 2 to Screen. Route 6
        // is BlueTooth, and role 0 to 1 is Interactive to Live.
        e.onRemoteTrackAvailableNotify("r", 1, 3);
        e.onRemoteTrackAvailableNotify("r", 0, 2);
        e.onAudioRouteChanged(6);
        e.onVideoPublishStateChanged(2, 3, 0, "c");
        e.onAudioSubscribeStateChanged("r", 3, 1, 0, "c");
        e.onUpdateRoleNotify(0, 1);
        e.onPublishTaskStateChangedWithTaskId("t", 2);
        e.onPublishLiveStreamStateChangedWithTaskId("t", 4, 17825797);
        assertEquals(List.of("offline r AliRtcUserOfflineQuit", "offline r AliRtcUserOfflineDropped", "offline r AliRtcUserOfflineBecomeAudience",
                "offline r AliRtcUserOfflineQuit", "conn AliRtcConnectionStatusReconnecting AliRtcConnectionSignalingHeartbeatTimeout",
                "conn AliRtcConnectionStatusInit AliRtcConnectionChangedDummyReason", "tracks r AliRtcAudioTrackMic AliRtcVideoTrackBoth",
                "tracks r AliRtcAudioTrackNo AliRtcVideoTrackScreen", "route AliRtcAudioRouteType_BlueTooth", "pubV AliRtcStatsPublished",
                "subA r AliRtcStatsNoSubscribe", "role AliRTCSdkInteractive>AliRTCSdkLive", "task t AliRtcTrascodingPublishTaskStatusStop",
                "live t AliRtcLiveTranscodingState_FAILURE AliEngineLiveTranscodingErrorRtmpServerError"), ev);
        // feedback codes map by their value, and an unknown code is Unknown
        assertEquals(AliRtcFeedbackType.AliRtcFeedbackAudioNotRender, AliRtcFeedbackType.fromNativeIndex(202));
        assertEquals(AliRtcFeedbackType.AliRtcFeedbackUnkonw, AliRtcFeedbackType.fromNativeIndex(1));
    }

    /** Each audio source reaches its own observer method; without observers nothing is called and textures pass through. */
    @Test public void observerDispatch() {
        AliRtcEngineImpl e = engine();
        AliRtcAudioFrame f = new AliRtcAudioFrame();
        // Without observers, audio frames are not handled, a texture id comes back unchanged (7
        // in, 7 out), and local video samples are not consumed.
        assertFalse(e.onAudioFrame(0, "u", f));
        assertEquals(7, e.onTextureUpdate(7, 1, 1, new AliRtcVideoSample()));
        assertFalse(e.onLocalVideoSample(0, new AliRtcVideoSample()));
        e.registerAudioFrameObserver(new AliRtcAudioFrameObserver() {
            @Override public boolean onCapturedAudioFrame(AliRtcAudioFrame a) { return ev.add("captured"); }
            @Override public boolean onProcessCapturedAudioFrame(AliRtcAudioFrame a) { return ev.add("processed"); }
            @Override public boolean onPublishAudioFrame(AliRtcAudioFrame a) { return ev.add("publish"); }
            @Override public boolean onPlaybackAudioFrame(AliRtcAudioFrame a) { return ev.add("playback"); }
            @Override public boolean onMixedAllAudioFrame(AliRtcAudioFrame a) { return ev.add("mixed"); }
            @Override public boolean onRemoteUserAudioFrame(String u, AliRtcAudioFrame a) { return ev.add("remote " + u); }
        });
        e.registerVideoSampleObserver(new AliRtcVideoObserver() {
            @Override public boolean onRemoteVideoSample(String u, AliRtcVideoSourceType t, AliRtcVideoSample s) { return ev.add(u + " " + t); }
            @Override public boolean onPreEncodeVideoSample(AliRtcVideoSourceType t, AliRtcVideoSample s) { return ev.add("encode " + t); }
        });
        // Audio source indices 0 to 5 go in turn to the captured, processed, publish, playback,
        // mixed and remote user methods, and each call returns the observer's true result.
        for (int s = 0; s < 6; s++) {
            assertTrue(e.onAudioFrame(s, "r", f));
        }
        // Remote sample type 1 reaches the observer as screen share, and pre-encode type 0 reaches
        // it as camera.
        e.onRemoteVideoSample("r", 1, new AliRtcVideoSample());
        e.onPreEncodeVideoSample(0, new AliRtcVideoSample());
        assertEquals(List.of("captured", "processed", "publish", "playback", "mixed", "remote r", "r AliRTCSdkVideoSourceScreenShareType",
                "encode AliRTCSdkVideoSourceCameraType"), ev);
        // Registering null removes the audio observer, so frames are unhandled again.
        e.registerAudioFrameObserver(null);
        assertFalse(e.onAudioFrame(5, "r", f));
    }

    @Test public void screenShareStopOnlyAfterStart() {
        AliRtcEngineImpl e = engine();
        // Stopping before any start fails.
        assertNotEquals(0, e.stopScreenShare());
        join(e, "c1", "u1");
        assertEquals(0, e.startScreenShare(new Intent(), AliRtcScreenShareMode.AliRtcScreenShareOnlyVideoMode));
        // A second start is also accepted and returns 0.
        assertEquals(0, e.startScreenShare(new Intent(), AliRtcScreenShareMode.AliRtcScreenShareOnlyVideoMode));
        idle();
        assertTrue(e.isScreenSharePublished());
        // Stop takes effect at once, without idle, and a second stop fails again.
        assertEquals(0, e.stopScreenShare());
        assertFalse(e.isScreenSharePublished());
        assertNotEquals(0, e.stopScreenShare());
    }
}
