/*
 * Callback-event topic, type 2 with value 2008; its Args is empty, and getArgsStr delegates
 * formatting to LiveEventReporter.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：NetworkPoor（推流回调）。
 */
public class PusherNetworkPoorEvent {
    public static final int kTopicType = 2;
    public static final int kTopicValue = 2008;

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
