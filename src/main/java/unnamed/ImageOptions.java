package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader display options of the older screens (user heads, news images): each is
 * cached in memory and on disk, decoded as RGB_565 and turned by its EXIF orientation.
 */
public final class ImageOptions {

    private ImageOptions() {
    }

    private static DisplayImageOptions cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static final DisplayImageOptions USER_HEAD = cached();

    public static final DisplayImageOptions newsImage = cached();
}
