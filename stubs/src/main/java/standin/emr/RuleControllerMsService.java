package standin.emr;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epbs.common.util.GlobalIdUtil;
import kd.epm.epic.common.rule.sharerule.dto.ShareRuleDto;
import standin.StandinData;

/**
 * 替身：管理报告系统（emr）的共享规则服务；宿主运行期间保留存下的规则及提交生成的任务，id 不存在时答失败。
 */
public class RuleControllerMsService {

    private final Map<String, JSONObject> rules = new LinkedHashMap<>();
    private final Map<String, JSONObject> tasks = new LinkedHashMap<>();

    /**
     * 存规则：没有 id 时给新 id，有则替换该规则；答规则 id
     */
    public CustomApiResult<String> saveRule(Map<String, Object> param) {
        JSONObject rule = new JSONObject(new LinkedHashMap<>(param));
        String id = rule.getString("id");
        if (id == null || id.isEmpty()) {
            id = GlobalIdUtil.genStringId();
        } else if (!rules.containsKey(id)) {
            return notFound("rule", id);
        }
        rules.put(id, rule.fluentPut("id", id).fluentPut("status", "saved"));
        return CustomApiResult.success(id);
    }

    public CustomApiResult<ShareRuleDto> getRule(String id) {
        JSONObject rule = rules.get(id);
        return rule == null ? notFound("rule", id) : CustomApiResult.success(rule.toJavaObject(ShareRuleDto.class));
    }

    /**
     * 编码或名称含 keyword 的规则，按 pageIndex（从 1 起）、pageSize 分页，带总数
     */
    public CustomApiResult<Map<String, Object>> searchRules(Map<String, Object> param) {
        String keyword = param.get("keyword") == null ? "" : String.valueOf(param.get("keyword"));
        List<JSONObject> found = rules.values().stream()
                .filter(rule -> String.valueOf(rule.get("number")).contains(keyword) || String.valueOf(rule.get("name")).contains(keyword))
                .collect(Collectors.toList());
        Integer pageIndex = TypeUtils.castToInt(param.get("pageIndex"));
        Integer pageSize = TypeUtils.castToInt(param.get("pageSize"));
        int size = pageSize == null ? found.size() : pageSize;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", found.size());
        page.put("rules", copies(StandinData.page(found, pageIndex == null ? 1 : pageIndex, size).stream()));
        return CustomApiResult.success(page);
    }

    /**
     * 提交规则：标为已提交并生成其任务，答任务 id
     */
    public CustomApiResult<String> submitRule(String id) {
        JSONObject rule = rules.get(id);
        if (rule == null) {
            return notFound("rule", id);
        }
        rule.put("status", "submitted");
        String taskId = GlobalIdUtil.genStringId();
        tasks.put(taskId, new JSONObject(true).fluentPut("taskId", taskId).fluentPut("ruleId", id)
                .fluentPut("ruleName", rule.get("name")).fluentPut("status", "pending"));
        return CustomApiResult.success(taskId);
    }

    /**
     * logicId 对应的已存规则所用因子的取值
     */
    public CustomApiResult<Map<String, Object>> debugRule(Map<String, Object> param) {
        String logicId = String.valueOf(param.get("logicId"));
        JSONObject rule = rules.values().stream().filter(row -> logicId.equals(row.getString("logicId"))).findFirst().orElse(null);
        if (rule == null) {
            return notFound("rule of logic", logicId);
        }
        JSONArray given = rule.getJSONArray("factors");
        List<String> factors = given == null ? Collections.emptyList() : given.toJavaList(String.class);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ruleId", rule.get("id"));
        result.put("logicId", logicId);
        result.put("factors", StandinData.where("ruleFactors", "modelId", rule.get("modelId")).stream()
                .filter(factor -> factors.contains(factor.getString("number")))
                .map(factor -> new JSONObject(true).fluentPut("number", factor.get("number"))
                        .fluentPut("name", factor.get("name")).fluentPut("value", factor.get("value")))
                .collect(Collectors.toList()));
        return CustomApiResult.success(result);
    }

    public CustomApiResult<List<Map<String, Object>>> listTaskByRuleId(String ruleId) {
        return rules.containsKey(ruleId) ? CustomApiResult.success(copies(tasks.values().stream()
                .filter(task -> ruleId.equals(task.getString("ruleId"))))) : notFound("rule", ruleId);
    }

    /**
     * 执行任务：标为已完成
     */
    public CustomApiResult<Boolean> executeRuleTask(Map<String, Object> param) {
        JSONObject task = tasks.get(String.valueOf(param.get("taskId")));
        if (task == null) {
            return notFound("task", param.get("taskId"));
        }
        task.put("status", "done");
        return CustomApiResult.success(true);
    }

    /**
     * 体系 modelId 的因子
     */
    public CustomApiResult<List<Map<String, Object>>> listAvailableFactors(Map<String, Object> param) {
        return CustomApiResult.success(copies(StandinData.where("ruleFactors", "modelId", param.get("modelId")).stream()));
    }

    /**
     * 体系 modelId 中落在目标业务模型 targetBizModelId 上、分摊方式为 factorShareType 的因子
     */
    public CustomApiResult<List<Map<String, Object>>> autoRef(Map<String, Object> param) {
        return CustomApiResult.success(copies(StandinData.where("ruleFactors", "modelId", param.get("modelId")).stream()
                .filter(factor -> factor.getString("bizModelId").equals(String.valueOf(param.get("targetBizModelId")))
                        && factor.getString("shareType").equals(String.valueOf(param.get("factorShareType"))))));
    }

    /**
     * 体系 modelId 的映射关系
     */
    public CustomApiResult<List<Map<String, Object>>> listMappingRelations(Map<String, Object> param) {
        return CustomApiResult.success(copies(StandinData.where("mappingRelations", "modelId", param.get("modelId")).stream()));
    }

    private static List<Map<String, Object>> copies(Stream<JSONObject> rows) {
        return rows.map(row -> (Map<String, Object>) new LinkedHashMap<>(row)).collect(Collectors.toList());
    }

    private static <T> CustomApiResult<T> notFound(String what, Object id) {
        return CustomApiResult.fail("404", what + " not found: " + id);
    }
}
