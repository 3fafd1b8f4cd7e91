/*
 * Posts F7 lookup requests to the basic controller through Host and checks paging, model
 * resolution and tree shape in the JSON replies. The post helper serialises any body with
 * fastjson, fails the test on a non-200 status with the reply text as the message, and returns the
 * parsed reply.
 */
package kd.epm.epic.kwc.v1.controller.basicf7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * bcm F7 查询
 */
class BasicF7ControllerTest {

    private static JSONObject post(String path, Object body) {
        Host.Response response = Host.call("POST", "/kwc/v1/kd/epm/epic/basic" + path, JSON.toJSONString(body));
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text());
    }

    @Test
    void f7QueryPagesTheMembersOfThePanelModel() {
        // Of three entity members in total, start 2 with length 1 is expected to return a single
        // row, id 4002.
        JSONObject result = post("/f7/query", JSON.parse("{'dimNumber':'Entity','start':2,'length':1,"
                + "'content':{'CommonBasicPanel':{'model':[{'id':1001}],'entity':'4002'}}}"));
        assertEquals(3, result.getIntValue("total"));
        assertEquals(4002, result.getJSONArray("data").getJSONObject(0).getIntValue("id"));

        // Here content is JSON text rather than an object and model is a plain id string; both
        // must resolve to the panel's model, and with no start the page begins at 4101, the first
        // of two members.
        result = post("/f7/query", JSON.parse("{'dimNumber':'Entity','length':1,'content':'{\"CommonBasicPanel\":{\"model\":\"1002\"}}'}"));
        assertEquals(2, result.getIntValue("total"));
        assertEquals(4101, result.getJSONArray("data").getJSONObject(0).getIntValue("id"));

        // A panel without a model gives a total of zero instead of an error.
        result = post("/f7/query", JSON.parse("{'dimNumber':'Entity','content':{'CommonBasicPanel':{}}}"));
        assertEquals(0, result.getIntValue("total"));
    }

    @Test
    void modelAndMemberTreeF7() {
        // The search text is matched against model names: 合并 finds BCM01, while EB finds nothing
        // here.
        assertEquals("BCM01", post("/models", JSON.parse("{'searchText':'合并'}")).getJSONArray("data").getJSONObject(0).getString("number"));
        assertEquals(0, post("/models", JSON.parse("{'searchText':'EB'}")).getIntValue("total"));

        JSONObject root = post("/dim/members", JSON.parse("{'modelId':1001,'dimNumber':'Account'}")).getJSONArray("data").getJSONObject(0);
        assertEquals("A00", root.getString("number"));
        // The Account tree comes back nested, with A00 at the root and A02 as its second child.
        assertEquals("A02", root.getJSONArray("children").getJSONObject(1).getString("number"));
    }
}
