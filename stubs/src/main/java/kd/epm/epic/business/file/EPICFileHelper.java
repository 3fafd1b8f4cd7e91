package kd.epm.epic.business.file;

/**
 * 替身：本产品的文件服务。
 */
public class EPICFileHelper {

    public static java.util.Map<String, Object> uploadSaveFile(String fileName, String fileType, String fileData,
                                                             String formId, String pkId, boolean isFullUrl, boolean unused) {
        throw new UnsupportedOperationException("not implemented");
    }

    public static String uploadTempFile(byte[] bytes, String fileName, boolean unused) {
        throw new UnsupportedOperationException("not implemented");
    }

    public static String refreshUrlToken(String url) {
        throw new UnsupportedOperationException("not implemented");
    }
}
