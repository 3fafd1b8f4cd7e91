package kd.epm.epic.business.dimension;

/**
 * 替身：本产品的维度成员查询。
 */
public class EpicMemberServiceHelper {

    public static EpicMemberServiceHelper get() {
        return new EpicMemberServiceHelper();
    }

    public java.util.List<kd.epm.epic.business.dimension.api.EpicMemberBean> find(long dimensionId, int pageIndex, int pageSize) {
        throw new UnsupportedOperationException("not implemented");
    }

    public java.util.Map<Long, java.util.List<kd.epm.epic.business.dimension.api.EpicMemberBean>> find(java.util.Map<Long, java.util.Set<Long>> dimViews, int max) {
        throw new UnsupportedOperationException("not implemented");
    }
}
