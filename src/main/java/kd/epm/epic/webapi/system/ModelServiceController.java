/*
 * Answers a POST lookup of one model service by its code. It reads a single epic_service record
 * matching the given number and copies five of its fields into a ModelServiceQueryResult. A
 * missing record yields a "404" failure with a localized message. Configuration columns such as
 * the API key are neither selected nor returned here; the prompt endpoints read those separately.
 */
package kd.epm.epic.webapi.system;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 模型服务
 */
@ApiController(value = "modelservice", desc = "通过模型编码查询模型服务信息")
@ApiMapping(value = "modelservice")
public class ModelServiceController {

    /**
     * Entity name of the model service records, the same entity PromptListController queries by
     * its literal name.
     */
    private static String SERVICE_ENTITY = "epic_service";

    /**
     * 模型服务数据查询
     *
     * @param queryParam 查询参数
     */
    @ApiPostMapping(value = "/query", desc = "模型服务查询")
    public CustomApiResult<ModelServiceQueryResult> execute(@ApiParam(value = "编码", required = true)
                                                                    ModelServiceQueryParam queryParam) {
        // Only the five listed fields are loaded, so reading any other property from obj would not
        // see stored data; the filter matches number exactly.
        DynamicObject obj = BusinessDataServiceHelper.loadSingle(SERVICE_ENTITY, "number, name, modeltype," +
                        " modelurl, authtype",
                new QFilter[]{new QFilter("number", "=", queryParam.getNumber())});
        // Unlike IndicatorController, there is no try/catch here, so an exception from the load
        // propagates instead of becoming a "500" result.
        if (obj == null) {
            return CustomApiResult.fail("404", ResManager.loadKDString("模型服务未找到。", "ModelServiceController_1", "epm-epic-webapi"));
        }

        // Every field is copied one to one with no conversion; empty columns pass through as
        // whatever getString returns.
        ModelServiceQueryResult result = new ModelServiceQueryResult();
        result.setNumber(obj.getString("number"));
        result.setName(obj.getString("name"));
        result.setModeltype(obj.getString("modeltype"));
        result.setModelurl(obj.getString("modelurl"));
        result.setAuthtype(obj.getString("authtype"));

        return CustomApiResult.success(result);
    }
}
