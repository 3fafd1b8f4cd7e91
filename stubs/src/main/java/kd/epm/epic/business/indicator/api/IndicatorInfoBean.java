package kd.epm.epic.business.indicator.api;

import standin.NamedBean;

/**
 * 替身：本产品的指标。
 */
public class IndicatorInfoBean extends NamedBean {
}
