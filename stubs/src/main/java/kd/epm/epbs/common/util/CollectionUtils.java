package kd.epm.epbs.common.util;

import java.util.Collection;

/**
 * 替身：EPM 基础模块的集合工具。
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
