package kd.epm.epbs.common.model.bean;

/**
 * 替身：EPM 基础模块的维度。
 */
public class DimensionBean {

    private Long id;
    private String nameString;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }
}
