package kd.epm.epbs.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 替身：EPM 基础模块的 JSON 工具，交给 fastjson。
 */
public class JSONUtils {

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static Map<String, Object> toMap(Object value) {
        return (JSONObject) JSON.toJSON(value);
    }
}
