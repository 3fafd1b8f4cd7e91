package kd.epm.epbs.business.utils;

import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 替身：EPM 基础模块的服务调用，调用 emr 应用的服务。
 */
public class DispatchUtils {

    public static Object invokeEmrServiceWithoutCalcNode(String serviceName, String methodName, Object... args) {
        return DispatchServiceHelper.invokeBizService("epm", "emr", serviceName, methodName, args);
    }
}
