package standin.eb;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：预算系统（eb）的 chat BI 服务，取预算体系的维度成员。
 */
public class EbCharbiRestfulService {

    /**
     * params.dimensions 中每个维度编码在预算体系下的成员
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryDimensionMembers(Map<String, Object> params) {
        Object modelId = StandinData.first("models", "app", "eb").get("id");
        Map<String, Object> data = new LinkedHashMap<>();
        for (Object dimNumber : (List<Object>) params.get("dimensions")) {
            JSONObject dimension = StandinData.where("dimensions", "modelId", modelId).stream()
                    .filter(row -> row.getString("number").equals(dimNumber))
                    .findFirst().orElse(null);
            data.put(String.valueOf(dimNumber), dimension == null ? Collections.emptyList()
                    : StandinData.where("members", "dimensionId", dimension.get("id")).stream()
                    .map(member -> new JSONObject(true).fluentPut("number", member.get("number")).fluentPut("name", member.get("name")))
                    .collect(Collectors.toList()));
        }
        return Collections.singletonMap("data", data);
    }
}
