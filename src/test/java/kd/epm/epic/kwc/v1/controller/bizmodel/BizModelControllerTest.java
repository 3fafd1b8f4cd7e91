/*
 * Reads business models, their fields and field members through GET routes, comparing the text
 * that HostTestSupport.data returns with single-quoted JSON.
 */
package kd.epm.epic.kwc.v1.controller.bizmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 业务模型、字段与字段成员
 */
class BizModelControllerTest {

    private static String get(String path) {
        return HostTestSupport.data("GET", "/kwc/v1/kd/epm/epic/bizmodel" + path, null);
    }

    @Test
    void findsBizModelsFieldsAndTheFieldsDimensionMembers() {
        String sales = "{'id':7001,'name':'销售业务模型','number':'BM_SALES'}";
        assertEquals("[" + sales + "]", get("/list/1003"));
        assertEquals(sales, get("/7001"));
        assertEquals(4, JSON.parseArray(get("/field/list/7001")).size());
        // pageIndex 2 with pageSize 2 covers the third and fourth product members, and only one,
        // 4213 under parent 4211, is expected.
        assertEquals("[{'id':4213,'name':'冰箱','number':'P02','parentId':4211}]", get("/field/member/list?bizModelId=7001&fieldNumber=product&pageIndex=2&pageSize=2"));
    }

    @Test
    void fieldMemberListNeedsFieldNumber() {
        // A missing fieldNumber gives a 400 error object in the data, not a failed call.
        assertEquals("{'errorCode':'400','message':'bizModelId 和 fieldNumber 为必填项','status':false}", get("/field/member/list?bizModelId=7001"));
    }
}
