package kd.epm.epic.business.indicator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身：本产品的指标数据查询参数：指标编码，及各维度（编码）限定的成员编码。
 */
public class QueryDataParam {

    private String indicatorNumber;
    private Map<String, List<String>> dimensionMembers = new LinkedHashMap<>();

    public String getIndicatorNumber() {
        return indicatorNumber;
    }

    public void setIndicatorNumber(String indicatorNumber) {
        this.indicatorNumber = indicatorNumber;
    }

    public Map<String, List<String>> getDimensionMembers() {
        return dimensionMembers;
    }

    public void setDimensionMembers(Map<String, List<String>> dimensionMembers) {
        this.dimensionMembers = dimensionMembers;
    }
}
