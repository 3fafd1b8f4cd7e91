package kd.epm.epbs.common.model.bean;

/**
 * 替身：EPM 基础模块的维度视图。
 */
public class ViewBean {

    private Long id;
    private String number;
    private String nameString;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }
}
