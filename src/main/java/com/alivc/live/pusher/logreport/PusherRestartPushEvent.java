/*
 * Interface-call topic, type 1 with value 1005. Instead of its own Args it takes
 * PusherStartPushEvent.Args, so restart reports carry the same arguments as start.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：RestartPush（推流接口调用）。
 */
public class PusherRestartPushEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1005;

    public static String getArgsStr(PusherStartPushEvent.Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
