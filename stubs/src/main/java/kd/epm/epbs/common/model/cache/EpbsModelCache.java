package kd.epm.epbs.common.model.cache;

/**
 * 替身：EPM 基础模块的模型缓存。
 */
public class EpbsModelCache {

    public kd.epm.epbs.common.model.bean.DimensionBean getDimensionById(Long dimensionId) {
        throw new UnsupportedOperationException("not implemented");
    }

    public java.util.Collection<kd.epm.epbs.common.model.bean.ViewBean> getViewCollectionByDim(Long dimensionId) {
        throw new UnsupportedOperationException("not implemented");
    }
}
