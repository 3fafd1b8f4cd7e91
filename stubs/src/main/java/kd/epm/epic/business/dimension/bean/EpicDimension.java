package kd.epm.epic.business.dimension.bean;

import standin.NamedBean;

/**
 * 替身：本产品的维度。
 */
public class EpicDimension extends NamedBean {
}
