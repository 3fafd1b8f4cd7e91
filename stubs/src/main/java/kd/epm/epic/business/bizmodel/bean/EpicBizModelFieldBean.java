package kd.epm.epic.business.bizmodel.bean;

import standin.NamedBean;

/**
 * 替身：本产品的业务模型字段。
 */
public class EpicBizModelFieldBean extends NamedBean {
}
