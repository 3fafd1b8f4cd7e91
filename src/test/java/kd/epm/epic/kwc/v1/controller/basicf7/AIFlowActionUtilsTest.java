/*
 * Checks how AIFlowActionUtils reads ids, numbers, strings, dates and ints out of a loosely typed
 * parameter map parsed by fastjson. One map holds every value shape under its own key: an array of
 * objects, comma-separated text, a single object, an empty string, a number, date text and
 * milliseconds. Tests add further keys with put, which works across methods because JUnit 5
 * creates a new instance, and so a new map, for each test method.
 */
package kd.epm.epic.kwc.v1.controller.basicf7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * AI 流程动作参数读取规则
 */
class AIFlowActionUtilsTest {

    /**
     * Ids appear both as the string "11" and as the number 12, and the text value has blanks
     * around and between its commas, so the readers must coerce types and trim.
     */
    private final Map<String, Object> param = JSON.parseObject("{\"arr\":[{\"id\":\"11\",\"number\":\"E01\"},{\"id\":12,\"number\":\"E02\"}],"
            + "\"text\":\" 21, ,22 \",\"obj\":{\"id\":31,\"number\":\"M01\"},\"empty\":\"\",\"num\":41,"
            + "\"day\":\"2026-01-31\",\"time\":\"2026-01-31 08:30:00\",\"ms\":86400000,\"size\":\"7\"}");

    @Test
    void idsComeFromEachForm() {
        // The list mixes a map holding a string id, a bare number and an empty map, and the empty
        // map is expected to give a null entry rather than be dropped, so the result keeps the
        // list's length.
        param.put("list", Arrays.asList(Collections.singletonMap("id", "51"), 52, Collections.emptyMap()));
        assertEquals(Arrays.asList(11L, 12L), AIFlowActionUtils.getParamIdList(param, "arr"));
        assertEquals(Arrays.asList(51L, 52L, null), AIFlowActionUtils.getParamIdList(param, "list"));
        // The blank middle piece of " 21, ,22 " is skipped, unlike the id-less map in the list, so
        // comma text and lists handle gaps differently.
        assertEquals(Arrays.asList(21L, 22L), AIFlowActionUtils.getParamIdList(param, "text"));
        assertEquals(Long.valueOf(31L), AIFlowActionUtils.getParamId(param, "obj"));
        assertEquals(Long.valueOf(41L), AIFlowActionUtils.getParamId(param, "num"));
    }

    @Test
    void missingOrEmptyIdsGiveNullListAndZeroId() {
        // A missing key gives a null list but an empty string gives an empty list, while the
        // single-id reader turns both cases into 0 rather than null.
        assertNull(AIFlowActionUtils.getParamIdList(param, "missing"));
        assertTrue(AIFlowActionUtils.getParamIdList(param, "empty").isEmpty());
        assertEquals(Long.valueOf(0L), AIFlowActionUtils.getParamId(param, "missing"));
        assertEquals(Long.valueOf(0L), AIFlowActionUtils.getParamId(param, "empty"));
    }

    @Test
    void numbersComeFromEachForm() {
        Map<String, Object> plainMap = new HashMap<>(Collections.singletonMap("number", "M02"));
        param.put("map", plainMap);
        param.put("list", Arrays.asList(plainMap, "M03"));
        assertEquals(Arrays.asList("E01", "E02"), AIFlowActionUtils.getParamNumberList(param, "arr"));
        // Map entries are read through their number field and plain strings are taken as they are,
        // so one list may mix both forms.
        assertEquals(Arrays.asList("M02", "M03"), AIFlowActionUtils.getParamNumberList(param, "list"));
        assertEquals(Arrays.asList("21", "22"), AIFlowActionUtils.getParamNumberList(param, "text"));
        assertEquals(Collections.singletonList("M01"), AIFlowActionUtils.getParamNumberList(param, "obj"));
        assertNull(AIFlowActionUtils.getParamNumberList(param, "missing"));
        assertEquals("M01", AIFlowActionUtils.getParamNumber(param, "obj"));
        assertEquals("M02", AIFlowActionUtils.getParamNumber(param, "map"));
        // A numeric value comes back as its decimal text, "41", the same as getParamStr returns
        // for it.
        assertEquals("41", AIFlowActionUtils.getParamNumber(param, "num"));
        assertNull(AIFlowActionUtils.getParamNumber(param, "missing"));
    }

    @Test
    void textDateAndIntParameters() {
        assertEquals("41", AIFlowActionUtils.getParamStr(param, "num"));
        assertNull(AIFlowActionUtils.getParamStr(param, "missing"));
        Date day = AIFlowActionUtils.getParamDate(param, "day");
        Date time = AIFlowActionUtils.getParamDate(param, "time");
        // Date-only text is read as midnight and date-time text to the second, so 08:30:00 lands
        // 8.5 × 3,600,000 = 30,600,000 ms after the day value.
        assertEquals(8.5 * 3600000, time.getTime() - day.getTime());
        // A number is read as epoch milliseconds, and 86,400,000 is exactly one day after the
        // epoch.
        assertEquals(new Date(86400000L), AIFlowActionUtils.getParamDate(param, "ms"));
        assertNull(AIFlowActionUtils.getParamDate(param, "missing"));
        // The string "7" is parsed to 7, and the default 20 comes back when the key is absent.
        assertEquals(7, AIFlowActionUtils.getIntParam(param, "size", 20));
        assertEquals(20, AIFlowActionUtils.getIntParam(param, "missing", 20));
    }
}
