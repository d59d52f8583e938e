package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader display options shared by the screens that load images through it.
 */
public final class DisplayOptions {

    private DisplayOptions() {
    }

    /**
     * Cached in memory and on disk, decoded as RGB_565 and turned by its EXIF orientation.
     */
    public static final DisplayImageOptions NORMAL_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The loader's plain options: no caching, no placeholder.
     */
    public static final DisplayImageOptions DEFAULT = DisplayImageOptions.createSimple();
}
