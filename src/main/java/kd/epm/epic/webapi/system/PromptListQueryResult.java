/*
 * Forms the response body of both prompt endpoints: the prompt's own columns plus an optional
 * nested ModelConfig. PromptListController fills the string fields from an epic_prompt_list row
 * and sets modelConfig only when the prompt's language model matches a service. It is a plain
 * mutable bean with no validation, so every field may be null.
 */
package kd.epm.epic.webapi.system;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * Annotated as an API model so the OpenAPI layer can describe it, including the nested
 * ModelConfig.
 */
@ApiModel
public class PromptListQueryResult {

    @ApiParam("编码")
    private String number;

    @ApiParam("名称")
    private String name;
    @ApiParam("描述")
    private String desc;
    /**
     * Holds an epic_service number; the controller uses it as the key to find the model
     * configuration.
     */
    @ApiParam("语言模型")
    private String languageModel;
    @ApiParam("模型风格")
    private String modelStyle;
    /**
     * Filled from the prompt_tag column of the prompt record.
     */
    @ApiParam("提示词")
    private String prompt;
    @ApiParam("自定义风格")
    private String customstyle;
    /**
     * Null when the prompt names no model or no matching service was found.
     */
    @ApiParam("模型配置")
    private ModelConfig modelConfig;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLanguageModel() {
        return languageModel;
    }

    public void setLanguageModel(String languageModel) {
        this.languageModel = languageModel;
    }

    public String getModelStyle() {
        return modelStyle;
    }

    public void setModelStyle(String modelStyle) {
        this.modelStyle = modelStyle;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getCustomstyle() {
        return customstyle;
    }

    public void setCustomstyle(String customstyle) {
        this.customstyle = customstyle;
    }

    public ModelConfig getModelConfig() {
        return modelConfig;
    }

    public void setModelConfig(ModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    @Override
    public String toString() {
        // Nests ModelConfig's own toString output, so the text includes every config field, or
        // null when no config is attached.
        return "PromptListQueryResult{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", languageModel='" + languageModel + '\'' +
                ", modelStyle='" + modelStyle + '\'' +
                ", prompt='" + prompt + '\'' +
                ", customstyle='" + customstyle + '\'' +
                ", modelConfig=" + modelConfig +
                '}';
    }
}
