package standin.epic;

import java.util.List;

import kd.epm.epic.business.dimension.api.EpicMemberBean;
import standin.StandinData;

/**
 * 替身：本产品的维度成员服务（epic 应用的 MemberMsService），成员取自替身数据的 members。
 */
public class MemberMsService {

    /**
     * 维度下在任一给定视图中（视图为 null 时不限）、编码或名称含过滤文本（为空时不限）的成员
     */
    public List<EpicMemberBean> getMembers(Long dimensionId, List<Long> viewIds, int pageIndex, int pageSize, String filter) {
        return StandinData.beans(StandinData.page(StandinData.members(dimensionId, viewIds, filter), pageIndex, pageSize), EpicMemberBean.class);
    }

    /**
     * 同 getMembers 条件下分页前的成员数
     */
    public int getMembersTotal(Long dimensionId, List<Long> viewIds, String filter) {
        return StandinData.members(dimensionId, viewIds, filter).size();
    }

    /**
     * 以该成员为父成员的成员
     */
    public List<EpicMemberBean> getChildren(Long memberId, int pageIndex, int pageSize) {
        return StandinData.beans(StandinData.page(StandinData.where("members", "parentId", memberId), pageIndex, pageSize), EpicMemberBean.class);
    }
}
