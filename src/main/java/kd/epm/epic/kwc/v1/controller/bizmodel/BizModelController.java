/*
 * Exposes read-only business model lookups over GET and forwards each one to BizModelMsService
 * through DispatchUtils.invokeEpicService, naming the remote method by string. Every endpoint has
 * the same shape: missing identifiers are rejected with code "400" and a localised message, and
 * otherwise the service result is wrapped in CustomApiResult.success. Any exception thrown while
 * dispatching or casting the result is caught and reported as code "500" with the exception's
 * message, so exceptions do not propagate out of these methods.
 */
package kd.epm.epic.kwc.v1.controller.bizmodel;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequestParam;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.bizmodel.bean.EpicBizModelBean;
import kd.epm.epic.business.bizmodel.bean.EpicBizModelFieldBean;
import kd.epm.epic.business.dimension.api.EpicMemberBean;
import kd.epm.epic.common.utils.DispatchUtils;

/**
 * 业务模型接口入口
 */
@RestController
@RequestMapping("/kd/epm/epic/bizmodel")
public class BizModelController {

    /**
     * All endpoints share this service name; only the method name passed alongside it changes.
     */
    private static final String SERVICE_NAME = "BizModelMsService";

    @GetMapping("/list/{modelId}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<EpicBizModelBean>> getBizModelsByModel(@PathVariable Long modelId) {
        try {
            if (modelId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("modelId 为必填项", "BizModelController_1", "epm-epic-webapi", new Object[0]));
            }
            // The result is cast to List, so a result that is not a List raises
            // ClassCastException, which the catch below turns into a "500" reply.
            List<EpicBizModelBean> beans = (List<EpicBizModelBean>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getBizModelsByModel", new Object[]{modelId});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    @GetMapping("/{bizModelId}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<EpicBizModelBean> getBizModelById(@PathVariable Long bizModelId) {
        try {
            if (bizModelId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("bizModelId 为必填项", "BizModelController_2", "epm-epic-webapi", new Object[0]));
            }
            EpicBizModelBean bean = (EpicBizModelBean) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getBizModelById", new Object[]{bizModelId});
            return CustomApiResult.success(bean);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    @GetMapping("/field/list/{bizModelId}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<EpicBizModelFieldBean>> getFieldList(@PathVariable Long bizModelId) {
        try {
            if (bizModelId == null) {
                // Reuses the BizModelController_2 resource key from getBizModelById because the
                // message is the same.
                return CustomApiResult.fail("400", ResManager.loadKDString("bizModelId 为必填项", "BizModelController_2", "epm-epic-webapi", new Object[0]));
            }
            List<EpicBizModelFieldBean> beans = (List<EpicBizModelFieldBean>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getFieldList", new Object[]{bizModelId});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    @GetMapping("/field/member/list")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<EpicMemberBean>> getMembersByField(
            @RequestParam("bizModelId") Long bizModelId,
            @RequestParam("fieldNumber") String fieldNumber,
            @RequestParam(value = "pageIndex", required = false, defaultValue = "1") int pageIndex,
            @RequestParam(value = "pageSize", required = false, defaultValue = "100") int pageSize) {
        try {
            // fieldNumber is checked only for null, so an empty string is still sent on.
            if (bizModelId == null || fieldNumber == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("bizModelId 和 fieldNumber 为必填项", "BizModelController_3", "epm-epic-webapi", new Object[0]));
            }
            // pageIndex (default 1) and pageSize (default 100) are forwarded as given with no
            // conversion to a row offset, so page 2 reaches the remote method as 2.
            List<EpicMemberBean> beans = (List<EpicMemberBean>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getMembersByField", new Object[]{bizModelId, fieldNumber, pageIndex, pageSize});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
