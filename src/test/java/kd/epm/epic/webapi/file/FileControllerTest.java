/*
 * Uploads a base64-encoded file through the upload route, then fetches the URL returned in data
 * and checks that the same bytes come back.
 */
package kd.epm.epic.webapi.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * 开放接口的临时文件上传
 */
class FileControllerTest {

    @Test
    void uploadedFileIsServedByItsUrl() {
        // Bytes, not text, are compared, so any re-encoding of this UTF-8 content along the way
        // would fail the test.
        byte[] bytes = "附件内容".getBytes(StandardCharsets.UTF_8);
        String body = "{\"fileName\":\"a.txt\",\"fileData\":\"" + Base64.getEncoder().encodeToString(bytes) + "\"}";
        String url = JSON.parseObject(Host.call("POST", "/kapi/epic/files/upload", body).text()).getString("data");
        // The returned URL starts with the host base URL, which is stripped to leave the path that
        // Host.call takes.
        assertArrayEquals(bytes, Host.call("GET", url.replace(Host.baseUrl(), ""), null).body);
    }
}
