package kd.epm.epic.common.rule.sharerule.dto;

import java.util.List;

/**
 * 替身：本产品的共享规则：编码、名称、所属体系、目标业务模型、分摊方式、逻辑 id、所用因子编码和状态。
 */
public class ShareRuleDto {

    private String id;
    private String number;
    private String name;
    private String modelId;
    private String targetBizModelId;
    private String factorShareType;
    private String logicId;
    private List<String> factors;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getTargetBizModelId() {
        return targetBizModelId;
    }

    public void setTargetBizModelId(String targetBizModelId) {
        this.targetBizModelId = targetBizModelId;
    }

    public String getFactorShareType() {
        return factorShareType;
    }

    public void setFactorShareType(String factorShareType) {
        this.factorShareType = factorShareType;
    }

    public String getLogicId() {
        return logicId;
    }

    public void setLogicId(String logicId) {
        this.logicId = logicId;
    }

    public List<String> getFactors() {
        return factors;
    }

    public void setFactors(List<String> factors) {
        this.factors = factors;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
