package kd.epm.epic.business.diagnosis.agentsse;

/**
 * 替身：本产品的智能体对话客户端。
 */
public class ChatApiClient {

    public static void execSse(String sessionId, String content, java.util.List<AttachmentFile> attachments,
                               Object unused1, Object unused2, com.alibaba.fastjson.JSONObject agentInfo) {
        throw new UnsupportedOperationException("not implemented");
    }
}
