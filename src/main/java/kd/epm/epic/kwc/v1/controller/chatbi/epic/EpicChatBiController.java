/*
 * Exposes a dimension-member lookup that passes the request body to EpicAiBdService and returns
 * its result as a map.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.epic;

import java.util.Map;

import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.common.util.JSONUtils;
import kd.epm.epic.business.ai.chatbi.EpicAiBdService;
import kd.epm.epic.business.ai.chatbi.EpicDimensionMembersResult;
import kd.epm.epic.business.ai.chatbi.EpicQueryDimensionMembersParam;

@RestController
@RequestMapping(value = "/kd/epm/epic/chatbi/epic")
public class EpicChatBiController {

    /**
     * One service instance is created per controller instance and reused by every call.
     */
    private final EpicAiBdService bdService = new EpicAiBdService();

    private static final Log LOG = LogFactory.getLog(EpicChatBiController.class);

    @PostMapping("/member/f7")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryDimensionMembers(@RequestBody Map<String, Object> params) {
        // Serializing the loose body and parsing it back binds it to the typed parameter class.
        // The typed result is then converted back to a map for the response.
        String requestJson = JSONUtils.toJson(params);
        EpicQueryDimensionMembersParam param = JSONUtils.parse(requestJson, EpicQueryDimensionMembersParam.class);
        EpicDimensionMembersResult data  = bdService.queryDimensionMembers(param);
        return JSONUtils.toMap(data);
    }
}
