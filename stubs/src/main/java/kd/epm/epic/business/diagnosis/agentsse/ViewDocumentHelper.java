package kd.epm.epic.business.diagnosis.agentsse;

import com.alibaba.fastjson.JSONObject;

import standin.StandinData;

/**
 * 替身：本产品的知识库文档查看，从替身数据 kbDocuments / kbImages 取文件内容。
 */
public class ViewDocumentHelper {

    public static JSONObject getDocument(String dataSetId, String documentId) {
        return fileOf(StandinData.where("kbDocuments", "dataSetId", dataSetId).stream()
                .filter(row -> row.getString("documentId").equals(documentId))
                .findFirst().orElse(null));
    }

    public static JSONObject getImage(String imageId) {
        return fileOf(StandinData.first("kbImages", "imageId", imageId));
    }

    /**
     * 行中 Base64 内容解成字节放入 fileData；没有该行时为空对象
     */
    private static JSONObject fileOf(JSONObject row) {
        JSONObject result = new JSONObject();
        if (row != null) {
            result.put("fileData", row.getBytes("fileData"));
        }
        return result;
    }
}
