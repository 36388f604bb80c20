/*
 * Robolectric tests for SophonTextureView's surface callbacks. setUp binds the view as the local
 * camera view, which gives it a SophonViewStatus, then reads the engine's listener from the
 * private surfaceChange field and wraps it in a recorder that logs each call before forwarding it.
 * The tests check what the renderer holds through ShadowSophonTextureView, and when the listener
 * hears created, changed or destroyed depending on whether the display window was added.
 * TextureView callbacks are called directly on the view with one shared SurfaceTexture.
 */
package org.webrtc.sdk;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoCanvas;
import com.alivc.rtc.RtcTestServer;
import com.alivc.rtc.ShadowSophonTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.webrtc.model.SophonViewStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SophonTextureViewTest {
    private final List<String> events = new ArrayList<>();
    private final SurfaceTexture texture = new SurfaceTexture(1);
    private AliRtcEngine engine;
    private SophonTextureView view;
    /**
     * The surface handed to the last destroyed callback, compared with the one the view held
     * before.
     */
    private Surface destroyedSurface;

    @Before
    public void setUp() throws Exception {
        engine = AliRtcEngine.getInstance(RuntimeEnvironment.getApplication());
        view = (SophonTextureView) engine.createRenderTextureView(RuntimeEnvironment.getApplication());
        AliRtcVideoCanvas canvas = new AliRtcVideoCanvas();
        canvas.view = view;
        // Binding gives the view a status with the camera track; the unbound view in the second
        // test has no status.
        engine.setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // record what reaches the engine's listener, then hand it on
        Field field = SophonTextureView.class.getDeclaredField("surfaceChange");
        field.setAccessible(true);
        // Forwarding keeps the engine reacting to surfaces exactly as it would without the
        // recorder.
        view.setListener(recorder((SophonSurfaceChange) field.get(view)));
    }

    private SophonSurfaceChange recorder(SophonSurfaceChange next) {
        // recorder(null) only works for a view that never calls its listener, as with the unbound
        // view below.
        return new SophonSurfaceChange() {
            public void onsurfaceCreated(Surface s, int w, int h, SophonViewStatus st) {
                // isAddDisplayWindow is logged as it stands when each callback fires: false at
                // creation and true at destruction, so the window is added in between.
                events.add("created " + st.videoTrack + " " + st.isAddDisplayWindow);
                next.onsurfaceCreated(s, w, h, st);
            }

            public void onSurfaceChange(Surface s, int w, int h, SophonViewStatus st) {
                events.add("changed " + w + "x" + h);
                next.onSurfaceChange(s, w, h, st);
            }

            public void onSurfaceDestroyed(Surface s, SophonViewStatus st) {
                events.add("destroyed " + st.isAddDisplayWindow);
                destroyedSurface = s;
                next.onSurfaceDestroyed(s, st);
            }
        };
    }

    @After
    public void tearDown() {
        engine.destroy();
        RtcTestServer.reset();
    }

    private List<String> take() {
        List<String> got = new ArrayList<>(events);
        events.clear();
        return got;
    }

    @Test
    public void surfaceLifecycleReachesRendererAndListener() {
        ShadowSophonTextureView renderer = Shadow.extract(view);
        view.onSurfaceTextureAvailable(texture, 320, 240);
        assertEquals(List.of("created AliRtcVideoTrackCamera false"), take());
        assertTrue(view.isCreate());
        Surface surface = view.getSurface();
        // A nonzero handle shows that a renderer was made; it holds the view's own surface and the
        // reported size.
        assertNotEquals(0, renderer.getRenderHandle());
        assertSame(view.getSurface(), renderer.getRenderSurface());
        assertArrayEquals(new int[]{320, 240}, renderer.getRenderSize());

        view.onSurfaceTextureSizeChanged(texture, 640, 480);
        view.onSurfaceTextureSizeChanged(texture, 640, 480); // same size: ignored
        assertEquals(List.of("changed 640x480"), take());
        assertArrayEquals(new int[]{640, 480}, renderer.getRenderSize());

        // Returning true tells TextureView that the SurfaceTexture may be released.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertEquals(List.of("destroyed true"), take());
        assertSame(surface, destroyedSurface);
        assertFalse(view.isCreate());
        assertNull(view.getSurface());
        // After destruction neither the view nor the renderer holds a surface.
        assertNull(renderer.getRenderSurface());

        // the surface comes back: created again
        view.onSurfaceTextureAvailable(texture, 320, 240);
        assertEquals(List.of("created AliRtcVideoTrackCamera false"), take());
    }

    @Test
    public void notificationsFollowTheDisplayWindowState() {
        // not yet created: size changes and destroy reach only the renderer
        view.onSurfaceTextureSizeChanged(texture, 100, 100);
        view.onSurfaceTextureDestroyed(texture);
        assertEquals(List.of(), take());

        view.onSurfaceTextureAvailable(texture, 100, 100);
        Surface first = view.getSurface();
        view.onSurfaceTextureAvailable(texture, 200, 200); // already added: no second created
        assertSame(first, view.getSurface());
        view.onSurfaceTextureDestroyed(texture);
        // A second destroy says nothing, because the window was already removed by the first.
        view.onSurfaceTextureDestroyed(texture);
        assertEquals(List.of("created AliRtcVideoTrackCamera false", "destroyed true"), take());

        // a view without a bound status, and one whose listener is removed, tell no one
        view.removeListener();
        // Without a listener this creation reaches only the renderer.
        view.onSurfaceTextureAvailable(texture, 100, 100);
        SophonTextureView unbound = new SophonTextureView(RuntimeEnvironment.getApplication());
        unbound.setListener(recorder(null));
        // The unbound view has no status, so none of its three callbacks reaches the recorder.
        unbound.onSurfaceTextureAvailable(texture, 100, 100);
        unbound.onSurfaceTextureSizeChanged(texture, 50, 50);
        unbound.onSurfaceTextureDestroyed(texture);
        assertEquals(List.of(), take());
        // A handle of 0 shows the unbound view never got a renderer.
        assertEquals(0, ((ShadowSophonTextureView) Shadow.extract(unbound)).getRenderHandle());
    }
}
