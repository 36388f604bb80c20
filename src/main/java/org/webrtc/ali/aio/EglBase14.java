/*
 * Wraps an android.opengl EGLContext as an EglBase.Context so other EGL14 code can create contexts
 * that share textures with it.
 */
package org.webrtc.ali.aio;

import android.opengl.EGLContext;

/**
 * The EGL14 (android.opengl) flavour of EglBase.
 */
public class EglBase14 implements EglBase {

    public static class Context implements EglBase.Context {
        public final EGLContext egl14Context;

        public Context(EGLContext eglContext) {
            egl14Context = eglContext;
        }
    }
}
