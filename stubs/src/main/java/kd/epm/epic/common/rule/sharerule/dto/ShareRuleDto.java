package kd.epm.epic.common.rule.sharerule.dto;

/**
 * 替身：本产品的共享规则。
 */
public class ShareRuleDto {
}
