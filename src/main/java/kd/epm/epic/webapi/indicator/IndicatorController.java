/*
 * Exposes indicator operations as POST endpoints under the indicator mapping: data query,
 * dimension attribution, full indicator list and single indicator lookup by code. Each endpoint
 * hands its input straight to a business helper obtained through get() and wraps what comes back
 * in a success result. All four share one error rule: any Exception becomes a failure result with
 * code "500" and the exception's message, so callers always get a CustomApiResult rather than a
 * thrown error.
 */
package kd.epm.epic.webapi.indicator;

import java.util.List;
import java.util.Map;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.attribution.DimensionAttributionResult;
import kd.epm.epic.business.attribution.DimensionAttributionServiceHelper;
import kd.epm.epic.business.indicator.IndicatorQueryServiceHelper;
import kd.epm.epic.business.indicator.IndicatorServiceHelper;
import kd.epm.epic.business.indicator.QueryDataParam;
import kd.epm.epic.business.indicator.api.QueryResult;

/**
 * 指标查询服务
 */
@ApiController(value = "indicator", desc = "指标")
@ApiMapping(value = "indicator")
public class IndicatorController {

    /**
     * 指标数据查询
     *
     * @param queryDataParam 查询参数
     */
    @ApiPostMapping(value = "/queryData", desc = "指标数据查询服务")
    public CustomApiResult<QueryResult> queryData(@ApiParam(value = "查询参数", required = true)
                                                        QueryDataParam queryDataParam) {
        // The whole call sits in the try, so both failures in obtaining the helper and failures in
        // the query itself become the "500" result below.
        try {
            QueryResult queryResult = IndicatorQueryServiceHelper.get().query(queryDataParam);
            return CustomApiResult.success(queryResult);
        } catch (Exception e) {
            // getMessage() can be null for exceptions built without a message, in which case the
            // failure result carries a null message alongside code "500".
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 维度归因查询
     *
     * @param queryDataParam 查询参数
     */
    @ApiPostMapping(value = "/dimensionAttribution", desc = "维度归因")
    public CustomApiResult<DimensionAttributionResult> queryDimensionAttribution(@ApiParam(value = "查询参数", required = true)
                                                             QueryDataParam queryDataParam) {
        try {
            // Takes the same QueryDataParam type as queryData but passes it to the attribution
            // helper, so one request body shape serves both endpoints.
            DimensionAttributionResult queryResult = DimensionAttributionServiceHelper.get().query(queryDataParam);
            return CustomApiResult.success(queryResult);
        } catch (Exception e) {
            // Same failure mapping as the other endpoints: any exception is answered with code
            // "500" and its message, never rethrown.
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 指标列表查询
     *
     */
    @ApiPostMapping(value = "/query", desc = "指标列表查询服务")
    public CustomApiResult<List<Map<String, Object>>> query() {
        try {
            // Takes no parameters and returns every indicator as a list of field maps; an empty
            // list is still wrapped as success.
            List<Map<String, Object>> allIndicators = IndicatorServiceHelper.get().findAll();
            return CustomApiResult.success(allIndicators);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

    /**
     * 指标查询
     *
     */
    @ApiPostMapping(value = "/queryInfo", desc = "指标查询服务")
    public CustomApiResult<Map<String, Object>> queryInfo(@ApiParam(value = "指标编码", required = true)
                                                                 String  number) {
        try {
            // The code string is passed through unchanged; whatever the helper returns for an
            // unknown code, null included, is wrapped as success, and only an exception yields
            // "500".
            Map<String, Object> infoByNumber = IndicatorServiceHelper.get().findInfoByNumber(number);
            return CustomApiResult.success(infoByNumber);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
