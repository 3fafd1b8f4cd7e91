package kd.epm.epic.business.indicator.api;

import java.util.List;
import java.util.Map;

/**
 * 替身：本产品的指标数据查询结果：每行为各维度的成员编码及 value。
 */
public class QueryResult {

    private List<Map<String, Object>> rows;

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, Object>> rows) {
        this.rows = rows;
    }
}
