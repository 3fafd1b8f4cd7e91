/*
 * Offers two POST endpoints that read dimension members through EpicMemberServiceHelper.get(). One
 * endpoint is a paged query for a single dimension, and the other is a batch query keyed by
 * dimension id. Both wrap the helper's result as success and turn any exception into a "500"
 * result with its message.
 */
package kd.epm.epic.webapi.dimension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.dimension.EpicMemberServiceHelper;
import kd.epm.epic.business.dimension.api.EpicMemberBean;

@ApiController(value = "member", desc = "维度成员")
@ApiMapping("member")
public class MemberController {

	@ApiPostMapping(value = "/query", desc = "维度成员查询服务")
    public CustomApiResult<List<EpicMemberBean>> query(
        @ApiParam(value = "维度ID", required = true) long dimensionId,
        @ApiParam("页码") int pageIndex,
        @ApiParam("每页条数") int pageSize) {

        try {
            // pageIndex and pageSize are primitives passed through without range checks, so their
            // meaning and limits are left to the helper.
            List<EpicMemberBean> members = EpicMemberServiceHelper.get().find(dimensionId, pageIndex, pageSize);
            return CustomApiResult.success(members);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }

	@ApiPostMapping(value = "/queryBatch", desc = "多维度成员查询服务")
    public CustomApiResult<Map<Long, List<EpicMemberBean>>> queryBatch(
        @ApiParam(value = "维度ID集合", required = true) List<Long> dimensionIds) {

        try {
			// Each requested id maps to a null view set, and duplicate ids collapse into one key,
			// so [5, 5] queries dimension 5 once.
			Map<Long, Set<Long>> dimViews = new HashMap<>(16);
			// A null dimensionIds list throws NullPointerException here, which the catch returns
			// as "500".
			for (Long dimensionId : dimensionIds) {
				dimViews.put(dimensionId, null);
			}
			// The batch size is fixed at 100 and is not taken from the request.
			return CustomApiResult.success(EpicMemberServiceHelper.get().find(dimViews, 100));
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
