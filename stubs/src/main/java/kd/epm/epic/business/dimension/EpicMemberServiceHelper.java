package kd.epm.epic.business.dimension;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.epm.epic.business.dimension.api.EpicMemberBean;
import standin.StandinData;

/**
 * 替身：本产品的维度成员查询，成员取自替身数据的 members。
 */
public class EpicMemberServiceHelper {

    public static EpicMemberServiceHelper get() {
        return new EpicMemberServiceHelper();
    }

    /**
     * 维度成员的第 pageIndex 页（从 1 起）
     */
    public List<EpicMemberBean> find(long dimensionId, int pageIndex, int pageSize) {
        return StandinData.beans(StandinData.page(StandinData.where("members", "dimensionId", dimensionId),
                pageIndex, pageSize), EpicMemberBean.class);
    }

    /**
     * 各维度在所给视图中（视图集为 null 时不限）的成员，每维至多 max 个，按维度 ID 分组
     */
    public Map<Long, List<EpicMemberBean>> find(Map<Long, Set<Long>> dimViews, int max) {
        Map<Long, List<EpicMemberBean>> members = new LinkedHashMap<>();
        dimViews.forEach((dimensionId, viewIds) -> members.put(dimensionId, StandinData.beans(
                StandinData.page(StandinData.members(dimensionId, viewIds, null), 1, max), EpicMemberBean.class)));
        return members;
    }
}
