/*
 * Formats and logs push events. The per-event classes turn their Args records into text with
 * argsToString, and sendEvent prints the topic pair followed by that text through AlivcLog.
 */
package com.alivc.live.pusher.logreport.core;

import android.content.Context;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.ILivePusher;

import org.webrtc.aio.utils.AlivcLog;

import java.lang.reflect.Field;

/**
 * 推流事件上报。这里没有上报服务器，每个事件连同其 topic 和参数写成一行日志。
 */
public class LiveEventReporter {
    private static final String TAG = "LiveEventReporter";

    /**
     * Takes a context, a pusher and a config but stores none of them, so sendEvent's output
     * depends only on its own arguments.
     */
    public LiveEventReporter(Context context, ILivePusher pusher, AlivcLivePushConfig config) {
    }

    public void sendEvent(int topicType, int topicValue, String argsStr) {
        AlivcLog.i(TAG, "event " + topicType + "/" + topicValue + (argsStr == null ? "" : " args=" + argsStr));
    }

    /**
     * Args 的公有字段按声明顺序写成 key=value，以 & 连接；没有 Args 时返回 null。
     */
    public static String argsToString(Object args) {
        if (args == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Field field : args.getClass().getFields()) {
            // The separator goes before every field after the first, so fields a=1 and b=2 join as
            // a=1&b=2.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(field.getName()).append('=').append(field.get(args));
            } catch (IllegalAccessException e) {
                AlivcLog.e(TAG, "argsToString " + e);
            }
        }
        return sb.toString();
    }
}
