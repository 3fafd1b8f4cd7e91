package kd.epm.epic.business.indicator;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.epm.epic.business.indicator.api.QueryResult;
import standin.StandinData;

/**
 * 替身：本产品的指标数据查询，事实数据取自替身数据的 indicatorFacts。
 */
public class IndicatorQueryServiceHelper {

    public static IndicatorQueryServiceHelper get() {
        return new IndicatorQueryServiceHelper();
    }

    public QueryResult query(QueryDataParam param) {
        QueryResult result = new QueryResult();
        result.setRows(facts(param).stream().map(fact -> {
            Map<String, Object> row = new LinkedHashMap<>(fact.getJSONObject("dims"));
            row.put("value", fact.getBigDecimal("value"));
            return row;
        }).collect(Collectors.toList()));
        return result;
    }

    /**
     * 参数所指指标的事实中，参数所列每个维度都落在其所列成员之一上的那些
     */
    private static List<JSONObject> facts(QueryDataParam param) {
        return StandinData.where("indicatorFacts", "indicator", param.getIndicatorNumber()).stream()
                .filter(fact -> param.getDimensionMembers().entrySet().stream().allMatch(
                        entry -> entry.getValue().contains(fact.getJSONObject("dims").getString(entry.getKey()))))
                .collect(Collectors.toList());
    }
}
