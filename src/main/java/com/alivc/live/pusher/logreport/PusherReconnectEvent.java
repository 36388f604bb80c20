/*
 * Interface-call topic, type 1 with value 1006; its Args is empty, and getArgsStr passes it to
 * LiveEventReporter.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：Reconnect（推流接口调用）。
 */
public class PusherReconnectEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1006;

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
