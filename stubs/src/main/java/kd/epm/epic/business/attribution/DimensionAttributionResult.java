package kd.epm.epic.business.attribution;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 替身：本产品的维度归因结果：合计，及各未限定维度（编码）下每个成员的 member、value、share。
 */
public class DimensionAttributionResult {

    private BigDecimal total;
    private Map<String, List<Map<String, Object>>> dimensions;

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Map<String, List<Map<String, Object>>> getDimensions() {
        return dimensions;
    }

    public void setDimensions(Map<String, List<Map<String, Object>>> dimensions) {
        this.dimensions = dimensions;
    }
}
