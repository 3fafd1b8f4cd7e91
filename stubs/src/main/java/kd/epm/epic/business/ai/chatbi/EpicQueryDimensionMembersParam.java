package kd.epm.epic.business.ai.chatbi;

/**
 * 替身：本产品的 ChatBI 维度成员查询参数。
 */
public class EpicQueryDimensionMembersParam {
}
