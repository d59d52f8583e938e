// Stand-in for the Tencent LiteAV short-video demo's TCVideoFileInfo: a video file handed to the
// editor screen (extra "single_video").
package com.tencent.liteav.demo.shortvideo.editor;

import java.io.Serializable;

public class TCVideoFileInfo implements Serializable {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
