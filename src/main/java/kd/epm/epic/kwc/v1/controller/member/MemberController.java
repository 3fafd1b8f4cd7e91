/*
 * Serves dimension member lookups for a picker. The list endpoint reads a loose request map,
 * validates the ids, and fetches one page of members for a single default view. It shapes the page
 * into rows together with fixed number and name columns, the accessible views, a title and a total
 * count. Views and the dimension name come from EpbsModelCache; members and the total come from
 * the remote member service through DispatchUtils. The children endpoint forwards a parent id with
 * paging to the same service.
 */
package kd.epm.epic.kwc.v1.controller.member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequestParam;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epbs.common.model.bean.DimensionBean;
import kd.epm.epbs.common.model.bean.ViewBean;
import kd.epm.epbs.common.model.cache.EpbsModelCache;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;
import kd.epm.epbs.common.util.LongUtil;
import kd.epm.epic.business.dimension.api.EpicMemberBean;
import kd.epm.epic.common.utils.DispatchUtils;

/**
 * 维度成员服务对外API
 */
@RestController
@RequestMapping("/kd/epm/epic/member")
public class MemberController {

    /**
     * Used only to log the incoming parameters of getMembers.
     */
    private static final Log LOG = LogFactory.getLog(MemberController.class);

    /**
     * 获取维度成员列表
     *
     * @param requestMap 入参Map，包含 dimensionId, modelId, viewIds, view, filter, start, length
     */
    @PostMapping("/list")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> getMembers(@RequestBody Map<String, Object> requestMap) {
        // Success and error results are plain maps: success puts everything under a data key,
        // while errors put errorCode and errorMessage at the top level.
        try {
            // String.valueOf lets numeric JSON values work too; for example the number 12345
            // becomes "12345".
            String dimensionIdStr = requestMap.get("dimensionId") == null ? null : String.valueOf(requestMap.get("dimensionId"));
            String modelIdStr = requestMap.get("modelId") == null ? null : String.valueOf(requestMap.get("modelId"));
            String viewIdsStr = requestMap.get("viewIds") == null ? null : String.valueOf(requestMap.get("viewIds"));
            String defaultViewIdStr = requestMap.get("view") == null ? null : String.valueOf(requestMap.get("view"));
            String filter = requestMap.get("filter") == null ? null : String.valueOf(requestMap.get("filter"));
            // The value is parsed through its text, so "2" and 2 both work. Text such as "1.5"
            // throws NumberFormatException, which becomes a 500 result.
            int start = requestMap.get("start") == null ? 1 : Integer.parseInt(String.valueOf(requestMap.get("start")));
            int length = requestMap.get("length") == null ? 100 : Integer.parseInt(String.valueOf(requestMap.get("length")));
            LOG.info("getMembers 入参: dimensionId={}, modelId={}, viewIds={}, view={}, start={}, length={}",
                    dimensionIdStr, modelIdStr, viewIdsStr, defaultViewIdStr, start, length);

            // Checks run in order dimension, model, default view, so only the first missing field
            // is reported; viewIds and filter are optional.
            if (dimensionIdStr == null || dimensionIdStr.isEmpty()) {
                return buildErrorResult("400", ResManager.loadKDString("dimensionId 为必填项", "MemberController_1", "epm-epic-webapi"));
            }
            if (modelIdStr == null || modelIdStr.isEmpty()) {
                return buildErrorResult("400", ResManager.loadKDString("modelId 为必填项", "MemberController_2", "epm-epic-webapi"));
            }
            if (defaultViewIdStr == null || defaultViewIdStr.isEmpty()) {
                return buildErrorResult("400", ResManager.loadKDString("defaultViewId 为必填项", "MemberController_3", "epm-epic-webapi"));
            }
            Long dimensionId = LongUtil.toLong(dimensionIdStr);
            Long modelId = LongUtil.toLong(modelIdStr);
            Long defaultViewId = LongUtil.toLong(defaultViewIdStr);

            // Non-positive paging values fall back to the defaults; for example start 0 gives page
            // 1 and length -5 gives 100 rows.
            int pageIndex = start <= 0 ? 1 : start;
            int pageSize = length <= 0 ? 100 : length;
            // Only the default view is queried for members; viewIds only affects the views list
            // returned to the caller.
            List<Long> queryViewIds = new ArrayList<>();
            queryViewIds.add(defaultViewId);
            List<EpicMemberBean> beans = (List<EpicMemberBean>) DispatchUtils.invokeEpicService("MemberMsService",
                    "getMembers", new Object[]{dimensionId, queryViewIds, pageIndex, pageSize, filter});

            List<Map<String, Object>> rows = new ArrayList<>();
            if (beans != null) {
                for (EpicMemberBean bean : beans) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    // Ids are emitted as strings, and each row keeps its insertion order: id,
                    // number, name, parentId.
                    row.put("id", String.valueOf(bean.getId()));
                    row.put("number", bean.getNumber());
                    row.put("name", bean.getName());
                    row.put("parentId", String.valueOf(bean.getParentId()));
                    rows.add(row);
                }
            }

            // The column set is fixed to number and name, whatever the dimension.
            List<Map<String, Object>> columns = new ArrayList<>();
            Map<String, Object> colNumber = new LinkedHashMap<>();
            colNumber.put("field", "number");
            colNumber.put("title", ResManager.loadKDString("编码", "MemberController_4", "epm-epic-webapi"));
            columns.add(colNumber);
            Map<String, Object> colName = new LinkedHashMap<>();
            colName.put("field", "name");
            colName.put("title", ResManager.loadKDString("名称", "MemberController_5", "epm-epic-webapi"));
            columns.add(colName);

            // buildViews reads the model cache too, so a malformed viewIds string fails before the
            // title is built.
            List<Map<String, Object>> views = buildViews(modelId, dimensionId, viewIdsStr);
            EpbsModelCache epbsModelCache = EpbsModelCacheHelper.get(modelId);
            DimensionBean dimensionBean = epbsModelCache.getDimensionById(dimensionId);
            // With no dimension found in the cache the title falls back to the generic text;
            // otherwise the dimension name fills the %s placeholder.
            String title = dimensionBean != null
                    ? String.format(ResManager.loadKDString("选择%s", "MemberController_9", "epm-epic-webapi"), dimensionBean.getNameString())
                    : ResManager.loadKDString("选择成员", "MemberController_7", "epm-epic-webapi");

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", title);
            data.put("rows", rows);
            data.put("columns", columns);
            data.put("views", views);
            // The total uses the same dimension, view list and filter as the page query but no
            // paging, so it counts all matches rather than rows on this page.
            data.put("total", DispatchUtils.invokeEpicService("MemberMsService", "getMembersTotal", new Object[]{dimensionId, queryViewIds, filter}));

            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", data);
            return result;
        } catch (Exception e) {
            // Any failure, including a null request map or bad number text, is returned as a 500
            // with the exception message.
            return buildErrorResult("500", e.getMessage());
        }
    }

    /**
     * 构建错误返回结果
     *
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     * @return 包含 errorCode 和 errorMessage 的Map
     */
    private Map<String, Object> buildErrorResult(String errorCode, String errorMessage) {
        // LinkedHashMap keeps errorCode ahead of errorMessage in the output.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("errorCode", errorCode);
        result.put("errorMessage", errorMessage);
        return result;
    }

    /**
     * 构建 views 数据列表
     *
     * @param modelId     模型ID
     * @param dimensionId 维度ID
     * @param viewIdsStr  可访问视图ID字符串（逗号分隔）
     * @return views列表，每个元素为包含 id, name, number 的Map
     */
    private List<Map<String, Object>> buildViews(Long modelId, Long dimensionId, String viewIdsStr) {
        List<Map<String, Object>> views = new ArrayList<>();
        // A null or blank string yields an empty list without touching the cache.
        if (viewIdsStr != null && !viewIdsStr.trim().isEmpty()) {
            // Duplicates and empty pieces are dropped; for example "101, 102,,101" gives {101,
            // 102}. A non-numeric piece throws NumberFormatException.
            Set<Long> viewIdSet = Arrays.stream(viewIdsStr.split(",")).map(String::trim).filter(s -> !s.isEmpty()).map(Long::valueOf).collect(Collectors.toSet());
            EpbsModelCache epbsModelCache = EpbsModelCacheHelper.get(modelId);
            Collection<ViewBean> viewCollection = epbsModelCache.getViewCollectionByDim(dimensionId);
            // No views registered for the dimension means an empty list, not an error.
            if (viewCollection == null) {
                return views;
            }
            // Output follows the cache's view order, not the order in viewIds. Requested ids that
            // do not belong to this dimension are skipped silently.
            for (ViewBean viewBean : viewCollection) {
                if (viewIdSet.contains(viewBean.getId())) {
                    Map<String, Object> viewMap = new LinkedHashMap<>();
                    viewMap.put("id", String.valueOf(viewBean.getId()));
                    viewMap.put("name", viewBean.getNameString());
                    viewMap.put("number", viewBean.getNumber());
                    views.add(viewMap);
                }
            }
            return views;
        }
        return views;
    }

    /**
     * 查询成员的子成员列表
     *
     * @param memberId  父成员ID
     * @param pageIndex 页码（默认1）
     * @param pageSize  每页条数（默认100）
     */
    @GetMapping("/children/{memberId}")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<List<EpicMemberBean>> getChildren(@PathVariable Long memberId,
                                                             @RequestParam(value = "pageIndex", required = false, defaultValue = "1") int pageIndex,
                                                             @RequestParam(value = "pageSize", required = false, defaultValue = "100") int pageSize) {
        try {
            // A null path variable gets a localized 400 instead of reaching the service.
            if (memberId == null) {
                return CustomApiResult.fail("400", ResManager.loadKDString("memberId 为必填项", "MemberController_8", "epm-epic-webapi"));
            }
            // Paging values are forwarded unchanged; unlike getMembers, no clamping is done here.
            List<EpicMemberBean> beans = (List<EpicMemberBean>) DispatchUtils.invokeEpicService("MemberMsService", "getChildren", new Object[]{memberId, pageIndex, pageSize});
            return CustomApiResult.success(beans);
        } catch (Exception e) {
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
