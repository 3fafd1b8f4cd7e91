package kd.epm.epic.business.diagnosis.helper;

/**
 * 替身：本产品的对话历史。
 */
public class ChatHistoryWfHelper {

    public static Page query(int pageIndex, int pageSize, Long userId, String filter) {
        throw new UnsupportedOperationException("not implemented");
    }

    public static java.util.List<java.util.Map<String, Object>> queryChatHistory(String sessionId) {
        throw new UnsupportedOperationException("not implemented");
    }

    public static class Page {
        public java.util.Map<String, Object> toMap() {
        throw new UnsupportedOperationException("not implemented");
        }
    }
}
