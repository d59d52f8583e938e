/*
 * Opens pages from whichever activity is in front: the home page, the login page, the system
 * camera and an image picker. Camera and album requests hand the caller's list and Runnable to a
 * ResultFragment with no view. That fragment is added to the foreground activity, starts the
 * request for a result, appends the returned paths, removes itself and runs the Runnable only if
 * the list grew. attach removes any earlier fragment under the same tag, so a request still
 * waiting is replaced and its callback never runs.
 */
package com.belnevia.solrifen.campus.config;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.chinark.apppickimagev3.ui.MultiImageSelectorActivity;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转的公共入口：主页、登录页、拍照和相册选图
 */
public class PageHelper {

    /**
     * 拍照结果存放的缓存子目录，与 res/xml/page_helper_file_paths.xml 一致
     */
    private static final String CAMERA_DIR = "camera";
    private static final String RESULT_FRAGMENT_TAG = "page_helper_result";
    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_ALBUM = 0x7102;

    private PageHelper() {
    }

    /**
     * 登录后的主页面
     */
    public static Class<? extends Activity> getMainPageClass() {
        return HomeActivity.class;
    }

    /**
     * 在前台页面上打开登录页
     */
    public static void openLoginPage() {
        LoginV5Helper.openLoginPage(BaseActivity.getForegroundActivity());
    }

    /**
     * 打开主页面，主页面之上的页面都会关闭
     */
    public static void openHomePage() {
        Activity activity = BaseActivity.getForegroundActivity();
        // With nothing in front, the application context starts the page; a non-activity context
        // needs FLAG_ACTIVITY_NEW_TASK, which is added below.
        Context context = activity != null ? activity : MyApplication.getApplication();
        Intent intent = new Intent(context, getMainPageClass());
        // setFlags replaces any earlier flags; CLEAR_TOP finishes the activities above an existing
        // home page, and SINGLE_TOP hands that page the intent rather than recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 拍一张照片。成功后照片的本地路径加入 images，再执行 onResult；取消时不执行。
     */
    public static void openCamera(List<String> images, Runnable onResult) {
        Activity activity = BaseActivity.getForegroundActivity();
        // Without a live activity, or if the folder below cannot be made, nothing opens and
        // onResult never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        File dir = new File(activity.getCacheDir(), CAMERA_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Only a path is chosen here; the camera app writes the file.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException when no provider with this authority
        // covers the file.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ResultFragment fragment = ResultFragment.attach(activity);
        // attach returns null when the fragment could not be added, and the request is then
        // dropped.
        if (fragment != null) {
            fragment.request(intent, REQUEST_CAMERA, photo.getAbsolutePath(), images, onResult);
        }
    }

    /**
     * 从相册选图，最多 maxCount 张。选中图片的本地路径加入 images，再执行 onResult；取消时不执行。
     *
     * @param showCamera 选图页是否提供拍照入口
     */
    public static void openAblum(boolean showCamera, int maxCount, List<String> images, Runnable onResult) {
        Activity activity = BaseActivity.getForegroundActivity();
        // A maxCount of zero or less opens nothing.
        if (activity == null || activity.isFinishing() || maxCount <= 0) {
            return;
        }
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        // maxCount 1 gives mode 0, and maxCount 9 gives mode 1.
        intent.putExtra("select_count_mode", maxCount > 1 ? 1 : 0);
        intent.putExtra("max_select_count", maxCount);
        ResultFragment fragment = ResultFragment.attach(activity);
        if (fragment != null) {
            fragment.request(intent, REQUEST_ALBUM, null, images, onResult);
        }
    }

    /**
     * 不显示界面的 Fragment，代替调用方接收 startActivityForResult 的结果
     */
    public static class ResultFragment extends Fragment {
        private String mCameraPath;
        /**
         * The caller's own list, appended to in place.
         */
        private List<String> mImages;
        private Runnable mOnResult;
        /**
         * Held when request runs before the fragment is added, then started from onCreate.
         */
        private Intent mPendingIntent;
        private int mPendingRequest;

        /**
         * Returns the fresh fragment already added, or null on IllegalStateException, which is
         * logged only in debug mode.
         */
        static ResultFragment attach(Activity activity) {
            FragmentManager manager = activity.getFragmentManager();
            Fragment old = manager.findFragmentByTag(RESULT_FRAGMENT_TAG);
            if (old != null) {
                manager.beginTransaction().remove(old).commitAllowingStateLoss();
            }
            ResultFragment fragment = new ResultFragment();
            try {
                manager.beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitAllowingStateLoss();
                // Running the add now makes isAdded true in request, so the activity normally
                // starts at once.
                manager.executePendingTransactions();
            } catch (IllegalStateException e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
                return null;
            }
            return fragment;
        }

        void request(Intent intent, int requestCode, String cameraPath, List<String> images, Runnable onResult) {
            mCameraPath = cameraPath;
            mImages = images;
            mOnResult = onResult;
            if (isAdded()) {
                startActivityForResult(intent, requestCode);
            } else {
                mPendingIntent = intent;
                mPendingRequest = requestCode;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPendingIntent != null) {
                Intent intent = mPendingIntent;
                // Cleared first so that a second onCreate cannot launch the same request again.
                mPendingIntent = null;
                startActivityForResult(intent, mPendingRequest);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            boolean changed = false;
            // Cancelled results, and results with no list, leave changed false, so onResult is
            // skipped.
            if (resultCode == Activity.RESULT_OK && mImages != null) {
                if (requestCode == REQUEST_CAMERA) {
                    // File.length is 0 for a missing file, so an OK result without a written photo
                    // adds nothing.
                    if (mCameraPath != null && new File(mCameraPath).length() > 0) {
                        mImages.add(mCameraPath);
                        changed = true;
                    }
                } else if (requestCode == REQUEST_ALBUM && data != null) {
                    ArrayList<String> selected = data.getStringArrayListExtra("select_result");
                    if (selected != null && !selected.isEmpty()) {
                        mImages.addAll(selected);
                        changed = true;
                    }
                }
            }
            // State is dropped and the fragment removed on every result, cancel included, before
            // the callback runs.
            Runnable onResult = mOnResult;
            mOnResult = null;
            mImages = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (changed && onResult != null) {
                onResult.run();
            }
        }
    }
}
