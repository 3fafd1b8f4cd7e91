/*
 * Turns BCM query results and report-structure data from BcmKwcController into table payloads for
 * a kwc front end. queryTableData passes the selected dimension members and the model and template
 * numbers to getQueryRs. It builds columns from the showDim keys of the first result and flattens
 * each record into a row, with an optional form-open action. switchTable fetches a report
 * structure and turns its page, hide and dataArea dimensions into merged selector controls, plus a
 * list of other templates to switch to. switchExpand reuses queryTableData and transposes its
 * table; no state is kept between calls, and every result is wrapped under a single "data" key.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.bcm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;

/**
 * @description: BCM kwc逻辑层
 */
public class BcmKwcLogic {


    /**
     * 查询表格数据
     *
     * @param dimensionParams 查询参数,包含dimensions、backendContext等
     * @return 表格数据，包含columns、rows、footer
     */
    public Map<String, Object> queryTableData(Map<String, Object> dimensionParams) {
        // Step 1: 提取参数
        @SuppressWarnings("unchecked")
        Map<String, String> dimensions = (Map<String, String>) dimensionParams.get("dimensions");
        @SuppressWarnings("unchecked")
        Map<String, Object> backendContext = (Map<String, Object>) dimensionParams.get("backendContext");
        // backendContext is read without a null check, so a request without it fails here with a
        // NullPointerException, unlike switchTable, which tolerates a missing context.
        String modelNumber = (String) backendContext.get("modelNumber");
        String templateNumber = (String) backendContext.get("templateNumber");
        // Step 2: 构建查询请求
        Map<String, Object> rq = new LinkedHashMap<>();
        rq.put("modelNumber", modelNumber);
        // The dimension map is wrapped in a one-element list, so each query sends exactly one
        // combination of selected members.
        rq.put("data", Collections.singletonList(dimensions));
        rq.put("templateNumber", templateNumber);

        // Step 3: 执行查询
        List<Map<String, Object>> dataList = BcmKwcController.getQueryRs(rq);

        // Step 4: 构建返回结果
        // 4.1 从数据中提取 showDim 的所有 key 构建列
        List<String> dimKeys = extractShowDimKeys(dataList);
        // Column keys are the same strings as dimKeys, which buildRows uses as row keys, so every
        // dimension cell lines up with its header.
        List<Map<String, Object>> columns = buildColumns(dimKeys);

        // 4.2 转换数据行，将 showDim 内的维度展开到一级，path 转为 openFormAction + data
        List<Map<String, Object>> rows = buildRows(dataList, dimKeys, templateNumber);

        // This map stays mutable while the outer singletonMap is immutable; switchExpand depends
        // on that to replace columns and rows in place.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("columns", columns);
        data.put("rows", rows);
        data.put("footer", "");

        return Collections.singletonMap("data", data);
    }



