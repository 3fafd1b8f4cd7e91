package kd.epm.epic.business.indicator;

/**
 * 替身：本产品的指标数据查询。
 */
public class IndicatorQueryServiceHelper {

    public static IndicatorQueryServiceHelper get() {
        return new IndicatorQueryServiceHelper();
    }

    public kd.epm.epic.business.indicator.api.QueryResult query(QueryDataParam param) {
        throw new UnsupportedOperationException("not implemented");
    }
}
