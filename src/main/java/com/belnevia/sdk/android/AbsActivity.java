package com.belnevia.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnevia.sdk.model.entity.Request;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.widget.titlebar.TitleBar;
import com.module.basis.util.sp.SPCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ImagePickDialog;

/**
 * Base of the older generation's screens. It fills the screen's @Inject fields (GuiceLoader), puts a TitleBar above the content (initTitleBar lets
 * the screen set it up; its left action calls onBackAction and its right action onGoAction), opens
 * screens and commands (doActivity, doCommand), picks images from the camera or the gallery
 * (doCamera, doGallery, decodeBitmap; the screen gets them as an ImagePickDialog.ImagePickListener)
 * and gives access to the app's settings (getConfig).
 */
public class AbsActivity extends FragmentActivity {
    public static final String ACTION_COMMAND = "com.belnevia.sdk.android.ACTION_COMMAND";
    public static final String EXTRA_COMMAND_CODE = "command_code";
    protected static final int REQUEST_CAMERA = 0xCA;
    protected static final int REQUEST_GALLERY = 0xCB;
    private static final int MAX_IMAGE_SIDE = 1280;

    protected TitleBar mTitleBar;
    private File cameraFile;

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCommand(new Request(intent.getIntExtra(EXTRA_COMMAND_CODE, 0)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GuiceLoader.inject(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter(ACTION_COMMAND));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = newRoot();
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        fitContent(root);
        super.setContentView(root);
        initTitleBar(mTitleBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        LinearLayout root = newRoot();
        root.addView(view, params);
        fitContent(root);
        super.setContentView(root);
        initTitleBar(mTitleBar);
    }

    private LinearLayout newRoot() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The content takes the room the title bar leaves. */
    private static void fitContent(LinearLayout root) {
        View content = root.getChildAt(1);
        if (content != null) {
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** Sets up the title bar; screens override it to set the mode, title and right action. */
    public void initTitleBar(TitleBar titleBar) {
        mTitleBar = titleBar;
        titleBar.setOnActionChangedListener(new TitleBar.OnActionChangedListener() {
            @Override
            public void onLeftAction() {
                onBackAction();
            }

            @Override
            public void onRightAction() {
                onGoAction();
            }
        });
    }

    /** The title bar's left action: back. */
    public void onBackAction() {
        onBackPressed();
    }

    /** The title bar's right action; a screen that shows one overrides this. */
    public void onGoAction() {
    }

    public Context getApplicationZ() {
        return getApplicationContext();
    }

    public Config getConfig() {
        return Config.INSTANCE;
    }

    public void doActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Sends request to every open screen of this kind (see onCommand). */
    public void doCommand(Request request) {
        Intent intent = new Intent(ACTION_COMMAND);
        intent.putExtra(EXTRA_COMMAND_CODE, request.getCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    protected void onCommand(Request request) {
        if (request.getCode() == Request.CLOSE_ALL) {
            finish();
        }
    }

    /** Takes a photo; the picture comes back through ImagePickListener.onReturnImageUri. */
    public void doCamera() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Picks an image from the gallery; it comes back through ImagePickListener.onReturnImageUri. */
    public void doGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || !(this instanceof ImagePickDialog.ImagePickListener)) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            ((ImagePickDialog.ImagePickListener) this).onReturnImageUri(Uri.fromFile(cameraFile).toString());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            ((ImagePickDialog.ImagePickListener) this).onReturnImageUri(data.getData().toString());
        }
    }

    /**
     * Reads the image at uri, scaled down to at most MAX_IMAGE_SIDE pixels a side, saves it as a
     * JPEG in the cache and hands both to ImagePickListener.onReturnBitmap (with imageView).
     */
    public void decodeBitmap(String uri, ImageView imageView) {
        try {
            Uri u = Uri.parse(uri);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(u)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(u)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return;
            }
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            if (this instanceof ImagePickDialog.ImagePickListener) {
                ((ImagePickDialog.ImagePickListener) this).onReturnBitmap(uri, imageView, bitmap, file);
            }
        } catch (IOException | SecurityException e) {
            android.util.Log.w("AbsActivity", "cannot read image " + uri, e);
        }
    }

    /** The app's settings, kept in its shared preferences. */
    public static final class Config {
        static final Config INSTANCE = new Config();

        private Config() {
        }

        public void setString(String key, String value) {
            SPCacheUtil.putString(key, value);
        }
    }
}
