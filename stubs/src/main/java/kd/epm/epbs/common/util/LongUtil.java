package kd.epm.epbs.common.util;

/**
 * 替身：EPM 基础模块的 Long 工具。
 */
public class LongUtil {

    public static Long toLong(Object value) {
        return IDUtils.toLong2(value);
    }
}
