/*
 * Pages through indicators and finds one by id via GET routes, comparing the text from
 * HostTestSupport.data with single-quoted JSON.
 */
package kd.epm.epic.kwc.v1.controller.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 指标列表与指标
 */
class IndicatorControllerTest {

    private static String get(String path) {
        return HostTestSupport.data("GET", "/kwc/v1/kd/epm/epic/indicator" + path, null);
    }

    @Test
    void pagesIndicatorsAndFindsOneById() {
        // pageIndex 2 with pageSize 2 holds only the third indicator, 8003.
        assertEquals("[{'id':8003,'name':'毛利','number':'IND_PROFIT'}]", get("/list?pageIndex=2&pageSize=2"));
        assertEquals("{'id':8002,'name':'营业成本','number':'IND_COST'}", get("/8002"));
    }
}
