package com.solrifen.pluginimpl.ossupload.aliyunoss;

/**
 * 上传用的 OSS 配置（JSON bean），来自服务端（IModuleComm.loadObjectData 的请求 1）。
 * endpoint 是存放对象的地址（bucket 的访问域名），对象以 PUT endpoint/objectKey 上传
 */
public class AliYunOSSConfig {
    public String endpoint;
    public String bucketName;
    /**
     * 对象存放的目录（不带首尾的 /）
     */
    public String dir;
    public String accessKeyId;
    public String accessKeySecret;
    /**
     * 临时凭证的 token，没有时为空
     */
    public String securityToken;
}
