/*
 * Interface-call topic, type 1 with value 1008. Its Args records a sync flag and a cost value, and
 * LiveEventReporter formats them.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：Resume（推流接口调用）。
 */
public class PusherResumeEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1008;

    public static class Args {
        public boolean sync;
        public long cost;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
