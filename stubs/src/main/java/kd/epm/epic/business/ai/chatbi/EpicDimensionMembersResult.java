package kd.epm.epic.business.ai.chatbi;

/**
 * 替身：本产品的 ChatBI 维度成员查询结果。
 */
public class EpicDimensionMembersResult {
}
