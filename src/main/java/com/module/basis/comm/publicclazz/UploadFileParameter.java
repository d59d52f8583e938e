/*
 * A mutable holder of public fields that bundles the target URL, file type, files, headers and
 * listener for one upload request.
 */
package com.module.basis.comm.publicclazz;

import java.util.List;
import java.util.Map;

/**
 * 文件上传的参数：每个文件以 multipart/form-data POST 到 url
 */
public class UploadFileParameter {
    public String url;
    /**
     * 1 为图片，其他为普通文件
     */
    public int fileType;
    public List<UploadFileItem> files;
    public Map<String, String> header;
    public UploadFileListener uploadFileListener;
}
