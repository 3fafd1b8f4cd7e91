/*
 * Uploads base64 file data through the files routes and fetches it back through Host to check that
 * the bytes served match the bytes sent. post requires status 200, so argument errors are expected
 * as a message inside a normal reply. fetch strips Host.baseUrl from a full URL, so full and
 * path-only links are called the same way.
 */
package kd.epm.epic.kwc.v1.controller.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 文件上传、临时文件与刷新链接
 */
class FileControllerTest {

    /**
     * Non-ASCII text means the byte comparison catches any charset change between upload and
     * download.
     */
    private static final byte[] BYTES = "季度报告 Q1".getBytes(StandardCharsets.UTF_8);
    private static final String DATA = Base64.getEncoder().encodeToString(BYTES);

    private static JSONObject post(String path, JSONObject body) {
        Host.Response response = Host.call("POST", "/kwc/v1/kd/epm/epic/files/" + path, body.toJSONString());
        assertEquals(200, response.status, response.text());
        return JSON.parseObject(response.text());
    }

    private static byte[] fetch(String url) {
        Host.Response response = Host.call("GET", url.replace(Host.baseUrl(), ""), null);
        assertEquals(200, response.status);
        return response.body;
    }

    @Test
    void uploadedFileIsServedByFullUrlOrPath() {
        // A file name with a space and non-ASCII characters is still expected to give a URL that
        // fetches.
        JSONObject result = post("upload", new JSONObject().fluentPut("fileName", "报告 1.txt").fluentPut("fileData", DATA));
        assertTrue(result.getString("url").startsWith(Host.baseUrl() + "/"));
        assertArrayEquals(BYTES, fetch(result.getString("url")));
        // isFullUrl "0" returns a path starting with / instead of a URL that starts with the base.
        result = post("upload", new JSONObject().fluentPut("fileName", "b.txt").fluentPut("fileData", DATA).fluentPut("isFullUrl", "0"));
        assertTrue(result.getString("url").startsWith("/"));
        assertArrayEquals(BYTES, fetch(result.getString("url")));
    }

    @Test
    void tempFileAndRefreshedUrlServeTheBytes() {
        String url = post("uploadTempFile", new JSONObject().fluentPut("fileName", "t.txt").fluentPut("fileData", DATA)).getString("data");
        assertArrayEquals(BYTES, fetch(url));
        // A refreshed URL differs from the one passed in but serves the same bytes.
        String refreshed = post("refreshUrl", new JSONObject().fluentPut("url", url)).getString("data");
        assertNotEquals(url, refreshed);
        assertArrayEquals(BYTES, fetch(refreshed));
    }

    @Test
    void missingArgumentsAndUnknownUrlFail() {
        // Each required argument is checked on its own, and its name is reported with "Requested".
        assertEquals("fileName Requested", post("uploadTempFile", new JSONObject().fluentPut("fileData", DATA)).getString("message"));
        assertEquals("fileData Requested", post("uploadTempFile", new JSONObject().fluentPut("fileName", "t.txt")).getString("message"));
        assertEquals("url Requested", post("refreshUrl", new JSONObject()).getString("message"));
        // A URL that names no stored file gives "refresh url failed" rather than an HTTP error.
        assertEquals("refresh url failed", post("refreshUrl", new JSONObject().fluentPut("url", "/files/none.txt?token=1")).getString("message"));
    }
}
