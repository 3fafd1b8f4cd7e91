package standin.emr;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.openapi.common.result.CustomApiResult;
import standin.StandinData;

/**
 * 替身：管理报告系统（emr）的模型服务，取体系、维度、指标和维度成员；参数指向不存在的数据时答失败。
 */
public class ModelControllerMsService {

    public CustomApiResult<List<Map<String, Object>>> listModels() {
        return CustomApiResult.success(items(StandinData.where("models", "app", "emr").stream()));
    }

    /**
     * 体系 modelId 的维度
     */
    public CustomApiResult<List<Map<String, Object>>> listDims(Map<String, Object> param) {
        Object modelId = param.get("modelId");
        return StandinData.first("models", "id", modelId) == null ? notFound("model", modelId)
                : CustomApiResult.success(items(StandinData.where("dimensions", "modelId", modelId).stream()));
    }

    /**
     * 业务模型 bizModelId 的字段所对应的维度
     */
    public CustomApiResult<List<Map<String, Object>>> listDomainDims(Map<String, Object> param) {
        Object bizModelId = param.get("bizModelId");
        return StandinData.first("bizModels", "id", bizModelId) == null ? notFound("business model", bizModelId)
                : CustomApiResult.success(items(StandinData.where("bizModelFields", "bizModelId", bizModelId).stream()
                .filter(field -> field.get("dimensionId") != null)
                .map(field -> StandinData.first("dimensions", "id", field.get("dimensionId")))));
    }

    /**
     * 体系 modelId 的指标
     */
    public CustomApiResult<List<Map<String, Object>>> listMetrics(Map<String, Object> param) {
        Object modelId = param.get("modelId");
        return StandinData.first("models", "id", modelId) == null ? notFound("model", modelId)
                : CustomApiResult.success(items(StandinData.where("indicators", "modelId", modelId).stream()));
    }

    /**
     * 维度 dimensionId 的根成员
     */
    public CustomApiResult<Map<String, Object>> getDimMemberRoot(Map<String, Object> param) {
        JSONObject root = root(param.get("dimensionId"));
        return root == null ? notFound("dimension", param.get("dimensionId")) : CustomApiResult.success(node(root));
    }

    /**
     * 成员 memberId 的直接下级
     */
    public CustomApiResult<List<Map<String, Object>>> getDimMemberChildren(Map<String, Object> param) {
        Object memberId = param.get("memberId");
        return StandinData.first("members", "id", memberId) == null ? notFound("member", memberId)
                : CustomApiResult.success(items(StandinData.where("members", "parentId", memberId).stream()));
    }

    /**
     * 维度 dimensionId 的成员树，自根成员起逐级带 children
     */
    public CustomApiResult<Map<String, Object>> getDimMemberTree(Map<String, Object> param) {
        JSONObject root = root(param.get("dimensionId"));
        return root == null ? notFound("dimension", param.get("dimensionId")) : CustomApiResult.success(tree(root));
    }

    /**
     * 维度 dimensionId 中编码或名称含 keyword 的成员
     */
    public CustomApiResult<List<Map<String, Object>>> searchDimMembers(Map<String, Object> param) {
        Object dimensionId = param.get("dimensionId");
        String keyword = param.get("keyword") == null ? "" : String.valueOf(param.get("keyword"));
        return StandinData.first("dimensions", "id", dimensionId) == null ? notFound("dimension", dimensionId)
                : CustomApiResult.success(items(StandinData.members(TypeUtils.castToLong(dimensionId), null, keyword).stream()));
    }

    private static JSONObject root(Object dimensionId) {
        return StandinData.where("members", "dimensionId", dimensionId).stream()
                .filter(member -> member.getLongValue("parentId") == 0L)
                .findFirst().orElse(null);
    }

    private static JSONObject tree(JSONObject member) {
        return node(member).fluentPut("children", StandinData.where("members", "parentId", member.get("id")).stream()
                .map(ModelControllerMsService::tree)
                .collect(Collectors.toList()));
    }

    private static List<Map<String, Object>> items(Stream<JSONObject> rows) {
        return rows.map(ModelControllerMsService::node).collect(Collectors.toList());
    }

    /**
     * 行的 id、编码、名称，成员另带上级 id
     */
    private static JSONObject node(JSONObject row) {
        JSONObject item = new JSONObject(true).fluentPut("id", row.get("id")).fluentPut("number", row.get("number")).fluentPut("name", row.get("name"));
        return row.containsKey("parentId") ? item.fluentPut("parentId", row.get("parentId")) : item;
    }

    private static <T> CustomApiResult<T> notFound(String what, Object id) {
        return CustomApiResult.fail("404", what + " not found: " + id);
    }
}
