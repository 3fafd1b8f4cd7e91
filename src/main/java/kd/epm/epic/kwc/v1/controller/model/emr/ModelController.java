/*
 * Exposes model, dimension, metric and dimension-member queries as REST endpoints that each
 * forward to the remote "ModelControllerMsService" through invokeEmrServiceWithoutCalcNode. The
 * remote method name always matches the Java method name, and the request body map is passed
 * unchanged; only listModels sends no argument. Nothing is validated or kept here, and whatever
 * the remote call returns is cast raw to CustomApiResult.
 */
package kd.epm.epic.kwc.v1.controller.model.emr;

import java.util.List;
import java.util.Map;

import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epbs.business.utils.DispatchUtils;

/**
 * 模型、维度、指标与维度成员查询的 REST API。
 */
@RestController
@RequestMapping("/kd/epm/epic/model/emr")
public class ModelController {

    /**
     * The only GET endpoint; it takes no body and forwards no arguments.
     */
    @GetMapping("/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listModels() {
        // The raw cast skips generic checks; a non-CustomApiResult return would fail with
        // ClassCastException here, while wrongly typed data inside passes through unchecked.
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "listModels");
    }

    /**
     * Which body keys are required is decided by the remote method, since the map is forwarded
     * whole.
     */
    @PostMapping("/dim/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listDims(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "listDims", param);
    }

    @PostMapping("/domain/dim/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listDomainDims(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "listDomainDims", param);
    }

    @PostMapping("/metric/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> listMetrics(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "listMetrics", param);
    }

    /**
     * Root, children and tree all forward the same body shape to their own remote methods, so any
     * parameter checks happen remotely.
     */
    @PostMapping("/dim/member/root")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<Map<String, Object>> getDimMemberRoot(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "getDimMemberRoot", param);
    }

    @PostMapping("/dim/member/children")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> getDimMemberChildren(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "getDimMemberChildren", param);
    }

    @PostMapping("/dim/member/tree")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<Map<String, Object>> getDimMemberTree(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "getDimMemberTree", param);
    }

    /**
     * Search terms travel inside the body map unchanged.
     */
    @PostMapping("/dim/member/search")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<Map<String, Object>>> searchDimMembers(@RequestBody Map<String, Object> param) {
        return (CustomApiResult) DispatchUtils.invokeEmrServiceWithoutCalcNode(
                "ModelControllerMsService", "searchDimMembers", param);
    }
}
