/*
 * Exposes one POST endpoint under /kd/epm/epic/chatbi/eb. It forwards the request body unchanged
 * to the eb app's EbCharbiRestfulService.queryDimensionMembers through DispatchServiceHelper and
 * returns that service's map as the response.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.eb;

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
 * @name: BudgetKwcController
 */
@RestController
@RequestMapping(value = "/kd/epm/epic/chatbi/eb")
public class BudgetKwcController {
    private static final Log LOG = LogFactory.getLog(BudgetKwcController.class);
    public static final String QUERYPACKAGEPATH = "/kd/epm/epic/chatbi/eb";
    public static final String QUERYDIMENSIONMETHODPATH = "/table/querydimensions";
    /**
     * The full path is the class-level RequestMapping joined with the method mapping, so it
     * matches the route served by queryDimensions.
     */
    public static final String QUERYDIMENSIONPATH = QUERYPACKAGEPATH + QUERYDIMENSIONMETHODPATH;

    @PostMapping(value = QUERYDIMENSIONMETHODPATH)
    @RequiresPermission(permitAll = true)
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryDimensions(@RequestBody Map<String, Object> dimensionParams) {
        // The service result is cast without a check, so a non-map result surfaces as a
        // ClassCastException here.
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService(
                "epm", "eb", "EbCharbiRestfulService", "queryDimensionMembers",
                new Object[]{dimensionParams});
    }


}