    /**
     * 切换表格 — 从报表结构数据中提取维度和切换选项
     *
     * @param dimensionParams 查询参数,包含switchTo、switchToName、backendContext
     * @return 表格数据，包含content（title/columns/rows/dimensions/switchOptions）和backendContext
     */
    public Map<String, Object> switchTable(Map<String, Object> dimensionParams) {
        String switchTo = (String) dimensionParams.get("switchTo");
        String switchToName = (String) dimensionParams.get("switchToName");

        @SuppressWarnings("unchecked")
        Map<String, Object> backendContext = (Map<String, Object>) dimensionParams.get("backendContext");
        // These request values are used only as a fallback when no structure data comes back (see
        // the backendContext built below).
        String templateNumber = backendContext != null ? (String) backendContext.get("templateNumber") : null;
        String modelNumber = backendContext != null ? (String) backendContext.get("modelNumber") : null;

        // 1. 获取报表结构数据（包含 otherTemplate、page/hide/dataArea 维度、currentMemberNumber/currentMemberName）
        Map<String, Object> structureData = BcmKwcController.getReportStructure(switchTo);

        // 2. 根据结构化数据构建维度控件列表
        List<Map<String, Object>> dimensionList = buildDimensionsFromStructure(structureData);

        // 3. 构建切换报表下拉选项（排除当前报表）
        List<Map<String, Object>> switchOptions = buildSwitchOptions(structureData, switchTo);

        // 4. 组装返回
        Map<String, Object> content = new LinkedHashMap<>();
        // The title prefers the caller's switchToName; otherwise it falls back to the structure's
        // templateName, or "" when the structure is null, because safeStr handles a null map.
        content.put("title", switchToName != null ? switchToName : safeStr(structureData, "templateName"));
        // The switched view returns no table cells, only the selectors, the switch options and the
        // two endpoint URLs.
        content.put("columns", Collections.emptyList());
        content.put("rows", Collections.emptyList());
        content.put("dimensions", dimensionList);
        content.put("kwcUrl", BcmKwcController.getPath(BcmKwcController.QUERYPATH));
        content.put("switchKwcUrl", BcmKwcController.getPath(BcmKwcController.SWITCHTEMPLATEMPATH));
        content.put("switchOptions", switchOptions);
        content.put("switchLabel", ResManager.loadKDString("切换报表","BcmKwcLogic_3","epm-epic-webapi", new Object[0]));

        Map<String, Object> newBackendContext = new LinkedHashMap<>();
        // When structure data exists, its model and template numbers replace the incoming context
        // outright, even if they are null inside it.
        newBackendContext.put("modelNumber", structureData != null ? structureData.get("modelNumber") : modelNumber);
        newBackendContext.put("templateNumber", structureData != null ? structureData.get("templateNumber") : templateNumber);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", "table-bcm");
        result.put("content", content);
        result.put("backendContext", newBackendContext);
        return Collections.singletonMap("data", result);
    }

