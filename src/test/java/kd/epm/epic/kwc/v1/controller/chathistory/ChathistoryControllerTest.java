/*
 * Sends chats through servlet_chat and reads them back through page and sessionid, checking that
 * each message is recorded under its session and user. chat packs msg and agentInfo as JSON
 * strings inside the body, with the session id carried in agentInfo.userId and the attachments
 * passed as given. Each test tags its sessions and text with System.nanoTime, so records left from
 * other runs don't match the filter.
 */
package kd.epm.epic.kwc.v1.controller.chathistory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 发送对话与对话历史
 */
class ChathistoryControllerTest {

    private static final String PATH = "/kwc/v1/kd/epm/epic/chathistory/";

    private static String call(String method, String path, Object body) {
        Host.Response response = Host.call(method, PATH + path, body == null ? null : JSON.toJSONString(body));
        assertEquals(200, response.status, response.text());
        return response.text();
    }

    private static JSONObject chat(String session, String content, String attachments) {
        JSONObject params = new JSONObject();
        params.put("msg", new JSONObject().fluentPut("content", content).toJSONString());
        params.put("agentInfo", new JSONObject().fluentPut("userId", session).fluentPut("agentName", "财务助手").toJSONString());
        params.put("attachments", attachments);
        return JSON.parseObject(call("POST", "servlet_chat", params));
    }

    @Test
    void sentChatsShowInPagesAndSessionHistory() {
        String mark = "m" + System.nanoTime();
        assertTrue(chat(mark + "a", "收入 " + mark, "[{\"name\":\"a.xlsx\",\"url\":\"/f/a\"}]").getBooleanValue("status"));
        chat(mark + "a", "成本", null);
        chat(mark + "b", "利润 " + mark, "");
        // The userId property is set only around the third chat so that chat is recorded for user
        // 2, and cleared in finally so later calls run as the default user again.
        System.setProperty("userId", "2");
        try {
            chat(mark + "c", "费用 " + mark, null);
        } finally {
            System.clearProperty("userId");
        }

        // Filtering by the mark finds sessions a and b but not c, which belongs to user 2, so
        // total is 2; with length 1 the first row is session b, sent last.
        JSONObject page = JSON.parseObject(call("POST", "page", new JSONObject().fluentPut("filter", mark).fluentPut("length", 1)));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(mark + "b", page.getJSONArray("rows").getJSONObject(0).getString("id"));
        // start 1 moves on to session a, whose question is its first message, not the later 成本.
        page = JSON.parseObject(call("POST", "page", new JSONObject().fluentPut("filter", mark).fluentPut("length", 1).fluentPut("start", 1)));
        assertEquals("收入 " + mark, page.getJSONArray("rows").getJSONObject(0).getString("question"));
        // Filtering on userId 1 counts the same two sessions, so the chats sent without the
        // property belong to user 1.
        assertEquals(2, JSON.parseObject(call("POST", "page", new JSONObject().fluentPut("filter", mark).fluentPut("userId", 1))).getIntValue("total"));
        // Asking for user 2's records as the default user is expected to fail with status 500.
        assertEquals(500, Host.call("POST", PATH + "page", "{\"filter\":\"" + mark + "\",\"userId\":2}").status);

        JSONArray turns = JSON.parseArray(call("GET", "sessionid/" + mark + "a", null));
        assertEquals(2, turns.size());
        // The attachment keeps only its file name, dropping the url, and the agent name comes from
        // agentInfo.
        assertEquals("[\"a.xlsx\"]", turns.getJSONObject(0).getString("attachments"));
        assertEquals("财务助手", turns.getJSONObject(0).getString("agent"));
        assertEquals("成本", turns.getJSONObject(1).getString("content"));
    }

    @Test
    void emptyMessageIsRefusedAndNotRecorded() {
        String session = "e" + System.nanoTime();
        // An empty message and a null body each give status false, and neither leaves a turn in
        // the session history.
        JSONObject result = chat(session, "", null);
        assertFalse(result.getBooleanValue("status"));
        assertTrue(result.getString("message").startsWith("chat request failed"));
        assertFalse(JSON.parseObject(call("POST", "servlet_chat", null)).getBooleanValue("status"));
        assertEquals("[]", call("GET", "sessionid/" + session, null));
    }
}
