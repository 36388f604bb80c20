package com.alivc.live.pusher;

/**
 * 渲染上下文回调。
 */
public interface AlivcLivePusherRenderContextListener {
}
