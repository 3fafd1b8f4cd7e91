package kd.epm.epic.business.attribution;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.epm.epic.business.indicator.IndicatorQueryServiceHelper;
import kd.epm.epic.business.indicator.QueryDataParam;

/**
 * 替身：本产品的维度归因，按指标数据查询替身查得的事实计算。
 */
public class DimensionAttributionServiceHelper {

    public static DimensionAttributionServiceHelper get() {
        return new DimensionAttributionServiceHelper();
    }

    /**
     * 参数未限定的各维度下，每个成员的合计值及其占总计的比例
     */
    public DimensionAttributionResult query(QueryDataParam param) {
        List<Map<String, Object>> facts = IndicatorQueryServiceHelper.get().query(param).getRows();
        BigDecimal total = facts.stream().map(fact -> (BigDecimal) fact.get("value")).reduce(BigDecimal.ZERO, BigDecimal::add);
        Map<String, Map<String, BigDecimal>> sums = new LinkedHashMap<>();
        for (Map<String, Object> fact : facts) {
            fact.forEach((dimension, member) -> {
                if (!"value".equals(dimension) && !param.getDimensionMembers().containsKey(dimension)) {
                    sums.computeIfAbsent(dimension, key -> new LinkedHashMap<>())
                            .merge(String.valueOf(member), (BigDecimal) fact.get("value"), BigDecimal::add);
                }
            });
        }
        Map<String, List<Map<String, Object>>> dimensions = new LinkedHashMap<>();
        sums.forEach((dimension, members) -> dimensions.put(dimension, members.entrySet().stream().map(entry -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("member", entry.getKey());
            item.put("value", entry.getValue());
            item.put("share", entry.getValue().divide(total, 4, RoundingMode.HALF_UP));
            return item;
        }).collect(Collectors.toList())));
        DimensionAttributionResult result = new DimensionAttributionResult();
        result.setTotal(total);
        result.setDimensions(dimensions);
        return result;
    }
}
