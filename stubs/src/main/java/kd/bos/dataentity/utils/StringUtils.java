package kd.bos.dataentity.utils;

/**
 * 替身：宿主平台的字符串工具。
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
