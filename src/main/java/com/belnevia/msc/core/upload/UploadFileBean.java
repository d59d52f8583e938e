package com.belnevia.msc.core.upload;

/** A file the server took in an upload: the id to refer to it by. */
public class UploadFileBean {
    private Long id;

    public Long getId() {
        return id;
    }
}
