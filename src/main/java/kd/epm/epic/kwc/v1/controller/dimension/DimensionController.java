/*
 * Exposes read-only HTTP endpoints for dimensions: by a list of ids, by a single id, or all
 * dimensions of a model. Each endpoint rejects a missing argument with code 400. Otherwise it
 * forwards the argument by name to the same remote service through DispatchUtils and wraps the
 * returned object in a success result. Any exception thrown along the way becomes a 500 result
 * that carries the exception message.
 */
package kd.epm.epic.kwc.v1.controller.dimension;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequestParam;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.dimension.bean.EpicDimension;
import kd.epm.epic.common.utils.DispatchUtils;

/**
 * 维度服务对外API
 */
@RestController
@RequestMapping("/kd/epm/epic/dimension")
public class DimensionController {

    /**
     * Every endpoint here dispatches to this service name, so only the method-name string changes
     * between calls.
     */
    private static final String SERVICE_NAME = "DimensionMsService";

    /**
     * 查询维度详情列表
     *
     * @param ids 维度ID列表
     */
    @GetMapping("/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<EpicDimension>> getDimensions(@RequestParam(value = "ids", required = true) List<Long> ids) {
        try {
            // A required list can still arrive empty, so emptiness is checked as well as null
            // before anything is dispatched.
            if (ids == null || ids.isEmpty()) {
                return CustomApiResult.fail("400", ResManager.loadKDString("ids 为必填项", "DimensionController_1", "epm-epic-webapi"));
            }
            // The dispatcher returns a plain Object that is cast without a check; the list is
            // wrapped as-is, with no filtering or reordering of the ids.
            List<EpicDimension> beans = (List<EpicDimension>) DispatchUtils.invokeEpicService(SERVICE_NAME, "getDimensions", new Object[]{ids});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            // This catch also turns a ClassCastException from the cast above into a 500 result.
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 根据ID查询维度
     *
     * @param dimensionId 维度ID
     */
    @GetMapping("/{dimensionId}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<EpicDimension> getDimensionById(@PathVariable Long dimensionId) {
        try {
            // A null path variable is rejected with the same 400 shape as the list endpoint.
            if (dimensionId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("dimensionId 为必填项", "DimensionController_2", "epm-epic-webapi"));
            }
            EpicDimension bean = (EpicDimension) DispatchUtils.invokeEpicService(SERVICE_NAME, "getDimensionById", new Object[]{dimensionId});
            return CustomApiResult.success(bean);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 查询模型全部维度列表
     *
     * @param modelId 模型ID
     */
    @GetMapping("/list/model/{modelId}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<EpicDimension>> getDimensionsByModel(@PathVariable Long modelId) {
        try {
            // The model id is passed on as the only argument, and whatever list the service builds
            // is returned unchanged.
            if (modelId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("modelId 为必填项", "DimensionController_3", "epm-epic-webapi"));
            }
            List<EpicDimension> beans = (List<EpicDimension>) DispatchUtils.invokeEpicService(SERVICE_NAME, "getDimensionsByModel", new Object[]{modelId});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
