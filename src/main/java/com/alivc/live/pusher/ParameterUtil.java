/*
 * Copies a frame's bytes into a new direct ByteBuffer and returns its native address, which it
 * reads from the private address field of java.nio.Buffer through reflection.
 */
package com.alivc.live.pusher;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 参数转换工具。
 */
public class ParameterUtil {
    // 保留最近一帧的 buffer，使返回的地址在下一帧到来前一直有效
    private static ByteBuffer sLastBuffer;

    /**
     * 把帧数据放进一块 direct buffer，返回其 native 地址；数据为空或取不到地址时返回 0。
     * 地址在下一次调用前有效。
     */
    public static long byteBuffer2Long(byte[] data) {
        if (data == null) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        // Stored before the address lookup, so the previous buffer's reference is dropped even
        // when the lookup fails and returns 0.
        sLastBuffer = buffer;
        try {
            Field address = Buffer.class.getDeclaredField("address");
            // Under the Java module system, setAccessible can throw an unchecked exception, which
            // is why RuntimeException is caught alongside the reflective errors.
            address.setAccessible(true);
            return address.getLong(buffer);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
