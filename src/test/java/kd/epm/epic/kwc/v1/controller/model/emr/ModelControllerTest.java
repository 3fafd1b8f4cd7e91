/*
 * Calls the EMR model routes for models, dimensions, metrics and dimension members. call turns
 * single quotes into double quotes, requires status 200 and parses the reply; numbers reduces the
 * data array to its number values in order, so the assertions compare the sequence of codes as
 * JSON text.
 */
package kd.epm.epic.kwc.v1.controller.model.emr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * EMR 体系、维度、指标与维度成员
 */
class ModelControllerTest {

    private static JSONObject call(String method, String path, String body) {
        Host.Response response = Host.call(method, "/kwc/v1/kd/epm/epic/model/emr" + path, body == null ? null : body.replace('\'', '"'));
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text());
    }

    private static String numbers(JSONObject result) {
        return JSON.toJSONString(result.getJSONArray("data").stream().map(row -> ((JSONObject) row).get("number")).toArray());
    }

    @Test
    void modelsDimensionsAndMetrics() {
        assertEquals("[\"EMR01\"]", numbers(call("GET", "/list", null)));
        assertEquals("[\"Entity\",\"Product\"]", numbers(call("POST", "/dim/list", "{'modelId':1003}")));
        // Looking dimensions up through business model 7001 gives the same pair as model 1003.
        assertEquals("[\"Entity\",\"Product\"]", numbers(call("POST", "/domain/dim/list", "{'bizModelId':7001}")));
        // modelId is sent here as a string and still resolves.
        assertEquals("[\"IND_REV\",\"IND_COST\",\"IND_PROFIT\"]", numbers(call("POST", "/metric/list", "{'modelId':'1003'}")));
    }

    @Test
    void dimensionMembers() {
        // Dimension 2022 has root P00, and member 4211 has children P01 and P02, in that order.
        assertEquals("P00", call("POST", "/dim/member/root", "{'dimensionId':2022}").getJSONObject("data").getString("number"));
        assertEquals("[\"P01\",\"P02\"]", numbers(call("POST", "/dim/member/children", "{'memberId':4211}")));
        JSONArray children = call("POST", "/dim/member/tree", "{'dimensionId':2021}").getJSONObject("data").getJSONArray("children");
        assertEquals("华南公司", children.getJSONObject(1).getString("name"));
        // The keyword 华东 is matched against member names and finds only E01.
        assertEquals("[\"E01\"]", numbers(call("POST", "/dim/member/search", "{'dimensionId':2021,'keyword':'华东'}")));
    }
}
