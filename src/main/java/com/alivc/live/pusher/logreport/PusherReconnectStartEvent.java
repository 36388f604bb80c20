/*
 * Callback-event topic, type 2 with value 2010; getArgsStr formats its empty Args through
 * LiveEventReporter.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：ReconnectStart（推流回调）。
 */
public class PusherReconnectStartEvent {
    public static final int kTopicType = 2;
    public static final int kTopicValue = 2010;

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
