package kd.epm.epic.business.attribution;

/**
 * 替身：本产品的维度归因结果。
 */
public class DimensionAttributionResult {
}
