package com.module.basis.comm.publicclazz;

/**
 * 下载成功的回调，在执行下载的线程中调用
 */
public interface DownloadSuccess {
    /**
     * @param filePath  实际保存的文件路径（目标是目录或没有扩展名时可能与请求的路径不同）
     * @param extension 文件扩展名（不带点），取自服务端给出的文件名、url 或 Content-Type，取不到时为 ""
     */
    void success(String filePath, String extension);
}
