package com.alivc.rtc;

import java.util.Arrays;

/**
 * Credentials for joining a channel: app id, channel, user, token and its timestamp, and the
 * GSLB addresses the engine asks for its servers.
 */
public class AliRtcAuthInfo {
    public String appId;
    public String channelId;
    public String userId;
    public String token;
    /** token 过期时间，单位秒 */
    public long timestamp;
    public String[] gslb;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGslb(String[] gslb) {
        this.gslb = gslb;
    }

    /** The token is left out, so the string can go to the log. */
    @Override
    public String toString() {
        return "AliRtcAuthInfo{appId=" + appId + ", channelId=" + channelId + ", userId=" + userId
                + ", timestamp=" + timestamp + ", gslb=" + Arrays.toString(gslb) + "}";
    }
}
