package com.module.basis.comm.publicclazz;

/**
 * 上传进度和结果，每个文件回调一次 result
 */
public interface UploadFileListener {
    void onProgress(long currentBytes, long totalBytes);

    /**
     * @param isSuccessful  是否上传成功（HTTP 2xx）
     * @param responseString 服务端返回的内容，失败时为错误信息
     * @param livingPhotoId  动态图片的标识，普通文件上传为 null
     */
    void result(boolean isSuccessful, String responseString, String livingPhotoId);
}
