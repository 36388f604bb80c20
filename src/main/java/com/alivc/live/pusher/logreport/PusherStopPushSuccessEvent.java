/*
 * Pairs topic type 2 and value 2003 with an Args record carrying one url string, rendered by
 * argsToString as url= followed by the value, or url=null when the field was never set.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：StopPushSuccess（推流回调）。
 */
public class PusherStopPushSuccessEvent {
    public static final int kTopicType = 2;
    public static final int kTopicValue = 2003;

    public static class Args {
        public String url;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
