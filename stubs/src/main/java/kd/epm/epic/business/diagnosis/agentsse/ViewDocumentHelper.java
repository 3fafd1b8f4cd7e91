package kd.epm.epic.business.diagnosis.agentsse;

/**
 * 替身：本产品的知识库文档查看。
 */
public class ViewDocumentHelper {

    public static com.alibaba.fastjson.JSONObject getDocument(String dataSetId, String documentId) {
        throw new UnsupportedOperationException("not implemented");
    }

    public static com.alibaba.fastjson.JSONObject getImage(String imageId) {
        throw new UnsupportedOperationException("not implemented");
    }
}
