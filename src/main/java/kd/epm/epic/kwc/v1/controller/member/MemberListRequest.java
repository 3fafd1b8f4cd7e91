/*
 * A serializable holder for a member list request, carrying the same keys that getMembers reads
 * from its request map. Ids and the comma-separated view list are held as strings. start is the
 * page number and length the page size, both as plain ints, so an unset value reads as 0. The
 * class itself does no validation or defaulting.
 */
package kd.epm.epic.kwc.v1.controller.member;

import java.io.Serializable;

/**
 * 维度成员列表请求参数
 */
public class MemberListRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 维度ID */
    private String dimensionId;

    /** 模型ID */
    private String modelId;

    /** 可访问视图ID列表（逗号分隔） */
    private String viewIds;

    /** 默认视图ID */
    private String view;

    /** 页码 */
    private int start;

    /** 每页条数 */
    private int length;

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getViewIds() {
        return viewIds;
    }

    public void setViewIds(String viewIds) {
        this.viewIds = viewIds;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
