/*
 * Pairs a form field name with a local file path for one part of a multipart upload; the
 * constructor stores both as given.
 */
package com.module.basis.comm.publicclazz;

/**
 * 上传的一个文件
 */
public class UploadFileItem {
    /**
     * 表单中的字段名，为空时用 "file"
     */
    public String name;
    public String path;

    public UploadFileItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
