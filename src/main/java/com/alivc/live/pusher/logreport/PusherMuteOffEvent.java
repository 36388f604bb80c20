/*
 * Report topic for an interface-call event, type 1 with value 1011; it defines no Args and no
 * getArgsStr.
 */
package com.alivc.live.pusher.logreport;

/**
 * 事件上报：MuteOff（推流接口调用）。
 */
public class PusherMuteOffEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1011;
}
