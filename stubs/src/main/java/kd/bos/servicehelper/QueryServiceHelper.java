package kd.bos.servicehelper;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import standin.StandinData;

/**
 * 替身：宿主平台的实体查询，返回满足全部条件的替身数据行，只带所选字段。
 */
public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (JSONObject row : StandinData.list(entityName)) {
            if (Arrays.stream(filters).allMatch(filter -> filter.matches(row))) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (String field : selectFields.split(",")) {
                    values.put(field.trim(), row.get(field.trim()));
                }
                result.add(new DynamicObject(values));
            }
        }
        return result;
    }
}
