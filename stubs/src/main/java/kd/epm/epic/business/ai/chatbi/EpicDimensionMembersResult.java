package kd.epm.epic.business.ai.chatbi;

import java.util.List;

import kd.epm.epic.business.dimension.api.EpicMemberBean;

/**
 * 替身：本产品的 ChatBI 维度成员查询结果：成员总数及一页成员。
 */
public class EpicDimensionMembersResult {

    private int total;
    private List<EpicMemberBean> members;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EpicMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<EpicMemberBean> members) {
        this.members = members;
    }
}
