package kd.epm.epic.webapi.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 指标数据、维度归因与指标查询开放接口
 */
class IndicatorApiTest {

    private static String post(String path, String body) {
        Host.Response response = Host.call("POST", "/kapi/epic/indicator" + path, body);
        assertEquals(200, response.status, response.text());
        JSONObject result = JSON.parseObject(response.text(), Feature.OrderedField);
        return String.valueOf(result.getOrDefault("data", result)).replace('"', '\'');
    }

    @Test
    void queriesAttributesListsAndFindsIndicators() {
        assertEquals("{'rows':[{'Entity':'E01','Product':'P01','value':100},{'Entity':'E02','Product':'P01','value':30}]}",
                post("/queryData", "{'queryDataParam':{'indicatorNumber':'IND_REV','dimensionMembers':{'Product':['P01']}}}"));
        assertEquals("{'dimensions':{'Product':[{'member':'P01','value':100,'share':0.6250},{'member':'P02','value':60,'share':0.3750}]},'total':160}",
                post("/dimensionAttribution", "{'queryDataParam':{'indicatorNumber':'IND_REV','dimensionMembers':{'Entity':['E01']}}}"));
        assertEquals(3, JSON.parseArray(post("/query", null)).size());
        assertEquals("{'id':8002,'modelId':1003,'number':'IND_COST','name':'营业成本'}", post("/queryInfo", "{'number':'IND_COST'}"));
    }
}
