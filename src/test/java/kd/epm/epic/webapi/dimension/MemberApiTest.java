package kd.epm.epic.webapi.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 维度成员开放接口
 */
class MemberApiTest {

    private static String post(String path, String body) {
        Host.Response response = Host.call("POST", "/kapi/epic/member" + path, body);
        assertEquals(200, response.status, response.text());
        JSONObject result = JSON.parseObject(response.text(), Feature.OrderedField);
        return String.valueOf(result.getOrDefault("data", result)).replace('"', '\'');
    }

    @Test
    void pagesOneDimensionOrListsSeveral() {
        assertEquals("[{'id':4213,'name':'冰箱','number':'P02','parentId':4211}]", post("/query", "{'dimensionId':2022,'pageIndex':2,'pageSize':2}"));
        JSONObject batch = JSON.parseObject(post("/queryBatch", "{'dimensionIds':[2001,2003]}"));
        assertEquals(3, batch.getJSONArray("2001").size());
        assertEquals("M02", batch.getJSONArray("2003").getJSONObject(2).get("number"));
    }
}
