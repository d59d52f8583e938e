package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.DownAndPreViewFileImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Small app-wide helpers: build and device checks, per-user flags, reward texts, attachment
 * download, image URL lists and tinting.
 */
public class AppEnvironment {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int MAX_IMAGES = 8;

    /**
     * The debug switch of the app configuration.
     */
    public static boolean isDebugMode() {
        return ModuleCommImpl.getInstance().isDebug();
    }

    public static boolean isQqInstalled() {
        try {
            UIUtils.getContext().getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A flag of the logged-in user: the preference named user id + key, or defaultValue when it
     * was never stored.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPCacheUtil.getBoolean(userKey(key), defaultValue);
    }

    /**
     * Stores false for the user's flag.
     */
    public static void clearFlag(String key) {
        SPCacheUtil.putBoolean(userKey(key), false);
    }

    /**
     * The message shown after a reward was sent, naming the receiver when known.
     */
    public static String getRewardSuccessText(String name) {
        return TextUtils.isEmpty(name) ? "打赏成功" : "成功打赏" + name;
    }

    public static String formatUserName(String name) {
        return getRewardSuccessText(name);
    }

    public static String formatName(String name) {
        return getRewardSuccessText(name);
    }

    /**
     * Downloads url into the app's download folder under fileName and opens it with a viewer
     * app; a file already downloaded under that name opens directly.
     */
    public static void downloadFile(Activity activity, String url, String fileName) {
        if (activity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        int dot = fileName.lastIndexOf('.');
        String suffix = dot >= 0 ? fileName.substring(dot + 1) : "";
        new DownAndPreViewFileImpl(url, new File(dir, fileName).getPath(), suffix, activity);
    }

    public static void openAttachment(Activity activity, String url, String fileName) {
        downloadFile(activity, url, fileName);
    }

    /**
     * Splits a comma-joined list of image URLs only where a new http(s) URL starts, so commas
     * inside a URL (e.g. image processing parameters) stay in it.
     */
    public static ArrayList<String> toUrlList(String urls) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(urls)) {
            return list;
        }
        for (String url : urls.split(",(?=https?://)")) {
            if (!TextUtils.isEmpty(url)) {
                list.add(url);
            }
        }
        return list;
    }

    /**
     * The first eight images of the list.
     */
    public static List<String> limitImageList(List<String> images) {
        if (images == null || images.size() <= MAX_IMAGES) {
            return images;
        }
        return new ArrayList<>(images.subList(0, MAX_IMAGES));
    }

    /**
     * Drops the blank lines and spaces that HTML paragraphs leave at the end of the text.
     */
    public static void formatHtmlText(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        if (end < text.length()) {
            textView.setText(new SpannableStringBuilder(text, 0, end));
        }
    }

    /**
     * Tints the text view's compound drawables (its icons) with the colours.
     */
    public static void tintTextView(TextView textView, ColorStateList colors) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = tintDrawable(drawables[i], colors);
            }
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * A tinted wrapper of the drawable.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    private static String userKey(String key) {
        return SystemManager.getInstance().getUserId() + key;
    }
}
