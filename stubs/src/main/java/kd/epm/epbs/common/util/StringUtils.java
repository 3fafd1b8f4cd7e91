package kd.epm.epbs.common.util;

/**
 * 替身：EPM 基础模块的字符串工具。
 */
public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
