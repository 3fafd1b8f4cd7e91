/*
 * Reads request parameter maps whose values may arrive as fastjson arrays, plain lists,
 * comma-separated strings, single maps or scalars, and turns them into IDs, number codes, strings,
 * dates or ints. The list readers branch on the value's runtime type and hand each element to
 * extractId or extractNumber, which read the "id" or "number" key from map-like items and
 * otherwise convert the item itself. getParamId reduces the ID list to its first entry, while the
 * other single-value readers work on one value directly. Nothing is stored between calls.
 */
package kd.epm.epic.kwc.v1.controller.basicf7;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ObjectConverter;
import kd.epm.epbs.common.util.IDUtils;

public class AIFlowActionUtils {

    /**
     * 获取参数ID（取列表中第一个ID，无值时返回0）
     */
    public static Long getParamId(Map<String, Object> parameter, String paramKey) {
        // Takes the first ID, so {"model": [{"id": 5}, {"id": 7}]} gives 5. A missing key (null
        // list) or an empty array gives 0, but a first element whose map lacks "id" gives null
        // rather than 0.
        List<Long> paramIdList = getParamIdList(parameter, paramKey);
        return paramIdList != null && !paramIdList.isEmpty() ? paramIdList.get(0) : Long.valueOf(0L);
    }

    /**
     * 获取参数ID列表（支持单选和多选，兼容 JSONArray、List 和逗号分隔的字符串）
     */
    public static List<Long> getParamIdList(Map<String, Object> parameter, String paramKey) {
        // Returns null only when the key is absent or mapped to null. Every other value yields a
        // list, which is empty for an empty string or an empty array.
        Object param = parameter.get(paramKey);
        if (param == null) {
            return null;
        }

        List<Long> result = new ArrayList<>();
        // JSONArray is checked before List because it also implements List. Both branches send
        // each element through extractId.
        if (param instanceof JSONArray) {
            JSONArray array = (JSONArray) param;
            for (int i = 0; i < array.size(); i++) {
                result.add(extractId(array.get(i)));
            }
        } else if (param instanceof List) {
            for (Object item : (List<?>) param) {
                result.add(extractId(item));
            }
        } else if (param instanceof String) {
            String str = (String) param;
            if (!str.isEmpty()) {
                // Splits on commas and drops blank pieces, so "12, ,34" gives the IDs of "12" and
                // "34", and a trailing comma adds nothing.
                String[] ids = str.split(",");
                for (String id : ids) {
                    String trimmedId = id.trim();
                    if (!trimmedId.isEmpty()) {
                        result.add(IDUtils.toLong2(trimmedId));
                    }
                }
            }
        } else {
            // Any other single value, such as a Long or a map, becomes a one-element list.
            result.add(extractId(param));
        }

        return result;
    }

    /**
     * 获取参数number列表（支持单选和多选，兼容 JSONObject 和 Map 类型）
     */
    public static List<String> getParamNumberList(Map<String, Object> parameter, String paramKey) {
        Object param = parameter.get(paramKey);
        if (param == null) {
            return null;
        }

        List<String> result = new ArrayList<>();
        if (param instanceof JSONArray) {
            JSONArray array = (JSONArray) param;
            for (int i = 0; i < array.size(); i++) {
                result.add(extractNumber(array.get(i)));
            }
        } else if (param instanceof List) {
            for (Object item : (List<?>) param) {
                result.add(extractNumber(item));
            }
        } else if (param instanceof String) {
            // Unlike the ID path, the string pieces are kept as trimmed text and are not passed
            // through extractNumber.
            String str = (String) param;
            if (!str.isEmpty()) {
                String[] numbers = str.split(",");
                for (String number : numbers) {
                    String trimmedNumber = number.trim();
                    if (!trimmedNumber.isEmpty()) {
                        result.add(trimmedNumber);
                    }
                }
            }
        } else {
            result.add(extractNumber(param));
        }

        return result;
    }

    /**
     * 从 JSONObject/Map/String 对象中提取ID
     */
    private static Long extractId(Object item) {
        // JSONObject is tested before Map because it is also a Map, so its own getLong converts
        // the "id" value. Plain maps go through IDUtils.toLong2 instead and give null when "id" is
        // missing.
        if (item instanceof JSONObject) {
            return ((JSONObject) item).getLong("id");
        } else if (item instanceof Map) {
            Object id = ((Map<?, ?>) item).get("id");
            return id == null ? null : IDUtils.toLong2(id);
        } else {
            return IDUtils.toLong2(item);
        }
    }

    /**
     * 从 JSONObject/Map/String 对象中提取number字段
     */
    private static String extractNumber(Object item) {
        if (item instanceof JSONObject) {
            return ((JSONObject) item).getString("number");
        } else if (item instanceof Map) {
            Object number = ((Map<?, ?>) item).get("number");
            return number == null ? null : String.valueOf(number);
        } else {
            return String.valueOf(item);
        }
    }

    /**
     * 获取参数number（兼容 JSONObject 和 Map 类型）
     */
    public static String getParamNumber(Map<String, Object> parameter, String paramKey) {
        Object param = parameter.get(paramKey);
        if (param == null) {
            return null;
        }
        // Reads a single value only. A map yields its "number" entry, or null when that entry is
        // absent, and anything else, including a list, is turned into text with String.valueOf.
        if (param instanceof JSONObject) {
            return ((JSONObject) param).getString("number");
        } else if (param instanceof Map) {
            Object number = ((Map<?, ?>) param).get("number");
            return number == null ? null : String.valueOf(number);
        }
        return String.valueOf(param);
    }

    public static String getParamStr(Map<String, Object> parameter, String paramKey) {
        return (String) ObjectConverter.convert(parameter.get(paramKey), String.class, true);
    }

    public static Date getParamDate(Map<String, Object> parameter, String paramKey) {
        return (Date) ObjectConverter.convert(parameter.get(paramKey), Date.class, true);
    }

    /**
     * 获取整数参数，参数不存在时返回默认值
     */
    public static int getIntParam(Map<String, Object> param, String key, int defaultVal) {
        Object val = param.get(key);
        // Parses the value's text, so both 3 and "3" give 3. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and only a missing or null entry falls
        // back to defaultVal.
        return val != null ? Integer.parseInt(val.toString()) : defaultVal;
    }

}
