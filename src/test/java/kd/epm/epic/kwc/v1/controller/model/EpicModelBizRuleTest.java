/*
 * Posts a user id to the bizrule model list and checks the paged data that comes back.
 */
package kd.epm.epic.kwc.v1.controller.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 可编写业务规则的体系
 */
class EpicModelBizRuleTest {

    private static JSONObject data(String body) {
        Host.Response response = Host.call("POST", "/kwc/v1/kd/epm/epic/model/list/bizrule", body);
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text()).getJSONObject("data");
    }

    @Test
    void bizRuleModelsAreTheUsersOnes() {
        // For userId 2 the total is one and the only row is EMR01.
        JSONObject data = data("{\"userId\":2}");
        assertEquals(1, data.getIntValue("total"));
        assertEquals("EMR01", data.getJSONArray("rows").getJSONObject(0).getString("number"));
    }
}
