package kd.epm.epic.business.ai.chatbi;

/**
 * 替身：本产品的 ChatBI 维度成员查询参数：模型编码、维度编码、搜索文本与分页。
 */
public class EpicQueryDimensionMembersParam {

    private String modelNumber;
    private String dimensionNumber;
    private String searchText;
    private int pageIndex;
    private int pageSize;

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getDimensionNumber() {
        return dimensionNumber;
    }

    public void setDimensionNumber(String dimensionNumber) {
        this.dimensionNumber = dimensionNumber;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
