/*
 * Callback-event topic, type 2 with value 2009; its Args has no fields, and getArgsStr hands it to
 * LiveEventReporter.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：NetworkRecovery（推流回调）。
 */
public class PusherNetworkRecoveryEvent {
    public static final int kTopicType = 2;
    public static final int kTopicValue = 2009;

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
