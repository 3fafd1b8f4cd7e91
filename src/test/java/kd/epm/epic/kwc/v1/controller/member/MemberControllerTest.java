/*
 * Calls the member list and children routes through HostTestSupport.data and compares whole
 * replies as single-quoted JSON text, so key order and id types matter: list returns ids as
 * strings while children returns numbers.
 */
package kd.epm.epic.kwc.v1.controller.member;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import standin.HostTestSupport;

/**
 * 维度成员列表与子成员
 */
class MemberControllerTest {

    private static String call(String method, String path, String body) {
        return HostTestSupport.data(method, "/kwc/v1/kd/epm/epic/member" + path, body);
    }

    @Test
    void listsAPageOfTheViewsMembersMatchingTheFilter() {
        assertEquals("{'title':'选择组织','rows':[{'id':'4003','number':'E02','name':'华南公司','parentId':'4001'}],"
                + "'columns':[{'field':'number','title':'编码'},{'field':'name','title':'名称'}],"
                + "'views':[{'id':'3002','name':'管理视图','number':'MGMT'}],'total':2}",
                call("POST", "/list", "{'dimensionId':2001,'modelId':1001,'view':3001,'viewIds':'3002,3009','filter':'公司','start':2,'length':1}"));
        assertEquals("[{'id':4003,'name':'华南公司','number':'E02','parentId':4001}]", call("GET", "/children/4001?pageIndex=2&pageSize=1", null));
    }

    @Test
    void listNeedsDimensionModelAndView() {
        // Each missing argument is reported on its own as a 400 object with errorMessage, and a
        // missing view is reported as defaultViewId.
        assertEquals("{'errorCode':'400','errorMessage':'dimensionId 为必填项'}", call("POST", "/list", "{'modelId':1001,'view':3001}"));
        assertEquals("{'errorCode':'400','errorMessage':'modelId 为必填项'}", call("POST", "/list", "{'dimensionId':2001,'view':3001}"));
        assertEquals("{'errorCode':'400','errorMessage':'defaultViewId 为必填项'}", call("POST", "/list", "{'dimensionId':2001,'modelId':1001}"));
        // For model 1002 the title is the plain 选择成员 rather than the 选择组织 that model 1001 gives.
        assertEquals("选择成员", JSON.parseObject(call("POST", "/list", "{'dimensionId':2001,'modelId':1002,'view':3001}")).get("title"));
    }
}
