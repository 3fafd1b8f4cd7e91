package standin.epic;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.epm.epic.business.dimension.bean.EpicDimension;
import standin.StandinData;

/**
 * 替身：本产品的维度服务（epic 应用的 DimensionMsService），维度取自替身数据的 dimensions。
 */
public class DimensionMsService {

    public List<EpicDimension> getDimensions(List<Long> ids) {
        return ids.stream().map(this::getDimensionById).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public EpicDimension getDimensionById(Long dimensionId) {
        return StandinData.bean(StandinData.first("dimensions", "id", dimensionId), EpicDimension.class);
    }

    public List<EpicDimension> getDimensionsByModel(Long modelId) {
        return StandinData.beans(StandinData.where("dimensions", "modelId", modelId), EpicDimension.class);
    }
}
