/*
 * Checks the rules of the RTC live pusher layer against the Robolectric test server: URL parsing
 * and validation, the ways startPush and publishToRTCRoom refuse input, video bitrate bounds,
 * conversion of pusher and player enums into engine enums, when queued plays start and stop, and
 * the strings written to the event report. Each test uses the pusher, proxy, config and recorded
 * listener calls from PusherTestBase, whose teardown destroys them and resets the server after
 * every test. Most checks on callbacks and engine state are made after a call to idle().
 */
package com.alivc.live.pusher.rtc;

import static com.alivc.live.pusher.rtc.AlivcRTCEnumConverter.*;
import static com.alivc.live.pusher.rtc.AlivcRTCLivePusherTest.*;
import static org.junit.Assert.*;


import com.alivc.live.player.annotations.AlivcLivePlayRenderMode;
import com.alivc.live.player.annotations.AlivcLivePlayRotationMode;
import com.alivc.live.pusher.*;
import com.alivc.live.pusher.logreport.*;
import com.alivc.live.utils.AlivcLiveURLTools;
import com.alivc.rtc.AliRtcEngine.*;
import com.alivc.rtc.RtcTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlivcRTCPusherRulesTest extends PusherTestBase {
    @Test
    public void urlToolsParseAndCheck() {
        // url builds a push URL from a channel, user and timestamp. Parsing it gives a map of its
        // query keys, and parsePushChannelId takes the channel id from the push path.
        HashMap<String, String> p = AlivcLiveURLTools.parseUrl(url("c1", "u1", 42));
        assertEquals("c1", AlivcLiveURLTools.parsePushChannelId(p));
        assertEquals(Arrays.asList("app1", "u1", "tk", 42L),
                Arrays.asList(p.get("sdkAppId"), p.get("userId"), p.get("token"), AlivcLiveURLTools.safeParseLong(p.get("timestamp"))));
        // A play path gives no channel id. So does a push path with a further segment after the
        // channel.
        assertNull(AlivcLiveURLTools.parsePushChannelId(AlivcLiveURLTools.parseUrl("artc://h/play/c1?userId=u")));
        assertNull(AlivcLiveURLTools.parsePushChannelId(AlivcLiveURLTools.parseUrl("artc://h/push/c1/x")));
        // An empty URL parses to an empty map instead of failing.
        assertTrue(AlivcLiveURLTools.parseUrl("").isEmpty());
        // A non-numeric timestamp and a null one parse to the same fallback value. The validity
        // check rejects that value, while a timestamp of 1 passes.
        long bad = AlivcLiveURLTools.safeParseLong("12x");
        assertEquals(bad, AlivcLiveURLTools.safeParseLong(null));
        assertTrue(AlivcLiveURLTools.checkInteractiveURLParamsValid("c", "u", "a", "t", 1));
        assertFalse(AlivcLiveURLTools.checkInteractiveURLParamsValid("c", "u", "a", "t", bad));
        // An empty token or a null channel id also fails validation.
        assertFalse(AlivcLiveURLTools.checkInteractiveURLParamsValid("c", "u", "a", "", 1));
        assertFalse(AlivcLiveURLTools.checkInteractiveURLParamsValid(null, "u", "a", "t", 1));
        // Pins the lowercase hex digest that getMD5Str returns for a fixed input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AlivcLiveURLTools.getMD5Str("abc"));
    }

    @Test
    public void pushRefusals() {
        String good = url(CH, ME);
        // Before init, startPush keeps no push URL.
        pusher.startPush(good);
        assertNull(pusher.getPushUrl());
        init();
        // After init, an empty URL, a null URL and a non-artc scheme are all refused at once with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pusher.startPush(""));
        assertThrows(IllegalArgumentException.class, () -> pusher.startPushAysnc(null));
        assertThrows(IllegalArgumentException.class, () -> pusher.startPush(good.replace("artc://", "rtmp://")));
        // Each string is cut out of the good URL to drop the token, the userId or the sdkAppId.
        // startPush must not throw for these URLs, while publishToRTCRoom on the proxy throws for
        // the same URL.
        for (String missing : new String[]{"&token=tk", "&userId=" + ME, "sdkAppId=app1"}) {
            String u = good.replace(missing, "");
            pusher.startPush(u);
            assertThrows(IllegalArgumentException.class, () -> proxy.publishToRTCRoom(u));
        }
        // Putting a letter before the timestamp value makes it non-numeric, and a play path has no
        // push channel, so the proxy refuses both.
        assertThrows(IllegalArgumentException.class, () -> proxy.publishToRTCRoom(good.replace("timestamp=", "timestamp=x")));
        assertThrows(IllegalArgumentException.class, () -> proxy.publishToRTCRoom(good.replace("/push/", "/play/")));
        // After the refused calls settle, no push URL is kept and the engine is still in its
        // initial connection status.
        idle();
        assertNull(pusher.getPushUrl());
        assertEquals(AliRtcConnectionStatus.AliRtcConnectionStatusInit, proxy.getAliRTCEngine().getCurrentConnectionStatus());
        // A timestamp sixty seconds in the past is not refused by startPush, but the push does not
        // start. The only listener call is onConnectFail, and exactly one start-failed event is
        // reported, whose text does not end with errCode=0.
        pusher.startPush(url(CH, ME, Instant.now().getEpochSecond() - 60));
        idle();
        assertFalse(pusher.isPushing());
        assertEquals(Arrays.asList("onConnectFail"), calls);
        List<String> failed = reported(PusherStartPushFailedEvent.kTopicType, PusherStartPushFailedEvent.kTopicValue);
        assertEquals(1, failed.size());
        assertFalse(failed.get(0).endsWith("errCode=0"));
        // Once a push with a valid URL has run, publishing again through the proxy is refused with
        // IllegalStateException.
        pusher.startPush(good);
        idle();
        assertThrows(IllegalStateException.class, () -> proxy.publishToRTCRoom(good));
    }

    @Test
    public void bitrateRangeAndOrder() throws Exception {
        init();
        // Reads the proxy's private encoder configuration by reflection, so the test checks the
        // values actually handed to the engine.
        AliRtcVideoEncoderConfiguration enc = field(proxy, "mVideoEncoderConfiguration");
        int target = config.getTargetVideoBitrate(), min = config.getMinVideoBitrate();
        // Targets outside 100 to 5000 or below the current minimum are ignored. So are minimums
        // outside that range or above the current target. As a result both config defaults stay in
        // place.
        for (int bad : new int[]{99, 5001, min - 1}) {
            pusher.setTargetVideoBitrate(bad);
        }
        for (int bad : new int[]{99, 5001, target + 1}) {
            pusher.setMinVideoBitrate(bad);
        }
        assertEquals(Arrays.asList(target, min), Arrays.asList(enc.bitrate, enc.minBitrate));
        pusher.setTargetVideoBitrate(5000);
        pusher.setMinVideoBitrate(100);
        assertEquals(Arrays.asList(5000, 100), Arrays.asList(enc.bitrate, enc.minBitrate));
        // A target of 100 is allowed because the minimum is 100. A minimum of 101 would exceed the
        // target and is dropped, leaving 100 and 100.
        pusher.setTargetVideoBitrate(100);
        pusher.setMinVideoBitrate(101);
        assertEquals(Arrays.asList(100, 100), Arrays.asList(enc.bitrate, enc.minBitrate));
        // With the quality mode cleared, the target still updates to 300. A minimum of 200 meets
        // both the range and the order rules, yet it is not applied and stays at 100.
        config.setQualityMode(null);
        pusher.setTargetVideoBitrate(300);
        pusher.setMinVideoBitrate(200);
        assertEquals(Arrays.asList(300, 100), Arrays.asList(enc.bitrate, enc.minBitrate));
    }

    @Test
    public void enumConversions() {
        // Preview display modes map SCALE_FILL to Stretch, ASPECT_FIT to Fill and ASPECT_FILL to
        // Clip. A null mode falls back to Auto.
        assertEquals(Arrays.asList(AliRtcRenderMode.AliRtcRenderModeStretch, AliRtcRenderMode.AliRtcRenderModeFill,
                        AliRtcRenderMode.AliRtcRenderModeClip, AliRtcRenderMode.AliRtcRenderModeAuto),
                Arrays.asList(convertRenderMode2RTC(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL),
                        convertRenderMode2RTC(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT),
                        convertRenderMode2RTC(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL),
                        convertRenderMode2RTC((AlivcPreviewDisplayMode) null)));
        // Player render modes map by name, except Crop, which becomes Clip. Null again gives Auto.
        assertEquals(Arrays.asList(AliRtcRenderMode.AliRtcRenderModeStretch, AliRtcRenderMode.AliRtcRenderModeFill,
                        AliRtcRenderMode.AliRtcRenderModeClip, AliRtcRenderMode.AliRtcRenderModeAuto),
                Arrays.asList(convertRenderMode2RTC(AlivcLivePlayRenderMode.AlivcLivePlayRenderModeStretch),
                        convertRenderMode2RTC(AlivcLivePlayRenderMode.AlivcLivePlayRenderModeFill),
                        convertRenderMode2RTC(AlivcLivePlayRenderMode.AlivcLivePlayRenderModeCrop),
                        convertRenderMode2RTC((AlivcLivePlayRenderMode) null)));
        // When both flags are equal the result is AllDisable. When only one flag is set the result
        // is OnlyFront or AllEnabled, depending on which flag it is.
        assertEquals(Arrays.asList(AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable, AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront,
                        AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable),
                Arrays.asList(convertPreviewMirrorMode2RTC(true, true), convertPreviewMirrorMode2RTC(true, false),
                        convertPreviewMirrorMode2RTC(false, true), convertPreviewMirrorMode2RTC(false, false)));
        assertEquals(AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Oldman,
                convertAEMVoiceMode2RTC(AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_OLD_MAN));
        assertEquals(AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_Echo,
                convertAEMVoiceMode2RTC(AlivcLivePushAudioEffectVoiceChangeMode.SOUND_EFFECT_ECHO));
        // Null inputs fall back to defaults: voice changer OFF, reverb Off, sample rate 44100,
        // crop mode Crop and rotation 0.
        assertEquals(AliRtcAudioEffectVoiceChangerMode.AliRtcSdk_AudioEffect_Voice_Changer_OFF, convertAEMVoiceMode2RTC(null));
        assertEquals(AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Church_Hall,
                convertAEMReverbMode2RTC(AlivcLivePushAudioEffectReverbMode.REVERB_CHURCH_HALL));
        assertEquals(AliRtcAudioEffectReverbMode.AliRtcSdk_AudioEffect_Reverb_Off, convertAEMReverbMode2RTC(null));
        assertEquals(AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_16000,
                convertAudioSampleRate2RTC(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_16000));
        assertEquals(AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_48000,
                convertAudioSampleRate2RTC(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_48000));
        assertEquals(AliRtcLiveTranscodingAudioSampleRate.AliRtcLiveTranscoding_HZ_44100, convertAudioSampleRate2RTC(null));
        assertEquals(AliRtcLiveTranscodingCropMode.AliRtcLiveTranscodingFill,
                convertTranscodingCropMode2RTC(AlivcLiveTranscodingCropModeEnum.AlivcLiveTranscodingCropModeFill));
        assertEquals(AliRtcLiveTranscodingCropMode.AliRtcLiveTranscodingCrop, convertTranscodingCropMode2RTC(null));
        assertEquals(Arrays.asList(AliRtcRotationMode.AliRtcRotationMode_90, AliRtcRotationMode.AliRtcRotationMode_270,
                        AliRtcRotationMode.AliRtcRotationMode_0),
                Arrays.asList(convertRotationMode2RTC(AlivcLivePlayRotationMode.AlivcLivePlayRotationMode_90),
                        convertRotationMode2RTC(AlivcLivePlayRotationMode.AlivcLivePlayRotationMode_270), convertRotationMode2RTC(null)));
    }

    @Test
    public void playQueuedUntilJoinAndOnlineStartsOnlyWithBothTracks() {
        // Sets up the engine without joining, so the play requested next for a remote user who is
        // already present has to wait.
        proxy.setupEngineWithConfig(ctx, config);
        remote(CH, "early");
        List<String> early = new ArrayList<>(), late = new ArrayList<>(), self = new ArrayList<>();
        play(CH, "early", early, ctx);
        idle();
        // No play callback arrives while the local user is outside the room.
        assertTrue(early.isEmpty());
        // Publishing joins the room, and the queued play for early then starts.
        proxy.publishToRTCRoom(url(CH, ME));
        idle();
        assertEquals(Arrays.asList("onPlayStarted"), early);
        // The play for late is requested before that user exists. A play is also requested for the
        // local user's own id, and that one never gets a callback.
        play(CH, "late", late, ctx);
        play(CH, ME, self, ctx);
        idle();
        RtcTestServer.addRemoteUser(CH, "late");
        // With only audio published, the play for late does not start. It starts once both audio
        // and video are published.
        RtcTestServer.publishRemoteUser(CH, "late", true, false);
        idle();
        assertTrue(late.isEmpty());
        RtcTestServer.publishRemoteUser(CH, "late", true, true);
        idle();
        assertEquals(Arrays.asList("onPlayStarted"), late);
        // Unpublishing and then dropping the user gives a stop, followed by a leave carrying the
        // drop reason.
        RtcTestServer.publishRemoteUser(CH, "late", false, false);
        idle();
        RtcTestServer.removeRemoteUser(CH, "late", AliRtcUserOfflineReason.AliRtcUserOfflineDropped.getValue());
        idle();
        assertEquals(Arrays.asList("onPlayStarted", "onPlayStopped", "onRemoteUserLeave:AliRtcUserOfflineDropped"), late);
        assertTrue(self.isEmpty());
        // After leaving the room, stopping a newly requested play still reports onPlayStopped to
        // its listener, and nothing else.
        proxy.leaveRTCRoom();
        idle();
        List<String> after = new ArrayList<>();
        proxy.stopPlayWithPlayInfo(play(CH, "early", after, ctx));
        idle();
        assertEquals(Arrays.asList("onPlayStopped"), after);
    }

    @Test
    public void eventReportStrings() {
        // getArgsStr joins the args as key=value pairs with ampersands, error_code first. It
        // returns null for null args.
        PusherSdkErrorEvent.Args args = new PusherSdkErrorEvent.Args();
        args.error_code = 7;
        args.error_msg = "bad";
        assertEquals("error_code=7&error_msg=bad", PusherSdkErrorEvent.getArgsStr(args));
        assertNull(PusherSdkErrorEvent.getArgsStr(null));
        // With one audio channel configured, the start report written by startPush carries
        // sync=true, 540P, st=single, ao=false and vo=false, and ends with the gop and utm values.
        config.setAudioChannels(1);
        init();
        pusher.startPush(url(CH, ME));
        // A send-data timeout is reported as a bare event line with its topic type and value and
        // no args.
        pusher.onSendDataTimeout();
        List<String> start = reported(PusherStartPushEvent.kTopicType, PusherStartPushEvent.kTopicValue);
        assertEquals(1, start.size());
        assertTrue(start.get(0), start.get(0).contains(" args=sync=true&resolution=540P&st=single&ao=false&vo=false"));
        assertTrue(start.get(0).endsWith("&gop=2&utm=5"));
        assertEquals(Arrays.asList("event " + PusherSendDataTimeoutEvent.kTopicType + "/" + PusherSendDataTimeoutEvent.kTopicValue),
                reported(PusherSendDataTimeoutEvent.kTopicType, PusherSendDataTimeoutEvent.kTopicValue));
    }
}
