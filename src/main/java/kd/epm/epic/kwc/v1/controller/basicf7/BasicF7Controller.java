/*
 * Serves the F7 lookup endpoints by forwarding request bodies to FlowOperateService methods
 * through DispatchServiceHelper.invokeBizService with the "fi" and "bcm" service coordinates. The
 * paged query endpoint is the only one that reshapes its input: it reads the panel selections out
 * of the request's content, turns a page number into a row offset and adds the selected IDs before
 * dispatching. The other two endpoints pass the body through unchanged, and every result map is
 * returned as it comes back.
 */
package kd.epm.epic.kwc.v1.controller.basicf7;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * bcm f7
 */
@RestController
@RequestMapping("/kd/epm/epic/basic")
public class BasicF7Controller {

    private static final Log LOG = LogFactory.getLog(BasicF7Controller.class);

    @PostMapping("/f7/query")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> query(@RequestBody Map<String, Object> param) {
        LOG.info("/f7/query/param: {}", param);
        // content is removed from param before the copy below, so the nested panel data is not
        // sent on to the service. It may arrive either as JSON text or as an already parsed map.
        Object contentObj = param.remove("content");
        Map<String, Object> content;
        if (contentObj instanceof String) {
            content = JSON.parseObject((String) contentObj);
        } else {
            content = (Map<String, Object>) contentObj;
        }
        Map<String, Object> commonBasicPanel = (Map<String, Object>) content.get("CommonBasicPanel");
        // start is a 1-based page number (default 1) and length is the page size (default 20).
        int start = AIFlowActionUtils.getIntParam(param, "start", 1);
        int length = AIFlowActionUtils.getIntParam(param, "length", 20);

        Map<String, Object> queryParam = new HashMap<>(param);
        // Turns the page number into a row offset: start 3 with length 20 becomes 40, and the
        // default page 1 becomes 0. length is copied across unchanged.
        queryParam.put("start", (start - 1) * length);
        queryParam.put("action", "openF7");
        // Each selection is reduced to its first ID, and an absent dimension is sent as 0 rather
        // than left out.
        queryParam.put("modelId", AIFlowActionUtils.getParamId(commonBasicPanel, "model"));
        queryParam.put("cslschemeId", AIFlowActionUtils.getParamId(commonBasicPanel, "cslscheme"));
        queryParam.put("scenarioId", AIFlowActionUtils.getParamId(commonBasicPanel, "scenario"));
        queryParam.put("yearId", AIFlowActionUtils.getParamId(commonBasicPanel, "year"));
        queryParam.put("periodId", AIFlowActionUtils.getParamId(commonBasicPanel, "period"));
        queryParam.put("entityId", AIFlowActionUtils.getParamId(commonBasicPanel, "entity"));
        queryParam.put("currencyId", AIFlowActionUtils.getParamId(commonBasicPanel, "currency"));
        LOG.info("/f7/query/queryParam: {}", queryParam);

        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("fi",
                "bcm",
                "FlowOperateService",
                "getF7QueryResult",
                new Object[]{queryParam});
    }

    @PostMapping("/models")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryModelF7(@RequestBody Map<String, Object> param) {
        //调用子系统服务
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("fi",
                "bcm",
                "FlowOperateService",
                "getF7QueryResultByF7QueryParam",
                new Object[]{param});
    }

    @PostMapping("/dim/members")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryDimMemberF7(@RequestBody Map<String, Object> param) {
        //调用子系统服务
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("fi",
                "bcm",
                "FlowOperateService",
                "getF7TreeQueryResultByF7QueryParam",
                new Object[]{param});
    }


}
