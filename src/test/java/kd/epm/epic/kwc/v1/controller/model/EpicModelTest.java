/*
 * Lists models through POST routes, all of them or only those of one app, comparing the text from
 * HostTestSupport.data with single-quoted JSON.
 */
package kd.epm.epic.kwc.v1.controller.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 模型列表
 */
class EpicModelTest {

    private static String post(String path, String body) {
        return HostTestSupport.data("POST", "/kwc/v1/kd/epm/epic/model" + path, body);
    }

    @Test
    void listsEveryModelOrThoseOfAnApp() {
        // With a null body every model is listed, three in all.
        assertEquals(3, JSON.parseArray(post("/list", null)).size());
        assertEquals("[{'id':1002,'number':'EB01','name':'预算体系'}]", post("/list/byapp", "{'appNum':'eb'}"));
        // list/rule wraps the matching rows in a table with total, columns and the title 体系信息.
        assertEquals("{'total':1,'columns':[{'title':'编码','field':'number'},{'title':'名称','field':'name'}],"
                + "'rows':[{'id':1003,'number':'EMR01','name':'管理报告体系'}],'title':'体系信息'}", post("/list/rule", "{'appNum':'emr'}"));
    }
}
