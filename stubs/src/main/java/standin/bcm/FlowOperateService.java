package standin.bcm;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：合并系统（bcm）的流程操作服务，为 AI 流程的 F7 取模型与维度成员。
 */
public class FlowOperateService {

    /**
     * modelId 体系下 dimNumber 维度的成员，从偏移 start 起最多 length 个，带总数
     */
    public Map<String, Object> getF7QueryResult(Map<String, Object> param) {
        List<JSONObject> members = ReportService.members(StandinData.dimension(param.get("modelId"), param.get("dimNumber")));
        Integer start = TypeUtils.castToInt(param.get("start"));
        Integer length = TypeUtils.castToInt(param.get("length"));
        List<Map<String, Object>> page = members.stream()
                .skip(start == null ? 0 : start)
                .limit(length == null ? Long.MAX_VALUE : length)
                .map(FlowOperateService::item)
                .collect(Collectors.toList());
        return result(members.size(), page);
    }

    /**
     * 编码或名称含 searchText 的合并体系
     */
    public Map<String, Object> getF7QueryResultByF7QueryParam(Map<String, Object> param) {
        String searchText = param.get("searchText") == null ? "" : String.valueOf(param.get("searchText"));
        List<Map<String, Object>> models = StandinData.where("models", "app", "bcm").stream()
                .filter(model -> model.getString("number").contains(searchText) || model.getString("name").contains(searchText))
                .map(FlowOperateService::item)
                .collect(Collectors.toList());
        return result(models.size(), models);
    }

    /**
     * modelId 体系下 dimNumber 维度的成员树，每个节点带上级 id 和下级
     */
    public Map<String, Object> getF7TreeQueryResultByF7QueryParam(Map<String, Object> param) {
        List<JSONObject> members = ReportService.members(StandinData.dimension(param.get("modelId"), param.get("dimNumber")));
        return result(members.size(), children(members, 0));
    }

    private static List<Map<String, Object>> children(List<JSONObject> members, Object parentId) {
        return members.stream()
                .filter(member -> member.getString("parentId").equals(String.valueOf(parentId)))
                .map(member -> item(member).fluentPut("parentId", member.get("parentId"))
                        .fluentPut("children", children(members, member.get("id"))))
                .collect(Collectors.toList());
    }

    private static JSONObject item(JSONObject row) {
        return new JSONObject(true).fluentPut("id", row.get("id")).fluentPut("number", row.get("number")).fluentPut("name", row.get("name"));
    }

    private static Map<String, Object> result(int total, List<Map<String, Object>> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", total);
        result.put("data", data);
        return result;
    }
}
