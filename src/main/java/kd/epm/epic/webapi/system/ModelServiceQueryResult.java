/*
 * Describes one model service returned by an open-API query: its number, name, model type, model
 * URL and auth type, each a plain string labelled by its ApiParam annotation. Every field has a
 * matching getter and setter that does no checking, so a null or empty value is stored and
 * returned as given.
 */
package kd.epm.epic.webapi.system;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class ModelServiceQueryResult {

    @ApiParam("编码")
    private String number;

    @ApiParam("名称")
    private String name;
    @ApiParam("模型类型")
    private String modeltype;
    /**
     * Kept as a raw string; nothing in this class parses or checks it as a URL.
     */
    @ApiParam("模型URL")
    private String modelurl;
    @ApiParam("认证类型")
    private String authtype;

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
}
