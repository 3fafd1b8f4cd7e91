package kd.epm.epic.business.diagnosis.agentsse;

/**
 * 替身：本产品的对话附件。
 */
public class AttachmentFile {
}
