/*
 * Serves model lists over HTTP by forwarding to the remote "ModelMsService" through DispatchUtils,
 * or to a BCM rule-permission query service through DispatchServiceHelper for the bizrule
 * endpoint. The two list endpoints wrap the returned list in a CustomApiResult and turn any
 * exception into a failed result. The rule and bizrule endpoints instead pass the list through
 * buildModelTableResponse, which reshapes it into a plain map holding a two-column table under
 * "data". The only shared state is the constant service name.
 */
package kd.epm.epic.kwc.v1.controller.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.epm.epic.common.utils.DispatchUtils;

/**
 * Epic 模型查询接口。
 */
@RestController
@RequestMapping("/kd/epm/epic/model")
public class EpicModelController {

    /**
     * Target of every DispatchUtils call in this class; the bizrule endpoint calls a different
     * service and does not use this name.
     */
    private static final String SERVICE_NAME = "ModelMsService";

    /**
     * 查询有管理权限的模型列表。
     */
    @PostMapping("/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listModels() {
        try {
            // The dispatch call returns Object, so this cast is unchecked; a differently shaped
            // result only fails later, when elements are read as maps.
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> models = (List<Map<String, Object>>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getManagedModels");
            return CustomApiResult.success(models);
        } catch (Exception e) {
            // Any exception, including one from the remote call, becomes a failed result with code
            // "500" and the exception's message, so this endpoint returns a CustomApiResult
            // instead of throwing.
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 根据应用查询该应用下有管理权限的模型列表。
     */
    @PostMapping("/list/byapp")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listModelsByApp(@RequestBody Map<String, Object> param) {
        try {
            // appNum is forwarded as-is; if the body lacks it, null is sent to the remote method.
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> models = (List<Map<String, Object>>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getManagedModelsByApp", param.get("appNum"));
            return CustomApiResult.success(models);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 规则引擎模型查询接口。
     * 返回格式：{ data: { total, columns, rows, title } }
     */
    @PostMapping("/list/rule")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> listSimpleModelsByApp(@RequestBody Map<String, Object> param) {
        // Same remote call as /list/byapp, but there is no try block here, so exceptions propagate
        // to the caller instead of becoming a "500" result.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> models = (List<Map<String, Object>>) DispatchUtils.invokeEpicService(
                SERVICE_NAME, "getManagedModelsByApp", param.get("appNum"));
        return buildModelTableResponse(models);
    }

    /**
     * 业务规则权限模型查询接口。
     * 返回格式：{ data: { total, columns, rows, title } }
     */
    @PostMapping("/list/bizrule")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> listBizRuleAuthModels(@RequestBody Map<String, Object> param) {
        // Forwards the body's userId to queryBizRuleAuthModels under the "fi"/"bcm" service path;
        // as in /list/rule, exceptions are not caught.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> models = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(
                "fi", "bcm", "BcmRulePermQueryService", "queryBizRuleAuthModels", param.get("userId"));
        return buildModelTableResponse(models);
    }

    /**
     * 将模型列表转成表格结构。
     */
    private Map<String, Object> buildModelTableResponse(List<Map<String, Object>> models) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // A null list produces an empty table with total 0, but the columns and title are still
        // built.
        if (models != null) {
            for (Map<String, Object> model : models) {
                // Only id, number and name are copied, so other keys the service returns are
                // dropped and missing ones become null; LinkedHashMap keeps this key order in the
                // output.
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", model.get("id"));
                item.put("number", model.get("number"));
                item.put("name", model.get("name"));
                rows.add(item);
            }
        }

        // Each column's "field" must match a row key ("number", "name"); id is carried in rows but
        // has no column.
        List<Map<String, Object>> columns = new ArrayList<>();
        Map<String, Object> numberColumn = new LinkedHashMap<>();
        // Titles are looked up by resource key in the epm-epic-webapi project, with the literal
        // given as the default text.
        numberColumn.put("title", ResManager.loadKDString("编码", "EpicModelController_1", "epm-epic-webapi"));
        numberColumn.put("field", "number");
        columns.add(numberColumn);

        Map<String, Object> nameColumn = new LinkedHashMap<>();
        nameColumn.put("title", ResManager.loadKDString("名称", "EpicModelController_2", "epm-epic-webapi"));
        nameColumn.put("field", "name");
        columns.add(nameColumn);

        Map<String, Object> data = new LinkedHashMap<>();
        // total is just the row count, for example three models give total 3; nothing is paged.
        data.put("total", rows.size());
        data.put("columns", columns);
        data.put("rows", rows);
        data.put("title", ResManager.loadKDString("体系信息", "EpicModelController_3", "epm-epic-webapi"));

        // Wrapping under "data" produces the { data: { total, columns, rows, title } } shape
        // documented on the endpoints.
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("data", data);
        return response;
    }

}
