package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 替身数据集：读取 standin-data.json，各替身服务都从这里取数。
 */
public class StandinData {

    private static final JSONObject DATA = load();

    private static JSONObject load() {
        try (InputStream in = StandinData.class.getResourceAsStream("/standin-data.json")) {
            return JSON.parseObject(in, JSONObject.class, Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 某类数据的全部行
     */
    public static List<JSONObject> list(String key) {
        JSONArray rows = DATA.getJSONArray(key);
        return rows == null ? Collections.emptyList() : rows.toJavaList(JSONObject.class);
    }

    /**
     * 某字段等于给定值（按文本比较）的行
     */
    public static List<JSONObject> where(String key, String field, Object value) {
        return list(key).stream()
                .filter(row -> value != null && Objects.equals(row.getString(field), String.valueOf(value)))
                .collect(Collectors.toList());
    }

    /**
     * 某字段等于给定值的第一行，没有时为 null
     */
    public static JSONObject first(String key, String field, Object value) {
        List<JSONObject> rows = where(key, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
