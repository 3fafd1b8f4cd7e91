package kd.bos.dataentity.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 替身：宿主平台的类型转换，只转成 String 和 Date（Date、毫秒数或 yyyy-MM-dd[ HH:mm:ss] 文本；可为空时空文本为 null）。
 */
public class ObjectConverter {

    public static Object convert(Object value, Class<?> type, boolean nullable) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == Date.class) {
            if (value instanceof Number) {
                return new Date(((Number) value).longValue());
            }
            String text = String.valueOf(value).trim();
            if (nullable && text.isEmpty()) {
                return null;
            }
            try {
                return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException("cannot convert to Date: " + text, e);
            }
        }
        throw new IllegalArgumentException("unsupported type: " + type.getName());
    }
}
