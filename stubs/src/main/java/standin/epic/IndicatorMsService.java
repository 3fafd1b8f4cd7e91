package standin.epic;

import java.util.List;

import kd.epm.epic.business.indicator.api.IndicatorInfoBean;
import standin.StandinData;

/**
 * 替身：本产品的指标服务（epic 应用的 IndicatorMsService），指标取自替身数据的 indicators。
 */
public class IndicatorMsService {

    /**
     * 全部指标的第 pageIndex 页（从 1 起）
     */
    public List<IndicatorInfoBean> indicators(int pageIndex, int pageSize) {
        return StandinData.beans(StandinData.page(StandinData.list("indicators"), pageIndex, pageSize), IndicatorInfoBean.class);
    }

    public IndicatorInfoBean getIndicatorById(Long id) {
        return StandinData.bean(StandinData.first("indicators", "id", id), IndicatorInfoBean.class);
    }
}
