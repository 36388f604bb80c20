package org.webrtc.ali.aio;

/**
 * An EGL wrapper. Its Context is the opaque EGL context the encoder hands out, which other EGL
 * contexts can share textures with.
 */
public interface EglBase {

    interface Context {
    }
}
