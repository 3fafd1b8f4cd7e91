package kd.epm.epic.common.utils;

import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 替身：本产品公共模块的服务调用，调用 epic 应用的服务。
 */
public class DispatchUtils {

    public static Object invokeEpicService(String serviceName, String methodName, Object... args) {
        return DispatchServiceHelper.invokeBizService("epm", "epic", serviceName, methodName, args);
    }
}
