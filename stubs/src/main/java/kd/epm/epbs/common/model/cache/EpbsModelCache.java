package kd.epm.epbs.common.model.cache;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.stream.Collectors;

import kd.epm.epbs.common.model.bean.DimensionBean;
import kd.epm.epbs.common.model.bean.ViewBean;
import standin.StandinData;

/**
 * 替身：EPM 基础模块的模型缓存，取自替身数据的 dimensions 与 views。
 */
public class EpbsModelCache {

    private final Long modelId;

    public EpbsModelCache(Long modelId) {
        this.modelId = modelId;
    }

    /**
     * 本模型的该维度，模型没有该维度时为 null
     */
    public DimensionBean getDimensionById(Long dimensionId) {
        JSONObject row = StandinData.where("dimensions", "modelId", modelId).stream()
                .filter(dimension -> String.valueOf(dimensionId).equals(dimension.getString("id")))
                .findFirst().orElse(null);
        if (row == null) {
            return null;
        }
        DimensionBean bean = new DimensionBean();
        bean.setId(row.getLong("id"));
        bean.setNameString(row.getString("name"));
        return bean;
    }

    /**
     * 本模型该维度的视图
     */
    public Collection<ViewBean> getViewCollectionByDim(Long dimensionId) {
        DimensionBean dimension = getDimensionById(dimensionId);
        return StandinData.where("views", "dimensionId", dimension == null ? null : dimensionId).stream().map(row -> {
            ViewBean bean = new ViewBean();
            bean.setId(row.getLong("id"));
            bean.setNumber(row.getString("number"));
            bean.setNameString(row.getString("name"));
            return bean;
        }).collect(Collectors.toList());
    }
}
