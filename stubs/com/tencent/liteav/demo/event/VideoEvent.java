// Stand-in for the Tencent LiteAV short-video demo's VideoEvent: a recorded/edited video and its
// cover picture, posted on EventBus when the video screen finishes.
package com.tencent.liteav.demo.event;

public class VideoEvent {
    private final String videoPath;
    private final String coverPath;

    public VideoEvent(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
