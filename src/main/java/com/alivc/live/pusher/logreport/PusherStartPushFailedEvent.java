/*
 * Pairs topic type 2 and value 2002 with an Args record holding errCode; an error of -1 renders as
 * errCode=-1 through LiveEventReporter.argsToString.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：StartPushFailed（推流回调）。
 */
public class PusherStartPushFailedEvent {
    public static final int kTopicType = 2;
    public static final int kTopicValue = 2002;

    public static class Args {
        public int errCode;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
