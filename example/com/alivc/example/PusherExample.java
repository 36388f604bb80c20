/*
 * Drives one RTC push session from start to finish under Robolectric. It configures a pusher and
 * registers info, network and BGM listeners that only print. It then goes through preview, push,
 * remote playback, mixing, snapshot, background music and teardown, in that fixed order. Every
 * engine call is followed by runLooper, so the callbacks it posted are delivered and printed
 * before the next step begins. The test ends with RtcTestServer.reset, after the pusher has been
 * destroyed.
 */
package com.alivc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alivc.live.pusher.AlivcLiveMixStream;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcLiveTranscodingConfig;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.rtc.AlivcRTCEngineProxy;
import com.alivc.live.pusher.rtc.AlivcRTCLivePusherImpl;
import com.alivc.live.pusher.rtc.AlivcRTCPlayerCallback;
import com.alivc.live.pusher.rtc.beans.AlivcRTCRemoteUserPlayInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.RtcTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Uses the library as an app would: push to an RTC channel, play a remote user, mix both into a
 * live stream, take a snapshot and play background music, printing what each listener hears.
 * Runs under Robolectric with the native stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class PusherExample {
    /**
     * One value serves as the push URL path segment, the remote user's channel and the playInfo
     * channelId, so all three refer to the same room.
     */
    private static final String CHANNEL = "demo-room";

    /** Delivers the events the engine has posted so far. */
    private static void runLooper() {
        // Runs every main-looper task already due at the current Robolectric clock time. Tasks
        // posted with a delay stay queued, because idle does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String what) {
        System.out.println("[PusherExample] " + what);
    }

    @Test
    public void pushPlayMixAndStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // 1. A push config and the pusher
        AlivcLivePushConfig config = new AlivcLivePushConfig();
        config.setResolution(AlivcResolutionEnum.Resolution_540P);
        AlivcRTCLivePusherImpl pusher = new AlivcRTCLivePusherImpl();
        // Listeners receive this object as their p argument, while the pusher itself stays a
        // separate object.
        AlivcLivePusher handle = new AlivcLivePusher(); // what the listeners receive
        // The reference is set before init, so it is in place before any lifecycle call on the
        // pusher.
        pusher.setLivePusherReference(handle);
        pusher.init(app, config);

        pusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            public void onPreviewStarted(AlivcLivePusher p) { print("preview started"); }
            public void onPreviewStoped(AlivcLivePusher p) { print("preview stopped"); }
            public void onFirstFramePreviewed(AlivcLivePusher p) { print("first frame previewed"); }
            public void onPushStarted(AlivcLivePusher p) { print("push started"); }
            public void onPushPauesed(AlivcLivePusher p) { print("push paused"); }
            public void onPushResumed(AlivcLivePusher p) { print("push resumed"); }
            public void onPushRestarted(AlivcLivePusher p) { print("push restarted"); }
            public void onPushStoped(AlivcLivePusher p) { print("push stopped"); }
            public void onSetLiveMixTranscodingConfig(AlivcLivePusher p, boolean ok, String msg) {
                print("mix transcoding config set: " + ok);
            }
        });
        pusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            public void onNetworkPoor(AlivcLivePusher p) { print("network poor"); }
            public void onConnectFail(AlivcLivePusher p) { print("connect failed"); }
            public void onNetworkRecovery(AlivcLivePusher p) { print("network recovered"); }
            public void onReconnectStart(AlivcLivePusher p) { print("reconnecting"); }
            public void onReconnectSucceed(AlivcLivePusher p) { print("reconnected"); }
            public void onConnectionLost(AlivcLivePusher p) { print("connection lost"); }
            public void onReconnectFail(AlivcLivePusher p) { print("reconnect failed"); }
        });
        pusher.setLivePushBGMListener(new AlivcLivePushBGMListener() {
            public void onStarted() { print("BGM started"); }
            public void onStoped() { print("BGM stopped"); }
            public void onPaused() { print("BGM paused"); }
            public void onResumed() { print("BGM resumed"); }
            public void onCompleted() { print("BGM completed"); }
            public void onOpenFailed() { print("BGM open failed"); }
            public void onDownloadTimeout() { print("BGM download timeout"); }
        });

        // 2. Camera preview into a layout
        FrameLayout preview = new FrameLayout(app);
        // Preview callbacks such as preview started and first frame previewed are posted, and
        // print only after the runLooper that follows.
        pusher.startPreview(app, preview, true);
        runLooper();

        // 3. Push to an RTC channel; the token stays valid for an hour
        long expires = System.currentTimeMillis() / 1000 + 3600;
        // The expires value is Unix seconds one hour ahead. For example, a clock of
        // 1,700,000,000,000 ms gives 1,700,000,000 + 3600 = 1,700,003,600. The URL puts CHANNEL in
        // the path and carries the app id, user id, that timestamp and a token as query
        // parameters; userId anchor matches the first mix tile.
        String url = "artc://live.example.com/push/" + CHANNEL + "?sdkAppId=demo-app&userId=anchor"
                + "&timestamp=" + expires + "&token=demo-token";
        pusher.startPush(url);
        runLooper();
        // Read after the looper ran, so it reflects the state once the push-started events have
        // been delivered.
        print("pushing: " + pusher.isPushing());

        // 4. Another device joins the channel and publishes; play it beside the preview
        RtcTestServer.addRemoteUser(CHANNEL, "guest");
        // The guest is added on the line above, then published, then played, in that order; the
        // two booleans are passed as given.
        RtcTestServer.publishRemoteUser(CHANNEL, "guest", true, true);
        AlivcRTCRemoteUserPlayInfo guest = new AlivcRTCRemoteUserPlayInfo();
        guest.channelId = CHANNEL;
        guest.userId = "guest";
        guest.setDisplayView(new FrameLayout(app));
        guest.playerCallback = new AlivcRTCPlayerCallback() {
            public void onPlayStarted() { print("playing guest"); }
            public void onPlayStopped() { print("stopped playing guest"); }
            public void onRemoteUserLeave(AliRtcEngine.AliRtcUserOfflineReason reason) { print("guest left: " + reason); }
        };
        // Remote playback goes through the proxy singleton rather than the pusher; the
        // playerCallback above receives the start, stop and leave events.
        AlivcRTCEngineProxy.getInstance().startPlayWithPlayInfo(guest);
        runLooper();

        // 5. Mix anchor and guest side by side into the live stream
        AlivcLiveTranscodingConfig mix = new AlivcLiveTranscodingConfig();
        // Two 270 by 480 tiles at x 0 and x 270 (y left at 0) cover a 540-wide band, which matches
        // the 540 width of the 540P push config.
        mix.setMixStreams(List.of(mixStream("anchor", 0), mixStream("guest", 270)));
        // The outcome comes back through onSetLiveMixTranscodingConfig, which prints only after
        // the next runLooper.
        pusher.setLiveMixTranscodingConfig(mix);
        runLooper();

        // 6. Snapshot of the pushed video
        pusher.snapshot(1, 0, bitmap -> print("snapshot " + bitmap.getWidth() + "x" + bitmap.getHeight()));
        // The snapshot lambda, which prints the bitmap's width and height, runs during this idle.
        runLooper();

        // 7. Background music from a file, then stop it
        File bgm = File.createTempFile("bgm", ".mp3");
        // The temporary file is removed when the JVM exits, not when this test finishes.
        bgm.deleteOnExit();
        Files.write(bgm.toPath(), new byte[32000]); // two seconds at 128 kbps
        pusher.startBGMAsync(bgm.getPath());
        runLooper();
        // Stop is issued only after the start callbacks were delivered by the preceding runLooper.
        pusher.stopBGMAsync();
        runLooper();

        // 8. The guest leaves, then stop and clean up
        RtcTestServer.removeRemoteUser(CHANNEL, "guest", AliRtcEngine.AliRtcUserOfflineReason.AliRtcUserOfflineQuit.getValue());
        // The offline reason is passed as its int from getValue; the guest's onRemoteUserLeave is
        // the callback that reports a reason.
        runLooper();
        // Push is stopped before destroy, and each step is followed by runLooper so its stop
        // events print before teardown continues.
        pusher.stopPush();
        runLooper();
        pusher.destroy();
        runLooper();
        RtcTestServer.reset();
        print("done");
    }

    /**
     * Each tile is 270 by 480, which is half of 540P's 540 by 960 in both dimensions; only userId
     * and x vary between tiles.
     */
    private static AlivcLiveMixStream mixStream(String userId, int x) {
        AlivcLiveMixStream stream = new AlivcLiveMixStream();
        stream.setUserId(userId);
        stream.setX(x);
        stream.setWidth(270);
        stream.setHeight(480);
        return stream;
    }
}
