/*
 * Turns a chat-BI table query into a request for the EMR report service, then flattens the reply
 * into columns and rows. queryTableData reads dimension member lists and a backendContext map from
 * the body. It builds one filter entry per dimension, one per usable extra filter, and one per
 * select field that is not already filtered. These go into a single bizModel request with top set
 * to 1000, which is dispatched. The first result's fields and data arrays then become visible
 * columns and string-valued rows. The reply carries a backendContext whose keys match those read
 * on input.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.emr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.business.utils.DispatchUtils;
import kd.epm.epbs.common.util.CollectionUtils;

@RestController
@RequestMapping(value = "/kd/epm/epic/chatbi/emr")
public class EmrChatBiController {

    private static final Log LOG = LogFactory.getLog(EmrChatBiController.class);

    @PostMapping("/report/queryReportData")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryTableData(@RequestBody Map<String, Object> dimensionParams) {
        long startTime = System.currentTimeMillis();
        // backendContext must be present, or reading modelId throws NullPointerException, while
        // dimensions may be absent. The casts are unchecked, so a value of the wrong type fails
        // with ClassCastException only when it is first used.
        Map<String, List<String>> dimensions = (Map<String, List<String>>) dimensionParams.get("dimensions");
        Map<String, Object> backendContext = (Map<String, Object>) dimensionParams.get("backendContext");
        String modelId = (String) backendContext.get("modelId");
        String templateId = (String) backendContext.get("templateId");
        String bizModel = (String) backendContext.get("bizModel");
        List<String> selectInput = (List<String>) backendContext.get("select");
        List<String> measures = (List<String>) backendContext.get("measures");
        LOG.info("queryTableData entry, modelId={}, templateId={}, bizModel={}, dimCount={}, measCount={}",
                modelId, templateId, bizModel,
                dimensions != null ? dimensions.size() : 0,
                measures != null ? measures.size() : 0);

        List<Map<String, Object>> filterItems = new ArrayList<>();
        if (dimensions != null && !dimensions.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : dimensions.entrySet()) {
                // Each member number becomes an entry with number and scope 10, e.g. Entity → [E1,
                // E2] gives one filter on field Entity with two memberScope entries. A null member
                // list for a key throws NullPointerException.
                List<Map<String, Object>> memberScope = entry.getValue().stream().map(number -> {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("number", number);
                    item.put("scope", 10);
                    return item;
                }).collect(Collectors.toList());
                Map<String, Object> filterItem = new LinkedHashMap<>();
                filterItem.put("field", entry.getKey());
                filterItem.put("memberScope", memberScope);
                filterItems.add(filterItem);
            }
        }
        // An extra filter with no field or no conditions is skipped. Each condition keeps only
        // qcp, singleValue and multiValues, and turns isOr into a boolean "or" that is true only
        // when isOr is Boolean TRUE, so a string "true" gives false.
        List<Map<String, Object>> extFilters = (List<Map<String, Object>>) backendContext.get("extFilters");
        if (!CollectionUtils.isEmpty(extFilters)) {
            for (Map<String, Object> f : extFilters) {
                String field = (String) f.get("field");
                List<Map<String, Object>> condList = (List<Map<String, Object>>) f.get("conditions");
                if (field == null || CollectionUtils.isEmpty(condList)) {
                    continue;
                }
                List<Map<String, Object>> conditions = condList.stream().map(c -> {
                    Map<String, Object> cond = new LinkedHashMap<>();
                    cond.put("qcp", c.get("qcp"));
                    cond.put("singleValue", c.get("singleValue"));
                    cond.put("multiValues", c.get("multiValues"));
                    cond.put("or", Boolean.TRUE.equals(c.get("isOr")));
                    return cond;
                }).collect(Collectors.toList());
                Map<String, Object> filterItem = new LinkedHashMap<>();
                filterItem.put("field", field);
                filterItem.put("conditions", conditions);
                filterItems.add(filterItem);
            }
        }
        // Select fields already used as a filter field are not added again. For example,
        // dimensions {Entity} with select [Entity, Account] appends only a bare Account entry that
        // has no members or conditions.
        if (!CollectionUtils.isEmpty(selectInput)) {
            Set<String> existingFields = filterItems.stream()
                    .map(f -> (String) f.get("field"))
                    .collect(Collectors.toSet());
            for (String field : selectInput) {
                if (!existingFields.contains(field)) {
                    Map<String, Object> filterItem = new LinkedHashMap<>();
                    filterItem.put("field", field);
                    filterItems.add(filterItem);
                }
            }
        }

        Map<String, Object> bizModelItem = new LinkedHashMap<>();
        bizModelItem.put("bizModel", bizModel);
        bizModelItem.put("top", 1000);
        // The measures key is left out entirely when the list is null or empty, rather than sent
        // as an empty list.
        if (!CollectionUtils.isEmpty(measures)) {
            bizModelItem.put("measures", measures);
        }
        bizModelItem.put("filters", filterItems);
        List<Map<String, Object>> bizModels = new ArrayList<>();
        bizModels.add(bizModelItem);

        Map<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("modelId", modelId);
        requestMap.put("templateId", templateId);
        requestMap.put("bizModels", bizModels);

        LOG.info("queryTableData invoking ReportQueryMsService, modelId={}", modelId);
        Map<String, Object> rsMap = (Map<String, Object>)
                DispatchUtils.invokeEmrServiceWithoutCalcNode("ReportQueryMsService", "queryReportData", requestMap);

        // These defaults are what the caller gets when the service returns null or no results:
        // empty columns and rows, and no select in the echoed context.
        List<Map<String, Object>> columns = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> selectFields = new ArrayList<>();
        if (rsMap == null) {
            LOG.warn("queryTableData: rsMap is null, modelId={}, cost={}ms", modelId, System.currentTimeMillis() - startTime);
        } else {
            List<Map<String, Object>> bizModelResults = (List<Map<String, Object>>) rsMap.get("bizModelResults");
            if (!CollectionUtils.isEmpty(bizModelResults)) {
                // Only the first result is read, matching the single bizModel placed in the
                // request.
                Map<String, Object> result = bizModelResults.get(0);
                List<Map<String, Object>> fieldDefs = (List<Map<String, Object>>) result.get("fields");
                List<List<Object>> datas = (List<List<Object>>) result.get("datas");
                if (!CollectionUtils.isEmpty(fieldDefs)) {
                    // selectFields takes every field number, hidden ones included, while columns
                    // below keep only fields whose hidden flag is not TRUE.
                    selectFields = fieldDefs.stream().map(f -> (String) f.get("number")).collect(Collectors.toList());
                    for (Map<String, Object> f : fieldDefs) {
                        if (!Boolean.TRUE.equals(f.get("hidden"))) {
                            Map<String, Object> col = new LinkedHashMap<>();
                            col.put("key", f.get("number"));
                            col.put("label", f.get("name"));
                            columns.add(col);
                        }
                    }
                    if (!CollectionUtils.isEmpty(datas)) {
                        for (List<Object> data : datas) {
                            Map<String, Object> row = new LinkedHashMap<>();
                            int ci = 0;
                            // ci counts visible positions, so the k-th visible value is stored
                            // under the k-th column key. For example, fields [A hidden, B, C] with
                            // data [1, 2, null] give the row {B: "2", C: ""}. The loop stops at
                            // the shorter of fieldDefs and data, so a short data array yields a
                            // row with fewer keys.
                            for (int i = 0; i < fieldDefs.size() && i < data.size(); i++) {
                                Map<String, Object> f = fieldDefs.get(i);
                                if (!Boolean.TRUE.equals(f.get("hidden"))) {
                                    Object val = data.get(i);
                                    // Every value is sent as text: null becomes an empty string
                                    // and anything else goes through String.valueOf, so numbers
                                    // lose their type.
                                    String strVal = val != null ? String.valueOf(val) : "";
                                    if (ci < columns.size()) {
                                        row.put((String) columns.get(ci).get("key"), strVal);
                                    }
                                    ci++;
                                }
                            }
                            rows.add(row);
                        }
                    }
                }
            }
        }

        // select here holds the field numbers returned by the service, not the select list the
        // caller sent.
        Map<String, Object> ctx = new LinkedHashMap<>();
        ctx.put("modelId", modelId);
        ctx.put("templateId", templateId);
        ctx.put("bizModel", bizModel);
        if (!CollectionUtils.isEmpty(measures)) {
            ctx.put("measures", measures);
        }
        if (!CollectionUtils.isEmpty(selectFields)) {
            ctx.put("select", selectFields);
        }
        if (!CollectionUtils.isEmpty(extFilters)) {
            ctx.put("extFilters", extFilters);
        }

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("columns", columns);
        data.put("rows", rows);
        data.put("footer", "");
        data.put("backendContext", ctx);
        LOG.info("queryTableData exit, modelId={}, rowCount={}, colCount={}, cost={}ms",
                modelId, rows.size(), columns.size(), System.currentTimeMillis() - startTime);
        // The payload is wrapped under a single "data" key, and Collections.singletonMap makes the
        // outer map immutable.
        return Collections.singletonMap("data", data);
    }

}
