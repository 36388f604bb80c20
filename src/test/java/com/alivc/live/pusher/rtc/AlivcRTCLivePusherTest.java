/*
 * Robolectric tests that drive AlivcLivePusher and AlivcRTCEngineProxy and check the effects
 * through engine state, callback names that rec() proxies record into calls, ShadowLog lines (API
 * traces and LiveEventReporter events), and private fields read by reflection. pusher, config,
 * proxy, ctx, calls, engine() and init() are inherited from PusherTestBase. Work posted to the
 * main looper runs only when a test calls idle() or idleFor(), so each async step is followed by
 * one of them before asserting. RtcTestServer adds and publishes remote users and drops or
 * restores connections.
 */
package com.alivc.live.pusher.rtc;

import static com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alivc.component.custom.AlivcLivePushCustomAudioFilter;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.*;
import com.alivc.live.pusher.logreport.*;
import com.alivc.live.pusher.rtc.beans.AlivcRTCRemoteUserPlayInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.*;
import com.alivc.rtc.RtcTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlivcRTCLivePusherTest extends PusherTestBase {
    /**
     * Channel and own user id shared by push() and most tests.
     */
    static final String CH = "room1", ME = "anchor";
    static String url(String ch, String uid, long ts) {
        return "artc://rtc.example.com/push/" + ch + "?sdkAppId=app1&userId=" + uid + "&timestamp=" + ts + "&token=tk";
    }

    static String url(String ch, String uid) {
        // The default timestamp is one hour after now, in epoch seconds.
        return url(ch, uid, Instant.now().getEpochSecond() + 3600);
    }

    static void idle() {
        // Runs the tasks already due on the main looper without advancing the clock; idleFor
        // advances it and runs tasks that come due in that span.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A listener recording "method" or "method:arg,arg" (pusher arguments left out). */
    static <T> T rec(Class<T> type, List<String> calls) {
        // A dynamic proxy that answers every interface method; for Object's methods, equals is
        // identity, hashCode is 0 and toString is the interface's simple name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; a != null && i < a.length; i++) {
                if (m.getParameterTypes()[i] != AlivcLivePusher.class) {
                    // Arguments go through String.valueOf, so a call with true and null records as
                    // name:true,null.
                    args.add(String.valueOf(a[i]));
                }
            }
            calls.add(m.getName() + (args.isEmpty() ? "" : ":" + String.join(",", args)));
            // Default return values; a method returning another primitive, such as long, would
            // fail while unboxing the null, so recorded interfaces must avoid those.
            return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
        }));
    }

    static boolean logged(String text) {
        // Matches a substring of any captured log message, whatever its tag.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Report lines of the event (topic type/value) written by LiveEventReporter. */
    static List<String> reported(int type, int value) {
        List<String> lines = new ArrayList<>();
        // Each report is one LiveEventReporter log line starting with "event type/value", so
        // counting lines counts reports.
        ShadowLog.getLogsForTag("LiveEventReporter").stream().filter(l -> l.msg.startsWith("event " + type + "/" + value))
                .forEach(l -> lines.add(l.msg));
        return lines;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the runtime class itself, not inherited
        // ones; the cast to T is unchecked, so a wrong type fails where the result is assigned.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static File tmp(String suffix, int bytes) throws Exception {
        // Filled with the given number of zero bytes and deleted when the JVM exits.
        File f = File.createTempFile("tmp", suffix);
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    void push() {
        init();
        pusher.startPush(url(CH, ME));
        idle();
        assertTrue(pusher.isPushing());
        // Cleared so tests that start from push() see only callbacks that come after the push
        // started.
        calls.clear();
    }

    int[] captureSize() {
        AliRtcVideoSample s = new AliRtcVideoSample();
        // Fails unless the engine has a camera capture sample, so a preview must be running.
        assertTrue(engine().getVideoCaptureData(AliRtcVideoTrackCamera, s));
        return new int[]{s.width, s.height};
    }

    @Test
    public void initConfiguresEngineAndDestroyReleasesIt() {
        // Both null arguments are expected to throw before any configuration happens.
        assertThrows(IllegalArgumentException.class, () -> pusher.init(null, config));
        assertThrows(IllegalArgumentException.class, () -> pusher.init(ctx, null));
        config.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        config.setResolution(AlivcResolutionEnum.Resolution_360P);
        init();
        AliRtcEngine engine = engine();
        // Expected mapping: the back camera in the config gives CAMERA_REAR, and 360P gives a
        // 360x640 capture.
        assertEquals(AliRtcCameraDirection.CAMERA_REAR, engine.getCurrentCameraDirection());
        assertEquals(AliRTCSdkClientRole.AliRTCSdkInteractive, engine.getCurrentClientRole());
        assertTrue(logged("[API]setChannelProfile:channelProfi:AliRTCSdkInteractiveLive"));
        assertTrue(logged("audioProfile:AliRtcEngineHighQualityMode"));
        engine.startPreview();
        assertArrayEquals(new int[]{360, 640}, captureSize());
        pusher.startPush(url(CH, ME));
        idle();
        // After destroy, the pusher holds no engine, the old engine has left the call, preview
        // stop was reported and getInstance builds a new engine.
        pusher.destroy();
        assertNull(engine());
        assertFalse(engine.isInCall());
        assertTrue(calls.contains("onPreviewStoped"));
        assertNotSame(engine, AliRtcEngine.getInstance(ctx));
    }

    @Test
    public void previewIntoLayout() {
        init();
        FrameLayout layout = new FrameLayout(ctx);
        pusher.startPreview(ctx, layout, true);
        idle();
        // The preview view is expected as the layout's first child.
        assertTrue(layout.getChildAt(0) instanceof SurfaceView);
        assertTrue(engine().isCameraOn());
        pusher.stopPreview();
        assertFalse(engine().isCameraOn());
        // Exactly these three callbacks, in this order, for one preview start and stop.
        assertEquals(Arrays.asList("onPreviewStarted", "onFirstFramePreviewed", "onPreviewStoped"), calls);
        // Both view-based overloads are expected to throw IllegalStateException in this state.
        assertThrows(IllegalStateException.class, () -> pusher.startPreview(new SurfaceView(ctx)));
        assertThrows(IllegalStateException.class, () -> pusher.startPreviewAysnc(new SurfaceView(ctx)));
    }

    @Test
    public void pushStopRestartReconnect() {
        init();
        String u = url(CH, ME);
        pusher.startPush(u);
        idle();
        assertTrue(pusher.isPushing());
        assertEquals(u, pusher.getPushUrl());
        assertTrue(engine().isLocalAudioStreamPublished() && engine().isLocalVideoStreamPublished());
        pusher.stopPush();
        idle();
        assertFalse(pusher.isPushing());
        pusher.startPushAysnc(u);
        idle();
        pusher.restartPush();
        idle();
        pusher.reconnectPushAsync(u);
        idle();
        assertTrue(pusher.isPushing());
        // Seven callbacks: the first start, then the stop, the async start, a stop and start pair
        // for restartPush, and another pair for reconnectPushAsync.
        assertEquals(Arrays.asList("onPushStarted", "onPushStoped", "onPushStarted", "onPushStoped", "onPushStarted",
                "onPushStoped", "onPushStarted"), calls);
    }

    @Test
    public void pauseSwapsCameraForImage() throws Exception {
        File image = tmp(".png", 64);
        config.setPausePushImage(image.getPath());
        init();
        AliRtcRawDataFrame frame = new AliRtcRawDataFrame(image.getPath().getBytes());
        // setExternalImageData is expected to return non-zero outside a pause and 0 only between
        // pause and resume.
        assertNotEquals(0, engine().setExternalImageData(frame, AliRtcVideoTrackCamera));
        pusher.pause();
        assertEquals(0, engine().setExternalImageData(frame, AliRtcVideoTrackCamera));
        pusher.resume();
        assertNotEquals(0, engine().setExternalImageData(frame, AliRtcVideoTrackCamera));
    }

    @Test
    public void camera() {
        init();
        pusher.switchCamera();
        // One switch is expected to reach the rear camera, and the config to record the back
        // camera id.
        assertEquals(AliRtcCameraDirection.CAMERA_REAR, engine().getCurrentCameraDirection());
        assertEquals(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId(), config.getCameraType());
        pusher.setZoom(3);
        assertEquals(3, pusher.getCurrentZoom());
        assertEquals(3f, engine().GetCurrentZoom(), 0f);
        pusher.setFlash(true);
        // setFlash is expected to write exactly one flash event report.
        assertEquals(1, reported(PusherSetFlashEvent.kTopicType, PusherSetFlashEvent.kTopicValue).size());
        pusher.setAutoFocus(true);
        pusher.focusCameraAtAdjustedPoint(0.3f, 0.6f, true);
        assertTrue(logged("[API]setCameraAutoFocusFaceModeEnabled:enable:true"));
        assertTrue(logged("[API]setCameraFocusPoint:x:0.3&&y:0.6"));
        assertTrue(pusher.isCameraSupportAutoFocus());
        // startCamera(null) is expected to return 0 and turn the camera on.
        assertEquals(0, pusher.startCamera(null));
        assertTrue(engine().isCameraOn());
    }

    @Test
    public void mirrorAndPreviewMode() throws Exception {
        init();
        pusher.startPreview(ctx, new FrameLayout(ctx), true);
        idle();
        // The pusher's private render canvas, read by reflection; the asserts below check how the
        // setters change it in place.
        AliRtcVideoCanvas canvas = field(pusher, "mVideoCanvas");
        pusher.setPreviewMirror(true);
        // Expected mapping: setPreviewMirror(true) gives AllDisable on the canvas while the config
        // records preview mirror as on.
        assertEquals(AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable, canvas.mirrorMode);
        assertTrue(config.isPreviewMirror());
        pusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL);
        assertEquals(AliRtcRenderMode.AliRtcRenderModeStretch, canvas.renderMode);
        assertEquals(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL, config.getPreviewDisplayMode());
        pusher.setPushMirror(true);
        // The push mirror is set on the proxy's encoder configuration, not on the canvas.
        AliRtcVideoEncoderConfiguration enc = field(proxy, "mVideoEncoderConfiguration");
        assertEquals(AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeEnabled, enc.mirrorMode);
    }

    @Test
    public void bitrateAndResolution() throws Exception {
        init();
        pusher.setTargetVideoBitrate(2000);
        pusher.setMinVideoBitrate(800);
        AliRtcVideoEncoderConfiguration enc = field(proxy, "mVideoEncoderConfiguration");
        // The target bitrate maps to bitrate and the minimum to minBitrate, with values unchanged.
        assertEquals(2000, enc.bitrate);
        assertEquals(800, enc.minBitrate);
        pusher.changeResolution(AlivcResolutionEnum.Resolution_720P);
        // The preview starts after the change, so captureSize reads a sample at the new 720x1280
        // size.
        engine().startPreview();
        assertArrayEquals(new int[]{720, 1280}, captureSize());
    }

    @Test
    public void audio() {
        init();
        pusher.setMute(true);
        assertTrue(logged("[API]muteLocalMic:mute:true"));
        assertEquals(1, reported(PusherMuteOnEvent.kTopicType, PusherMuteOnEvent.kTopicValue).size());
        pusher.setCaptureVolume(50);
        // Expected engine levels: capture volume 50 logs 200, and 130 logs 400.
        assertTrue(logged("[API]setRecordingVolume:level:200"));
        pusher.setCaptureVolume(130);
        assertTrue(logged("[API]setRecordingVolume:level:400"));
        pusher.setAudioDenoise(true);
        assertTrue(logged("[API]startIntelligentDenoise"));
        // Each effect call returns 0 and logs the engine's matching mode name.
        assertEquals(0, pusher.setAudioEffectVoiceChangeMode(AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_ROBOT));
        assertTrue(logged("mode:AliRtcSdk_AudioEffect_Voice_Changer_Robot"));
        assertEquals(0, pusher.setAudioEffectReverbMode(AlivcLivePushAudioEffectReverbMode.REVERB_BATHROOM));
        assertTrue(logged("mode:AliRtcSdk_AudioEffect_Reverb_Bathroom"));
    }

    @Test
    public void backgroundMusic() throws Exception {
        init();
        String bgm = tmp(".mp3", 32).getPath();
        pusher.startBGMAsync(bgm);
        idle();
        pusher.pauseBGM();
        idle();
        pusher.resumeBGM();
        idle();
        pusher.stopBGMAsync();
        idle();
        pusher.setBGMLoop(false);
        pusher.startBGMAsync(bgm);
        // With looping off, the test expects 100 ms of looper time to let the 32-byte file finish,
        // giving onCompleted.
        idleFor(100);
        // A path that does not exist is expected to give onOpenFailed.
        pusher.startBGMAsync(bgm + ".missing");
        idle();
        assertEquals(Arrays.asList("onStarted", "onPaused", "onResumed", "onStoped", "onStarted", "onCompleted", "onOpenFailed"), calls);
        pusher.setBGMEarsBack(true);
        assertTrue(logged("[API]enableEarBack:enable:true"));
        pusher.setBGMVolume(120);
        // A BGM volume above 100 is expected to be capped at 100 on the published accompaniment.
        assertEquals(100, engine().getAudioAccompanyPublishVolume());
    }

    @Test
    public void customProcessing() {
        init();
        pusher.setCustomDetect(rec(AlivcLivePushCustomDetect.class, calls));
        pusher.setCustomFilter(rec(AlivcLivePushCustomFilter.class, calls));
        // An empty anonymous filter; only its registration is checked, through the log.
        pusher.setCustomAudioFilter(new AlivcLivePushCustomAudioFilter() {
        });
        assertTrue(logged("[API]registerAudioFrameObserver"));
        pusher.startPreview(ctx, new FrameLayout(ctx), true);
        idle();
        String detect = calls.stream().filter(c -> c.startsWith("customDetectProcess:")).findFirst().get();
        // The first recorded argument of customDetectProcess must not be 0, and width 540 and
        // height 960 must appear as consecutive arguments.
        assertNotEquals("0", detect.split("[:,]")[1]);
        assertTrue(detect.contains(",540,960,"));
        assertTrue(calls.contains("customDetectCreate"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("customFilterCreate:")));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("customFilterProcess:") && c.contains(",540,960,")));
        pusher.stopPreview();
        idle();
        // Stopping the preview is expected to destroy both custom processors.
        assertTrue(calls.containsAll(Arrays.asList("customDetectDestroy", "customFilterDestroy")));
    }

    @Test
    public void mixTranscoding() {
        push();
        // A null config is accepted and still reported as success.
        assertEquals(0, pusher.setLiveMixTranscodingConfig(null));
        idle();
        AlivcLiveMixStream stream = new AlivcLiveMixStream();
        stream.setUserId(ME);
        stream.setWidth(540);
        stream.setHeight(960);
        AlivcLiveTranscodingConfig mix = new AlivcLiveTranscodingConfig();
        mix.getMixStreams().add(stream);
        assertEquals(0, pusher.setLiveMixTranscodingConfig(mix));
        idle();
        // Each set call gives one callback with success true and a null error argument.
        assertEquals(Arrays.asList("onSetLiveMixTranscodingConfig:true,null", "onSetLiveMixTranscodingConfig:true,null"), calls);
    }

    @Test
    public void snapshot() {
        push();
        List<Bitmap> shots = new ArrayList<>();
        // One snapshot with interval 0; the bitmap is expected at the push size of 540x960.
        pusher.snapshot(1, 0, shots::add);
        idle();
        assertEquals(1, shots.size());
        assertEquals(540, shots.get(0).getWidth());
        assertEquals(960, shots.get(0).getHeight());
    }

    @Test
    public void engineEventsReachNetworkListenerAndReporter() {
        push();
        RtcTestServer.loseConnection(CH, ME);
        idle();
        RtcTestServer.restoreConnection(CH, ME);
        idle();
        RtcTestServer.loseConnection(CH, ME);
        // The second loss is held past RECONNECT_TIMEOUT_MS plus 100 ms without a restore, so only
        // one recovery follows.
        idleFor(RtcTestServer.RECONNECT_TIMEOUT_MS + 100);
        assertEquals(Arrays.asList("onConnectionLost", "onReconnectStart", "onNetworkRecovery", "onConnectionLost", "onReconnectStart"), calls);
        // Report counts follow the callbacks: two losses, two reconnect starts and one recovery.
        assertEquals(2, reported(PusherConnectionLostEvent.kTopicType, PusherConnectionLostEvent.kTopicValue).size());
        assertEquals(2, reported(PusherReconnectStartEvent.kTopicType, PusherReconnectStartEvent.kTopicValue).size());
        assertEquals(1, reported(PusherNetworkRecoveryEvent.kTopicType, PusherNetworkRecoveryEvent.kTopicValue).size());
        List<String> errors = reported(PusherSdkErrorEvent.kTopicType, PusherSdkErrorEvent.kTopicValue);
        assertEquals(1, errors.size());
        // Exactly one SDK error report is expected; the regex requires a non-zero integer
        // error_code without leading zeros and a non-empty error_msg.
        assertTrue(errors.get(0), errors.get(0).matches(".* args=error_code=-?[1-9]\\d*&error_msg=.+"));
    }

    /**
     * Plays a remote user into a new FrameLayout, recording that user's callbacks into its own
     * list; it fails unless the proxy returns 0.
     */
    static AlivcRTCRemoteUserPlayInfo play(String ch, String uid, List<String> calls, Context ctx) {
        AlivcRTCRemoteUserPlayInfo info = new AlivcRTCRemoteUserPlayInfo();
        info.channelId = ch;
        info.userId = uid;
        info.setDisplayView(new FrameLayout(ctx));
        info.playerCallback = rec(AlivcRTCPlayerCallback.class, calls);
        assertEquals(0, AlivcRTCEngineProxy.getInstance().startPlayWithPlayInfo(info));
        return info;
    }

    static void remote(String ch, String uid) {
        RtcTestServer.addRemoteUser(ch, uid);
        // Adds the user, then publishes it with both flags true.
        RtcTestServer.publishRemoteUser(ch, uid, true, true);
    }

    boolean rendering(String uid) {
        // Whether the engine has a camera-track render sample for uid.
        return engine().getVideoRenderData(uid, AliRtcVideoTrackCamera, new AliRtcVideoSample());
    }

    @Test
    public void linkMicPlay() {
        // Uses the proxy directly, without the pusher, to publish and play.
        proxy.setupEngineWithConfig(ctx, config);
        remote(CH, "guest");
        remote("room2", "far");
        proxy.publishToRTCRoom(url(CH, ME));
        idle();
        List<String> near = new ArrayList<>(), far = new ArrayList<>();
        AlivcRTCRemoteUserPlayInfo nearInfo = play(CH, "guest", near, ctx);
        // far is in a different channel from the one published to.
        play("room2", "far", far, ctx);
        idle();
        assertEquals(Arrays.asList("onPlayStarted"), near);
        assertEquals(Arrays.asList("onPlayStarted"), far);
        // The canvas's render view is expected inside the display view that play() set.
        assertSame(nearInfo.displayView, nearInfo.videoCanvas.view.getParent());
        assertTrue(rendering("guest") && rendering("far"));
        proxy.pauseVideoPlaying(nearInfo);
        idle();
        assertFalse(rendering("guest"));
        proxy.resumeVideoPlaying(nearInfo);
        idle();
        assertTrue(rendering("guest"));
        proxy.pauseAudioPlaying(nearInfo);
        proxy.resumeAudioPlaying(nearInfo);
        assertTrue(logged("[API]muteRemoteAudioPlaying:userId:guest&&muted:true"));
        assertTrue(logged("[API]muteRemoteAudioPlaying:userId:guest&&muted:false"));
        // A playout volume of 200 is expected to be accepted with 0.
        assertEquals(0, proxy.setPlayoutVolume(200));
        // Cleared so that only the stop callback is checked.
        near.clear();
        proxy.stopPlayWithPlayInfo(nearInfo);
        idle();
        assertEquals(Arrays.asList("onPlayStopped"), near);
        assertFalse(rendering("guest"));
        // Removing the far user with the Quit reason is expected to stop its play and report the
        // leave with that reason.
        RtcTestServer.removeRemoteUser("room2", "far", AliRtcUserOfflineReason.AliRtcUserOfflineQuit.getValue());
        idle();
        assertEquals(Arrays.asList("onPlayStarted", "onPlayStopped", "onRemoteUserLeave:AliRtcUserOfflineQuit"), far);
    }
}
