package kd.epm.epic.webapi.document;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.StandinData;

/**
 * 知识库文档与图片下载
 */
class DocumentControllerTest {

    private static final String PATH = "/kapi/epic/api/ragflow/";

    /**
     * The body is parsed as JSON, so a route that answers raw bytes here fails with a parse error
     * rather than an assertion message.
     */
    private static void assertFails(int status, String errorCode, String pathWithQuery) {
        Host.Response response = Host.call("GET", PATH + pathWithQuery, null);
        assertEquals(status, response.status);
        assertEquals(errorCode, JSON.parseObject(response.text()).getString("errorCode"));
    }

    @Test
    void documentAndImageAnswerTheirBytes() {
        Host.Response response = Host.call("GET", PATH + "downloadfile?dataSetId=ds_finance&documentId=doc_cost&filename=c.txt", null);
        assertEquals(200, response.status);
        assertArrayEquals(StandinData.first("kbDocuments", "documentId", "doc_cost").getBytes("fileData"), response.body);
        response = Host.call("GET", PATH + "downloadimage?imageId=img_trend", null);
        assertArrayEquals(StandinData.first("kbImages", "imageId", "img_trend").getBytes("fileData"), response.body);
        assertEquals("image/png", response.contentType);
    }

    @Test
    void emptyIdsAreNotAcceptableAndUnknownIdsNotFound() {
        // Empty or absent ids answer HTTP 406. Ids that match nothing answer 200 with an error
        // code in the body, so status alone cannot tell success. doc_cost exists but not under
        // ds_other, so the document lookup depends on the dataset as well.
        assertFails(406, "800001", "downloadfile?dataSetId=ds_finance&documentId=");
        assertFails(406, "800003", "downloadimage");
        assertFails(200, "800002", "downloadfile?dataSetId=ds_other&documentId=doc_cost");
        assertFails(200, "800004", "downloadimage?imageId=img_none");
    }
}
