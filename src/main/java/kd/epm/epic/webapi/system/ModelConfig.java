/*
 * Holds the settings of one model service as a plain bean of strings, one per column of an
 * epic_service record. PromptListController fills it field by field from a service row and
 * attaches it to a PromptListQueryResult, so every field here has a matching column name in that
 * query. The ApiParam annotations describe each field to the OpenAPI layer; there is no
 * validation, so any field may be null.
 */
package kd.epm.epic.webapi.system;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * Marked as an API model so it can appear nested inside PromptListQueryResult in API responses.
 */
@ApiModel
public class ModelConfig {

    @ApiParam("编码")
    private String number;

    @ApiParam("名称")
    private String name;
    /**
     * Copied as-is from the modeltype column of the service record.
     */
    @ApiParam("模型类型")
    private String modeltype;
    /**
     * Filled only by the prompt endpoints; ModelServiceController does not select this column and
     * returns its own result type.
     */
    @ApiParam("模型配置名")
    private String configmodel;
    @ApiParam("模型URL")
    private String modelurl;
    @ApiParam("认证类型")
    private String authtype;
    /**
     * Carries the service's apikey column verbatim, with no masking in this class.
     */
    @ApiParam("API Key")
    private String apikey;
    /**
     * Kept as the raw stored string; nothing here parses it into header pairs.
     */
    @ApiParam("自定义请求头")
    private String customheader;
    /**
     * Likewise stored unparsed, exactly as read from the customparam column.
     */
    @ApiParam("自定义参数")
    private String customparam;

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

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public String getConfigmodel() {
        return configmodel;
    }

    public void setConfigmodel(String configmodel) {
        this.configmodel = configmodel;
    }

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getCustomheader() {
        return customheader;
    }

    public void setCustomheader(String customheader) {
        this.customheader = customheader;
    }

    public String getCustomparam() {
        return customparam;
    }

    public void setCustomparam(String customparam) {
        this.customparam = customparam;
    }

    @Override
    public String toString() {
        // Builds the text from every field in declaration order, apikey included; null fields
        // print as the word null inside the quotes.
        return "ModelConfig{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", modeltype='" + modeltype + '\'' +
                ", configmodel='" + configmodel + '\'' +
                ", modelurl='" + modelurl + '\'' +
                ", authtype='" + authtype + '\'' +
                ", apikey='" + apikey + '\'' +
                ", customheader='" + customheader + '\'' +
                ", customparam='" + customparam + '\'' +
                '}';
    }
}
