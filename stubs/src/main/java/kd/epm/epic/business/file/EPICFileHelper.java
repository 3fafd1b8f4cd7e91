package kd.epm.epic.business.file;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.Host;

/**
 * 替身：本产品的文件服务。文件存入 Host.FILES，由替身宿主按路径提供，链接带 token。
 */
public class EPICFileHelper {

    /**
     * 把 Base64 内容存到表单和记录之下，答状态和链接；解不开时状态为 false 并带消息
     */
    public static Map<String, Object> uploadSaveFile(String fileName, String fileType, String fileData,
                                                     String formId, String pkId, boolean isFullUrl, boolean unused) {
        Map<String, Object> result = new HashMap<>();
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(fileData);
        } catch (RuntimeException e) {
            result.put("status", false);
            result.put("message", "fileData is not Base64");
            return result;
        }
        String path = store("/files/" + formId + "/" + pkId + "/", fileName, bytes);
        result.put("status", true);
        result.put("url", (isFullUrl ? Host.baseUrl() : "") + path + "?token=" + UUID.randomUUID());
        return result;
    }

    /**
     * 存一个临时文件，答完整链接
     */
    public static String uploadTempFile(byte[] bytes, String fileName, boolean unused) {
        return Host.baseUrl() + store("/files/temp/" + UUID.randomUUID() + "/", fileName, bytes)
                + "?token=" + UUID.randomUUID();
    }

    /**
     * 同一文件换新 token 的链接；不是这里给出的链接时抛出
     */
    public static String refreshUrlToken(String url) {
        int at = url.indexOf('?');
        String address = at < 0 ? url : url.substring(0, at);
        String path = address.startsWith(Host.baseUrl()) ? address.substring(Host.baseUrl().length()) : address;
        if (!Host.FILES.containsKey(path)) {
            throw new IllegalArgumentException("unknown file url: " + url);
        }
        return address + "?token=" + UUID.randomUUID();
    }

    private static String store(String folder, String fileName, byte[] bytes) {
        try {
            String path = folder + URLEncoder.encode(fileName, "UTF-8");
            Host.FILES.put(path, bytes);
            return path;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
