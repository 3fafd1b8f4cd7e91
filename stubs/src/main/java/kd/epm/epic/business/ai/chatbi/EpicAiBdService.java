package kd.epm.epic.business.ai.chatbi;

/**
 * 替身：本产品的 ChatBI 维度成员查询。
 */
public class EpicAiBdService {

    public EpicDimensionMembersResult queryDimensionMembers(EpicQueryDimensionMembersParam param) {
        throw new UnsupportedOperationException("not implemented");
    }
}
