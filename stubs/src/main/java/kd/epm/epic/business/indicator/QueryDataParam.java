package kd.epm.epic.business.indicator;

/**
 * 替身：本产品的指标数据查询参数。
 */
public class QueryDataParam {
}
