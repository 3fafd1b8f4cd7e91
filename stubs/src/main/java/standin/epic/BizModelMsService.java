package standin.epic;

import java.util.List;

import kd.epm.epic.business.bizmodel.bean.EpicBizModelBean;
import kd.epm.epic.business.bizmodel.bean.EpicBizModelFieldBean;
import kd.epm.epic.business.dimension.api.EpicMemberBean;
import standin.StandinData;

/**
 * 替身：本产品的业务模型服务（epic 应用的 BizModelMsService），取自替身数据的 bizModels 与 bizModelFields。
 */
public class BizModelMsService {

    public List<EpicBizModelBean> getBizModelsByModel(Long modelId) {
        return StandinData.beans(StandinData.where("bizModels", "modelId", modelId), EpicBizModelBean.class);
    }

    public EpicBizModelBean getBizModelById(Long bizModelId) {
        return StandinData.bean(StandinData.first("bizModels", "id", bizModelId), EpicBizModelBean.class);
    }

    public List<EpicBizModelFieldBean> getFieldList(Long bizModelId) {
        return StandinData.beans(StandinData.where("bizModelFields", "bizModelId", bizModelId), EpicBizModelFieldBean.class);
    }

    /**
     * 该字段所在维度的成员，第 pageIndex 页（从 1 起）；字段不在维度上时为空
     */
    public List<EpicMemberBean> getMembersByField(Long bizModelId, String fieldNumber, int pageIndex, int pageSize) {
        Object dimensionId = StandinData.where("bizModelFields", "bizModelId", bizModelId).stream()
                .filter(row -> fieldNumber.equals(row.getString("number")))
                .findFirst().map(row -> row.get("dimensionId")).orElse(null);
        return StandinData.beans(StandinData.page(StandinData.where("members", "dimensionId", dimensionId),
                pageIndex, pageSize), EpicMemberBean.class);
    }
}
