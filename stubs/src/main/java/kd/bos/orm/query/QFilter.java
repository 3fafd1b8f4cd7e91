package kd.bos.orm.query;

import java.util.Map;
import java.util.Objects;

/**
 * 替身：宿主平台的查询条件，只支持 "=" 比较（按文本相等）。
 */
public class QFilter {

    private final String field;
    private final Object value;

    public QFilter(String field, String cp, Object value) {
        if (!"=".equals(cp)) {
            throw new IllegalArgumentException("unsupported compare: " + cp);
        }
        this.field = field;
        this.value = value;
    }

    /**
     * 数据行是否满足条件
     */
    public boolean matches(Map<String, Object> row) {
        Object actual = row.get(field);
        return actual != null && value != null && Objects.equals(String.valueOf(actual), String.valueOf(value));
    }
}
