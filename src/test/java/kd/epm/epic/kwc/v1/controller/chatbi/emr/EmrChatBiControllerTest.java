/*
 * Exercises the EMR chat BI queryReportData route. query turns single quotes into double quotes,
 * and data also requires status 200 and parses with OrderedField so that column and row order
 * survive for whole-string comparison.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.emr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * EMR chat BI 报表取数
 */
class EmrChatBiControllerTest {

    private static Host.Response query(String body) {
        return Host.call("POST", "/kwc/v1/kd/epm/epic/chatbi/emr/report/queryReportData", body.replace('\'', '"'));
    }

    private static JSONObject data(String body) {
        Host.Response response = query(body);
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text(), Feature.OrderedField).getJSONObject("data");
    }

    @Test
    void reportDataKeepsTheFilteredRowsAndLeavesHiddenFieldsOut() {
        // The dimension filter keeps E01 and E02 and the extFilter keeps product P01; rowkey is
        // selected but is expected to be left out of both columns and rows, leaving entity,
        // product and the amount measure.
        JSONObject data = data("{'dimensions':{'entity':['E01','E02']},'backendContext':{'modelId':'1003','bizModel':'BM_SALES',"
                + "'extFilters':[{'field':'product','conditions':[{'qcp':'in','multiValues':['P01']}]}],"
                + "'select':['entity','product','rowkey'],'measures':['amount']}}");
        assertEquals("金额", data.getJSONArray("columns").getJSONObject(2).getString("label"));
        assertEquals(3, data.getJSONArray("columns").size());
        assertEquals("[{\"entity\":\"E01\",\"product\":\"P01\",\"amount\":\"120\"},{\"entity\":\"E02\",\"product\":\"P01\",\"amount\":\"90\"}]",
                data.getString("rows"));
    }

    @Test
    void theAnsweredContextQueriesTheSameTableAgain() {
        JSONObject data = data("{'backendContext':{'bizModel':'BM_SALES','select':['product'],'measures':['amount']}}");
        // Only the backendContext of the first reply is posted back, and equal columns and rows
        // show that the reply carries everything needed to run the same query again.
        JSONObject again = data(new JSONObject().fluentPut("backendContext", data.getJSONObject("backendContext")).toJSONString());
        assertEquals(data.getString("columns"), again.getString("columns"));
        assertEquals(data.getString("rows"), again.getString("rows"));
    }
}
