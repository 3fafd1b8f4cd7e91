package kd.bos.dataentity.resource;

/**
 * 替身：宿主平台的多语言资源，不查资源，直接返回给定文本。
 */
public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        return text;
    }
}
