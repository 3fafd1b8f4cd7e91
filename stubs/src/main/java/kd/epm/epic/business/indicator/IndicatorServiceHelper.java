package kd.epm.epic.business.indicator;

/**
 * 替身：本产品的指标查询。
 */
public class IndicatorServiceHelper {

    public static IndicatorServiceHelper get() {
        return new IndicatorServiceHelper();
    }

    public java.util.List<java.util.Map<String, Object>> findAll() {
        throw new UnsupportedOperationException("not implemented");
    }

    public java.util.Map<String, Object> findInfoByNumber(String number) {
        throw new UnsupportedOperationException("not implemented");
    }
}
