package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身：宿主平台的微服务调用，调用 standin.&lt;app&gt;.&lt;service&gt; 上同名同参数个数的公有方法；
 * 每个服务一个实例，宿主运行期间保留其状态。
 */
public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        // The cloud argument is ignored in this stub, unlike the platform, which uses it together
        // with app to route the call.
        Object target = SERVICES.computeIfAbsent("standin." + app + "." + service, name -> {
            try {
                return Class.forName(name).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("unknown service: " + app + "." + service, e);
            }
        });
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                try {
                    return candidate.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause.getMessage(), cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("unknown method: " + app + "." + service + "." + method);
    }
}
