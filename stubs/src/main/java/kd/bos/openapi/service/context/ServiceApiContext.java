package kd.bos.openapi.service.context;

/**
 * 替身：宿主平台开放接口的请求上下文，每个请求一个应答状态，由替身宿主读取。
 */
public class ServiceApiContext {

    private static final ThreadLocal<Response> RESPONSE = ThreadLocal.withInitial(Response::new);

    public static Response getResponse() {
        return RESPONSE.get();
    }

    /**
     * 开始新请求时清空应答状态
     */
    public static void reset() {
        RESPONSE.remove();
    }

    /**
     * 应答，httpStatus 为 0 表示未设置
     */
    public static class Response {

        private int httpStatus;

        public int getHttpStatus() {
            return httpStatus;
        }

        public void setHttpStatus(int httpStatus) {
            this.httpStatus = httpStatus;
        }
    }
}
