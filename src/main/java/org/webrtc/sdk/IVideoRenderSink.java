package org.webrtc.sdk;

/**
 * Marks a view the native renderer can draw into (SophonTextureView).
 */
public interface IVideoRenderSink {
}
