package kd.epm.epic.business.indicator.api;

/**
 * 替身：本产品的指标数据查询结果。
 */
public class QueryResult {
}
