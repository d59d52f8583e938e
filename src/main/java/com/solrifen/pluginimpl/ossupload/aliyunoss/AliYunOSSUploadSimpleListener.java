package com.solrifen.pluginimpl.ossupload.aliyunoss;

import com.solrifen.pluginimpl.UploadFileImpl;

import java.util.List;

/**
 * OSS 上传的进度：start 给出与待上传文件一一对应的结果列表（上传中逐项填入远程路径），
 * 全部成功后 end，任一失败时 error 且不再 end
 */
public interface AliYunOSSUploadSimpleListener {
    void start(List<UploadFileImpl.UploadFileResult> results);

    void end();

    void error(String msg);
}
