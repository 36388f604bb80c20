/*
 * Interface-call topic, type 1 with value 1007. mLastPauseTime is public static mutable state
 * starting at 0, and nothing in this class writes it.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：Pause（推流接口调用）。
 */
public class PusherPauseEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1007;
    public static long mLastPauseTime = 0;

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
