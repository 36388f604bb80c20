/*
 * Robolectric tests for screen capture through ScreenShareControl, run both from the engine and as
 * a standalone control. A start that needs permission launches ScreenCaptureAssistantActivity in a
 * new task, and that activity asks for the media projection result. answerPermission plays the
 * user's answer, and drawFrame pushes one frame through the control's surface texture so that the
 * engine or the recording consumer sees it. The tests cover a granted share, a refused or
 * unavailable permission, which stopCapture modes keep video running, and how the capture size is
 * capped and aligned. tearDown destroys any engine and resets RtcTestServer, so the next test gets
 * a fresh engine instance.
 */
package com.alivc.rtc.share;

import static com.alivc.rtc.AliRtcEngine.AliRtcScreenShareMode.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Looper;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.RtcTestServer;
import com.alivc.rtc.ShadowAliRtcEngineImpl;
import com.alivc.rtc.share.ScreenShareControl.ScreenCaptureAssistantActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.ali.aio.ContextUtils;
import org.webrtc.ali.aio.SurfaceTextureHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareControlTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each frame the consumer built by control() receives: "WxH" for a byte buffer frame, or
     * "texture". Tests count this list and read sizes from it.
     */
    private final List<String> frames = new ArrayList<>();
    private AliRtcEngine engine;

    @After
    public void tearDown() {
        // The engine is null in tests that only build a standalone control.
        if (engine != null) {
            engine.destroy();
        }
        RtcTestServer.reset();
    }

    /** Starts the assistant activity the control asked for and answers its permission request. */
    private Activity answerPermission(int resultCode) {
        // The control starts the assistant from the application context, so the intent must target
        // the assistant class and carry FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenCaptureAssistantActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup() drives the activity to resumed, where it must have issued a for-result request
        // with MEDIA_PROJECTION_REQUEST_CODE.
        Activity activity = Robolectric.buildActivity(ScreenCaptureAssistantActivity.class, started).setup().get();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenShareControl.MEDIA_PROJECTION_REQUEST_CODE, request.requestCode);
        // Delivering the result is what ends the assistant: both RESULT_OK and RESULT_CANCELED
        // callers expect it to be finishing afterwards.
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent());
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** The screen draws one frame into the control's surface texture. */
    private void drawFrame(ScreenShareControl control) {
        // A null helper means no capture is running, for example when permission was refused, so
        // there is nothing to draw into and the call does nothing.
        SurfaceTextureHelper helper = ReflectionHelpers.getField(control, "mSurfaceTextureHelper");
        if (helper == null) {
            return;
        }
        // postEventFromNative is the static entry through which native code signals a new frame;
        // idling the helper's looper then runs the handler that hands the frame to the consumer or
        // engine.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(helper.getSurfaceTexture())));
        shadowOf(helper.getHandler().getLooper()).idle();
    }

    /**
     * Builds a control with the application context registered in ContextUtils, passes the same
     * alignment as both onCreate arguments, and installs a consumer that appends each frame to
     * frames.
     */
    private ScreenShareControl control(int alignment) {
        ContextUtils.initialize(app);
        ScreenShareControl control = new ScreenShareControl(1);
        control.onCreate(alignment, alignment);
        control.setVideoFrameConsumer(new ScreenShareControl.IVideoFrameConsumer() {
            public void consumeByteBufferFrame(ByteBuffer b, int f, int w, int h, int r, long t) {
                frames.add(w + "x" + h);
            }

            public void consumeTextureFrame(int id, int f, int w, int h, int r, long t, float[] m, EGLContext c) {
                frames.add("texture");
            }
        });
        return control;
    }

    @Test
    public void engineSharesTheScreenAfterPermission() {
        engine = AliRtcEngine.getInstance(app);
        ShadowAliRtcEngineImpl nativeEngine = Shadow.extract(engine);
        // The call returns 0 before the permission is answered; capture only begins once
        // answerPermission grants it.
        assertEquals(0, engine.startScreenShare());
        answerPermission(Activity.RESULT_OK);
        ScreenShareControl control = ReflectionHelpers.getField(engine, "mScreenShareControl");
        drawFrame(control);
        drawFrame(control);
        assertEquals(2, nativeEngine.getScreenShareFrameCount());
        assertTrue(engine.isScreenSharePublished());

        assertEquals(0, engine.stopScreenShare());
        assertFalse(engine.isScreenSharePublished());
        // A second stop with nothing being shared fails with -1.
        assertEquals(-1, engine.stopScreenShare());
    }

    @Test
    public void permissionDeniedOrUnavailableEndsTheShare() {
        engine = AliRtcEngine.getInstance(app);
        List<Integer> errors = new ArrayList<>();
        engine.setRtcEngineEventListener(new AliRtcEngineEventListener() {
            @Override
            public void onOccurError(int error, String message) {
                errors.add(error);
            }
        });
        // no permission screen on this device
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, ScreenCaptureAssistantActivity.class));
        // With activity checking on, the assistant resolves (it was just registered) but its media
        // projection request does not, so the share fails and reports one error through
        // onOccurError.
        shadowOf(app).checkActivities(true);
        assertEquals(0, engine.startScreenShare());
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(ScreenCaptureAssistantActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(16843859), errors);
        // Checking is turned off again so the standalone part below can start its assistant
        // normally.
        shadowOf(app).checkActivities(false);

        ScreenShareControl control = control(2);
        // A null intent makes the control ask for permission first; canceling it leaves no surface
        // helper, so no frame is recorded and the later stop returns -1.
        control.startCapture(null, AliRtcScreenShareAllMode);
        answerPermission(Activity.RESULT_CANCELED);
        drawFrame(control);
        assertEquals(List.of(), frames);
        assertEquals(-1, control.stopCapture(AliRtcScreenShareAllMode));
        control.onDestroy();
    }

    @Test
    public void stopCaptureStates() {
        ScreenShareControl control = control(2);
        assertEquals(-1, control.stopCapture(AliRtcScreenShareAllMode));
        // A non-null intent starts capture at once, without the assistant, so frames flow
        // immediately.
        assertEquals(0, control.startCapture(new Intent(), AliRtcScreenShareOnlyVideoMode));
        drawFrame(control);
        // stopping audio only leaves the video share running
        assertEquals(0, control.stopCapture(AliRtcScreenShareOnlyAudioMode));
        drawFrame(control);
        // One frame was recorded before the audio-only stop and one after it.
        assertEquals(2, frames.size());
        assertEquals(0, control.stopCapture(AliRtcScreenShareOnlyVideoMode));
        drawFrame(control);
        // The count stays at 2: once video is stopped, drawn frames reach nobody.
        assertEquals(2, frames.size());
        assertEquals(-1, control.stopCapture(AliRtcScreenShareOnlyVideoMode));

        // sharing All, stopping audio only also leaves the video running
        assertEquals(0, control.startCapture(new Intent(), AliRtcScreenShareAllMode));
        drawFrame(control);
        assertEquals(0, control.stopCapture(AliRtcScreenShareOnlyAudioMode));
        frames.clear();
        drawFrame(control);
        // After frames.clear(), exactly one frame shows that video kept running after the
        // audio-only stop of an All share.
        assertEquals(1, frames.size());
        control.onDestroy();
    }

    @Test
    public void captureSizeIsCappedAndAligned() {
        // At mdpi one dp is one pixel, so this screen is 1441x2561 pixels.
        RuntimeEnvironment.setQualifiers("w1441dp-h2561dp-port-mdpi");
        ScreenShareControl control = control(16);
        control.startCapture(new Intent(), AliRtcScreenShareOnlyVideoMode);
        drawFrame(control);
        control.onDestroy();

        RuntimeEnvironment.setQualifiers("w801dp-h601dp-land-mdpi");
        control = control(4);
        control.startCapture(new Intent(), AliRtcScreenShareOnlyVideoMode);
        drawFrame(control);
        control.onDestroy();
        // 1088x1920 matches scaling the long side 2561 down to 1920 (1441 becomes about 1080.3)
        // and then rounding up to a multiple of 16. 801x601 stays under that size and rounds up to
        // multiples of 4, giving 804x604.
        assertEquals(List.of("1088x1920", "804x604"), frames);
    }
}
