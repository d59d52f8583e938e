/*
 * Wraps Glide loads into ImageViews, using the application context from UIUtils, shared request
 * options and per-call defaults. Most methods first rewrite the address with a size suffix such as
 * "!small" or "!tsmall". The to*Url helpers add it only for addresses that isCpdailyImageUrl
 * recognises and only when it is not already there, so other addresses pass unchanged. Empty
 * addresses are mostly handled by loading a local drawable instead. Because loads use the
 * application context, they are not tied to an activity's lifecycle.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;

/**
 * 图片加载的封装类
 */
public class ImageLoaderUtil {

    /**
     * Circle crop with the person default as placeholder and error. loadDefaultImage also reuses
     * it for media defaults.
     */
    private static final RequestOptions personOptions = new RequestOptions().transform(new CircleCrop())
            .placeholder(R.drawable.default_man).error(R.drawable.default_man);
    /**
     * Same circle crop, with the media default drawable.
     */
    private static final RequestOptions mediaOptions = new RequestOptions().transform(new CircleCrop())
            .placeholder(R.drawable.default_meida).error(R.drawable.default_meida);
    /**
     * Corner radius 12 with the default disk cache strategy, used by loadRoundedImage.
     */
    private static final RequestOptions roundCornerOptions = new RequestOptions().transform(new RoundedCorners(12))
            .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.shape_consult_round_bg)
            .error(R.drawable.shape_consult_round_bg);

    /**
     * 加载公司图标 圆角12
     *
     * @param url      图片地址
     * @param ivAvatar 加载到的布局位置
     */
    public static void loadCompanyLogo(String url, ImageView ivAvatar) {
        if (TextUtils.isEmpty(url)) {
            // An empty url shows the local company default with the same 12-pixel corner as a
            // remote logo.
            Glide.with(UIUtils.getContext()).load(R.drawable.company_default).transform(new RoundedCorners(12)).into(ivAvatar);
        } else {
            // Remote logos use the small variant, and the default covers both loading and failure.
            Glide.with(UIUtils.getContext()).load(toSmallUrl(url)).transform(new RoundedCorners(12))
                    .placeholder(R.drawable.company_default).error(R.drawable.company_default)
                    .into(ivAvatar);
        }
    }

    /**
     * 加载图片 默认加载圆角背景
     *
     * @param str             地址
     * @param imageviewHolder imageview
     */
    public static void loadRoundedImage(String str, ImageView imageviewHolder) {
        if (TextUtils.isEmpty(str)) {
            // Empty input sets the background shape directly, skipping Glide and the rounded
            // transform.
            imageviewHolder.setImageResource(R.drawable.shape_consult_round_bg);
        } else {
            // override(300) asks Glide for a 300 by 300 pixel target whatever the view size. The
            // address gets no size suffix.
            Glide.with(UIUtils.getContext()).load(str).apply(roundCornerOptions)
                    .override(300).into(imageviewHolder);
        }
    }

    /**
     * 加载图片 如果为空 加载默认图
     *
     * @param str             地址
     * @param imageviewHolder imageview
     * @param defaultRes      默认图
     */
    public static void loadImageOrDefault(String str, ImageView imageviewHolder, int defaultRes) {
        // Zero or negative ids fall back to the gray rectangle, so a caller may pass 0 for "no
        // preference".
        if (defaultRes <= 0) {
            defaultRes = R.drawable.shape_rectangle_gray;
        }
        if (TextUtils.isEmpty(str)) {
            Glide.with(UIUtils.getContext())
                    .load(defaultRes).into(imageviewHolder);
        } else {
            // Uses the tiny variant, with the default shown while loading and on failure.
            Glide.with(UIUtils.getContext()).load(toTinyUrl(str))
                    .placeholder(defaultRes).error(defaultRes).into(imageviewHolder);
        }
    }

    /**
     * 加载图片 如果为空 加载默认图
     *
     * @param str             地址
     * @param imageviewHolder imageview
     * @param defaultRes      默认图
     */
    public static void loadRoundedImageOrDefault(String str, ImageView imageviewHolder, int defaultRes) {
        if (defaultRes <= 0) {
            defaultRes = R.drawable.shape_rectangle_gray;
        }
        if (TextUtils.isEmpty(str)) {
            Glide.with(UIUtils.getContext())
                    .load(defaultRes).transform(new RoundedCorners(16)).into(imageviewHolder);
        } else {
            // Uses the middle variant with 16-pixel corners; the empty branch applies the same
            // corners to the default.
            Glide.with(UIUtils.getContext()).load(toMiddleUrl(str))
                    .transform(new RoundedCorners(16)).placeholder(defaultRes).error(defaultRes).into(imageviewHolder);
        }
    }

    /**
     * 加载头像
     */
    public static void loadAvatar(String imageUrl, ImageView imageView, String type) {
        // Only the exact string "MEDIA" selects the media default; null or any other type gets the
        // person default. equals is called on the literal, so a null type is accepted.
        if ("MEDIA".equals(type)) {
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(UIUtils.getContext())
                        .load(R.drawable.default_meida)
                        .into(imageView);
            } else {
                Glide.with(UIUtils.getContext()).load(toSmallUrl(imageUrl))
                        .placeholder(R.drawable.default_meida).error(R.drawable.default_meida)
                        .into(imageView);
            }
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(UIUtils.getContext())
                        .load(R.drawable.default_man)
                        .into(imageView);
            } else {
                Glide.with(UIUtils.getContext()).load(toSmallUrl(imageUrl))
                        .placeholder(R.drawable.default_man).error(R.drawable.default_man)
                        .into(imageView);
            }
        }
    }

    /**
     * 加载用户头像
     */
    public static void loadAvatarOrDefault(String str, ImageView imageviewHolder, String type) {
        if (TextUtils.isEmpty(str)) {
            // Empty input still goes through Glide with personOptions, so the chosen default is
            // circle-cropped.
            loadDefaultImage(imageviewHolder, TextUtils.equals(type, "MEDIA") ?
                    R.drawable.default_meida : R.drawable.default_man);
        } else {
            if ("MEDIA".equals(type)) {
                // Remote avatars use the tiny variant and the shared circle-crop options for their
                // type.
                Glide.with(UIUtils.getContext()).load(toTinyUrl(str)).apply(mediaOptions).into(imageviewHolder);
            } else {
                Glide.with(UIUtils.getContext()).load(toTinyUrl(str)).apply(personOptions).into(imageviewHolder);
            }
        }
    }

    /**
     * 加载默认图
     */
    public static void loadDefaultImage(ImageView imageviewHolder, int defaultRes) {
        // personOptions also sets default_man as placeholder and error, so the person default
        // appears if defaultRes itself cannot be drawn.
        Glide.with(UIUtils.getContext()).load(defaultRes).apply(personOptions).
                into(imageviewHolder);
    }

    /**
     * 加载大图
     *
     * @param str             地址
     * @param imageviewHolder imageview
     * @param defaultRes      默认图
     */
    public static void loadBigImage(String str, ImageView imageviewHolder, int defaultRes) {
        // Same fallback as loadImageOrDefault, then the big variant is requested.
        if (defaultRes <= 0) {
            defaultRes = R.drawable.shape_rectangle_gray;
        }
        if (defaultRes == 0) {
            Glide.with(UIUtils.getContext()).load(toBigUrl(str)).into(imageviewHolder);
        } else {
            Glide.with(UIUtils.getContext()).load(toBigUrl(str))
                    .placeholder(defaultRes).error(defaultRes).into(imageviewHolder);
        }
    }

    /**
     * 加载指定圆角大小的缩略图
     *
     * @param url               图片地址
     * @param ivPic             显示图片的imageView
     * @param dpAmount          圆角的dp
     */
    public static void loadRoundedImageWithRadius(String url, ImageView ivPic, int dpAmount) {
        // The corner radius is whatever the caller passes, and the gray rectangle serves as both
        // placeholder and error.
        Glide.with(UIUtils.getContext()).load(toTinyUrl(url))
                .placeholder(R.drawable.shape_rectangle_gray).error(R.drawable.shape_rectangle_gray)
                .transform(new RoundedCorners(dpAmount)).into(ivPic);
    }

    /**
     * 加载原图
     */
    public static void loadImageOriginal(String url, ImageView ivPic) {
        // Loads the address exactly as given, with no size suffix, cropped to fill the view.
        Glide.with(UIUtils.getContext()).load(url).centerCrop().into(ivPic);
    }
    /**
     * 加载图片 带占位图
     *
     * @param url               图片地址
     * @param imageView         显示图片的imageView
     */
    public static void loadImageWithPlaceholder(String url, ImageView imageView,
                                                int placeholderDrawableRes) {

        if (placeholderDrawableRes <= 0) {
            // Non-positive ids fall back to the gray rectangle, as in the other loaders.
            placeholderDrawableRes = R.drawable.shape_rectangle_gray;
        }
        if (placeholderDrawableRes == 0) {
            Glide.with(UIUtils.getContext()).load(url).into(imageView);
        } else {
            Glide.with(UIUtils.getContext()).load(url)
                    .placeholder(placeholderDrawableRes).error(placeholderDrawableRes)
                    .into(imageView);
        }
    }

    public static String toSmallUrl(String originUrl) {
        // Example: an address on a recognised host ending "/a.jpg" becomes ".../a.jpg!small", and
        // a second call returns it unchanged. Addresses on other hosts are never altered.
        return !isCpdailyImageUrl(originUrl) || originUrl.endsWith("!small") ?
                originUrl : originUrl + "!small";
    }

    public static String toTinyUrl(String originUrl) {
        return !isCpdailyImageUrl(originUrl) || originUrl.endsWith("!tsmall") ?
                originUrl : originUrl + "!tsmall";
    }

    public static String toMiddleUrl(String originUrl) {
        return !isCpdailyImageUrl(originUrl) || originUrl.endsWith("!middle") ?
                originUrl : originUrl + "!middle";
    }

    public static String toBigUrl(String originUrl) {
        return !isCpdailyImageUrl(originUrl) || originUrl.endsWith("!big") ?
                originUrl : originUrl + "!big";
    }

    private static boolean isCpdailyImageUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // Matches two fixed image hosts by substring, plus any address containing both a third
        // domain and "oss". The check is a plain contains, so the text may sit anywhere in the
        // address.
        return url.contains("spider.campusapp.example")
                || url.contains("pic.campusapp.example")
                || (url.contains("aliyuncs.com") && url.contains("oss"));
    }
}
