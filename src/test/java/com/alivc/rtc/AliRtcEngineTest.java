/*
 * Drives the Android RTC engine end to end under Robolectric, calling its public API one feature
 * group per test (channels, local and remote media, audio files and effects, raw data, external
 * input, live streaming, relay, plugins, audio focus). Engine events come back through the
 * listener L and the notify object N, which append short strings to the shared list ev; tests then
 * check that list with has(). Asynchronous results only appear after the main looper is run, so
 * most calls are followed by idle() or idleFor(). Each test gets a fresh engine in up(), and
 * down() destroys the singleton and resets the RtcTestServer fake so no state leaks into the next
 * test.
 */
package com.alivc.rtc;

import static com.alivc.rtc.AliRtcEngine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alivc.rtc.sys.AliRtcLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.sdk.SophonTextureView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AliRtcEngineTest {
    /**
     * Static so that every listener instance, including ones attached to extra channels, writes
     * into the same list; up() clears it before each test, and has() only checks membership, so it
     * cannot tell which listener produced an entry.
     */
    static final List<String> ev = new ArrayList<>();
    /**
     * Timestamp used for every auth info the tests build. Half of Long.MAX_VALUE leaves room for
     * adding an offset to it without overflowing a long.
     */
    static final long LATER = Long.MAX_VALUE / 2;
    static final AliRtcVideoTrack CAM = AliRtcVideoTrack.AliRtcVideoTrackCamera;
    /**
     * Each test gets its own folder for generated WAV files, snapshots, recordings and logs,
     * deleted after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AliRtcEngineImpl e;

    /**
     * Clearing ev first means events from a previous test can never satisfy this test's has()
     * checks.
     */
    @Before public void up() { ev.clear(); e = engine(); }
    /**
     * mInstance is the engine singleton; destroying it here forces the next getInstance call in
     * up() to build a new engine, and resetting the test server drops remote users published in
     * earlier tests.
     */
    @After public void down() { if (mInstance != null) mInstance.destroy(); RtcTestServer.reset(); }

    /** Records engine events as short strings. */
    static class L extends AliRtcEngineEventListener {
        @Override public void onJoinChannelResult(int r, String ch, String u, int t) { ev.add("join " + (r == 0 ? "ok " : "fail ") + ch); }
        @Override public void onLeaveChannelResult(int r, AliRtcStats s) { ev.add("leave " + r); }
        @Override public void onAudioPublishStateChanged(AliRtcPublishState o, AliRtcPublishState n, int t, String c) { ev.add("pubA " + n); }
        @Override public void onVideoPublishStateChanged(AliRtcPublishState o, AliRtcPublishState n, int t, String c) { ev.add("pubV " + n); }
        @Override public void onDualStreamPublishStateChanged(AliRtcPublishState o, AliRtcPublishState n, int t, String c) { ev.add("pubD " + n); }
        @Override public void onScreenSharePublishStateChanged(AliRtcPublishState o, AliRtcPublishState n, int t, String c) { ev.add("pubS " + n); }
        @Override public void onAudioSubscribeStateChanged(String u, AliRtcSubscribeState o, AliRtcSubscribeState n, int t, String c) { ev.add("subA " + u + " " + n); }
        @Override public void onVideoSubscribeStateChanged(String u, AliRtcSubscribeState o, AliRtcSubscribeState n, int t, String c) { ev.add("subV " + u + " " + n); }
        @Override public void onConnectionStatusChange(AliRtcConnectionStatus s, AliRtcConnectionStatusChangeReason r) { ev.add("conn " + s + " " + r); }
        @Override public void onUpdateRoleNotify(AliRTCSdkClientRole o, AliRTCSdkClientRole n) { ev.add("role " + o + ">" + n); }
        @Override public void onSnapshotComplete(String u, AliRtcVideoTrack t, Bitmap b, boolean ok) { ev.add("snap " + t + " " + b.getWidth() + "x" + b.getHeight() + " " + ok); }
        @Override public void onPublishTaskStateChangedWithTaskId(String id, AliRtcTrascodingPublishTaskStatus s) { ev.add("task " + id + " " + s); }
        @Override public void onPublishLiveStreamStateChangedWithTaskId(String id, AliRtcLiveTranscodingState s, AliEngineLiveTranscodingErrorCode c) { ev.add("live " + id + " " + s + " " + c); }
    }

    /**
     * Records the engine's notify callbacks in the same ev list and format as L, e.g. a remote
     * user going online becomes "online r1".
     */
    static class N extends AliRtcEngineNotify {
        @Override public void onAudioAccompanyStateChanged(AliRtcAudioAccompanyStateCode s, AliRtcAudioAccompanyErrorCode c) { ev.add("acc " + s + " " + c); }
        @Override public void onAudioFileInfo(AliRtcAudioFileInfo i, AliRtcAudioAccompanyErrorCode c) { ev.add("file " + i.durationMs + " " + c); }
        @Override public void onRemoteUserOnLineNotify(String u, int t) { ev.add("online " + u); }
        @Override public void onRemoteUserOffLineNotify(String u, AliRtcUserOfflineReason r) { ev.add("offline " + u + " " + r); }
        @Override public void onRemoteTrackAvailableNotify(String u, AliRtcAudioTrack a, AliRtcVideoTrack v) { ev.add("tracks " + u + " " + a + " " + v); }
        @Override public void onFirstRemoteVideoFrameDrawn(String u, AliRtcVideoTrack t, int w, int h, int el) { ev.add("firstRemote " + u + " " + w + "x" + h); }
        @Override public void onFirstLocalVideoFrameDrawn(int w, int h, int el) { ev.add("firstLocal " + w + "x" + h); }
        @Override public void onAudioEffectFinished(int id) { ev.add("effect " + id); }
        @Override public void onAudioFocusChange(int f) { ev.add("focus " + f); }
        @Override public void onAudioRouteChanged(AliRtcAudioRouteType r) { ev.add("route " + r); }
        @Override public void onChannelRelayStateChanged(int s, int c, String m) { ev.add("relay " + s + " " + c); }
        @Override public void onUserAudioInterruptedBegin(String u) { ev.add("interrupted " + u); }
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * getInstance returns the same engine while it exists (engineAndStatics asserts this), so this
     * attaches a new L and N to that single engine.
     */
    static AliRtcEngineImpl engine() {
        AliRtcEngineImpl e = getInstance(app());
        e.setRtcEngineEventListener(new L());
        e.setRtcEngineNotify(new N());
        return e;
    }

    static AliRtcAuthInfo auth(String ch, String uid, long ts) {
        AliRtcAuthInfo a = new AliRtcAuthInfo();
        a.appId = "app";
        a.channelId = ch;
        a.userId = uid;
        a.token = "token";
        a.timestamp = ts;
        return a;
    }

    /**
     * Joins with an auth that never expires and runs the looper so that the join result and
     * connection events are already in ev when this returns.
     */
    static void join(AliRtcEngine e, String ch, String uid) {
        assertEquals(0, e.joinChannel(auth(ch, uid, LATER), ""));
        idle();
    }

    /**
     * Runs only tasks already due on the main looper; idleFor also advances the clock, which the
     * playback and volume tests need for timed events.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Fails with the missing event and the whole list, so a failure shows what the engine did
     * report instead.
     */
    static void has(String... events) {
        for (String s : events) {
            assertTrue(s + " not in " + ev, ev.contains(s));
        }
    }

    /**
     * Adds and publishes a fake remote user on the test server, then idles so that online, track
     * and subscribe events reach ev before the caller checks them.
     */
    static void remote(String ch, String uid, boolean audio, boolean video) {
        RtcTestServer.addRemoteUser(ch, uid);
        RtcTestServer.publishRemoteUser(ch, uid, audio, video);
        idle();
    }

    /** A mono 16-bit 8 kHz WAV file of the given length. */
    String wav(int ms) throws IOException {
        // Size is the 44-byte WAV header plus 16 bytes per millisecond: 8000 samples per second
        // times 2 bytes per sample is 16000 bytes per second, so wav(1000) allocates 44 + 16000
        // bytes.
        ByteBuffer b = ByteBuffer.allocate(44 + ms * 16).order(ByteOrder.LITTLE_ENDIAN);
        // Standard RIFF/WAVE header in little-endian order: RIFF size is 36 plus the data length,
        // fmt chunk of 16 bytes, PCM format 1, one channel, 8000 Hz, byte rate 16000, block align
        // 2, 16 bits per sample, then the data chunk length; sample bytes stay zero.
        b.put("RIFF".getBytes()).putInt(36 + ms * 16).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(ms * 16);
        File f = tmp.newFile();
        Files.write(f.toPath(), b.array());
        return f.getPath();
    }

    /**
     * A path inside the temp folder that is never created, used wherever a test expects a call on
     * a missing file to fail.
     */
    String missing() { return new File(tmp.getRoot(), "missing.mp3").getPath(); }

    AliRtcVideoCanvas canvas(android.view.View v) {
        AliRtcVideoCanvas c = new AliRtcVideoCanvas();
        c.view = v;
        return c;
    }

    /**
     * Sets the encoder size; later tests expect frames, samples and snapshots of exactly this
     * width and height, e.g. 320x240.
     */
    void encoder(int w, int h) {
        AliRtcVideoEncoderConfiguration c = new AliRtcVideoEncoderConfiguration();
        c.dimensions = new AliRtcVideoDimensions(w, h);
        e.setVideoEncoderConfiguration(c);
    }

    @Test public void engineAndStatics() throws IOException {
        // The singleton check also proves that up() and a later getInstance call share one engine.
        assertSame(e, getInstance(app()));
        assertEquals(com.aliyun.allinone.BuildConfig.VERSION_NAME + "." + com.aliyun.allinone.BuildConfig.BUILD_TIME, getSdkVersion());
        assertFalse(getErrorDescription(ShadowAliRtcEngineImpl.ERR_AUTH).isEmpty());
        // The mode is static engine state, so the getter reads back the value just set.
        assertEquals(0, setH5CompatibleMode(1));
        assertEquals(1, getH5CompatibleMode());
        File dir = tmp.newFolder();
        // The log level is read when each API call is logged: at Info the isInCall call is written
        // to the log file, at Warn the isSpeakerOn call is not, which the text check below
        // verifies.
        setLogLevel(AliRtcLogLevel.AliRtcLogLevelInfo);
        assertEquals(0, setLogDirPath(dir.getPath()));
        e.isInCall();
        setLogLevel(AliRtcLogLevel.AliRtcLogLevelWarn);
        e.isSpeakerOn();
        setLogLevel(AliRtcLogLevel.AliRtcLogLevelInfo);
        File log = new File(dir, AlivcLog.LOG_FILE_NAME);
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("[API]isInCall") && !text.contains("[API]isSpeakerOn"));
        // The shadow log records which files were uploaded; the only one expected is the log file
        // in the folder set above.
        uploadLog();
        assertEquals(Collections.singletonList(log.getPath()), ShadowAlivcLog.getUploadedFiles());
        AliRtcLog.destroy();
        e.destroy();
        // destroy() clears the static instance, so down() skips its own destroy for this test.
        assertNull(mInstance);
    }

    @Test public void channel() {
        // The profile and the interactive role are set before joining so that the later role
        // change has a known starting role.
        assertEquals(0, e.setChannelProfile(AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive));
        assertEquals(0, e.setClientRole(AliRTCSdkClientRole.AliRTCSdkInteractive));
        join(e, "c1", "u1");
        has("join ok c1", "conn AliRtcConnectionStatusConnected AliRtcConnectionSignalingJoinRoomSuccess");
        assertTrue(e.isInCall());
        assertEquals(AliRtcConnectionStatus.AliRtcConnectionStatusConnected, e.getCurrentConnectionStatus());
        assertEquals(0, e.refreshAuthInfo(auth("c1", "u1", LATER)));
        // Changing role while in a channel reports old and new role through the listener after the
        // looper runs.
        e.setClientRole(AliRTCSdkClientRole.AliRTCSdkLive);
        idle();
        has("role AliRTCSdkInteractive>AliRTCSdkLive");
        assertEquals(AliRTCSdkClientRole.AliRTCSdkLive, e.getCurrentClientRole());
        // switchChannel moves the already joined user to c2 and reports another successful join
        // result.
        assertEquals(0, e.switchChannel(auth("c2", "u1", LATER)));
        idle();
        has("join ok c2");
        // createChannel returns a separate channel object with its own listener and join;
        // destroying it does not take the main engine out of c1's successor channel c2.
        AliRtcEngine ch = e.createChannel("c3");
        ch.setRtcEngineEventListener(new L());
        join(ch, "c3", "u3");
        has("join ok c3");
        assertTrue(ch.isInCall());
        ch.destroyChannel();
        assertEquals(0, e.leaveChannel());
        idle();
        has("leave 0");
        assertFalse(e.isInCall());
        assertEquals(AliRtcConnectionStatus.AliRtcConnectionStatusDisconnected, e.getCurrentConnectionStatus());
    }

    @Test public void localVideo() {
        AliEngineCameraCapturerConfiguration cc = new AliEngineCameraCapturerConfiguration();
        cc.cameraDirection = AliRtcCameraDirection.CAMERA_REAR;
        assertEquals(0, e.setCameraCapturerConfiguration(cc));
        assertEquals(AliRtcCameraDirection.CAMERA_REAR, e.getCurrentCameraDirection());
        encoder(320, 240);
        e.setScreenShareEncoderConfiguration(new AliRtcScreenShareEncoderConfiguration());
        assertTrue(e.createRenderSurfaceView(app()) instanceof SurfaceView);
        TextureView view = e.createRenderTextureView(app());
        assertEquals(0, e.setLocalViewConfig(canvas(view), CAM));
        ((SophonTextureView) view).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        ShadowSophonTextureView shadow = Shadow.extract(view);
        assertNotEquals(0, shadow.getRenderHandle());
        // The first local frame drawn is expected at the 320x240 encoder size set above.
        assertEquals(0, e.startPreview());
        idle();
        has("firstLocal 320x240");
        assertTrue(e.isCameraOn());
        // enableLocalVideo toggles what isCameraOn reports; it is switched back on before
        // publishing so the join below can publish camera video.
        e.enableLocalVideo(false);
        assertFalse(e.isCameraOn());
        e.enableLocalVideo(true);
        assertEquals(0, e.muteLocalCamera(true, CAM));
        // Publishing is requested before joining; the published states are only reported once the
        // join completes.
        e.publishLocalVideoStream(true);
        e.publishLocalDualStream(true);
        join(e, "c1", "u1");
        has("pubV AliRtcStatsPublished", "pubD AliRtcStatsPublished");
        assertTrue(e.isLocalVideoStreamPublished() && e.isDualStreamPublished());
        assertEquals(0, e.stopPreview());
    }

    @Test public void localAudio() {
        e.registerAudioVolumeObserver(new AliRtcAudioVolumeObserver() {
            @Override public void onAudioVolume(List<AliRtcAudioVolume> s, int total) { ev.add("volume " + s.get(0).mUserId); }
        });
        // Asks for volume reports every 100 ms; the idleFor(200) at the end gives at least one
        // report, whose first entry must be the local user u1.
        assertEquals(0, e.enableAudioVolumeIndication(100, 3, 1));
        assertEquals(0, e.setAudioProfile(AliRtcAudioProfile.AliRtcEngineHighQualityMode, AliRtcAudioScenario.AliRtcSceneMusicMode));
        e.publishLocalAudioStream(true);
        join(e, "c1", "u1");
        has("pubA AliRtcStatsPublished");
        assertTrue(e.isLocalAudioStreamPublished());
        assertEquals(0, e.muteLocalMic(true, AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault));
        assertEquals(0, e.startAudioCapture());
        assertEquals(0, e.startAudioPlayer());
        AudioManager am = app().getSystemService(AudioManager.class);
        // Turning the speaker off must change both the engine's view and the system AudioManager,
        // and reports the earpiece route through N.
        e.enableSpeakerphone(false);
        idle();
        assertFalse(e.isSpeakerOn() || am.isSpeakerphoneOn());
        has("route AliRtcAudioRouteType_Earpiece");
        e.enableSpeakerphone(true);
        idle();
        assertTrue(e.isSpeakerOn() && am.isSpeakerphoneOn());
        assertEquals(0, e.setRecordingVolume(200));
        // The test expects 200 to be an accepted recording volume and 500 to be rejected for
        // playout volume.
        assertNotEquals(0, e.setPlayoutVolume(500));
        assertEquals(0, e.enableEarBack(true));
        assertEquals(0, e.setEarBackVolume(60));
        assertEquals(0, e.stopAudioCapture());
        idleFor(200);
        has("volume u1");
    }

    @Test public void remoteStreams() {
        join(e, "c1", "u1");
        // The remote view is set before r1 exists; the first remote frame is still expected once
        // r1 publishes.
        assertEquals(0, e.setRemoteViewConfig(canvas(e.createRenderSurfaceView(app())), "r1", CAM));
        remote("c1", "r1", true, true);
        // One publish by the test server is expected to produce the online, track, audio and video
        // subscribe and first-frame events together.
        has("online r1", "tracks r1 AliRtcAudioTrackMic AliRtcVideoTrackCamera", "subA r1 AliRtcStatsSubscribed",
                "subV r1 AliRtcStatsSubscribed", "firstRemote r1 640x480");
        assertArrayEquals(new String[]{"r1"}, e.getOnlineRemoteUsers());
        assertTrue(e.isUserOnline("r1"));
        assertEquals(CAM, e.getUserInfo("r1").videoTrack);
        assertEquals(0, e.setRemoteAudioVolume("r1", 50));
        assertEquals(0, e.muteRemoteAudioPlaying("r1", true));
        assertEquals(0, e.setRemoteVideoStreamType("r1", AliRtcVideoStreamType.AliRtcVideoStreamTypeLow));
        // Turning off subscription to all remote video changes r1's video subscribe state to not
        // subscribed after the looper runs.
        e.subscribeAllRemoteVideoStreams(false);
        idle();
        has("subV r1 AliRtcStatsNoSubscribe");
        // r9 publishes in channel c9, which this engine never joined; the cross-channel subscribe
        // call below must still subscribe its audio.
        remote("c9", "r9", true, false);
        assertEquals(0, e.subscribeRemoteDestChannelStream("c9", "r9", CAM, false, true));
        idle();
        has("subA r9 AliRtcStatsSubscribed");
    }

    @Test public void camera() {
        // The camera starts facing front; switchCamera flips it, so the direction reads rear
        // afterwards.
        e.startPreview();
        assertEquals(AliRtcCameraDirection.CAMERA_FRONT, e.getCurrentCameraDirection());
        assertEquals(0, e.switchCamera());
        assertEquals(AliRtcCameraDirection.CAMERA_REAR, e.getCurrentCameraDirection());
        assertEquals(0, e.setCameraFlash(true));
        assertEquals(0, e.setCameraZoom(2f));
        assertEquals(2f, e.GetCurrentZoom(), 0);
        // Any zoom above the reported maximum must be rejected.
        assertNotEquals(0, e.setCameraZoom(e.GetCameraMaxZoomFactor() + 1));
        assertEquals(0, e.SetExposure(1f));
        assertEquals(1f, e.GetCurrentExposure(), 0);
        // 1.0 must lie inside the reported exposure range, since SetExposure(1f) above succeeded.
        assertTrue(e.GetMinExposure() < 1f && e.GetMaxExposure() >= 1f);
        assertTrue(e.isCameraFocusPointSupported() && e.isCameraExposurePointSupported());
        assertEquals(0, e.setCameraFocusPoint(0.5f, 0.5f));
        assertEquals(0, e.setCameraExposurePoint(0.5f, 0.5f));
        assertTrue(e.isCameraAutoFocusFaceModeSupported() && e.setCameraAutoFocusFaceModeEnabled(true));
    }

    @Test public void accompaniment() throws IOException {
        // A one-second generated file; the info callback is expected to report its length as 1000
        // ms.
        String f = wav(1000);
        e.getAudioFileInfo(f);
        idle();
        has("file 1000 AliRtcAudioAccompanyNoError");
        AliRtcAudioAccompanyConfig c = new AliRtcAudioAccompanyConfig();
        c.loopCycles = 1;
        assertEquals(0, e.startAudioAccompany(f, c));
        // The duration comes from the file opened by startAudioAccompany, the same 1000 ms that
        // getAudioFileInfo reported.
        assertEquals(1000, e.getAudioAccompanyDuration());
        assertEquals(0, e.setAudioAccompanyPublishVolume(30));
        assertEquals(0, e.setAudioAccompanyPlayoutVolume(40));
        assertEquals(30, e.getAudioAccompanyPublishVolume());
        assertEquals(40, e.getAudioAccompanyPlayoutVolume());
        // Seeking to 500 ms leaves 500 ms of a single loop to play.
        assertEquals(0, e.setAudioAccompanyPosition(500));
        assertEquals(500, e.getAudioAccompanyCurrentPosition());
        assertEquals(0, e.pauseAudioAccompany());
        // While paused the clock advances 1000 ms, twice the time left, and the accompaniment must
        // not end.
        idleFor(1000);
        assertEquals(0, e.resumeAudioAccompany());
        // After resuming, 600 ms is enough for the remaining 500 ms, so the Ended state is
        // reported.
        idleFor(600);
        String ok = " AliRtcAudioAccompanyNoError";
        // Filters only the acc entries and compares them in order: started, paused, resumed,
        // ended, all with no error.
        assertEquals(ev.stream().filter(x -> x.startsWith("acc")).collect(Collectors.toList()), List.of("acc AliRtcAudioAccompanyStarted" + ok, "acc AliRtcAudioAccompanyPaused" + ok,
                "acc AliRtcAudioAccompanyResumed" + ok, "acc AliRtcAudioAccompanyEnded" + ok));
        // A second run is stopped early, which is expected to report Stopped rather than Ended.
        e.startAudioAccompany(f, c);
        assertEquals(0, e.stopAudioAccompany());
        // Starting on a file that does not exist is expected to report Failed with an open error
        // after the looper runs.
        e.startAudioAccompany(missing(), c);
        idle();
        has("acc AliRtcAudioAccompanyStopped" + ok, "acc AliRtcAudioAccompanyFailed AliRtcAudioAccompanyOpenFailed");
    }

    @Test public void audioEffects() throws IOException {
        String f = wav(300);
        // Preloading succeeds for the existing 300 ms file and fails for a missing path.
        assertEquals(0, e.preloadAudioEffect(1, f));
        assertNotEquals(0, e.preloadAudioEffect(2, missing()));
        AliRtcAudioEffectConfig c = new AliRtcAudioEffectConfig();
        c.loopCycles = 1;
        // Effect 1 is played with a null path, relying on the file preloaded under id 1.
        assertEquals(0, e.playAudioEffect(1, null, c));
        assertEquals(0, e.setAudioEffectPublishVolume(1, 20));
        assertEquals(20, e.getAudioEffectPublishVolume(1));
        assertEquals(0, e.setAllAudioEffectsPlayoutVolume(70));
        assertEquals(70, e.getAudioEffectPlayoutVolume(1));
        // Paused for 1000 ms, more than the whole 300 ms clip, yet no finished event may appear.
        assertEquals(0, e.pauseAudioEffect(1));
        idleFor(1000);
        assertFalse(ev.contains("effect 1"));
        // After resuming, 300 ms covers the whole clip, so effect 1 finishes.
        assertEquals(0, e.resumeAudioEffect(1));
        idleFor(300);
        has("effect 1");
        // Effect 3 is stopped immediately after play, so no finished event may appear for it even
        // after 1000 ms.
        assertEquals(0, e.playAudioEffect(3, f, c));
        e.pauseAllAudioEffects();
        e.resumeAllAudioEffects();
        assertEquals(0, e.stopAllAudioEffects());
        idleFor(1000);
        assertFalse(ev.contains("effect 3"));
        assertEquals(0, e.unloadAudioEffect(1));
    }

    @Test public void voice() {
        assertEquals(0, e.setAudioEffectVoiceChangerMode(AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Robot));
        assertEquals(0, e.setAudioEffectReverbMode(AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Bathroom));
        assertEquals(0, e.setAudioEffectReverbParamType(AliRtcAudioEffectReverbParamType.AliRtcSdk_AudioEffect_Reverb_Room_Size, 50f));
        assertEquals(0, e.setAudioEffectBeautifyMode(AliRtcAudioEffectBeautifyMode.AliRtcSdk_AudioEffect_Beautify_Magnetic));
        assertEquals(0, e.setAudioEffectPitchValue(1.5));
        // The test expects a pitch of 1.5 to be accepted and 3.0 to be rejected.
        assertNotEquals(0, e.setAudioEffectPitchValue(3.0));
        AliRtcAudioEffectEqualizationBandFrequency band = AliRtcAudioEffectEqualizationBandFrequency.AliRtcSdk_AudioEffect_EqualizationBand1K;
        assertEquals(0, e.setAudioEffectEqualizationParam(band, 6f));
        // The test expects a 6 dB band gain to be accepted and 20 to be rejected.
        assertNotEquals(0, e.setAudioEffectEqualizationParam(band, 20f));
    }

    @Test public void rawData() {
        encoder(320, 240);
        e.registerAudioFrameObserver(new AliRtcAudioFrameObserver() {
            // ev.add always returns true, so this observer returns true for captured frames; the
            // 16000 it records is the sample rate requested in the config below.
            @Override public boolean onCapturedAudioFrame(AliRtcAudioFrame f) { return ev.add("captured " + f.samplesPerSec); }
            @Override public boolean onProcessCapturedAudioFrame(AliRtcAudioFrame f) { return false; }
            @Override public boolean onPublishAudioFrame(AliRtcAudioFrame f) { return false; }
            @Override public boolean onPlaybackAudioFrame(AliRtcAudioFrame f) { return false; }
            @Override public boolean onMixedAllAudioFrame(AliRtcAudioFrame f) { return false; }
            @Override public boolean onRemoteUserAudioFrame(String u, AliRtcAudioFrame f) { return false; }
        });
        AliRtcAudioFrameObserverConfig ac = new AliRtcAudioFrameObserverConfig();
        ac.sampleRate = AliRtcAudioSampleRate.AliRtcAudioSampleRate_16000;
        assertEquals(0, e.enableAudioFrameObserver(true, AliRtcAudioSource.AliRtcAudioSourceCaptured, ac));
        e.registerVideoSampleObserver(new AliRtcVideoObserver() {
            @Override public boolean onLocalVideoSample(AliRtcVideoSourceType t, AliRtcVideoSample s) { return ev.add("local " + t + " " + s.width + "x" + s.height); }
        });
        e.registerLocalVideoTextureObserver(new AliRtcTextureObserver() {
            @Override public void onTextureCreate(long ctx) { ev.add("texture created"); }
            @Override public int onTextureUpdate(int t, int w, int h, AliRtcVideoSample s) { ev.add("texture " + w + "x" + h); return t; }
            @Override public void onTextureDestroy() { ev.add("texture destroyed"); }
        });
        e.startAudioCapture();
        e.startPreview();
        idle();
        // One preview start must feed the captured audio observer, the video sample observer and
        // the texture observer, all at the 320x240 encoder size.
        has("captured 16000", "local AliRTCSdkVideoSourceCameraType 320x240", "texture created", "texture 320x240");
        AliRtcVideoSample s = new AliRtcVideoSample();
        assertTrue(e.getVideoCaptureData(CAM, s));
        // A 320x240 I420 frame is 115200 bytes: 76800 for the full-size Y plane plus 19200 each
        // for the quarter-size U and V planes.
        assertEquals(320 * 240 * 3 / 2, s.data.length);
        // After unregistering, the list is cleared and 500 ms of callbacks are run: sample events
        // must stop while audio and texture callbacks keep arriving.
        e.unRegisterVideoSampleObserver();
        ev.clear();
        idleFor(500);
        assertFalse(ev.toString(), ev.stream().anyMatch(x -> x.startsWith("local")));
        has("captured 16000", "texture 320x240");
        e.stopPreview();
        idle();
        // Stopping preview releases the texture, reported through onTextureDestroy.
        has("texture destroyed");
    }

    @Test public void externalInput() {
        e.setExternalVideoSource(true, false, CAM, AliRtcRenderMode.AliRtcRenderModeAuto);
        // One I420 frame of 320x240: strides 320 for Y and 160 for U and V, fourth stride unused,
        // offset 0 and length 115200 bytes.
        AliRtcRawDataFrame frame = new AliRtcRawDataFrame(new byte[320 * 240 * 3 / 2], AliRtcVideoFormat.AliRtcVideoFormatI420,
                320, 240, new int[]{320, 160, 160, 0}, 0, 320 * 240 * 3 / 2);
        assertEquals(0, e.pushExternalVideoFrame(frame, CAM));
        assertEquals(0, e.setExternalImageData(frame, CAM));
        e.setExternalVideoSource(false, false, CAM, AliRtcRenderMode.AliRtcRenderModeAuto);
        // After the external source is turned off, pushing a frame must fail.
        assertNotEquals(0, e.pushExternalVideoFrame(frame, CAM));
        assertEquals(0, e.setExternalAudioSource(true, 48000, 1));
        // 960 bytes hold 480 samples of two bytes each for the one-channel source set above.
        assertEquals(0, e.pushExternalAudioFrameRawData(new byte[960], 480, 0));
        assertEquals(0, e.setExternalAudioVolume(30));
        assertEquals(30, e.getExternalAudioVolume());
        assertEquals(0, e.setExteranlAudioRender(true, 48000, 2));
        // 1920 bytes are 480 samples for 2 channels at two bytes per sample per channel.
        assertEquals(0, e.pushExternalAudioRenderRawData(new byte[1920], 48000, 480, 2, 0));
        // The returned stream id must be positive; it is the key for the push, volume and remove
        // calls, and pushing on it after removal fails.
        int stream = e.addExternalAudioStream(new AliRtcExternalAudioStreamConfig());
        assertTrue(stream > 0);
        AliRtcAudioFrame af = new AliRtcAudioFrame();
        af.data = new byte[960];
        assertEquals(0, e.pushExternalAudioStreamRawData(stream, af));
        assertEquals(0, e.setExternalAudioStreamPublishVolume(stream, 10));
        assertEquals(10, e.getExternalAudioStreamPublishVolume(stream));
        assertEquals(0, e.removeExternalAudioStream(stream));
        assertNotEquals(0, e.pushExternalAudioStreamRawData(stream, af));
    }

    @Test public void liveStreaming() {
        join(e, "c1", "u1");
        AliRtcLiveTranscodingParam p = new AliRtcLiveTranscodingParam();
        p.singleParam = new AliRtcLiveTranscodingSingleParam();
        p.singleParam.userId = "u1";
        assertEquals(0, e.startPublishLiveStream("t1", p));
        idle();
        // Starting the task reports both a task start status and a running live transcoding state
        // for the same task id.
        has("task t1 AliRtcTrascodingPublishTaskStatusStart", "live t1 AliRtcLiveTranscodingState_RUNNING AliEngineLiveTranscodingErrorPublishOk");
        assertEquals(AliRtcLiveTranscodingState.AliRtcLiveTranscodingState_RUNNING, e.getPublishLiveStreamState("t1"));
        assertEquals(0, e.updatePublishLiveStreamWithTaskId("t1", p));
        assertEquals(0, e.stopPublishLiveStreamWithTaskId("t1"));
        idle();
        // Updating and then stopping report an update status and an END state; both state getters
        // must then read END.
        has("task t1 AliRtcTrascodingPublishTaskStatusUpdate", "live t1 AliRtcLiveTranscodingState_END AliEngineLiveTranscodingErrorPublishOk");
        assertEquals(AliRtcLiveTranscodingState.AliRtcLiveTranscodingState_END, e.getPublishLiveStreamStateWithTaskId("t1"));
        e.startLiveStreaming(auth("c1", "u2", LATER));
        assertEquals(0, e.setLiveStreamingViewConfig(canvas(e.createRenderSurfaceView(app())), "u1"));
        assertEquals(0, e.stopLiveStreaming());
        // A second stop without a running live stream must fail.
        assertNotEquals(0, e.stopLiveStreaming());
    }

    @Test public void snapshotAndRecord() throws IOException {
        encoder(320, 240);
        e.startPreview();
        File snap = new File(tmp.getRoot(), "snap.png");
        // The snapshot callback is expected to carry a bitmap of the 320x240 encoder size and
        // success true, and the PNG file must be written.
        assertEquals(0, e.snapshotVideo(snap.getPath(), CAM));
        idle();
        has("snap AliRtcVideoTrackCamera 320x240 true");
        assertTrue(snap.length() > 0);
        File rec = new File(tmp.getRoot(), "rec.wav");
        // startRecord returns a boolean rather than an error code, and the output file must exist
        // right after it.
        assertTrue(e.startRecord(AliRtcRecordType.AliRtcRecordTypeAudio, AliRtcRecordFormat.AliRtcRecordFormatWAV, rec.getPath(),
                new AliRtcRecordAudioConfig(), new AliRtcRecordVideoConfig()));
        assertTrue(rec.exists());
        e.stopRecord();
    }

    @Test public void screenShare() {
        join(e, "c1", "u1");
        // A blank Intent is enough for screen share to start publishing in this environment;
        // stopping reports the not-published state.
        assertEquals(0, e.startScreenShare(new Intent()));
        idle();
        has("pubS AliRtcStatsPublished");
        assertTrue(e.isScreenSharePublished());
        assertEquals(0, e.setAudioShareVolume(50));
        assertEquals(0, e.stopScreenShare());
        idle();
        has("pubS AliRtcStatsNoPublish");
        assertFalse(e.isScreenSharePublished());
    }

    @Test public void channelRelay() {
        join(e, "c1", "u1");
        AliRtcChannelRelayConfiguration c = new AliRtcChannelRelayConfiguration();
        c.addDestChannelInfo("c2", auth("c2", "u1", LATER));
        assertEquals(0, e.startChannelRelay(c));
        idle();
        // Starting a relay to c2 must report these two relay states with code 0; stopping reports
        // a third.
        has("relay 4 0", "relay 5 0");
        assertEquals(0, e.updateChannelRelay(c));
        assertEquals(0, e.stopChannelRelay());
        idle();
        has("relay 3 0");
    }

    @Test public void messages() {
        byte[] msg = {1, 2, 3};
        // Sending a media extension message fails before joining and succeeds once in a channel.
        assertNotEquals(0, e.sendMediaExtensionMsg(msg, 3));
        join(e, "c1", "u1");
        assertEquals(0, e.sendMediaExtensionMsg(msg, 3));
        assertEquals(0, e.uplinkChannelMessage("c1", "hello"));
        assertEquals(0, e.respondMessageNotification("m1", "u2", "ok"));
        assertEquals(0, e.setPublishVideoStreamAttribute(CAM, msg));
    }

    @Test public void beautyAndImages() throws IOException {
        // A generated WAV path serves as an existing file: the calls below are expected to succeed
        // for it and fail for the missing path.
        String img = wav(10);
        assertTrue(e.isBeautifierAvailable());
        assertEquals(0, e.setBeautyEffect(true, new AliRtcBeautyConfig()));
        assertTrue(e.isBeautifierEnabled());
        assertEquals(0, e.enableBackgroundExchange(true, img, AliRtcBokehScaleModel.AliRtcBokehScaleModelCrop));
        assertNotEquals(0, e.enableBackgroundExchange(true, missing(), AliRtcBokehScaleModel.AliRtcBokehScaleModelCrop));
        assertEquals(0, e.enableBackgroundBlur(true, 50));
        assertEquals(0, e.addVideoWatermark(CAM, img, new AliRtcWatermarkConfig()));
        assertEquals(0, e.clearVideoWatermark(CAM));
        assertEquals(0, e.setPublishImage(img));
        assertNotEquals(0, e.setPublishImage(missing()));
    }

    @Test public void plugins() {
        // A positive plugin id is expected; options set on it are read back byte for byte, and
        // removing the same id twice fails the second time.
        int plugin = e.enablePlugin("capture", "libplugin.so", 0, 0, null);
        assertTrue(plugin > 0);
        assertEquals(0, e.setPluginOption(plugin, 1, new byte[]{7, 8}));
        byte[] out = new byte[2];
        assertEquals(2, e.getPluginOption(plugin, 1, out));
        assertArrayEquals(new byte[]{7, 8}, out);
        assertEquals(0, e.removePlugin(plugin));
        assertNotEquals(0, e.removePlugin(plugin));
        // The beauty engine handle is nonzero and stable across calls.
        long beauty = e.getBeautyEngine();
        assertNotEquals(0, beauty);
        assertEquals(beauty, e.getBeautyEngine());
    }

    @Test public void theRest() {
        assertEquals(0, e.enableEncryption(true));
        e.showDebugView(new FrameLayout(app()), 1, "u1");
        e.postFeedback("c1", "u1", "echo", AliRtcFeedbackType.AliRtcFeedbackAudioEchoError, 0);
        AliRtcUsbDeviceEvent usb = new AliRtcUsbDeviceEvent() { };
        e.setUsbDeviceEvent(usb);
        assertSame(usb, e.getUsbDeviceEvent());
        assertFalse(e.isUsbDeviceDetected());
        join(e, "c1", "u1");
        // requestAudioFocus registers a focus listener with the system AudioManager; the test
        // takes it from the shadow and simulates a transient loss.
        assertEquals(0, e.requestAudioFocus());
        idle();
        ShadowAudioManager am = shadowOf(app().getSystemService(AudioManager.class));
        AudioManager.OnAudioFocusChangeListener focus = am.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        // A transient focus loss is expected to be reported both as a focus change and as an audio
        // interruption for the local user u1.
        has("focus " + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, "interrupted u1");
        assertEquals(0, e.abandonAudioFocus());
        idle();
        // Abandoning focus must hand back the same listener that was used for the request.
        assertSame(focus, am.getLastAbandonedAudioFocusListener());
    }
}
