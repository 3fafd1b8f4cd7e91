package kd.epm.epic.business.bizmodel.bean;

import standin.NamedBean;

/**
 * 替身：本产品的业务模型。
 */
public class EpicBizModelBean extends NamedBean {
}
