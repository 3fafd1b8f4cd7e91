/*
 * Posts a member F7 search for the Entity dimension of model EMR01 and checks that paging keeps
 * the full match count.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.epic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * ChatBI 维度成员 F7
 */
class EpicChatBiControllerTest {

    @Test
    void pagesTheDimensionsMembersMatchingTheSearchText() {
        // Search text 公司 matches two members; pageIndex 2 with pageSize 1 returns the second,
        // 华南公司, while total still counts both.
        Host.Response response = Host.call("POST", "/kwc/v1/kd/epm/epic/chatbi/epic/member/f7",
                "{'modelNumber':'EMR01','dimensionNumber':'Entity','searchText':'公司','pageIndex':2,'pageSize':1}");
        assertEquals(200, response.status, response.text());
        JSONObject result = JSON.parseObject(response.text());
        assertEquals(2, result.get("total"));
        assertEquals("华南公司", result.getJSONArray("members").getJSONObject(0).get("name"));
    }
}
