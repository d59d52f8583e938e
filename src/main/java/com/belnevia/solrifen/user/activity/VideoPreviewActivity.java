/*
 * Creates a VideoView in code and centres it at full width in fl_content. It then chooses the
 * control mode from the intent before setting the source and starting playback. Either a tap
 * finishes the activity or a MediaController gives play and seek controls, never both. The
 * prepared listener turns on looping for the player, and onPause pauses playback when the screen
 * is left.
 */
package com.belnevia.solrifen.user.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * Plays a recorded or chosen video (extra "path", a file path or address) in a loop. With
 * "video_click_finish" a tap on the video closes the preview.
 */
public class VideoPreviewActivity extends MvpActivity {

    public static final String PATH = "path";
    public static final String VIDEO_CLICK_FINISH = "video_click_finish";

    private VideoView videoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("视频预览");
        String path = getIntent().getStringExtra(PATH);
        // Defaults to false, so without the extra the preview shows the media controller.
        boolean clickFinish = getIntent().getBooleanExtra(VIDEO_CLICK_FINISH, false);

        videoView = new VideoView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(videoView, params);
        if (clickFinish) {
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            videoView.setMediaController(new MediaController(this));
        }
        // Registered before the source is set, so it is in place when preparation finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        if (path != null) {
            // A value starting with "http" is parsed as it is, while a local path such as
            // /storage/clip.mp4 is wrapped by Uri.fromFile; a null path leaves the view empty and
            // nothing starts.
            videoView.setVideoURI(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // Pausing keeps the looping clip from playing on while the activity is in the
            // background.
            videoView.pause();
        }
    }
}
