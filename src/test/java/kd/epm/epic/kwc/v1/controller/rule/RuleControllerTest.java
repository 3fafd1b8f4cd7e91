/*
 * Covers share rules and rule tasks through the rule routes: save, get, search, debug, submit and
 * execute. call turns single quotes into double quotes, requires status 200 and parses the reply,
 * and save returns the data field, which is the rule id. Validation failures come back as a
 * message or errorCode inside a 200 reply.
 */
package kd.epm.epic.kwc.v1.controller.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 共享规则与规则任务
 */
class RuleControllerTest {

    private static JSONObject call(String method, String path, String body) {
        Host.Response response = Host.call(method, "/kwc/v1/kd/epm/epic/rule" + path, body == null ? null : body.replace('\'', '"'));
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text());
    }

    private static String save(String body) {
        return call("POST", "/sharerule/save", body).getString("data");
    }

    @Test
    void savedRuleIsGotSearchedAndDebugged() {
        // Saving without an id creates a rule and returns its id; saving again with that id
        // updates the rule, and the second factor list replaces the first.
        String id = save("{'number':'SR_RENT','factors':['F_AREA']}");
        save("{'id':'" + id + "','number':'SR_RENT','name':'房租分摊','modelId':1003,'logicId':'L1','factors':['F_AREA','F_HEADS']}");
        assertEquals("[\"F_AREA\",\"F_HEADS\"]", call("GET", "/sharerule/get/" + id, null).getJSONObject("data").getString("factors"));

        save("{'number':'SR_RENT_2'}");
        // A second rule whose number contains SR_RENT makes the keyword match two, so page 2 of
        // size 1 holds SR_RENT_2.
        JSONObject page = call("POST", "/sharerule/search", "{'keyword':'SR_RENT','pageIndex':2,'pageSize':1}").getJSONObject("data");
        assertEquals(2, page.getIntValue("total"));
        assertEquals("SR_RENT_2", page.getJSONArray("rules").getJSONObject(0).getString("number"));

        // Debugging logic L1 is expected to give the first factor the value 40.
        assertEquals(40, call("POST", "/sharerule/debug", "{'logicId':'L1'}").getJSONObject("data").getJSONArray("factors").getJSONObject(0).getIntValue("value"));
    }

    @Test
    void submittedRuleHasATaskThatRuns() {
        String id = save("{'name':'广告分摊'}");
        // Here the id goes as a bare JSON number while the first task list call quotes it, so both
        // forms must be accepted.
        String taskId = call("POST", "/sharerule/submit", "{'id':" + id + "}").getString("data");
        assertEquals("submitted", call("GET", "/sharerule/get/" + id, null).getJSONObject("data").getString("status"));
        JSONObject task = call("POST", "/task/list", "{'ruleId':'" + id + "'}").getJSONArray("data").getJSONObject(0);
        assertEquals(taskId, task.getString("taskId"));
        // Submitting marks the rule submitted and creates a task that starts pending; executing it
        // returns true and moves it to done.
        assertEquals("pending", task.getString("status"));

        assertEquals(true, call("POST", "/task/execute", "{'taskId':'" + taskId + "'}").getBoolean("data"));
        assertEquals("done", call("POST", "/task/list", "{'ruleId':" + id + "}").getJSONArray("data").getJSONObject(0).getString("status"));
    }

    @Test
    void factorsAndMappingsOfTheModel() {
        assertEquals(3, call("POST", "/sharerule/factor/list", "{'modelId':1003}").getJSONArray("data").size());
        // autoref with factorShareType fixed returns F_FIXED first.
        assertEquals("F_FIXED", call("POST", "/sharerule/autoref", "{'modelId':1003,'targetBizModelId':7001,'factorShareType':'fixed'}")
                .getJSONArray("data").getJSONObject(0).getString("number"));
        assertEquals("MAP_PRODUCT", call("POST", "/sharerule/mapping/list", "{'modelId':'1003'}").getJSONArray("data").getJSONObject(1).getString("number"));
    }

    @Test
    void requiredFieldsAreChecked() {
        assertEquals("规则 id 为必填项", call("POST", "/sharerule/submit", "{}").getString("message"));
        assertEquals("logicId 为必填项", call("POST", "/sharerule/debug", "{'ruleId':'1'}").getString("message"));
        assertEquals("ruleId 为必填项", call("POST", "/task/list", null).getString("message"));
        assertEquals("taskId 为必填项", call("POST", "/task/execute", "{}").getString("message"));
        // Without factorShareType, autoref reports errorCode 400 instead of a message.
        assertEquals("400", call("POST", "/sharerule/autoref", "{'modelId':1003,'targetBizModelId':7001}").getString("errorCode"));
    }
}
