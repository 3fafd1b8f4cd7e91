package standin.epic;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.epm.epic.business.dimension.bean.EpicTemplateMemberBean;
import standin.StandinData;

/**
 * 替身：本产品的报表模板服务（epic 应用的 TemplateMsService），模板取自替身数据的 templates。
 */
public class TemplateMsService {

    public List<EpicTemplateMemberBean> getTemplates(List<Long> ids) {
        return ids.stream().map(this::getTemplateById).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public EpicTemplateMemberBean getTemplateById(Long templateId) {
        return StandinData.bean(StandinData.first("templates", "id", templateId), EpicTemplateMemberBean.class);
    }

    public List<EpicTemplateMemberBean> getTemplatesByModel(Long modelId) {
        return StandinData.beans(StandinData.where("templates", "modelId", modelId), EpicTemplateMemberBean.class);
    }

    public List<EpicTemplateMemberBean> getTemplatesByCatalog(Long catalogId) {
        return StandinData.beans(StandinData.where("templates", "catalogId", catalogId), EpicTemplateMemberBean.class);
    }
}
