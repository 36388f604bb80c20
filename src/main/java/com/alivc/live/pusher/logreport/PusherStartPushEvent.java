/*
 * Pairs topic type 1 and value 1003 with an Args record of two strings, several flags and many
 * ints. getArgsStr passes the record to LiveEventReporter.argsToString, which joins each public
 * field as name=value with '&' between them.
 */
package com.alivc.live.pusher.logreport;

import com.alivc.live.pusher.logreport.core.LiveEventReporter;

/**
 * 事件上报：StartPush（推流接口调用）。
 */
public class PusherStartPushEvent {
    public static final int kTopicType = 1;
    public static final int kTopicValue = 1003;

    public static class Args {
        public boolean sync;
        /**
         * A string field that was never set prints as resolution=null rather than an empty value,
         * because StringBuilder appends a null reference as the text null.
         */
        public String resolution;
        public String st;
        public boolean ao;
        public boolean vo;
        public boolean he;
        public boolean pum;
        public int fps;
        public int ivb;
        public int mavb;
        public int mivb;
        public int asr;
        public int po;
        public int ct;
        public boolean flash;
        public int crmc;
        public int cri;
        public boolean prm;
        public int gop;
        public int utm;
    }

    public static String getArgsStr(Args args) {
        return LiveEventReporter.argsToString(args);
    }
}
