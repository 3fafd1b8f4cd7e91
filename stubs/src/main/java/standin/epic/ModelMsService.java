package standin.epic;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：本产品的模型服务（epic 应用的 ModelMsService），模型取自替身数据的 models。
 */
public class ModelMsService {

    /**
     * 有管理权限的模型：替身不管权限，给全部模型
     */
    public List<Map<String, Object>> getManagedModels() {
        return toMaps(StandinData.list("models"));
    }

    /**
     * 该应用（如 bcm、eb、emr）的模型
     */
    public List<Map<String, Object>> getManagedModelsByApp(Object appNum) {
        return toMaps(StandinData.where("models", "app", appNum));
    }

    private static List<Map<String, Object>> toMaps(List<JSONObject> rows) {
        return rows.stream().map(row -> {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("id", row.getLong("id"));
            model.put("number", row.getString("number"));
            model.put("name", row.getString("name"));
            return model;
        }).collect(Collectors.toList());
    }
}
