/*
 * Exposes permission-checked read endpoints for indicators: a paged list and a lookup by id. Both
 * forward their arguments by method name to the indicator service through DispatchUtils and wrap
 * the returned bean or list in a success result. A missing id gives a 400 result. Any exception
 * becomes a 500 result carrying its message.
 */
package kd.epm.epic.kwc.v1.controller.indicator;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequestParam;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.indicator.api.IndicatorInfoBean;
import kd.epm.epic.common.utils.DispatchUtils;

/**
 * 指标服务对外API
 */
@RestController
@RequestMapping("/kd/epm/epic/indicator")
public class IndicatorController {

    /**
     * Every endpoint here dispatches to this service name.
     */
    private static final String SERVICE_NAME = "IndicatorMsService";

    /**
     * 查询指标列表
     *
     * @param pageIndex 页码（默认1）
     * @param pageSize  每页条数（默认100）
     */
    @GetMapping("/list")
    @RequiresPermission(appNumber = "epic", entityNumber = "epic_indicator", permissionItemId = "47150e89000000ac")
    public CustomApiResult<List<IndicatorInfoBean>> listIndicators(
            @RequestParam(value = "pageIndex", required = false, defaultValue = "1") int pageIndex,
            @RequestParam(value = "pageSize", required = false, defaultValue = "100") int pageSize) {
        try {
            // When a parameter is absent, pageIndex defaults to 1 and pageSize to 100. Neither
            // value is range-checked here, so zero or negative numbers reach the service as given.
            List<IndicatorInfoBean> beans = (List<IndicatorInfoBean>) DispatchUtils.invokeEpicService(SERVICE_NAME, "indicators", new Object[]{pageIndex, pageSize});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 根据ID查询指标
     *
     * @param id 指标ID
     */
    @GetMapping("/{id}")
    @RequiresPermission(appNumber = "epic", entityNumber = "epic_indicator", permissionItemId = "47150e89000000ac")
    public CustomApiResult<IndicatorInfoBean> getIndicatorById(@PathVariable Long id) {
        try {
            // The path variable is boxed, so this null check is what yields the localized 400
            // message.
            if (id == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("id 为必填项", "IndicatorController_1", "epm-epic-webapi"));
            }
            IndicatorInfoBean bean = (IndicatorInfoBean) DispatchUtils.invokeEpicService(SERVICE_NAME, "getIndicatorById", new Object[]{id});
            return CustomApiResult.success(bean);
        } catch (Exception e) {
            // Exceptions from dispatching or from the cast both end up here as code 500.
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
