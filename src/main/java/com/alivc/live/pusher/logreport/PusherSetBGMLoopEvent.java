/*
 * Pairs topic type 1 and value 1014 with a one-flag Args record; getArgsStr hands it to
 * LiveEventReporter.argsToString, so a default Args gives value=false and no Args gives null.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：SetBGMLoop（推流接口调用）。
 */
public class PusherSetBGMLoopEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1014;

    public static class Args {
        public boolean value;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
