/*
 * Serves the current user's chat history and sends new chat messages. queryPage reads paging and
 * filter options, rejects a userId other than the caller's, and delegates to ChatHistoryWfHelper.
 * queryChatHistory returns the messages of one session by id. servletChat decodes the JSON-string
 * fields of the body and starts a streaming chat through ChatApiClient. The two query methods log
 * and rethrow failures, while servletChat turns any exception into a reply with status false.
 */
package kd.epm.epic.kwc.v1.controller.chathistory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.kwc.v1.annotation.GetMapping;
import kd.bos.kwc.v1.annotation.PathVariable;
import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epic.business.diagnosis.agentsse.AttachmentFile;
import kd.epm.epic.business.diagnosis.agentsse.ChatApiClient;
import kd.epm.epic.business.diagnosis.helper.ChatHistoryWfHelper;

@RestController
@RequestMapping("/kd/epm/epic/chathistory")
public class ChathistoryController {

    private static final Log LOG = LogFactory.getLog(ChathistoryController.class);

    @PostMapping("/page")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> queryPage(@RequestBody Map<String, Object> params) {
        
        LOG.info("ChatController.queryPage begin");
        try {
            // Without start or length, the query uses pageIndex 0 and pageSize 20. A non-numeric
            // value throws NumberFormatException, which is logged and rethrown below.
            int pageIndex = 0;
            int pageSize = 20;
            Long userId = RequestContext.get().getCurrUserId();
            String filter = null;
            
            // params may be null, so every read is guarded separately rather than checked once.
            if (params != null && params.get("start") != null) {
                pageIndex = Integer.parseInt(params.get("start").toString());
            }
            if (params != null && params.get("length") != null) {
                pageSize = Integer.parseInt(params.get("length").toString());
            }
            // 只能查询当前用户的对话历史
            if (params != null && params.get("userId") != null
                    && !userId.equals(Long.parseLong(params.get("userId").toString()))) {
                // SecurityException is unchecked, so it also passes through the catch below, where
                // it is logged and rethrown.
                throw new SecurityException(ResManager.loadKDString("不能查询其他用户的对话历史。", "ChathistoryController_1", "epm-epic-webapi"));
            }
            if (params != null && params.get("filter") != null) {
                filter = params.get("filter").toString();
            }
            
            // filter is passed as raw text, or null when absent.
            Map<String, Object> result = ChatHistoryWfHelper.query(pageIndex, pageSize, userId, filter).toMap();
            LOG.info("ChatController.queryPage success");
            return result;
        } catch (Exception ex) {
            LOG.error("ChatController.queryPage failed", ex);
            // Rethrowing the caught Exception compiles without a throws clause because the try
            // block throws only unchecked exceptions.
            throw ex;
        }
    }

    @GetMapping("/sessionid/{sessionId}")
    @RequiresPermission(permitAll = true)
    public List<Map<String, Object>> queryChatHistory(@PathVariable("sessionId") String sessionId) {
        LOG.info("ChatController.queryChatHistory begin, sessionId=" + sessionId);
        try {
            List<Map<String, Object>> result = ChatHistoryWfHelper.queryChatHistory(sessionId);
            LOG.info("ChatController.queryChatHistory success");
            return result;
        } catch (Exception ex) {
            LOG.error("ChatController.queryChatHistory failed", ex);
            throw ex;
        }
    }

    @PostMapping("/servlet_chat")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> servletChat(@RequestBody Map<String, Object> params) {
        LOG.info("ChatController.servletChat begin, params=" + params);
        try {
            // 提取 content 参数：msg 是 JSON 字符串，需要再次解析
            String msgStr = params != null ? (String) params.get("msg") : null;
            // msg is itself JSON text, so it is parsed a second time. fastjson returns null for
            // null text, which leaves content null instead of failing.
            JSONObject msgJson = JSON.parseObject(msgStr);
            String content = msgJson != null ? msgJson.getString("content") : null;
            
            // 提取 agentInfo 中的 userId 作为 chatSessionId
            String agentInfoStr = params != null ? (String) params.get("agentInfo") : null;
            // The whole parsed agentInfo object is also forwarded to execSse, not just the userId
            // taken from it.
            JSONObject agentInfoJson = JSON.parseObject(agentInfoStr);
            String chatSessionId = null;
            if (agentInfoJson != null) {
                chatSessionId = agentInfoJson.getString("userId");
            }
            
            // 提取 attachments 参数
            List<AttachmentFile> attachments = new ArrayList<>();
            String attachmentsStr = params != null ? (String) params.get("attachments") : null;
            // attachments stays an empty list when absent or empty. Otherwise it must be a JSON
            // array that fastjson can bind to AttachmentFile.
            if (attachmentsStr != null && !attachmentsStr.isEmpty()) {
                attachments = JSON.parseArray(attachmentsStr, AttachmentFile.class);
            }
            
            // 发送对话请求，并传入完整的 agentInfo JSON
            ChatApiClient.execSse(chatSessionId, content, attachments, null, null, agentInfoJson);
            LOG.info("ChatController.servletChat success");
            
            // status true only means execSse returned without throwing. JSONObject implements Map,
            // so it serves as the return value directly.
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("message", "chat request sent");
            return result;
        } catch (Exception ex) {
            LOG.error("ChatController.servletChat failed", ex);
            // Any failure, including bad JSON or a non-String msg, is reported as status false
            // with the exception message instead of failing the HTTP call.
            JSONObject result = new JSONObject();
            result.put("status", false);
            result.put("message", "chat request failed: " + ex.getMessage());
            return result;
        }
    }
}