    /**
     * 切换行列表头：按查询表格的参数取表后行列互换，原表每一列成为一行（首格为列名），原表每一行成为一列
     *
     * @param dimensionParams 查询参数，同 queryTableData
     * @return 表格数据，包含columns、rows、footer
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> switchExpand(Map<String, Object> dimensionParams) {
        // Transposes the query table. Example: columns [Entity, value] and rows r0, r1 become rows
        // {label: Entity, row0: r0.Entity, row1: r1.Entity} and {label: the value label, row0:
        // r0.value, row1: r1.value}. The new columns are "label" plus row0 and row1.
        Map<String, Object> data = (Map<String, Object>) queryTableData(dimensionParams).get("data");
        List<Map<String, Object>> queryRows = (List<Map<String, Object>>) data.get("rows");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> queryColumn : (List<Map<String, Object>>) data.get("columns")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("label", queryColumn.get("label"));
            for (int i = 0; i < queryRows.size(); i++) {
                // Keys missing from a row become "" through safeStr, so every transposed row has
                // one cell per original row.
                row.put("row" + i, safeStr(queryRows.get(i), (String) queryColumn.get("key")));
            }
            rows.add(row);
        }
        List<Map<String, Object>> columns = new ArrayList<>();
        columns.add(newColumn("label", ResManager.loadKDString("项目","BcmKwcLogic_4","epm-epic-webapi", new Object[0])));
        for (int i = 0; i < queryRows.size(); i++) {
            // Each new column header is the original row's description, which is "" when the
            // record had none.
            columns.add(newColumn("row" + i, safeStr(queryRows.get(i), "description")));
        }
        // The footer from queryTableData is kept; only columns and rows are overwritten in the
        // shared data map.
        data.put("columns", columns);
        data.put("rows", rows);
        return Collections.singletonMap("data", data);
    }

    /**
     * 根据结构化数据构建维度控件列表
     *
     * 将 structureData 中 page、dataArea.row/col/hideArea、hide 的维度
     * 统一转换为 dimension 格式
     * hide.dims 固定 disable=true，不可修改
     * 相同维度id的成员进行合并
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> buildDimensionsFromStructure(Map<String, Object> structureData) {
        // A null structure yields an immutable empty list, so switchTable still returns a
        // dimensions entry.
        if (structureData == null) {
            return Collections.emptyList();
        }

        List<Map<String, Object>> result = new ArrayList<>();

        // 1. page 维度（可编辑）
        Map<String, Object> page = (Map<String, Object>) structureData.get("page");
        if (page != null) {
            List<Map<String, Object>> pageDims = (List<Map<String, Object>>) page.get("dims");
            if (pageDims != null) {
                // Dimensions with no members are dropped before conversion, which keeps
                // buildSingleDimMap from receiving a null member list.
                pageDims.stream()
                        .filter(this::hasMembers)
                        .map(dim -> buildSingleDimMap(dim, false))
                        .forEach(result::add);
            }
        }

        // 2. hide 维度（固定 disable=true，不可修改）
        Map<String, Object> hide = (Map<String, Object>) structureData.get("hide");
        if (hide != null) {
            List<Map<String, Object>> hideDims = (List<Map<String, Object>>) hide.get("dims");
            if (hideDims != null) {
                hideDims.stream()
                        .filter(this::hasMembers)
                        .map(dim -> buildSingleDimMap(dim, true))
                        .forEach(result::add);
            }
        }

        // 3. dataArea 中每个scheme的 row/col/hideArea 维度
        List<Map<String, Object>> dataArea = (List<Map<String, Object>>) structureData.get("dataArea");
        if (dataArea != null) {
            for (Map<String, Object> areaItem : dataArea) {
                // row, col and hideArea dimensions from every dataArea scheme are all appended as
                // editable, in scheme order.
                collectAreaDims(result, (Map<String, Object>) areaItem.get("row"));
                collectAreaDims(result, (Map<String, Object>) areaItem.get("col"));
                collectAreaDims(result, (Map<String, Object>) areaItem.get("hideArea"));
            }
        }

        // Merge precedence follows insertion order (page, then hide, then dataArea). The first
        // occurrence of an id keeps its name, value and disable flag, and later ones only add
        // members. A dimension in both page and hide therefore stays editable.
        return mergeDimensionsById(result);
    }

    /**
     * 从 row/col/hideArea 中收集维度并转换
     */
    @SuppressWarnings("unchecked")
    private void collectAreaDims(List<Map<String, Object>> result, Map<String, Object> area) {
        if (area == null) {
            return;
        }
        List<Map<String, Object>> dims = (List<Map<String, Object>>) area.get("dims");
        if (dims != null) {
            dims.stream()
                    .filter(this::hasMembers)
                    .map(dim -> buildSingleDimMap(dim, false))
                    .forEach(result::add);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean hasMembers(Map<String, Object> dim) {
        // A null or empty member list counts as no members; this is the filter every caller
        // applies before buildSingleDimMap.
        List<Map<String, Object>> members = (List<Map<String, Object>>) dim.get("members");
        return members != null && !members.isEmpty();
    }

    /**
     * 构建单个维度的 dimension map
     *
     * @param dim     维度数据（包含 members、currentMemberNumber、currentMemberName）
     * @param disable 是否固定不可编辑（hide.dims 固定为 true）
     * @return kwc 使用的维度格式
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> buildSingleDimMap(Map<String, Object> dim, boolean disable) {
        // members is never null here, because every caller filters with hasMembers first.
        List<Map<String, Object>> members = (List<Map<String, Object>>) dim.get("members");
        List<Map<String, Object>> memberList = members.stream()
                .map(m -> {
                    Map<String, Object> member = new LinkedHashMap<>();
                    // The member number serves as both id and serialNumber; the name is shown
                    // separately.
                    member.put("id", m.get("memberNumber"));
                    member.put("name", m.get("memberName"));
                    member.put("serialNumber", m.get("memberNumber"));
                    return member;
                })
                .collect(Collectors.toList());

        String currentMemberNumber = (String) dim.get("currentMemberNumber");
        String currentMemberName = (String) dim.get("currentMemberName");

        List<Map<String, Object>> selectedValue;
        // The default selection uses currentMemberNumber when it is non-empty, even if that member
        // is not in the list; otherwise it falls back to the first listed member. Example: members
        // [A, B] with no current member select A.
        if (currentMemberNumber != null && !currentMemberNumber.isEmpty()) {
            Map<String, Object> selected = new LinkedHashMap<>();
            selected.put("id", currentMemberNumber);
            selected.put("name", currentMemberName);
            selected.put("serialNumber", currentMemberNumber);
            selectedValue = Collections.singletonList(selected);
        } else if (!memberList.isEmpty()) {
            selectedValue = Collections.singletonList(memberList.get(0));
        } else {
            selectedValue = Collections.emptyList();
        }

        Map<String, Object> dimension = new LinkedHashMap<>();
        dimension.put("type", "list");
        dimension.put("id", dim.get("dimNumber"));
        dimension.put("name", dim.get("dimName"));
        dimension.put("list", memberList);
        dimension.put("value", selectedValue);
        dimension.put("required", true);
        // multi is set to true, but the initial value always holds at most one member.
        dimension.put("multi", true);
        dimension.put("disable", disable);
        return dimension;
    }

    /**
     * 合并相同id的维度
     *
     * @param dimensions 维度列表
     * @return 合并后的维度列表
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> mergeDimensionsById(List<Map<String, Object>> dimensions) {
        // Null or empty input is returned as is, so an empty result stays the immutable list
        // passed in.
        if (dimensions == null || dimensions.isEmpty()) {
            return dimensions;
        }
        // LinkedHashMap keeps the first-seen order of ids; dimensions whose dimNumber is null all
        // fall into one shared group.
        LinkedHashMap<String, Map<String, Object>> merged = new LinkedHashMap<>();
        for (Map<String, Object> dim : dimensions) {
            String id = (String) dim.get("id");
            Map<String, Object> existing = merged.get(id);
            if (existing == null) {
                merged.put(id, dim);
            } else {
                // Members are appended to the first dimension's own list, so the kept entry is
                // mutated rather than copied. Example: page Entity [A, B] merged with dataArea
                // Entity [B, C] becomes [A, B, C].
                List<Map<String, Object>> existingList = (List<Map<String, Object>>) existing.get("list");
                Set<Object> existingIds = existingList.stream()
                        .map(m -> m.get("id"))
                        .collect(Collectors.toSet());
                List<Map<String, Object>> newList = (List<Map<String, Object>>) dim.get("list");
                for (Map<String, Object> member : newList) {
                    if (!existingIds.contains(member.get("id"))) {
                        existingList.add(member);
                        // The new id is added to the set at once, so duplicates inside the
                        // incoming list are also skipped.
                        existingIds.add(member.get("id"));
                    }
                }
            }
        }
        return new ArrayList<>(merged.values());
    }

    /**
     * 构建切换报表下拉选项
     *
     * 从 structureData.otherTemplate 中提取，排除当前正在查看的报表
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> buildSwitchOptions(Map<String, Object> structureData, String currentTemplateId) {
        if (structureData == null) {
            return Collections.emptyList();
        }
        List<Map<String, Object>> otherTemplate = (List<Map<String, Object>>) structureData.get("otherTemplate");
        if (otherTemplate == null || otherTemplate.isEmpty()) {
            return Collections.emptyList();
        }
        return otherTemplate.stream()
                .filter(t -> !currentTemplateId.equals(t.get("templateId")))
                .map(t -> {
                    Map<String, Object> option = new LinkedHashMap<>();
                    option.put("id", t.get("templateId"));
                    option.put("number", t.get("templateNumber"));
                    option.put("name", t.get("templateName"));
                    return option;
                })
                .collect(Collectors.toList());
    }

    // ==================== query 辅助方法 ====================

    /**
     * 从第一条数据的 showDim 中提取所有 key（用于动态生成列头）
     */
    @SuppressWarnings("unchecked")
    private List<String> extractShowDimKeys(List<Map<String, Object>> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return Collections.emptyList();
        }
        // Only the first record's showDim defines the columns, in that map's iteration order; keys
        // that appear only in later records are ignored.
        Map<String, Object> showDim = (Map<String, Object>) dataList.get(0).get("showDim");
        return showDim != null ? new ArrayList<>(showDim.keySet()) : Collections.emptyList();
    }

    /**
     * 构建表格列定义
     * showDim 中的每个维度作为一列（无维度时使用描述列），最后加上数值列
     */
    private List<Map<String, Object>> buildColumns(List<String> dimKeys) {
        List<Map<String, Object>> columns = new ArrayList<>();
        if (!dimKeys.isEmpty()) {
            // Each dimension key is used as both column key and label.
            dimKeys.forEach(key -> columns.add(newColumn(key, key)));
        } else {
            // With no showDim keys, a single description column takes their place; buildRows
            // always fills a description field.
            columns.add(newColumn("description", ResManager.loadKDString("描述","BcmKwcLogic_1","epm-epic-webapi", new Object[0])));
        }
        // The value column is always appended last, right-aligned and marked as a link, so rows
        // with an openFormAction can be opened from it.
        Map<String, Object> valueCol = newColumn("value", ResManager.loadKDString("数值","BcmKwcLogic_2","epm-epic-webapi", new Object[0]));
        valueCol.put("width", "30%");
        valueCol.put("isLink", true);
        valueCol.put("align", "right");
        columns.add(valueCol);
        return columns;
    }

    /**
     * 构建表格行数据
     * 将 showDim 展开为一级字段，path 转为 openFormAction + data
     *
     * @param templateNumber 报表模板number
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> buildRows(List<Map<String, Object>> dataList,
                                                 List<String> dimKeys,
                                                 String templateNumber) {
        // Only null input is guarded here; an empty list simply produces no rows.
        if (dataList == null) {
            return Collections.emptyList();
        }
        List<Map<String, Object>> rows = new ArrayList<>(dataList.size());
        for (Map<String, Object> item : dataList) {
            Map<String, Object> row = new LinkedHashMap<>();

            // showDim 展开为一级字段
            Map<String, Object> showDim = (Map<String, Object>) item.get("showDim");
            // When a record has no showDim, every dimension cell becomes "" instead of being left
            // out.
            dimKeys.forEach(key -> row.put(key, safeStr(showDim, key)));

            // description and value are always written, so each row has them whichever column
            // layout was chosen.
            row.put("description", safeStr(item, "description"));
            row.put("value", safeStr(item, "value"));

            // path → openFormAction + data
            Map<String, Object> path = (Map<String, Object>) item.get("path");
            if (path != null) {
                Map<String, Object> dataToConvert = new LinkedHashMap<>();
                // The key is lower-case "modelnumber", filled from the path's modelNumber.
                // templateNumber comes from the request, not from the path.
                dataToConvert.put("modelnumber", safeStr(path, "modelNumber"));
                dataToConvert.put("templateNumber", templateNumber);
                dataToConvert.put("data", path.get("data"));

                Map<String, Object> openFormAction = new LinkedHashMap<>();
                // Every drill-through opens the same form, bcm_cslreportprocess, with
                // dataToConvert as its only form parameter.
                openFormAction.put("formId", "bcm_cslreportprocess");
                openFormAction.put("formParams", Collections.singletonMap("dataToConvert", dataToConvert));

                row.put("openFormAction", openFormAction);
                // The same dataToConvert map object sits both in the form parameters and at the
                // row's top level.
                row.put("data", dataToConvert);
            }

            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> newColumn(String key, String label) {
        Map<String, Object> col = new LinkedHashMap<>();
        col.put("key", key);
        col.put("label", label);
        return col;
    }

    /**
     * Null maps and null values both become "", so table cells are never null.
     */
    private static String safeStr(Map<String, Object> map, String key) {
        if (map == null) {
            return "";
        }
        Object val = map.get(key);
        return val != null ? val.toString() : "";
    }

}
