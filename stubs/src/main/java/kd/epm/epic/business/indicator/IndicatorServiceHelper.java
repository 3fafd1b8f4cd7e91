package kd.epm.epic.business.indicator;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：本产品的指标查询，指标取自替身数据的 indicators。
 */
public class IndicatorServiceHelper {

    public static IndicatorServiceHelper get() {
        return new IndicatorServiceHelper();
    }

    public List<Map<String, Object>> findAll() {
        return StandinData.list("indicators").stream()
                .map(row -> new LinkedHashMap<String, Object>(row)).collect(Collectors.toList());
    }

    /**
     * 该编码的指标，没有时为 null
     */
    public Map<String, Object> findInfoByNumber(String number) {
        JSONObject row = StandinData.first("indicators", "number", number);
        return row == null ? null : new LinkedHashMap<>(row);
    }
}
