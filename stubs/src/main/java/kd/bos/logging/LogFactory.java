package kd.bos.logging;

/**
 * 替身：宿主平台的日志工厂。
 */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        return new Log(clazz.getSimpleName());
    }
}
