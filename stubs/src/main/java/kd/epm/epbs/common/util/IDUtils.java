package kd.epm.epbs.common.util;

/**
 * 替身：EPM 基础模块的 ID 工具。
 */
public class IDUtils {

    /**
     * 转为 Long，null 仍为 null
     */
    public static Long toLong2(Object value) {
        if (value == null || value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.valueOf(String.valueOf(value).trim());
    }
}
