package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;

import kd.bos.context.RequestContext;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequestParam;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.common.result.OpenApiFile;
import kd.bos.openapi.service.context.ServiceApiContext;

/**
 * 替身：宿主平台的 Web 宿主。找出 kd.epm.epic 下标注 @RestController / @ApiController 的类，
 * 把 /kwc/v1 与 /kapi/epic 下的 HTTP 请求路由到其方法，并提供文件替身存下的文件。
 * 端口取系统属性 port（默认 8080），只绑定 localhost；当前用户取系统属性 userId（默认 1）。
 */
public class Host {

    /** 文件替身存下的文件：路径 -> 内容 */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private static final List<Route> ROUTES = findRoutes();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port()), 0);
        server.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            String target = exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
            Response response = call(exchange.getRequestMethod(), target,
                    body.length == 0 ? null : new String(body, StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        });
        server.start();
        System.err.println("Host started on " + baseUrl() + " with " + ROUTES.size() + " routes");
    }

    public static int port() {
        return Integer.getInteger("port", 8080);
    }

    /**
     * 宿主的完整地址，如 http://localhost:8080
     */
    public static String baseUrl() {
        return "http://localhost:" + port();
    }

    /**
     * 进程内调用：HTTP 处理和测试都经由这里
     *
     * @param httpMethod GET 或 POST
     * @param target     路径，可带查询串
     * @param body       请求体，没有时为 null
     */
    public static Response call(String httpMethod, String target, String body) {
        int at = target.indexOf('?');
        String path = at < 0 ? target : target.substring(0, at);
        Map<String, List<String>> query = parseQuery(at < 0 ? "" : target.substring(at + 1));
        for (Route route : ROUTES) {
            Map<String, String> pathVars = route.match(httpMethod, path);
            if (pathVars != null) {
                return invoke(route, pathVars, query, body);
            }
        }
        byte[] file = "GET".equals(httpMethod) ? FILES.get(path) : null;
        if (file != null) {
            return new Response(200, "application/octet-stream", file);
        }
        return new Response(404, "text/plain; charset=UTF-8", ("no route: " + httpMethod + " " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static Response invoke(Route route, Map<String, String> pathVars, Map<String, List<String>> query, String body) {
        RequestContext.get().setCurrUserId(Long.getLong("userId", 1L));
        ServiceApiContext.reset();
        try {
            Parameter[] parameters = route.method.getParameters();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                args[i] = bind(parameters[i], route.httpMethod, pathVars, query, body);
            }
            Object result = route.method.invoke(route.controller, args);
            int status = ServiceApiContext.getResponse().getHttpStatus();
            status = status == 0 ? 200 : status;
            if (result instanceof CustomApiResult && ((CustomApiResult<?>) result).getData() instanceof OpenApiFile) {
                OpenApiFile file = (OpenApiFile) ((CustomApiResult<?>) result).getData();
                return new Response(status, file.getContentType(), file.getBytes());
            }
            String json = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect,
                    SerializerFeature.WriteNonStringKeyAsString);
            return new Response(status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            cause.printStackTrace();
            return new Response(500, "text/plain; charset=UTF-8", String.valueOf(cause.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object bind(Parameter parameter, String httpMethod, Map<String, String> pathVars,
                               Map<String, List<String>> query, String body) {
        Type type = parameter.getParameterizedType();
        if (parameter.isAnnotationPresent(RequestBody.class)) {
            return body == null || body.trim().isEmpty() ? null : JSON.parseObject(body, type, Feature.OrderedField);
        }
        PathVariable pathVariable = parameter.getAnnotation(PathVariable.class);
        if (pathVariable != null) {
            return convert(pathVars.get(nameOf(pathVariable.value(), parameter)), type);
        }
        RequestParam requestParam = parameter.getAnnotation(RequestParam.class);
        if (requestParam != null) {
            List<String> values = query.get(nameOf(requestParam.value(), parameter));
            if ((values == null || values.get(0).isEmpty()) && !requestParam.defaultValue().isEmpty()) {
                values = Collections.singletonList(requestParam.defaultValue());
            }
            if (values == null || !List.class.isAssignableFrom(parameter.getType())) {
                return convert(values == null ? null : values.get(0), type);
            }
            JSONArray items = new JSONArray();
            values.forEach(value -> {
                for (String item : value.split(",")) {
                    if (!item.trim().isEmpty()) {
                        items.add(item.trim());
                    }
                }
            });
            return convert(items, type);
        }
        if (parameter.isAnnotationPresent(ApiParam.class)) {
            Object value;
            if ("GET".equals(httpMethod)) {
                List<String> values = query.get(parameter.getName());
                value = values == null ? null : values.get(0);
            } else {
                value = body == null || body.trim().isEmpty() ? null : JSON.parseObject(body, Feature.OrderedField).get(parameter.getName());
            }
            return convert(value, type);
        }
        return null;
    }

    private static String nameOf(String annotated, Parameter parameter) {
        return annotated.isEmpty() ? parameter.getName() : annotated;
    }

    private static Object convert(Object value, Type type) {
        Object converted = value == null ? null : TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
        if (converted == null && type instanceof Class && ((Class<?>) type).isPrimitive()) {
            return TypeUtils.cast("0", type, ParserConfig.getGlobalInstance());
        }
        return converted;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.computeIfAbsent(name, key -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static List<Route> findRoutes() {
        List<Route> routes = new ArrayList<>();
        try {
            for (String className : findClassNames("kd/epm/epic")) {
                Class<?> clazz = Class.forName(className);
                if (clazz.isAnnotationPresent(RestController.class)) {
                    RequestMapping mapping = clazz.getAnnotation(RequestMapping.class);
                    String prefix = "/kwc/v1" + (mapping == null ? "" : mapping.value());
                    Object controller = clazz.getConstructor().newInstance();
                    for (Method method : clazz.getMethods()) {
                        if (method.isAnnotationPresent(GetMapping.class)) {
                            routes.add(new Route("GET", prefix + method.getAnnotation(GetMapping.class).value(), controller, method));
                        } else if (method.isAnnotationPresent(PostMapping.class)) {
                            routes.add(new Route("POST", prefix + method.getAnnotation(PostMapping.class).value(), controller, method));
                        }
                    }
                } else if (clazz.isAnnotationPresent(ApiController.class)) {
                    ApiMapping mapping = clazz.getAnnotation(ApiMapping.class);
                    String prefix = "/kapi/epic/" + (mapping == null ? "" : mapping.value()) + "/";
                    Object controller = clazz.getConstructor().newInstance();
                    for (Method method : clazz.getMethods()) {
                        if (method.isAnnotationPresent(ApiGetMapping.class)) {
                            routes.add(new Route("GET", prefix + method.getAnnotation(ApiGetMapping.class).value(), controller, method));
                        } else if (method.isAnnotationPresent(ApiPostMapping.class)) {
                            routes.add(new Route("POST", prefix + method.getAnnotation(ApiPostMapping.class).value(), controller, method));
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load controllers", e);
        }
        // 字面路径优先于带路径变量的路径
        routes.sort(Comparator.comparingInt(route -> route.path.split("\\{", -1).length));
        return routes;
    }

    private static List<String> findClassNames(String packagePath) throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = Host.class.getClassLoader().getResources(packagePath);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    if (entry.startsWith(packagePath) && entry.endsWith(".class")) {
                        names.add(entry.replace('/', '.').substring(0, entry.length() - 6));
                    }
                }
            } else {
                collectFiles(new File(decode(root.getPath())), packagePath.replace('/', '.'), names);
            }
        }
        return names;
    }

    private static void collectFiles(File dir, String packageName, List<String> names) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                collectFiles(file, packageName + "." + file.getName(), names);
            } else if (file.getName().endsWith(".class")) {
                names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }

    /**
     * 一条路由：HTTP 方法、路径模板（{name} 为路径变量）和控制器方法
     */
    private static class Route {

        private final String httpMethod;
        private final String path;
        private final Object controller;
        private final Method method;

        Route(String httpMethod, String path, Object controller, Method method) {
            this.httpMethod = httpMethod;
            this.path = path.replaceAll("/+", "/");
            this.controller = controller;
            this.method = method;
        }

        /**
         * 匹配时给出路径变量，否则为 null
         */
        Map<String, String> match(String requestMethod, String requestPath) {
            String[] expected = path.split("/");
            String[] actual = requestPath.replaceAll("/+", "/").split("/");
            if (!httpMethod.equals(requestMethod) || expected.length != actual.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < expected.length; i++) {
                if (expected[i].startsWith("{") && expected[i].endsWith("}")) {
                    vars.put(expected[i].substring(1, expected[i].length() - 1), decode(actual[i]));
                } else if (!expected[i].equals(actual[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /**
     * 应答：状态、内容类型和内容
     */
    public static class Response {

        public final int status;
        public final String contentType;
        public final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
