/*
 * Groups a fetched resource's content type, encoding and body stream.
 */
package com.module.basis.comm.publicclazz;

import java.io.InputStream;

/**
 * 加载一个 url 资源的结果
 */
public class SourceRequestResult {
    public String contentType;
    public String encoding;
    public InputStream inputStream;
}
