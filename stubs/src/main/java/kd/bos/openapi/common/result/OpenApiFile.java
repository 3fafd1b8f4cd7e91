package kd.bos.openapi.common.result;

/**
 * 替身：宿主平台开放接口返回的文件，替身宿主以其字节和内容类型作答。
 */
public class OpenApiFile {

    private final String name;
    private final String contentType;
    private final boolean attachment;
    private final byte[] bytes;

    public OpenApiFile(String name, String contentType, boolean attachment, byte[] bytes) {
        this.name = name;
        this.contentType = contentType;
        this.attachment = attachment;
        this.bytes = bytes;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isAttachment() {
        return attachment;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
