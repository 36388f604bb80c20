/*
 * Holds the fixtures used by every pusher rules test and clears them after each one. The proxy
 * comes from a process-wide getInstance, so tearDown destroys the pusher, then the proxy, then
 * resets the RtcTestServer.
 */
package com.alivc.live.pusher.rtc;

import static com.alivc.live.pusher.rtc.AlivcRTCLivePusherTest.rec;

import android.content.Context;

import com.alivc.live.pusher.*;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.RtcTestServer;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The pusher, its proxy and the recorded listener calls shared by the pusher tests. */
abstract class PusherTestBase {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * init connects recorders to this list, and tests compare it with the expected callback names.
     */
    final List<String> calls = new ArrayList<>();
    final AlivcLivePushConfig config = new AlivcLivePushConfig();
    final AlivcRTCLivePusherImpl pusher = new AlivcRTCLivePusherImpl();
    final AlivcRTCEngineProxy proxy = AlivcRTCEngineProxy.getInstance();

    @After
    public void tearDown() {
        pusher.destroy();
        proxy.destroy();
        RtcTestServer.reset();
    }

    AliRtcEngine engine() {
        return proxy.getAliRTCEngine();
    }

    /**
     * Initialises the pusher with the shared config, then attaches a pusher reference and
     * recording info, network and BGM listeners. Tests that change config do so before calling
     * this.
     */
    void init() {
        pusher.init(ctx, config);
        pusher.setLivePusherReference(new AlivcLivePusher());
        pusher.setLivePushInfoListener(rec(AlivcLivePushInfoListener.class, calls));
        pusher.setLivePushNetworkListener(rec(AlivcLivePushNetworkListener.class, calls));
        pusher.setLivePushBGMListener(rec(AlivcLivePushBGMListener.class, calls));
    }
}
