package kd.epm.epic.business.attribution;

/**
 * 替身：本产品的维度归因。
 */
public class DimensionAttributionServiceHelper {

    public static DimensionAttributionServiceHelper get() {
        return new DimensionAttributionServiceHelper();
    }

    public DimensionAttributionResult query(kd.epm.epic.business.indicator.QueryDataParam param) {
        throw new UnsupportedOperationException("not implemented");
    }
}
