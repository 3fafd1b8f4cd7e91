/*
 * Exposes four read-only GET endpoints that return template member beans by forwarding one
 * argument to the remote service named by SERVICE_NAME through DispatchUtils.invokeEpicService.
 * Each endpoint follows the same path: a missing argument returns code "400" with a localized
 * message, otherwise the dispatched result is cast and wrapped as success. Any exception on that
 * path becomes a "500" result carrying the exception message. The only shared state is the
 * constant service name, and the calls have no required order.
 */
package kd.epm.epic.kwc.v1.controller.template;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequestParam;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.dimension.bean.EpicTemplateMemberBean;
import kd.epm.epic.common.utils.DispatchUtils;

/**
 * EPIC 模板服务控制器
 */
@RestController
@RequestMapping("/kd/epm/epic/template")
public class TemplateController {

    /**
     * Every dispatch pairs this name with a remote method name given as a string literal, so both
     * are resolved only at runtime and a mismatch shows up as an exception, not a compile error.
     */
    private static final String SERVICE_NAME = "TemplateMsService";

    /**
     * 根据模板ID列表获取模板
     */
    @RequiresPermission(permitAll = true)
    @GetMapping("/list")
    public CustomApiResult<List<EpicTemplateMemberBean>> getTemplates(
            @RequestParam(value = "ids", required = true) List<Long> ids) {

        try {
            // Both null and an empty list are rejected here, so the remote service is never called
            // with zero ids.
            if (ids == null || ids.isEmpty()) {
                return CustomApiResult.fail("400", ResManager.loadKDString("ids 为必填项", "TemplateController_1",
                        "epm-epic-webapi", new Object[0]));
            }

            // Because of erasure this cast only checks that the result is a List; element types
            // are not verified here, and a null result passes and is returned as success.
            @SuppressWarnings("unchecked")
            List<EpicTemplateMemberBean> beans = (List<EpicTemplateMemberBean>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getTemplates", new Object[]{ids});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            // Any failure, including dispatch errors and ClassCastException from the cast, is
            // reported as "500"; the message may be null when the exception carries none.
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 根据模板ID获取模板
     */
    @RequiresPermission(permitAll = true)
    @GetMapping("/{templateId}")
    public CustomApiResult<EpicTemplateMemberBean> getTemplateById(
            @PathVariable Long templateId) {

        try {
            // The path variable is a boxed Long, so the null check covers a value that was not
            // bound.
            if (templateId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("templateId 为必填项", "TemplateController_2",
                        "epm-epic-webapi", new Object[0]));
            }

            // A plain cast: a result of another type throws ClassCastException, which becomes a
            // "500" result below, while a null result is wrapped as success with no data.
            EpicTemplateMemberBean bean = (EpicTemplateMemberBean) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getTemplateById", new Object[]{templateId});
            return CustomApiResult.success(bean);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 根据模型ID获取模板列表
     */
    @RequiresPermission(permitAll = true)
    @GetMapping("/list/model/{modelId}")
    public CustomApiResult<List<EpicTemplateMemberBean>> getTemplatesByModel(
            @PathVariable Long modelId) {

        try {
            // Same guard as getTemplateById, keyed on the model id.
            if (modelId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("modelId 为必填项", "TemplateController_3",
                        "epm-epic-webapi", new Object[0]));
            }

            // As in getTemplates, only the List type is checked, not its elements.
            @SuppressWarnings("unchecked")
            List<EpicTemplateMemberBean> beans = (List<EpicTemplateMemberBean>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getTemplatesByModel", new Object[]{modelId});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 根据目录ID获取模板列表
     */
    @RequiresPermission(permitAll = true)
    @GetMapping("/list/catalog/{catalogId}")
    public CustomApiResult<List<EpicTemplateMemberBean>> getTemplatesByCatalog(
            @PathVariable Long catalogId) {

        try {
            // Same guard again, keyed on the catalog id and using message key
            // TemplateController_4.
            if (catalogId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("catalogId 为必填项", "TemplateController_4",
                        "epm-epic-webapi", new Object[0]));
            }

            @SuppressWarnings("unchecked")
            List<EpicTemplateMemberBean> beans = (List<EpicTemplateMemberBean>) DispatchUtils.invokeEpicService(
                    SERVICE_NAME, "getTemplatesByCatalog", new Object[]{catalogId});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
