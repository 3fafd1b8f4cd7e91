package standin.bcm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：合并系统（bcm）的报表服务，为 chat BI 取维度成员、报表结构和报表单元格数据。
 */
public class ReportService {

    /**
     * 按 method 分派：queryDimensionMembers 或 queryReportStructure，参数在 params
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> doChatBi(Map<String, Object> request) {
        Map<String, Object> params = (Map<String, Object>) request.get("params");
        if ("queryDimensionMembers".equals(request.get("method"))) {
            return Collections.singletonMap("data", StandinData.dimensionMembers("bcm", (List<Object>) params.get("dimensions")));
        }
        if ("queryReportStructure".equals(request.get("method"))) {
            return reportStructure(StandinData.first("templates", "id", params.get("TEMPLATE_ID")));
        }
        throw new IllegalArgumentException("unknown method: " + request.get("method"));
    }

    /**
     * 该体系该报表中与 data 里某一组维度成员全部相符的单元格，showDim 为其行、列维度成员
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> queryAndTraceData(Map<String, Object> request) {
        JSONObject model = StandinData.first("models", "number", request.get("modelNumber"));
        JSONObject template = model == null ? null : StandinData.where("templates", "modelId", model.get("id")).stream()
                .filter(row -> row.getString("number").equals(request.get("templateNumber")))
                .findFirst().orElse(null);
        if (template == null) {
            return Collections.emptyList();
        }
        List<String> showDims = new ArrayList<>();
        for (JSONObject area : template.getJSONArray("dataArea").toJavaList(JSONObject.class)) {
            for (String key : new String[]{"row", "col"}) {
                area.getJSONArray(key).toJavaList(JSONObject.class).forEach(dim -> showDims.add(dim.getString("dim")));
            }
        }
        List<Map<String, Object>> data = (List<Map<String, Object>>) request.get("data");
        List<Map<String, Object>> cells = new ArrayList<>();
        for (JSONObject cell : StandinData.where("reportCells", "templateId", template.get("id"))) {
            JSONObject members = cell.getJSONObject("members");
            if (data.stream().noneMatch(wanted -> wanted.entrySet().stream()
                    .allMatch(entry -> String.valueOf(entry.getValue()).equals(members.getString(entry.getKey()))))) {
                continue;
            }
            Map<String, String> names = new LinkedHashMap<>();
            members.keySet().forEach(dimNumber -> names.put(dimNumber, member(StandinData.dimension(model.get("id"), dimNumber), members.get(dimNumber)).getString("name")));
            Map<String, Object> showDim = new LinkedHashMap<>();
            showDims.forEach(dimNumber -> showDim.put(StandinData.dimension(model.get("id"), dimNumber).getString("name"), names.get(dimNumber)));
            Map<String, Object> path = new LinkedHashMap<>();
            path.put("modelNumber", model.get("number"));
            path.put("data", new LinkedHashMap<>(members));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("showDim", showDim);
            item.put("description", String.join("/", names.values()));
            item.put("value", cell.get("value"));
            item.put("path", path);
            cells.add(item);
        }
        return cells;
    }

    private static Map<String, Object> reportStructure(JSONObject template) {
        if (template == null) {
            return null;
        }
        Object modelId = template.get("modelId");
        Map<String, Object> structure = new LinkedHashMap<>();
        structure.put("modelNumber", StandinData.first("models", "id", modelId).get("number"));
        structure.put("templateNumber", template.get("number"));
        structure.put("templateName", template.get("name"));
        structure.put("page", area(modelId, template.getJSONArray("page")));
        structure.put("hide", area(modelId, template.getJSONArray("hide")));
        structure.put("dataArea", template.getJSONArray("dataArea").toJavaList(JSONObject.class).stream()
                .map(area -> new JSONObject(true).fluentPut("row", area(modelId, area.getJSONArray("row")))
                        .fluentPut("col", area(modelId, area.getJSONArray("col")))
                        .fluentPut("hideArea", area(modelId, area.getJSONArray("hideArea"))))
                .collect(Collectors.toList()));
        structure.put("otherTemplate", StandinData.where("templates", "modelId", modelId).stream()
                .map(row -> new JSONObject(true).fluentPut("templateId", row.getString("id"))
                        .fluentPut("templateNumber", row.get("number")).fluentPut("templateName", row.get("name")))
                .collect(Collectors.toList()));
        return structure;
    }

    /**
     * 一个区域的维度：每个维度带其成员和当前成员
     */
    private static Map<String, Object> area(Object modelId, JSONArray dims) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (JSONObject dim : dims == null ? Collections.<JSONObject>emptyList() : dims.toJavaList(JSONObject.class)) {
            JSONObject dimension = StandinData.dimension(modelId, dim.get("dim"));
            JSONObject current = member(dimension, dim.get("current"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("dimNumber", dimension.get("number"));
            item.put("dimName", dimension.get("name"));
            item.put("members", dim.getJSONArray("members").stream()
                    .map(number -> new JSONObject(true).fluentPut("memberNumber", number)
                            .fluentPut("memberName", member(dimension, number).get("name")))
                    .collect(Collectors.toList()));
            item.put("currentMemberNumber", current == null ? null : current.get("number"));
            item.put("currentMemberName", current == null ? null : current.get("name"));
            result.add(item);
        }
        return Collections.singletonMap("dims", result);
    }

    /**
     * 维度的全部成员，没有维度时为空
     */
    static List<JSONObject> members(JSONObject dimension) {
        return dimension == null ? Collections.emptyList() : StandinData.where("members", "dimensionId", dimension.get("id"));
    }

    private static JSONObject member(JSONObject dimension, Object number) {
        return members(dimension).stream().filter(row -> row.getString("number").equals(number)).findFirst().orElse(null);
    }
}
