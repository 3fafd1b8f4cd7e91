package standin.bcm;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandinData;

/**
 * 替身：合并系统（bcm）的业务规则权限查询服务。
 */
public class BcmRulePermQueryService {

    /**
     * 该用户可编写业务规则的体系（按文本比较用户 id）
     */
    public List<Map<String, Object>> queryBizRuleAuthModels(Object userId) {
        return StandinData.list("models").stream()
                .filter(model -> model.getJSONArray("bizRuleUsers").stream().anyMatch(user -> String.valueOf(user).equals(String.valueOf(userId))))
                .map(model -> (Map<String, Object>) new JSONObject(true).fluentPut("id", model.get("id"))
                        .fluentPut("number", model.get("number")).fluentPut("name", model.get("name")))
                .collect(Collectors.toList());
    }
}
