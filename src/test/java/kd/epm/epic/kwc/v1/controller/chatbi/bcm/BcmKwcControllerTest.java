/*
 * Drives the BCM chat BI table routes: query, switchexpand, switch and querydimensions. The post
 * helper turns single quotes into double quotes so bodies can be written inline, requires status
 * 200, and parses with OrderedField so that key order is kept, which the whole-row string
 * comparisons depend on. QUERY fixes period M01 and entity E01 for model BCM01 and template T_BS.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.bcm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * BCM chat BI 表格
 */
class BcmKwcControllerTest {

    private static final String QUERY = "{'dimensions':{'Period':'M01','Entity':'E01'},'backendContext':{'modelNumber':'BCM01','templateNumber':'T_BS'}}";

    private static JSONObject post(String path, String body) {
        Host.Response response = Host.call("POST", "/kwc/v1/kd/epm/epic/chatbi/bcm/table" + path, body.replace('\'', '"'));
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text(), Feature.OrderedField).getJSONObject("data");
    }

    @Test
    void queryShowsTheMatchingCellsAndSwitchExpandTurnsThem() {
        JSONObject table = post("/query", QUERY);
        assertEquals("科目", table.getJSONArray("columns").getJSONObject(0).getString("key"));
        JSONArray rows = table.getJSONArray("rows");
        assertEquals("营业成本", rows.getJSONObject(1).getString("科目"));
        // The second row is 营业成本 with value 700, so each row pairs an account with its amount for
        // the fixed period and entity.
        assertEquals("700", rows.getJSONObject(1).getString("value"));

        // switchexpand turns the same table around: each former row becomes a column labelled
        // period/entity/account, and each former column becomes a row whose cells are keyed row0,
        // row1.
        JSONObject turned = post("/switchexpand", QUERY);
        assertEquals("1月/华东公司/营业成本", turned.getJSONArray("columns").getJSONObject(2).getString("label"));
        assertEquals("{\"label\":\"科目\",\"row0\":\"营业收入\",\"row1\":\"营业成本\"}", turned.getJSONArray("rows").getString(0));
        assertEquals("{\"label\":\"数值\",\"row0\":\"1200\",\"row1\":\"700\"}", turned.getJSONArray("rows").getString(2));
    }

    @Test
    void switchLeavesOutTheCurrentReportAndMergesDimensionsById() {
        // Switching to 5001 treats it as the current report, so switchOptions lists only the other
        // template, 5002.
        JSONObject content = post("/switch", "{'switchTo':'5001','backendContext':{}}").getJSONObject("content");
        assertEquals("[{\"id\":\"5002\",\"number\":\"T_PL\",\"name\":\"利润表\"}]", content.getString("switchOptions"));
        JSONArray dimensions = content.getJSONArray("dimensions");
        // Dimensions are merged by id into one entry each, giving three; the first carries a
        // three-member list with 华东公司 selected, and the second is expected to be disabled.
        assertEquals(3, dimensions.size());
        JSONObject entity = dimensions.getJSONObject(0);
        assertEquals(3, entity.getJSONArray("list").size());
        assertEquals("华东公司", entity.getJSONArray("value").getJSONObject(0).getString("name"));
        assertEquals(true, dimensions.getJSONObject(1).getBoolean("disable"));
    }

    @Test
    void queryDimensionsGivesTheMembersOfEachDimension() {
        // Each requested dimension maps to its member array, and Entity's third member is E02.
        assertEquals("E02", post("/querydimensions", "{'dimensions':['Entity']}").getJSONArray("Entity").getJSONObject(2).getString("number"));
    }
}
