/*
 * Exercises the indicator routes through HostTestSupport.data. Each expected string is therefore
 * the answer's data, with double quotes turned into single ones and fields kept in the order the
 * route wrote them.
 */
package kd.epm.epic.webapi.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 指标数据、维度归因与指标查询开放接口
 */
class IndicatorApiTest {

    private static String post(String path, String body) {
        return HostTestSupport.data("POST", "/kapi/epic/indicator" + path, body);
    }

    @Test
    void queriesAttributesListsAndFindsIndicators() {
        // Filtering Product to P01 still returns one row per Entity, here E01 with 100 and E02
        // with 30.
        assertEquals("{'rows':[{'Entity':'E01','Product':'P01','value':100},{'Entity':'E02','Product':'P01','value':30}]}",
                post("/queryData", "{'queryDataParam':{'indicatorNumber':'IND_REV','dimensionMembers':{'Product':['P01']}}}"));
        // Each share is the member's value over the total: 100/160 = 0.6250 and 60/160 = 0.3750,
        // shown to four decimals. The Entity filter E01 limits the sum to 160.
        assertEquals("{'dimensions':{'Product':[{'member':'P01','value':100,'share':0.6250},{'member':'P02','value':60,'share':0.3750}]},'total':160}",
                post("/dimensionAttribution", "{'queryDataParam':{'indicatorNumber':'IND_REV','dimensionMembers':{'Entity':['E01']}}}"));
        // A null body still gets a 200 answer, listing three indicators.
        assertEquals(3, JSON.parseArray(post("/query", null)).size());
        assertEquals("{'id':8002,'modelId':1003,'number':'IND_COST','name':'营业成本'}", post("/queryInfo", "{'number':'IND_COST'}"));
    }
}
