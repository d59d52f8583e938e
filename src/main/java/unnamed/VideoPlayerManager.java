package unnamed;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The video player that is playing now, as tracked by the JiaoZi player library.
 */
public class VideoPlayerManager {

    /**
     * The player in full screen if there is one, else the one in the page; null when none plays.
     */
    public static JZVideoPlayer getCurrentPlayer() {
        return JZVideoPlayerManager.getCurrentJzvd();
    }
}
