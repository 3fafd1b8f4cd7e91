package kd.bos.dataentity.entity;

import java.util.Map;

/**
 * 替身：宿主平台的实体数据行，只含查询所选的字段。
 */
public class DynamicObject {

    private final Map<String, Object> values;

    public DynamicObject(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String field) {
        Object value = values.get(field);
        return value == null ? null : String.valueOf(value);
    }
}
