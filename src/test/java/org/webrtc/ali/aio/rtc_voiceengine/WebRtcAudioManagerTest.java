/*
 * Robolectric tests for WebRtcAudioManager as driven through AliRtcEngine. Audio routes come from
 * the speakerphone setting, wired headset broadcasts and Bluetooth SCO state broadcasts, and reach
 * onAudioRouteChanged. Focus changes reach onAudioFocusChange, and a transient loss also brackets
 * an interruption with begin and end callbacks. setUp records every notification as a short
 * string, and take() idles the main looper so that posted callbacks run before it drains the list.
 * tearDown destroys the engine, resets RtcTestServer and clears the static Bluetooth flag, so no
 * route state carries into the next test.
 */
package org.webrtc.ali.aio.rtc_voiceengine;

import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.RtcTestServer;
import com.alivc.rtc.ShadowAliRtcEngineImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebRtcAudioManagerTest {
    private final List<String> events = new ArrayList<>();
    private Application app;
    private AudioManager audio;
    private AliRtcEngine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        engine = AliRtcEngine.getInstance(app);
        engine.setRtcEngineNotify(new AliRtcEngineNotify() {
            @Override
            public void onAudioRouteChanged(AliRtcEngine.AliRtcAudioRouteType routing) {
                // Drops the enum prefix, so events read as "Speakerphone", "Headset", "BlueTooth"
                // and so on.
                events.add(routing.name().replace("AliRtcAudioRouteType_", ""));
            }

            @Override
            public void onAudioFocusChange(int focusChange) {
                events.add("focus " + focusChange);
            }

            @Override
            public void onUserAudioInterruptedBegin(String uid) {
                events.add("interrupted");
            }

            @Override
            public void onUserAudioInterruptedEnded(String uid) {
                events.add("resumed");
            }
        });
    }

    @After
    public void tearDown() {
        engine.destroy();
        RtcTestServer.reset();
        // This flag is static and would otherwise keep the next test's router on Bluetooth.
        WebRtcAudioManager.sIsBlueToothConnected = false;
    }

    private List<String> take() {
        // Route and focus notifications are posted to the main looper, so they only appear after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>(events);
        events.clear();
        return got;
    }

    private void headset(int state, int mic) {
        // The extras follow ACTION_HEADSET_PLUG: state 1 means plugged and microphone 1 means the
        // headset has a mic.
        app.sendBroadcast(new Intent(ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", mic));
    }

    private void focus(int change) {
        // Plays the system by calling the listener the manager registered with its latest focus
        // request.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(change);
    }

    @Test
    public void speakerRouteAndFocusReachTheEngine() {
        // the audio device module starts its router: speakerphone by default
        assertEquals(List.of("Speakerphone"), take());
        assertTrue(audio.isSpeakerphoneOn());

        engine.enableSpeakerphone(false);
        assertEquals(List.of("Earpiece"), take());
        assertFalse(audio.isSpeakerphoneOn());
        engine.enableSpeakerphone(true);
        assertEquals(List.of("Speakerphone"), take());

        // A plugged headset with a mic takes over from the speaker and switches speakerphone off;
        // unplugging returns to the default device.
        headset(1, 1);
        assertEquals(List.of("Headset"), take());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AliRtcEngine.AliRtcAudioRouteType.AliRtcAudioRouteType_Headset, engine.getCurrentAudioRouteDevice());
        headset(0, 0);
        assertEquals(List.of("Speakerphone"), take());

        engine.requestAudioFocus();
        // Drops whatever the focus request itself reported, so the next assertion sees only the
        // loss.
        take();
        focus(AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss (-2) is reported and then starts an interruption; the following gain
        // (1) ends it.
        assertEquals(List.of("focus -2", "interrupted"), take());
        focus(AUDIOFOCUS_GAIN);
        assertEquals(List.of("focus 1", "resumed"), take());
    }

    @Test
    public void routePriorityAndFocusRules() {
        // Drops the initial Speakerphone report.
        take();
        // headset without mic; Bluetooth wins over the wired headset and forces communication mode
        headset(1, 0);
        assertEquals(List.of("HeadsetNoMic"), take());
        app.sendBroadcast(new Intent(ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(EXTRA_SCO_AUDIO_STATE, SCO_AUDIO_STATE_CONNECTED));
        assertEquals(List.of("BlueTooth"), take());
        WebRtcAudioManager manager = ((ShadowAliRtcEngineImpl) Shadow.extract(engine)).getAudioManager();
        audio.setMode(MODE_NORMAL);
        // While the Bluetooth route is active, a request for MODE_NORMAL still leaves the device
        // in MODE_IN_COMMUNICATION.
        manager.setAudioMode(MODE_NORMAL);
        assertEquals(MODE_IN_COMMUNICATION, audio.getMode());
        engine.enableSpeakerphone(false); // default device changes, route stays
        assertEquals(List.of(), take());
        app.sendBroadcast(new Intent(ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(EXTRA_SCO_AUDIO_STATE, SCO_AUDIO_STATE_DISCONNECTED));
        assertEquals(List.of("HeadsetNoMic"), take());
        headset(0, 0);
        // The default became the earpiece at the enableSpeakerphone(false) call above, so
        // unplugging the last headset lands there instead of on the speaker.
        assertEquals(List.of("Earpiece"), take());

        // min volume threshold only raises the stream volume
        int max = audio.getStreamMaxVolume(STREAM_VOICE_CALL);
        audio.setStreamVolume(STREAM_VOICE_CALL, 1, 0);
        manager.InternalSetMinVolumeThreshold(5);
        // With the volume at 1, threshold 5 raises it to (int) (max * 0.5f); at full volume the
        // same call leaves it at max.
        assertEquals((int) (max * 0.5f), audio.getStreamVolume(STREAM_VOICE_CALL));
        audio.setStreamVolume(STREAM_VOICE_CALL, max, 0);
        manager.InternalSetMinVolumeThreshold(5);
        assertEquals(max, audio.getStreamVolume(STREAM_VOICE_CALL));

        // a permanent loss is no interruption; a repeated transient loss interrupts once
        engine.requestAudioFocus();
        take();
        focus(AUDIOFOCUS_LOSS);
        focus(AUDIOFOCUS_LOSS_TRANSIENT);
        focus(AUDIOFOCUS_LOSS_TRANSIENT);
        // The permanent loss (-1) gets no interruption; the second transient loss is reported but
        // does not start a second interruption.
        assertEquals(List.of("focus -1", "focus -2", "interrupted", "focus -2"), take());
        engine.abandonAudioFocus();
        assertEquals(List.of(), take());
        // Abandoning releases the same listener that the request registered, and reports nothing.
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
        engine.requestAudioFocus(); // abandoning ended the interruption
        take();
        focus(AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(List.of("focus -2", "interrupted"), take());

        // once the engine is gone its router stops: no more route reports
        engine.destroy();
        // Drains anything the destroy itself posted, so the final check sees only the headset
        // broadcast.
        take();
        headset(1, 1);
        assertEquals(List.of(), take());
    }
}
