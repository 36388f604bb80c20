/*
 * Splits a push address into parts and checks them. parseUrl puts the query parameters and the
 * path into one map, parsePushChannelId reads the channel from that path, safeParseLong converts
 * the timestamp text, and checkInteractiveURLParamsValid accepts the set only when every part is
 * present; getMD5Str hashes text to hex.
 */
package com.alivc.live.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

/**
 * 推流地址工具：artc://&lt;host&gt;/push/&lt;channelId&gt;?sdkAppId=..&amp;userId=..&amp;timestamp=..&amp;token=..
 */
public class AlivcLiveURLTools {
    /**
     * parseUrl 把地址的路径放在这个键下，供 parsePushChannelId 取频道号。
     */
    public static final String KEY_URL_PATH = "url_path";

    private static final String PUSH_PATH_PREFIX = "push";

    /**
     * 返回地址的查询参数，以及 KEY_URL_PATH 下的路径。
     */
    public static HashMap<String, String> parseUrl(String url) {
        // A null or empty url returns this empty map, so callers get a map in every case and never
        // null.
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // When a key is repeated, only the first value is kept, because getQueryParameter returns
        // the first match.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        // The path is written after the query keys, so a query parameter literally named url_path
        // is overwritten by it.
        params.put(KEY_URL_PATH, uri.getPath());
        return params;
    }

    /**
     * 路径形如 /push/&lt;channelId&gt; 时返回 channelId，否则返回 null。
     */
    public static String parsePushChannelId(HashMap<String, String> params) {
        if (params == null || TextUtils.isEmpty(params.get(KEY_URL_PATH))) {
            return null;
        }
        List<String> segments = Uri.parse(params.get(KEY_URL_PATH)).getPathSegments();
        // Example: /push/room1 gives the segments push and room1 and returns room1; /push alone or
        // /push/room1/extra has the wrong count and returns null.
        if (segments.size() != 2 || !PUSH_PATH_PREFIX.equals(segments.get(0))) {
            return null;
        }
        return segments.get(1);
    }

    /**
     * 缺失或不是数字时返回 -1。
     */
    public static long safeParseLong(String value) {
        try {
            // Null input also lands in the catch, because Long.parseLong throws
            // NumberFormatException for null; the -1 result is then rejected by the
            // positive-timestamp check.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 任何一项为空、或时间戳不是正数时无效。
     */
    public static boolean checkInteractiveURLParamsValid(String channelId, String userId, String sdkAppId, String token, long timestamp) {
        return !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sdkAppId)
                && !TextUtils.isEmpty(token) && timestamp > 0;
    }

    /**
     * 字符串 UTF-8 字节的 MD5，32 位小写十六进制。
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff lifts the signed byte into the range 0 to 255, so each byte prints as
                // exactly two hex digits; for example, -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
