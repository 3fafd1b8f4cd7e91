package kd.epm.epic.business.diagnosis.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * 替身：本产品的对话历史。对话替身记下的各轮存在内存里，宿主运行期间保留。
 */
public class ChatHistoryWfHelper {

    private static final List<Map<String, Object>> TURNS = new CopyOnWriteArrayList<>();

    /**
     * 记下一轮对话（sessionId、userId、content、time 等）
     */
    public static void addTurn(Map<String, Object> turn) {
        TURNS.add(turn);
    }

    /**
     * 该用户轮次含 filter 的会话（id、首个问题、时间），新会话在前，第 pageIndex 页（从 0 起）
     */
    public static Page query(int pageIndex, int pageSize, Long userId, String filter) {
        Map<Object, Map<String, Object>> sessions = new LinkedHashMap<>();
        Set<Object> matched = new HashSet<>();
        for (Map<String, Object> turn : TURNS) {
            if (!Objects.equals(userId, turn.get("userId"))) {
                continue;
            }
            Object sessionId = turn.get("sessionId");
            if (!sessions.containsKey(sessionId)) {
                Map<String, Object> session = new LinkedHashMap<>();
                session.put("id", sessionId);
                session.put("question", turn.get("content"));
                session.put("time", turn.get("time"));
                sessions.put(sessionId, session);
            }
            if (filter == null || turn.get("content").toString().contains(filter)) {
                matched.add(sessionId);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        sessions.forEach((sessionId, session) -> {
            if (matched.contains(sessionId)) {
                rows.add(session);
            }
        });
        Collections.reverse(rows);
        int from = Math.min(Math.max(pageIndex, 0) * pageSize, rows.size());
        return new Page(rows.size(), rows.subList(from, Math.min(from + pageSize, rows.size())));
    }

    /**
     * 会话的各轮，按先后
     */
    public static List<Map<String, Object>> queryChatHistory(String sessionId) {
        return TURNS.stream().filter(turn -> Objects.equals(sessionId, turn.get("sessionId")))
                .map(LinkedHashMap::new).collect(Collectors.toList());
    }

    /**
     * 一页会话及总数
     */
    public static class Page {

        private final int total;
        private final List<Map<String, Object>> rows;

        Page(int total, List<Map<String, Object>> rows) {
            this.total = total;
            this.rows = rows;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("total", total);
            map.put("rows", new ArrayList<>(rows));
            return map;
        }
    }
}
