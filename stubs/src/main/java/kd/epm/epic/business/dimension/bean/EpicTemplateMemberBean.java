package kd.epm.epic.business.dimension.bean;

import standin.NamedBean;

/**
 * 替身：本产品的报表模板。
 */
public class EpicTemplateMemberBean extends NamedBean {
}
