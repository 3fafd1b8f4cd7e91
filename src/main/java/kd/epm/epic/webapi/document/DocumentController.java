/*
 * Serves two GET download endpoints that look up content through ViewDocumentHelper as a
 * JSONObject and return its "fileData" bytes wrapped in an OpenApiFile. A missing id sets HTTP
 * status NOT_ACCEPTABLE and returns code 800001 or 800003. An empty lookup result returns 800002
 * or 800004 without setting any status. Any exception sets BAD_REQUEST and returns "400" with the
 * localized text formatted around the exception message.
 */
package kd.epm.epic.webapi.document;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.openapi.common.constant.HttpStatus;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.common.result.OpenApiFile;
import kd.bos.openapi.service.context.ServiceApiContext;
import kd.epm.epic.business.diagnosis.agentsse.ViewDocumentHelper;

/**
 * 提供与 RagFlow 文档相关的 API 接口。
 */
@ApiController(value = "document", desc = "文档")
@ApiMapping("/api/ragflow")
public class DocumentController {

    /**
     * 文档下载服务接口
     */
    @ApiGetMapping(value = "/downloadfile", desc = "文档预览")
    public CustomApiResult<OpenApiFile> downloadFile(
            @ApiParam(value = "知识库id", required = true) String dataSetId,
            @ApiParam(value = "文档id", required = true) String documentId,
            @ApiParam(value = "文档name", required = true) String filename) {
        try {
            // Only the two ids are validated; filename is passed into the returned file exactly as
            // given.
            if (StringUtils.isEmpty(dataSetId) || StringUtils.isEmpty(documentId)) {
                ServiceApiContext.getResponse().setHttpStatus(HttpStatus.NOT_ACCEPTABLE.getStatusCode());
                return CustomApiResult.fail("800001"
                        , ResManager.loadKDString("知识库id和文档id不能为空。", "DocumentController_1", "epm-epic-webapi", new Object[0]));
            }
            JSONObject resultJson = ViewDocumentHelper.getDocument(dataSetId, documentId);
            // An empty object means not found, and unlike the missing-id case no HTTP status is
            // set here; a null result instead throws and ends in the catch.
            if (resultJson.isEmpty()) {
                return CustomApiResult.fail("800002"
                        , ResManager.loadKDString("文档未找到。", "DocumentController_2", "epm-epic-webapi", new Object[0]));
            }
            byte[] fileData = resultJson.getBytes("fileData");
            // The content type is fixed at text/plain whatever the bytes are, unlike
            // downloadImage, which inspects them.
            OpenApiFile result = new OpenApiFile(filename, "text/plain", true, fileData);
            return CustomApiResult.success(result);
        } catch (Exception ex) {
            // The localized text contains a %s placeholder filled with the exception message; a
            // null message is formatted as the word "null".
            ServiceApiContext.getResponse().setHttpStatus(HttpStatus.BAD_REQUEST.getStatusCode());
            // 处理错误
            return CustomApiResult.fail("400"
                    , String.format(ResManager.loadKDString("处理时发生错误：%s", "DocumentController_3", "epm-epic-webapi", new Object[0]), ex.getMessage()));
        }
    }

    /**
     * 图片下载服务接口
     */
    @ApiGetMapping(value = "/downloadimage", desc = "图片预览")
    public CustomApiResult<OpenApiFile> downloadImage(
            @ApiParam(value = "图片id", required = true) String imageId
    ) {
        try {
            // Mirrors the document check with its own code, 800003, for a missing image id.
            if (StringUtils.isEmpty(imageId)) {
                ServiceApiContext.getResponse().setHttpStatus(HttpStatus.NOT_ACCEPTABLE.getStatusCode());
                return CustomApiResult.fail("800003"
                        , ResManager.loadKDString("图片id不能为空。", "DocumentController_4", "epm-epic-webapi", new Object[0]));
            }
            JSONObject resultJson = ViewDocumentHelper.getImage(imageId);
            if (resultJson.isEmpty()) {
                return CustomApiResult.fail("800004"
                        , ResManager.loadKDString("图片未找到。", "DocumentController_5", "epm-epic-webapi", new Object[0]));
            }
            // If fileData is null, the ByteArrayInputStream below throws NullPointerException,
            // which is reported through the "400" path.
            byte[] fileData = resultJson.getBytes("fileData");
            // 按图片字节判断内容类型，判断不出时按 JPEG 预览
            String contentType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(fileData));
            // The image id doubles as the file name, so the returned file carries no extension.
            OpenApiFile result = new OpenApiFile(imageId, contentType == null ? "image/jpeg" : contentType, false, fileData);
            return CustomApiResult.success(result);
        } catch (Exception ex) {
            ServiceApiContext.getResponse().setHttpStatus(HttpStatus.BAD_REQUEST.getStatusCode());
            // 处理错误
            return CustomApiResult.fail("400"
                    , String.format(ResManager.loadKDString("处理时发生错误：%s", "DocumentController_3", "epm-epic-webapi", new Object[0]), ex.getMessage()));
        }
    }

}
