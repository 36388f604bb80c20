package com.alivc.rtc;

import android.text.TextUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the RTC servers the native library links to: channels holding users. An engine
 * that joins becomes a user of its channel; code that plays another device puts remote users into
 * a channel, publishes their tracks or takes them out. Every change is told to each engine, which
 * turns it into online, track-available, subscribe and offline events. Used on the main thread.
 */
public final class RtcTestServer {

    /**
     * A user in a channel: an engine's local user, or a remote user put here by test code.
     */
    static final class User {
        final String id;
        final ShadowAliRtcEngineImpl engine;
        boolean audio;
        boolean video;
        boolean screen;

        User(String id, ShadowAliRtcEngineImpl engine) {
            this.id = id;
            this.engine = engine;
        }

        /** 观众（互动直播中的 Live 角色）对频道内其他人不可见 */
        boolean visible() {
            return engine == null || engine.isVisible();
        }

        /** 视频尺寸：引擎用户为其编码尺寸，远端用户为默认编码尺寸 */
        int[] size() {
            if (engine != null) {
                return engine.frameSize();
            }
            AliRtcEngine.AliRtcVideoDimensions d = new AliRtcEngine.AliRtcVideoDimensions();
            return new int[]{d.width, d.height};
        }
    }

    private static final Map<String, Map<String, User>> CHANNELS = new HashMap<>();

    private RtcTestServer() {
    }

    /** A remote user enters the channel, publishing nothing yet. */
    public static void addRemoteUser(String channel, String uid) {
        put(channel, new User(uid, null));
    }

    /** The remote user publishes (or stops publishing) its microphone and camera tracks. */
    public static void publishRemoteUser(String channel, String uid, boolean audio, boolean video) {
        User user = find(channel, uid);
        if (user == null) {
            throw new IllegalStateException(uid + " is not in channel " + channel);
        }
        setTracks(user, channel, audio, video, user.screen);
    }

    /**
     * The remote user leaves the channel.
     *
     * @param reason an AliRtcUserOfflineReason value
     */
    public static void removeRemoteUser(String channel, String uid, int reason) {
        remove(channel, uid, reason);
    }

    /** How long an engine whose connection was lost tries to reconnect before it gives up. */
    public static final long RECONNECT_TIMEOUT_MS = 5000;

    /**
     * The connection of the engine user uid drops, as in a network outage: its engine is told the
     * connection is lost and tries to reconnect; unless restoreConnection comes within
     * RECONNECT_TIMEOUT_MS, it reports an error and leaves, and the others see uid dropped.
     */
    public static void loseConnection(String channel, String uid) {
        link(channel, uid, true);
    }

    /** The lost connection of the engine user uid comes back: its engine is told it recovered. */
    public static void restoreConnection(String channel, String uid) {
        link(channel, uid, false);
    }

    private static void link(String channel, String uid, boolean lost) {
        User user = find(channel, uid);
        if (user == null || user.engine == null) {
            throw new IllegalStateException(uid + " is no engine's user in channel " + channel);
        }
        user.engine.link(lost);
    }

    /**
     * Empties every channel and forgets every engine (and AliRtcEngine's instance). It also runs by
     * itself when a new test (a new Application) first creates an engine or puts a user here.
     */
    public static void reset() {
        CHANNELS.clear();
        ShadowAliRtcEngineImpl.reset();
    }

    /**
     * 服务端的鉴权检查：四项都不能为空，token 的过期时间（秒）按服务器的真实时钟判断，
     * 而不是 Robolectric 在被插桩的包里替换的 System.currentTimeMillis。
     *
     * @return 0 表示通过，否则为错误码
     */
    static int checkAuth(AliRtcAuthInfo auth) {
        if (auth == null || TextUtils.isEmpty(auth.appId) || TextUtils.isEmpty(auth.channelId)
                || TextUtils.isEmpty(auth.userId) || TextUtils.isEmpty(auth.token)) {
            return ShadowAliRtcEngineImpl.ERR_AUTH;
        }
        return auth.timestamp < Instant.now().getEpochSecond() ? ShadowAliRtcEngineImpl.ERR_EXPIRED : 0;
    }

    static void publish(String channel, String uid, boolean audio, boolean video, boolean screen) {
        User user = find(channel, uid);
        if (user != null) {
            setTracks(user, channel, audio, video, screen);
        }
    }

    /** The user as others see it: null when absent or not visible. */
    static User user(String channel, String uid) {
        User user = find(channel, uid);
        return user != null && user.visible() ? user : null;
    }

    static List<User> users(String channel) {
        List<User> users = new ArrayList<>();
        Map<String, User> members = CHANNELS.get(channel);
        if (members != null) {
            for (User user : members.values()) {
                if (user.visible()) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    private static User find(String channel, String uid) {
        Map<String, User> members = CHANNELS.get(channel);
        return members == null ? null : members.get(uid);
    }

    static void put(String channel, User user) {
        ShadowAliRtcEngineImpl.checkProcess();
        CHANNELS.computeIfAbsent(channel, k -> new LinkedHashMap<>()).put(user.id, user);
        changed(channel, user.id, -1);
    }

    static void remove(String channel, String uid, int reason) {
        Map<String, User> members = CHANNELS.get(channel);
        if (members != null && members.remove(uid) != null) {
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            changed(channel, uid, reason);
        }
    }

    private static void setTracks(User user, String channel, boolean audio, boolean video, boolean screen) {
        if (user.audio != audio || user.video != video || user.screen != screen) {
            user.audio = audio;
            user.video = video;
            user.screen = screen;
            changed(channel, user.id, -1);
        }
    }

    /** 告诉每个引擎 channel 里的 uid 变了：reason 为 -1 时是上线或轨道变化，否则是离开的原因。 */
    static void changed(String channel, String uid, int reason) {
        for (ShadowAliRtcEngineImpl engine : ShadowAliRtcEngineImpl.engines()) {
            engine.serverChanged(channel, uid, reason);
        }
    }
}
