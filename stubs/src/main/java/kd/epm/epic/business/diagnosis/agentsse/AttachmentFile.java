package kd.epm.epic.business.diagnosis.agentsse;

/**
 * 替身：本产品的对话附件（附件 JSON 所带的名称和链接）。
 */
public class AttachmentFile {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
