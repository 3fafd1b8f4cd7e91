package kd.epm.epic.webapi.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 维度成员开放接口
 */
class MemberApiTest {

    private static String post(String path, String body) {
        return HostTestSupport.data("POST", "/kapi/epic/member" + path, body);
    }

    @Test
    void pagesOneDimensionOrListsSeveral() {
        // Expected text uses single quotes because HostTestSupport.data swaps every double quote
        // for a single one before returning.
        assertEquals("[{'id':4213,'name':'冰箱','number':'P02','parentId':4211}]", post("/query", "{'dimensionId':2022,'pageIndex':2,'pageSize':2}"));
        // The batch answer is an object keyed by each requested dimension id as text, each key
        // holding that dimension's member list.
        JSONObject batch = JSON.parseObject(post("/queryBatch", "{'dimensionIds':[2001,2003]}"));
        assertEquals(3, batch.getJSONArray("2001").size());
        assertEquals("M02", batch.getJSONArray("2003").getJSONObject(2).get("number"));
    }
}
