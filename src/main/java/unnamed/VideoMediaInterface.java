package unnamed;

import cn.jzvd.JZMediaSystem;

/**
 * The media engine the video players use: the JiaoZi library's engine on the system MediaPlayer.
 */
public class VideoMediaInterface extends JZMediaSystem {
}
