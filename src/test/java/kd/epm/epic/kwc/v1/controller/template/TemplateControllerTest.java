/*
 * Finds report templates by id list, single id, model or catalog through GET routes, comparing the
 * text from HostTestSupport.data with single-quoted JSON.
 */
package kd.epm.epic.kwc.v1.controller.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 报表模板查询
 */
class TemplateControllerTest {

    private static String get(String path) {
        return HostTestSupport.data("GET", "/kwc/v1/kd/epm/epic/template" + path, null);
    }

    @Test
    void findsTemplatesByIdsIdModelOrCatalog() {
        String profit = "{'id':5002,'name':'利润表','number':'T_PL'}";
        // The unknown id 5999 is dropped, so only 利润表 comes back.
        assertEquals("[" + profit + "]", get("/list?ids=5002,5999"));
        assertEquals(profit, get("/5002"));
        assertEquals("[{'id':5001,'name':'资产负债表','number':'T_BS'}," + profit + "]", get("/list/model/1001"));
        assertEquals("[" + profit + "]", get("/list/catalog/6002"));
    }

    @Test
    void listNeedsIds() {
        // An ids parameter that is present but empty counts as missing and gives the 400 error
        // object.
        assertEquals("{'errorCode':'400','message':'ids 为必填项','status':false}", get("/list?ids="));
    }
}
