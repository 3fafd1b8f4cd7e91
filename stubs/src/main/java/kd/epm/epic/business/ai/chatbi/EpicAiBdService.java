package kd.epm.epic.business.ai.chatbi;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.epm.epic.business.dimension.api.EpicMemberBean;
import standin.StandinData;

/**
 * 替身：本产品的 ChatBI 维度成员查询，取自替身数据的 models、dimensions 与 members。
 */
public class EpicAiBdService {

    /**
     * 该模型该维度下编码或名称含搜索文本（为空时不限）的成员：总数及第 pageIndex 页（从 1 起）
     */
    public EpicDimensionMembersResult queryDimensionMembers(EpicQueryDimensionMembersParam param) {
        JSONObject model = StandinData.first("models", "number", param.getModelNumber());
        JSONObject dimension = StandinData.dimension(model == null ? null : model.get("id"), param.getDimensionNumber());
        List<JSONObject> members = StandinData.members(dimension == null ? null : dimension.getLong("id"), null, param.getSearchText());
        EpicDimensionMembersResult result = new EpicDimensionMembersResult();
        result.setTotal(members.size());
        result.setMembers(StandinData.beans(StandinData.page(members, param.getPageIndex(), param.getPageSize()),
                EpicMemberBean.class));
        return result;
    }
}
