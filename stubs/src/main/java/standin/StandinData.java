package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 替身数据集：读取 standin-data.json，各替身服务都从这里取数；另有共用的取成员、分页和转 Bean。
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

    /**
     * 某体系下某编码的维度，没有时为 null
     */
    public static JSONObject dimension(Object modelId, Object number) {
        return where("dimensions", "modelId", modelId).stream()
                .filter(row -> row.getString("number").equals(number))
                .findFirst().orElse(null);
    }

    /**
     * 该应用首个体系下，所列每个维度编码的成员（编码、名称），按维度编码分组
     */
    public static Map<String, Object> dimensionMembers(String app, List<Object> dimNumbers) {
        Object modelId = first("models", "app", app).get("id");
        Map<String, Object> data = new LinkedHashMap<>();
        for (Object dimNumber : dimNumbers) {
            JSONObject dimension = dimension(modelId, dimNumber);
            data.put(String.valueOf(dimNumber), dimension == null ? Collections.emptyList()
                    : members(dimension.getLong("id"), null, null).stream()
                    .map(member -> new JSONObject(true).fluentPut("number", member.get("number")).fluentPut("name", member.get("name")))
                    .collect(Collectors.toList()));
        }
        return data;
    }

    /**
     * 维度下在任一给定视图中（视图为 null 时不限）、编码或名称含过滤文本（为空时不限）的成员
     */
    public static List<JSONObject> members(Long dimensionId, Collection<Long> viewIds, String filter) {
        return where("members", "dimensionId", dimensionId).stream()
                .filter(row -> viewIds == null || (row.containsKey("viewIds")
                        ? row.getJSONArray("viewIds").toJavaList(Long.class) : Collections.<Long>emptyList())
                        .stream().anyMatch(viewIds::contains))
                .filter(row -> filter == null || filter.isEmpty()
                        || row.getString("number").contains(filter) || row.getString("name").contains(filter))
                .collect(Collectors.toList());
    }

    /**
     * 第 pageIndex 页（从 1 起），每页 pageSize 条
     */
    public static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        return rows.stream().skip((long) Math.max(pageIndex - 1, 0) * pageSize).limit(pageSize).collect(Collectors.toList());
    }

    /**
     * 行转成 Bean，行为 null 时为 null
     */
    public static <T> T bean(JSONObject row, Class<T> type) {
        return row == null ? null : row.toJavaObject(type);
    }

    public static <T> List<T> beans(List<JSONObject> rows, Class<T> type) {
        return rows.stream().map(row -> row.toJavaObject(type)).collect(Collectors.toList());
    }
}
