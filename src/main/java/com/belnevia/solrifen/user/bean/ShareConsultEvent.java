package com.belnevia.solrifen.user.bean;

/**
 * 在资讯详情页请求分享当前资讯。
 */
public class ShareConsultEvent {
}
