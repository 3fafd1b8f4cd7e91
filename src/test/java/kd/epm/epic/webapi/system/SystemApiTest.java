package kd.epm.epic.webapi.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 模型服务与提示词开放接口
 */
class SystemApiTest {

    private static JSONObject post(String path, String body) {
        Host.Response response = Host.call("POST", path, body);
        // The answer text is passed as the assertion message, so a wrong status shows the error
        // body in the failure.
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text());
    }

    @Test
    void modelServiceAnswersTheServiceRow() {
        JSONObject data = post("/kapi/epic/modelservice/query", "{\"queryParam\":{\"number\":\"deepseek\"}}").getJSONObject("data");
        assertEquals("深度求索", data.getString("name"));
        assertEquals("llm", data.getString("modeltype"));
        assertEquals("http://localhost:8080/llm/deepseek", data.getString("modelurl"));
        assertEquals("bearer", data.getString("authtype"));
        // The unknown number still passes post's 200 check, so the not-found state is visible only
        // in errorCode.
        assertEquals("404", post("/kapi/epic/modelservice/query", "{\"queryParam\":{\"number\":\"none\"}}").getString("errorCode"));
    }

    @Test
    void promptQueryCarriesItsModelConfigWhenItHasOne() {
        JSONObject data = post("/kapi/epic/promptlist/query", "{\"queryParam\":{\"number\":\"P_ANALYSIS\"}}").getJSONObject("data");
        assertEquals("请分析以下指标：", data.getString("prompt"));
        assertEquals("table", data.getString("customstyle"));
        assertEquals("qwen", data.getJSONObject("modelConfig").getString("number"));
        assertEquals("qwen-plus", data.getJSONObject("modelConfig").getString("configmodel"));

        data = post("/kapi/epic/promptlist/query", "{\"queryParam\":{\"number\":\"P_SUMMARY\"}}").getJSONObject("data");
        assertEquals("摘要", data.getString("name"));
        // P_SUMMARY has no linked model, so modelConfig is absent or null rather than an empty
        // object.
        assertNull(data.get("modelConfig"));
        assertEquals("404", post("/kapi/epic/promptlist/query", "{\"queryParam\":{\"number\":\"none\"}}").getString("errorCode"));
    }

    @Test
    void allPromptsAreTheEnabledOnesWithTheirEnabledModel() {
        // The list route takes no body. It answers three prompts in the order asserted below: the
        // first with its model's display name, the other two without modelConfig.
        JSONArray data = post("/kapi/epic/promptlist/query/all", null).getJSONArray("data");
        assertEquals(3, data.size());
        assertEquals("P_ANALYSIS", data.getJSONObject(0).getString("number"));
        assertEquals("通义千问", data.getJSONObject(0).getJSONObject("modelConfig").getString("name"));
        assertNull(data.getJSONObject(1).get("modelConfig"));
        assertEquals("P_TRANSLATE", data.getJSONObject(2).getString("number"));
        assertNull(data.getJSONObject(2).get("modelConfig"));
    }
}
