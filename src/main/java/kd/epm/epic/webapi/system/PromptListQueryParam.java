/*
 * Holds the number code that an open-API prompt list query takes as input, read and written
 * through a plain getter and setter.
 */
package kd.epm.epic.webapi.system;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class PromptListQueryParam {

    @ApiParam("编码")
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
