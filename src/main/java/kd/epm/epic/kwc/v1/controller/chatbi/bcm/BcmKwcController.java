/*
 * Defines the ChatBI report endpoints and the path constants that name them, built from a shared
 * prefix and per-action suffixes. Table query, template switch and row/column expand requests each
 * go to a new BcmKwcLogic instance. Dimension lookup and the static helpers call ReportService on
 * "fi"/"bcm" through DispatchServiceHelper. Calls to doChatBi wrap their arguments in an envelope
 * holding a "method" name and a "params" map, whereas queryAndTraceData takes the request map as
 * given.
 */
package kd.epm.epic.kwc.v1.controller.chatbi.bcm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.servicehelper.DispatchServiceHelper;

@RestController
@RequestMapping("/kd/epm/epic/chatbi/bcm")
public class BcmKwcController {

    // 包路径
    public final static String QUERYPACKAGEPATH = "/kd/epm/epic/chatbi/bcm";
    // 查询方法名
    public final static String QUERYMETHODPATH = "/table/query";
    // 查询
    public final static String QUERYPATH = QUERYPACKAGEPATH + QUERYMETHODPATH;
    // 切换模板
    public final static String SWITCHTEMPLATEMETHODPATH = "/table/switch";
    /**
     * Each full path joins the package prefix to a method suffix, e.g. "/kd/epm/epic/chatbi/bcm" +
     * "/table/switch". The mappings below use only the suffixes because the class-level mapping
     * supplies the prefix.
     */
    public final static String SWITCHTEMPLATEMPATH = QUERYPACKAGEPATH + SWITCHTEMPLATEMETHODPATH;
    // 行列切换和展开收起
    public final static String SWITCHEXPENDETHODPATH = "/table/switchexpand";
    public final static String SWITCHEXPENDETHOD = QUERYPACKAGEPATH + SWITCHEXPENDETHODPATH;
    // 查询维度数据
    public final static String QUERYDIMENSIONMETHODPATH = "/table/querydimensions";
    public final static String QUERYDIMENSIONPATH = QUERYPACKAGEPATH + QUERYDIMENSIONMETHODPATH;


    @PostMapping(QUERYMETHODPATH)
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryTableData(@RequestBody Map<String, Object> dimensionParams) {
        // A new logic object is built for each request, so no state is held between calls through
        // it.
        return new BcmKwcLogic().queryTableData(dimensionParams);
    }



    @PostMapping(SWITCHTEMPLATEMETHODPATH)
    @RequiresPermission(permitAll = true)
    public Map<String, Object> switchTable(@RequestBody Map<String, Object> dimensionParams) {
        return new BcmKwcLogic().switchTable(dimensionParams);
    }

    @PostMapping(SWITCHEXPENDETHODPATH)
    @RequiresPermission(permitAll = true)
    public Map<String, Object> switchExpand(@RequestBody Map<String, Object> dimensionParams) {
        return new BcmKwcLogic().switchExpand(dimensionParams);
    }

    @PostMapping(QUERYDIMENSIONMETHODPATH)
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryDimensions(@RequestBody Map<String, Object> dimensionParams) {
        //构造请求参数：方法名+请求参数
        Map<String, Object> map = new HashMap<>();
        map.put("method", "queryDimensionMembers");//查询维度成员接口
        // The whole request body is nested under "params" rather than merged into the envelope.
        map.put("params", dimensionParams);
        Map<String, Object> rsMap = (Map<String, Object>) DispatchServiceHelper.invokeBizService("fi",
                "bcm",
                "ReportService",
                "doChatBi",
                new Object[]{map});
        return rsMap;
    }


    public static String getPath(String path) {
        // Prepends the API version segment, so getPath(QUERYPATH) gives
        // "/kwc/v1/kd/epm/epic/chatbi/bcm/table/query".
        String version = "/kwc/v1";
        return version + path;
    }

    public static List<Map<String,Object>> getQueryRs(Map<String,Object> rq){
        // Unlike the doChatBi calls, the request map goes to queryAndTraceData without a
        // method/params envelope, and the result is cast to a list of row maps.
        return (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService("fi",
                "bcm",
                "ReportService",
                "queryAndTraceData",
                new Object[]{rq});
    }

    public static Map<String, Object> getReportStructure(String templateId){
        Map<String, Object> realParams =new HashMap<>();
        // The template ID is sent under the upper-case key TEMPLATE_ID inside params, with
        // queryReportStructure as the method name.
        realParams.put("TEMPLATE_ID",templateId);
        Map<String, Object> rq = new HashMap<>();
        rq.put("method", "queryReportStructure");//查询报表结构
        rq.put("params", realParams);
        //调用子系统服务
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("fi",
                "bcm",
                "ReportService",
                "doChatBi",
                new Object[]{rq});
    }
}
