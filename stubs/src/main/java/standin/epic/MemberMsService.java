package standin.epic;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.epm.epic.business.dimension.api.EpicMemberBean;
import standin.StandinData;

/**
 * 替身：本产品的维度成员服务（epic 应用的 MemberMsService），成员取自替身数据的 members；
 * 另给其他替身共用的取成员、分页和转 Bean。
 */
public class MemberMsService {

    /**
     * 维度下在任一给定视图中（视图为 null 时不限）、编码或名称含过滤文本（为空时不限）的成员
     */
    public List<EpicMemberBean> getMembers(Long dimensionId, List<Long> viewIds, int pageIndex, int pageSize, String filter) {
        return beans(page(select(dimensionId, viewIds, filter), pageIndex, pageSize), EpicMemberBean.class);
    }

    /**
     * 同 getMembers 条件下分页前的成员数
     */
    public int getMembersTotal(Long dimensionId, List<Long> viewIds, String filter) {
        return select(dimensionId, viewIds, filter).size();
    }

    /**
     * 以该成员为父成员的成员
     */
    public List<EpicMemberBean> getChildren(Long memberId, int pageIndex, int pageSize) {
        return beans(page(StandinData.where("members", "parentId", memberId), pageIndex, pageSize), EpicMemberBean.class);
    }

    public static List<JSONObject> select(Long dimensionId, Collection<Long> viewIds, String filter) {
        return StandinData.where("members", "dimensionId", dimensionId).stream()
                .filter(row -> viewIds == null || (row.containsKey("viewIds")
                        ? row.getJSONArray("viewIds").toJavaList(Long.class) : Collections.<Long>emptyList())
                        .stream().anyMatch(viewIds::contains))
                .filter(row -> filter == null || filter.isEmpty()
                        || row.getString("number").contains(filter) || row.getString("name").contains(filter))
                .collect(Collectors.toList());
    }

    /**
     * 第 pageIndex 页（从 1 起），每页 pageSize 条
     */
    public static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        return rows.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
    }

    public static <T> T bean(JSONObject row, Class<T> type) {
        return row == null ? null : row.toJavaObject(type);
    }

    public static <T> List<T> beans(List<JSONObject> rows, Class<T> type) {
        return rows.stream().map(row -> row.toJavaObject(type)).collect(Collectors.toList());
    }
}
