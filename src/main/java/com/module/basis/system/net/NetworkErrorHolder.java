package com.module.basis.system.net;

/**
 * 最近一次协议请求解析出的服务端信息（errMsg），每次 load 开始时清空
 */
public class NetworkErrorHolder {
    public static String message;
}
