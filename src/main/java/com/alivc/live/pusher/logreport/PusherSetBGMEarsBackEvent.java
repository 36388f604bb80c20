/*
 * Interface-call topic, type 1 with value 1015. Its Args carries a single boolean value, which
 * getArgsStr hands to LiveEventReporter.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：SetBGMEarsBack（推流接口调用）。
 */
public class PusherSetBGMEarsBackEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1015;

    public static class Args {
        public boolean value;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
