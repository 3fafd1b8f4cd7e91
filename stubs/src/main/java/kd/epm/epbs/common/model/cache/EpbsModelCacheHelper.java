package kd.epm.epbs.common.model.cache;

/**
 * 替身：EPM 基础模块的模型缓存入口。
 */
public class EpbsModelCacheHelper {

    public static EpbsModelCache get(Long modelId) {
        return new EpbsModelCache(modelId);
    }
}
