package standin.eb;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandinData;

/**
 * 替身：预算系统（eb）的 chat BI 服务，取预算体系的维度成员。
 */
public class EbCharbiRestfulService {

    /**
     * params.dimensions 中每个维度编码在预算体系下的成员
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryDimensionMembers(Map<String, Object> params) {
        return Collections.singletonMap("data", StandinData.dimensionMembers("eb", (List<Object>) params.get("dimensions")));
    }
}
