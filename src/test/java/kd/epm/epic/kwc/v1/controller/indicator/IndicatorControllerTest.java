package kd.epm.epic.kwc.v1.controller.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 指标列表与指标
 */
class IndicatorControllerTest {

    private static String get(String path) {
        Host.Response response = Host.call("GET", "/kwc/v1/kd/epm/epic/indicator" + path, null);
        assertEquals(200, response.status, response.text());
        JSONObject result = JSON.parseObject(response.text(), Feature.OrderedField);
        return String.valueOf(result.getOrDefault("data", result)).replace('"', '\'');
    }

    @Test
    void pagesIndicatorsAndFindsOneById() {
        assertEquals("[{'id':8003,'name':'毛利','number':'IND_PROFIT'}]", get("/list?pageIndex=2&pageSize=2"));
        assertEquals("{'id':8002,'name':'营业成本','number':'IND_COST'}", get("/8002"));
    }
}
