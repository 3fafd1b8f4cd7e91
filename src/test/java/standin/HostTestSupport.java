/*
 * Shared by the route tests that compare whole answers as text, so their expected JSON is written
 * with single quotes.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * 测试辅助：经宿主替身调用路由，要求 200，取应答的 data（没有 data 时取整个应答），双引号换成单引号便于比较
 */
public final class HostTestSupport {

    private HostTestSupport() {
    }

    public static String data(String method, String path, String body) {
        Host.Response response = Host.call(method, path, body);
        assertEquals(200, response.status, response.text());
        // OrderedField keeps the answer's key order, so the text lists fields as the route wrote
        // them and whole-string comparisons stay stable.
        JSONObject result = JSON.parseObject(response.text(), Feature.OrderedField);
        // The swap also hits quotes inside values, so expected strings cannot tell the two kinds
        // of quote apart.
        return String.valueOf(result.getOrDefault("data", result)).replace('"', '\'');
    }
}
