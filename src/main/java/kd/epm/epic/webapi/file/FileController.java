/*
 * Accepts a file name and base64 text by POST, decodes the text into bytes, and stores them
 * through EPICFileHelper.uploadTempFile. The URL string that call returns is passed back as
 * success, and any failure becomes a "500" result with the exception message.
 */
package kd.epm.epic.webapi.file;

import java.util.Base64;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.epm.epic.business.file.EPICFileHelper;

/**
 * 文件控制类
 */
@ApiController(value = "files", desc = "文件服务")
@ApiMapping("files")
public class FileController {

    private static final Log log = LogFactory.getLog(FileController.class);

    /**
     * 资料上传
     *
     * @param fileName 文件名称
     * @param fileData 文件内容
     * @return 文件URL
     */
    @ApiPostMapping(value = "/upload", desc = "上传临时文件文件流")
    public CustomApiResult<String> upload(@ApiParam("文件名称") String fileName,
            @ApiParam("文件base64") String fileData) {
        try {
            // Only the base64 text length is logged, never the content; a null name logs as "null"
            // and null data as length 0.
            log.info("uploadTempFile fileName:" + (fileName == null ? "null" : fileName) + " fileData.length ="
                    + (fileData == null ? 0 : fileData.length()));
            // The basic decoder rejects non-base64 characters with IllegalArgumentException, and
            // null data throws NullPointerException; both end in the "500" branch. Four base64
            // characters decode to at most 3 bytes.
            byte[] fileBytes = Base64.getDecoder().decode(fileData);
            String fileUrl = EPICFileHelper.uploadTempFile(fileBytes, fileName, true);
            return CustomApiResult.success(fileUrl);
        } catch (Exception e) {
            // The message may be null, for example after the NullPointerException from null
            // fileData.
            return CustomApiResult.fail("500", e.getMessage());
        }
    }
}
