package kd.epm.epic.business.diagnosis.agentsse;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.epm.epic.business.diagnosis.helper.ChatHistoryWfHelper;

/**
 * 替身：本产品的智能体对话客户端。背后没有智能体：把用户这一轮（内容、附件名称、agentInfo 所指的智能体）
 * 记入当前用户该会话的对话历史。
 */
public class ChatApiClient {

    public static void execSse(String sessionId, String content, List<AttachmentFile> attachments,
                               Object unused1, Object unused2, JSONObject agentInfo) {
        if (content == null || content.isEmpty()) {
            throw new IllegalArgumentException("content is empty");
        }
        List<String> names = new ArrayList<>();
        for (AttachmentFile attachment : attachments == null ? new ArrayList<AttachmentFile>() : attachments) {
            names.add(attachment.getName());
        }
        Map<String, Object> turn = new LinkedHashMap<>();
        turn.put("sessionId", sessionId);
        turn.put("userId", RequestContext.get().getCurrUserId());
        turn.put("content", content);
        turn.put("attachments", names);
        turn.put("agent", agentInfo == null ? null : agentInfo.getString("agentName"));
        turn.put("time", System.currentTimeMillis());
        ChatHistoryWfHelper.addTurn(turn);
    }
}
