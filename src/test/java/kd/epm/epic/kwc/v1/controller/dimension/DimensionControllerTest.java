/*
 * Queries the dimension controller through GET routes by id list, single id and model, comparing
 * the text from HostTestSupport.data with single-quoted JSON.
 */
package kd.epm.epic.kwc.v1.controller.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 维度查询
 */
class DimensionControllerTest {

    private static String get(String path) {
        return HostTestSupport.data("GET", "/kwc/v1/kd/epm/epic/dimension" + path, null);
    }

    @Test
    void findsDimensionsByIdsIdOrModel() {
        String product = "{'id':2022,'name':'产品','number':'Product'}";
        // The unknown id 2999 is dropped without error, so only Product comes back.
        assertEquals("[" + product + "]", get("/list?ids=2022,2999"));
        assertEquals(product, get("/2022"));
        assertEquals("[{'id':2021,'name':'组织','number':'Entity'}," + product + "]", get("/list/model/1003"));
    }

    @Test
    void listNeedsIds() {
        // A missing ids parameter gives a 400 error object in the data.
        assertEquals("{'errorCode':'400','message':'ids 为必填项','status':false}", get("/list"));
    }
}
