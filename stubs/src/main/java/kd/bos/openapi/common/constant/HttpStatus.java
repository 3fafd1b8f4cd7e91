package kd.bos.openapi.common.constant;

/**
 * 替身：宿主平台的 HTTP 状态码常量。
 */
public enum HttpStatus {

    BAD_REQUEST(400),
    NOT_ACCEPTABLE(406);

    private final int statusCode;

    HttpStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
