package standin.emr;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：管理报告系统（emr）的报表取数服务，从业务模型的替身数据行中按过滤条件取数。
 */
public class ReportQueryMsService {

    /**
     * 取 bizModels[0] 的数据：行须落在每个过滤字段的 memberScope 内并满足其 conditions（= 或 in，
     * 自左向右结合，or 为 true 的条件与前面的结果取或，否则取与），最多 top 行；
     * 字段为过滤字段再加度量（未给 measures 时为全部度量），重复的只留一个
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryReportData(Map<String, Object> request) {
        Map<String, Object> query = ((List<Map<String, Object>>) request.get("bizModels")).get(0);
        JSONObject bizModel = StandinData.first("bizModels", "number", query.get("bizModel"));
        if (bizModel == null) {
            throw new IllegalArgumentException("business model not found: " + query.get("bizModel"));
        }
        List<JSONObject> fieldRows = StandinData.where("bizModelFields", "bizModelId", bizModel.get("id"));
        List<Map<String, Object>> filters = (List<Map<String, Object>>) query.get("filters");
        Set<String> numbers = filters.stream().map(filter -> (String) filter.get("field"))
                .collect(Collectors.toCollection(LinkedHashSet::new));
        numbers.addAll(query.get("measures") != null ? (List<String>) query.get("measures") : fieldRows.stream()
                .filter(field -> field.getBooleanValue("measure"))
                .map(field -> field.getString("number"))
                .collect(Collectors.toList()));
        List<Map<String, Object>> fields = numbers.stream().map(number -> {
            JSONObject field = fieldRows.stream().filter(row -> row.getString("number").equals(number)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("field not found: " + number));
            return (Map<String, Object>) new JSONObject(true).fluentPut("number", number)
                    .fluentPut("name", field.get("name")).fluentPut("hidden", field.getBooleanValue("hidden"));
        }).collect(Collectors.toList());
        List<List<Object>> datas = StandinData.where("bizModelRows", "bizModelId", bizModel.get("id")).stream()
                .filter(row -> filters.stream().allMatch(filter -> keeps(row.getString((String) filter.get("field")), filter)))
                .limit(TypeUtils.castToInt(query.get("top")))
                .map(row -> numbers.stream().map(row::get).collect(Collectors.toList()))
                .collect(Collectors.toList());
        JSONObject result = new JSONObject(true).fluentPut("bizModel", bizModel.get("number"))
                .fluentPut("fields", fields).fluentPut("datas", datas);
        return Collections.singletonMap("bizModelResults", Collections.singletonList(result));
    }

    @SuppressWarnings("unchecked")
    private static boolean keeps(String value, Map<String, Object> filter) {
        List<Map<String, Object>> scope = (List<Map<String, Object>>) filter.get("memberScope");
        List<Map<String, Object>> conditions = (List<Map<String, Object>>) filter.get("conditions");
        boolean kept = scope == null || scope.stream().anyMatch(member -> String.valueOf(member.get("number")).equals(value));
        Boolean held = null;
        for (Map<String, Object> condition : conditions == null ? Collections.<Map<String, Object>>emptyList() : conditions) {
            boolean holds = holds(value, condition);
            held = held == null ? holds : Boolean.TRUE.equals(condition.get("or")) ? held || holds : held && holds;
        }
        return kept && (held == null || held);
    }

    private static boolean holds(String value, Map<String, Object> condition) {
        Object operator = condition.get("qcp");
        if ("=".equals(operator)) {
            return String.valueOf(condition.get("singleValue")).equals(value);
        }
        if ("in".equals(operator)) {
            return ((List<?>) condition.get("multiValues")).stream().anyMatch(item -> String.valueOf(item).equals(value));
        }
        throw new IllegalArgumentException("unknown operator: " + operator);
    }
}
