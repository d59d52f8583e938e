/*
 * Four getters supplying the URL, title, description and thumbnail for one share.
 */
package com.module.basis.comm.publicclazz;

/**
 * 分享的内容
 */
public interface IShareData {
    String getShareUrl();

    String getShareTitle();

    String getShareDescription();

    String getShareThumbnail();
}
