package kd.epm.epic.business.dimension.api;

import standin.NamedBean;

/**
 * 替身：本产品的维度成员。
 */
public class EpicMemberBean extends NamedBean {

    private Long parentId;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
