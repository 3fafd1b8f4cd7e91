/*
 * Exposes share-rule save, lookup, search, submit and debug, plus factor, mapping and task
 * endpoints, each forwarding to the remote "RuleControllerMsService" through
 * invokeEmrServiceWithoutCalcNode. Several endpoints first check that required body keys are
 * present and, if not, return a "400" failure with a localized message without making the remote
 * call. Most pass the whole body map on, but submitRule and listTaskByRuleId send only a string
 * id, and getRule takes its id from the path. Results are cast raw to CustomApiResult with no
 * state kept between calls.
 */
package kd.epm.epic.kwc.v1.controller.rule;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epbs.business.utils.DispatchUtils;
import kd.epm.epic.common.rule.sharerule.dto.ShareRuleDto;

/**
 * 共享规则 REST API，提供规则的保存、查询、提交、调试以及因子、映射和任务相关接口。
 */
@RestController
@RequestMapping("/kd/epm/epic/rule")
public class RuleController {

    /**
     * No checks here; the full body goes to the remote saveRule, which decides what is required.
     */
    @PostMapping("/sharerule/save")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<String> saveRule(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "saveRule", param);
    }

    /**
     * The path segment is forwarded as a String exactly as received.
     */
    @GetMapping("/sharerule/get/{id}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<ShareRuleDto> getRule(@PathVariable("id") String id) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "getRule", id);
    }

    @PostMapping("/sharerule/factor/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listAvailableFactors(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "listAvailableFactors", param);
    }

    @PostMapping("/sharerule/search")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<Map<String, Object>> searchRules(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "searchRules", param);
    }

    /**
     * 提交规则，id 为必填项。
     */
    @PostMapping("/sharerule/submit")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<String> submitRule(@RequestBody Map<String, Object> param) {
        // A null body or missing id short-circuits with "400"; only presence is checked, so any
        // non-null value, even an empty string, passes.
        if (param == null || param.get("id") == null) {
            return CustomApiResult.fail("400", ResManager.loadKDString("规则 id 为必填项", "RuleController_1", "epm-epic-webapi"));
        }
        // String.valueOf turns a numeric id such as 1001 into "1001"; only this string is sent, so
        // other body keys are ignored.
        String id = String.valueOf(param.get("id"));
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "submitRule", id);
    }

    /**
     * 调试规则，logicId 为必填项。
     */
    @PostMapping("/sharerule/debug")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<Map<String, Object>> debugRule(@RequestBody Map<String, Object> param) {
        // Only logicId is required, but the whole map is forwarded, so other keys still reach the
        // remote debugRule.
        if (param == null || param.get("logicId") == null) {
            return CustomApiResult.fail("400", ResManager.loadKDString("logicId 为必填项", "RuleController_2", "epm-epic-webapi"));
        }
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "debugRule", param);
    }

    @PostMapping("/task/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listTaskByRuleId(@RequestBody Map<String, Object> param) {
        if (param == null || param.get("ruleId") == null) {
            return CustomApiResult.fail("400", ResManager.loadKDString("ruleId 为必填项", "RuleController_3", "epm-epic-webapi"));
        }
        // As in submitRule, a non-null ruleId is stringified and sent alone.
        String ruleId = String.valueOf(param.get("ruleId"));
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "listTaskByRuleId", ruleId);
    }

    @PostMapping("/task/execute")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<Boolean> executeRuleTask(@RequestBody Map<String, Object> param) {
        // taskId is checked for presence, yet the full body is forwarded rather than the id alone.
        if (param == null || param.get("taskId") == null) {
            return CustomApiResult.fail("400", ResManager.loadKDString("taskId 为必填项", "RuleController_4", "epm-epic-webapi"));
        }
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "executeRuleTask", param);
    }

    @PostMapping("/sharerule/autoref")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> autoRef(@RequestBody Map<String, Object> param) {
        // All three keys must be non-null; if any is missing, one combined message naming all
        // three is returned.
        if (param == null || param.get("modelId") == null
                || param.get("targetBizModelId") == null
                || param.get("factorShareType") == null) {
            return CustomApiResult.fail("400",
                    ResManager.loadKDString("modelId、targetBizModelId、factorShareType 为必填项", "RuleController_5", "epm-epic-webapi"));
        }
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "autoRef", param);
    }

    /**
     * No required-key check; the body is forwarded unchanged.
     */
    @PostMapping("/sharerule/mapping/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listMappingRelations(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "RuleControllerMsService", "listMappingRelations", param);
    }
}
