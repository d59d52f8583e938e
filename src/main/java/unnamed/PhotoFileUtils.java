package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.chinark.apppickimagev3.ui.MultiImageSelectorActivity;
import com.module.basis.util.ui.UIUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Taking, picking and cropping photos for the profile pages. The request codes are the ones the
 * pages' onActivityResult handle: 889 a photo to add as it is, 10000 a photo to crop, 888 several
 * photos picked ("select_result"), 9999 one photo picked to crop, UCrop.REQUEST_CROP the crop.
 */
public class PhotoFileUtils {

    public static final int REQUEST_CAMERA = 889;
    public static final int REQUEST_CAMERA_CROP = 10000;
    public static final int REQUEST_ALBUM = 888;
    public static final int REQUEST_ALBUM_CROP = 9999;

    /**
     * Camera photos live in the cache folder the app's file provider shares with the camera.
     */
    private static final String CAMERA_DIR = "camera";

    /**
     * A new, not yet existing file for the next camera photo.
     */
    public static File createTmpFile() {
        File dir = new File(UIUtils.getContext().getCacheDir(), CAMERA_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A photo that is added as it is (result 889).
     */
    public static void openCamera(Activity activity, File file) {
        takePhoto(activity, file, REQUEST_CAMERA);
    }

    /**
     * A photo that is cropped next (result 10000).
     */
    public static void startCamera(Activity activity, File file) {
        takePhoto(activity, file, REQUEST_CAMERA_CROP);
    }

    public static void openCameraForAvatar(Activity activity, File file) {
        startCamera(activity, file);
    }

    /**
     * Picks up to maxCount photos (result 888).
     */
    public static void openAlbum(Activity activity, int maxCount) {
        pickPhotos(activity, maxCount, REQUEST_ALBUM);
    }

    /**
     * Picks one photo that is cropped next (result 9999).
     */
    public static void openAlbum(Activity activity) {
        pickPhotos(activity, 1, REQUEST_ALBUM_CROP);
    }

    public static void openAvatarAlbum(Activity activity) {
        openAlbum(activity);
    }

    /**
     * Crops the image at path into a new file in the cache folder (result UCrop.REQUEST_CROP;
     * UCrop.getOutput gives the cropped file).
     */
    public static void cropImage(Activity activity, String path) {
        if (activity == null || path == null) {
            return;
        }
        File output = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(output)).start(activity);
    }

    public static void startCrop(Activity activity, String path) {
        cropImage(activity, path);
    }

    /**
     * The file path behind a file:// or content:// uri; null when it can't be resolved.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index >= 0) {
                            return cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static void takePhoto(Activity activity, File file, int requestCode) {
        if (activity == null || file == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static void pickPhotos(Activity activity, int maxCount, int requestCode) {
        if (activity == null || maxCount <= 0) {
            return;
        }
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("select_count_mode", maxCount > 1 ? 1 : 0);
        intent.putExtra("max_select_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
