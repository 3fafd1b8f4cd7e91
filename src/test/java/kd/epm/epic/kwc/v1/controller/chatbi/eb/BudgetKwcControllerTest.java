/*
 * Posts a querydimensions request naming Entity and Account to the EB chat BI table route and
 * checks that the data object holds one member array for each requested dimension, here reading
 * the second member of each.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.eb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * EB chat BI 维度成员
 */
class BudgetKwcControllerTest {

    @Test
    void queryDimensionsGivesTheBudgetModelMembers() {
        Host.Response response = Host.call("POST", "/kwc/v1/kd/epm/epic/chatbi/eb/table/querydimensions", "{\"dimensions\":[\"Entity\",\"Account\"]}");
        assertEquals(200, response.status, response.text());
        JSONObject data = JSON.parseObject(response.text()).getJSONObject("data");
        assertEquals("E01", data.getJSONArray("Entity").getJSONObject(1).getString("number"));
        assertEquals("营业成本", data.getJSONArray("Account").getJSONObject(1).getString("name"));
    }
}
