package com.module.basis.update;

/**
 * 版本检查和下载的进度，都在主线程回调
 */
public interface OnUpdateListener {
    void onStartCheck();

    /**
     * @param updateInfo 服务端返回的版本信息，检查失败时为 null
     */
    void onFinishCheck(UpdateInfo updateInfo);

    void onStartDownload();

    /**
     * @param progress 0-100
     */
    void onDownloading(int progress);

    void onFinshDownload();
}
