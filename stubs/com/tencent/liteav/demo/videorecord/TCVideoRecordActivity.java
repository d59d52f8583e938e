// Stand-in for the Tencent LiteAV short-video demo's recording screen (recording is a device
// part): asks the device's camera app for a video, copies it into the app's cache, makes a cover
// picture from it and posts a VideoEvent on EventBus, then closes. Without a camera app, or when
// the recording is cancelled, it closes without posting.
package com.tencent.liteav.demo.videorecord;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tencent.liteav.demo.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TCVideoRecordActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File video = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(video)) {
                byte[] buf = new byte[8192];
                int n;
                while (in != null && (n = in.read(buf)) > 0) out.write(buf, 0, n);
                publish(this, video.getAbsolutePath());
            } catch (Exception e) {
                Toast.makeText(this, "视频保存失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /** Makes the cover of the video (a frame, as JPEG in the cache) and posts the VideoEvent. */
    public static void publish(Activity activity, String videoPath) {
        String coverPath = null;
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame != null) {
            File cover = new File(activity.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                coverPath = cover.getAbsolutePath();
            } catch (Exception ignored) {
            }
        }
        EventBus.getDefault().post(new VideoEvent(videoPath, coverPath != null ? coverPath : Uri.fromFile(new File(videoPath)).toString()));
    }
}
