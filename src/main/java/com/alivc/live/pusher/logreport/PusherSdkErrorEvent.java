/*
 * Callback-event topic, type 2 with value 2007. Its Args holds an error code and message in public
 * fields, which getArgsStr passes to LiveEventReporter.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：SdkError（推流回调）。
 */
public class PusherSdkErrorEvent {
    public static final int kTopicType = 2;
    public static final int kTopicValue = 2007;

    public static class Args {
        public int error_code;
        public String error_msg;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
