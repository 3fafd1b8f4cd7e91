/*
 * Accepts file content over HTTP and hands it to EPICFileHelper, which either saves it against a
 * form record, refreshes the token in an existing file URL, or stores it as a temporary file. The
 * upload endpoint reads its options from a loose map and fills in defaults for the form, the
 * record id and the URL style. It returns the helper's own map directly. The other two endpoints
 * check their inputs, call the helper and wrap the result in CustomApiResult. On failure they log
 * the exception and send back a fixed message instead of the exception text.
 */
package kd.epm.epic.kwc.v1.controller.file;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import kd.bos.kwc.v1.annotation.PostMapping;
import kd.bos.kwc.v1.annotation.RequestBody;
import kd.bos.kwc.v1.annotation.RequestMapping;
import kd.bos.kwc.v1.annotation.RequiresPermission;
import kd.bos.kwc.v1.annotation.RestController;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epbs.common.util.GlobalIdUtil;
import kd.epm.epbs.common.util.StringUtils;
import kd.epm.epic.business.file.EPICFileHelper;

/**
 * EPIC 文件服务API
 * 提供文件上传、刷新URL、临时文件上传等对外接口
 */
@RestController
@RequestMapping("/kd/epm/epic/files")
public class FileController {

    /**
     * Shared logger that brackets each request with a "begin" line and records failures with their
     * stack trace.
     */
    private static final Log LOG = LogFactory.getLog(FileController.class);

    /**
     * 上传并保存文件
     *
     * @param params 请求参数，包含fileName, fileData, fileType, formId, pkId, isFullUrl
     * @return 上传结果
     */
    @PostMapping("/upload")
    @RequiresPermission(permitAll = true)
    public Map<String, Object> uploadSaveFile(@RequestBody Map<String, Object> params) {
        LOG.info("FileController.uploadSaveFile begin");

        // This endpoint reports errors as a map with status false and a message, not as a
        // CustomApiResult like the other two endpoints.
        if (params == null) {
            Map<String, Object> errorResult = new HashMap<>();
            errorResult.put("status", false);
            errorResult.put("message", "params Requested");
            return errorResult;
        }

        // These casts assume string values; a JSON number under fileName, fileData or fileType
        // would throw ClassCastException here.
        String fileName = (String) params.get("fileName");
        String fileData = (String) params.get("fileData");
        String fileType = (String) params.get("fileType");
        // Default target form, used when formId is absent or its text is empty.
        String formId = "epic_chathistorywf";
        Object formIdObj = params.get("formId");
        if (formIdObj != null && StringUtils.isNotEmpty(formIdObj.toString())) {
            formId = formIdObj.toString();
        }
        // A fresh id is always generated first, then replaced when the caller supplies a non-empty
        // pkId.
        String pkId = GlobalIdUtil.genStringId();
        Object pkIdObj = params.get("pkId");
        if (pkIdObj != null && StringUtils.isNotEmpty(pkIdObj.toString())) {
            pkId = pkIdObj.toString();
        }
        boolean isFullUrl = true;
        Object isFullUrlObj = params.get("isFullUrl");
        if (isFullUrlObj != null && StringUtils.isNotEmpty(isFullUrlObj.toString())) {
            String isFullUrlStr = isFullUrlObj.toString();
            // Only "1" or "true" in any letter case mean true, so "TRUE" gives true and "yes" or
            // "0" give false; an absent or empty value keeps the default of true.
            isFullUrl = "1".equals(isFullUrlStr) || "true".equalsIgnoreCase(isFullUrlStr);
        }

        // The base64 text in fileData is passed on undecoded; unlike uploadTempFile, this endpoint
        // does not check fileName or fileData first.
        return EPICFileHelper.uploadSaveFile(fileName, fileType, fileData,
                formId, pkId, isFullUrl, true);
    }

    /**
     * 刷新链接
     *
     * @param params 请求参数，包含url（刷新前链接）
     * @return 刷新后的URL
     */
    @PostMapping("/refreshUrl")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<String> refreshUrl(@RequestBody Map<String, Object> params) {
        LOG.info("FileController.refreshUrl begin");
        try {
            // A null body is treated the same as a missing url.
            String url = params != null ? (String) params.get("url") : null;
            if (url == null || url.isEmpty()) {
                // Missing input is reported with code 500 here, not 400.
                return CustomApiResult.fail("500", "url Requested");
            }
            String refreshedUrl = EPICFileHelper.refreshUrlToken(url);
            LOG.info("FileController.refreshUrl success");
            return CustomApiResult.success(refreshedUrl);
        } catch (Exception ex) {
            LOG.error("FileController.refreshUrl failed", ex);
            // The client gets only a fixed message; the cause goes to the log.
            return CustomApiResult.fail("500", "refresh url failed");
        }
    }

    /**
     * 上传临时文件
     *
     * @param params 请求参数，包含fileName, fileData(Base64)
     * @return 文件上传后的URL
     */
    @PostMapping("/uploadTempFile")
    @RequiresPermission(permitAll = true)
    public CustomApiResult<String> uploadTempFile(@RequestBody Map<String, Object> params) {
        LOG.info("FileController.uploadTempFile begin");
        try {
            // Both fields are read before validation so that a null body falls through to the
            // fileName check.
            String fileName = params != null ? (String) params.get("fileName") : null;
            String fileData = params != null ? (String) params.get("fileData") : null;

            if (fileName == null || fileName.isEmpty()) {
                return CustomApiResult.fail("500", "fileName Requested");
            }
            if (fileData == null || fileData.isEmpty()) {
                return CustomApiResult.fail("500", "fileData Requested");
            }

            // The basic Base64 decoder rejects URL-safe characters such as '-' or '_' and embedded
            // line breaks. It throws IllegalArgumentException, which the catch below reports as
            // "file upload failed".
            byte[] fileBytes = Base64.getDecoder().decode(fileData);
            String fileUrl = EPICFileHelper.uploadTempFile(fileBytes, fileName, true);
            // The log line records the file name and the URL that was produced, not the content.
            LOG.info("FileController.uploadTempFile success, fileName=" + fileName + " fileUrl=" + fileUrl);
            return CustomApiResult.success(fileUrl);
        } catch (Exception ex) {
            LOG.error("FileController.uploadTempFile file upload failed", ex);
            return CustomApiResult.fail("500", "file upload failed");
        }
    }
}
