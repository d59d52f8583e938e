/*
 * Prepares a local photo for upload. It decodes the photo at a reduced size, scales its long side
 * to at most 1280 pixels, turns it upright from its EXIF orientation and writes it as a JPEG into
 * the internal cache directory. compressImage runs the steps in order: a bounds-only decode, a
 * power-of-two sample choice, the real decode, scaleAndRotate, and then the file write. Each early
 * exit and each IOException hands back the caller's original path, so a failed step yields the
 * input instead of a new file.
 */
package com.module.basis.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前的图片压缩：长边缩到不超过 MAX_SIDE，按拍摄方向转正，以 JPEG 质量 QUALITY 写到缓存目录
 */
public class ImageCompressManager {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private ImageCompressManager() {
    }

    /**
     * @param path 本地图片路径（可带 file:// 前缀）
     * @return 压缩后的文件路径；无法压缩时返回原路径
     */
    public static String compressImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String localPath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        File source = new File(localPath);
        if (!source.isFile()) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated; a file that is not a decodable image leaves them non-positive and returns
        // below.
        BitmapFactory.decodeFile(localPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        // Doubles the sample while one more halving would still leave the long side at or above
        // 1280. Example: 5000 wide gives 5000/2=2500, so sample 2; then 5000/4=1250 is below 1280,
        // so it stops and decodes about 2500 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        if (bitmap == null) {
            return path;
        }
        // scaleAndRotate may recycle the decoded bitmap, so only the returned one is used from
        // here on.
        bitmap = scaleAndRotate(bitmap, readRotation(localPath));
        // Example name: IMG_1.png becomes compress_<millis>_IMG_1.jpg; the false flag keeps the
        // file in internal cache, and true creates that directory if needed.
        File target = new File(FileUtils.getCacheDirectory(UIUtils.getContext(), false, true),
                "compress_" + System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            return path;
        } finally {
            // Recycled in finally, after compress has finished writing, on both the success path
            // and the error path.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees of rotation; mirrored or unknown orientations, and
     * EXIF that cannot be read, give 0.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int rotation) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 2500x1875 bitmap gives scale 1280/2500 = 0.512, which is 1280x960.
        float scale = longSide > MAX_SIDE ? (float) MAX_SIDE / longSide : 1f;
        // The same bitmap is returned when nothing would change, avoiding a copy.
        if (scale == 1f && rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scaling comes before rotation, so for 90 or 270 the already scaled width and height
        // simply swap.
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its input; recycling it then would destroy the result, so only a
        // distinct source is released.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
