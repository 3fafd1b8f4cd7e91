package kd.epm.epbs.common.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 替身：EPM 基础模块的全局 ID 生成，每次调用给出新的唯一 ID。
 */
public class GlobalIdUtil {

    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() << 10);

    public static String genStringId() {
        return String.valueOf(SEQUENCE.incrementAndGet());
    }
}
