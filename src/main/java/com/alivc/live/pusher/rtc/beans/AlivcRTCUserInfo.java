/*
 * Plain bean recording a remote RTC user by user and channel ID together with whether that user
 * has been subscribed; hasSubscribe starts false and changes only through its setter.
 */
package com.alivc.live.pusher.rtc.beans;

public class AlivcRTCUserInfo {
    private String userId = null;
    private String channelId = null;
    private boolean hasSubscribe = false;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isHasSubscribe() {
        return hasSubscribe;
    }

    public void setHasSubscribe(boolean hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }

    @Override
    public String toString() {
        // Prints all three fields; a null ID appears as the word null inside the quotes.
        return "AlivcRTCUserInfo{" +
                "userId='" + userId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", hasSubscribe=" + hasSubscribe +
                '}';
    }
}
