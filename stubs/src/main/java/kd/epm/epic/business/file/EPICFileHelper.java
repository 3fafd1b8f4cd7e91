package kd.epm.epic.business.file;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.Host;

/**
 * 替身：本产品的文件服务。文件存入 Host.FILES，由替身宿主按路径提供，链接带 token。
 */
public class EPICFileHelper {

    /** 给出的 token -> 文件路径 */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /**
     * 把 Base64 内容存到表单和记录之下，答状态和链接；没有文件名或内容解不开时状态为 false 并带消息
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
        if (fileName == null || fileName.isEmpty()) {
            result.put("status", false);
            result.put("message", "fileName is empty");
            return result;
        }
        String path = store("/files/" + encode(formId) + "/" + encode(pkId) + "/", fileName, bytes);
        result.put("status", true);
        result.put("url", (isFullUrl ? Host.baseUrl() : "") + path + "?token=" + token(path));
        return result;
    }

    /**
     * 存一个临时文件，答完整链接
     */
    public static String uploadTempFile(byte[] bytes, String fileName, boolean unused) {
        if (fileName == null || fileName.isEmpty()) {
            throw new IllegalArgumentException("fileName is empty");
        }
        String path = store("/files/temp/" + UUID.randomUUID() + "/", fileName, bytes);
        return Host.baseUrl() + path + "?token=" + token(path);
    }

    /**
     * 同一文件换新 token 的链接；不是这里给出的链接（路径或 token 不符）时抛出
     */
    public static String refreshUrlToken(String url) {
        int at = url.indexOf("?token=");
        String address = at < 0 ? url : url.substring(0, at);
        String path = address.startsWith(Host.baseUrl()) ? address.substring(Host.baseUrl().length()) : address;
        if (at < 0 || !path.equals(TOKENS.get(url.substring(at + "?token=".length())))) {
            throw new IllegalArgumentException("unknown file url: " + url);
        }
        return address + "?token=" + token(path);
    }

    private static String store(String folder, String fileName, byte[] bytes) {
        String path = folder + encode(fileName);
        Host.FILES.put(path, bytes);
        return path;
    }

    private static String token(String path) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, path);
        return token;
    }

    private static String encode(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
