/*
 * Launcher-style card item that shows an app's name with its icon above it and opens the app's URL
 * when tapped. bindView looks the icon up in the shared icon cache by its image URL. On a miss it
 * shows the default icon and loads the image in the background, caching it when done. boundIconKey
 * records which key this view is waiting on, and iconCache comes from initIconCache, which must
 * run before bindView.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.belnevia.sdk.ui.view.advance.lancher.BubbleTextView;
import com.belnevia.solrifen.application.LauncherApplication;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.ImageDefaults;
import unnamed.IconDrawable;
import unnamed.IconCache;
import unnamed.ImageUrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CardAppItemView extends BaseItemModel<AppInfo>
{

    BubbleTextView iconTextView;
    LauncherApplication application;
    LauncherHandler launcherHandler;
    private IconCache iconCache;
    private String boundIconKey;

    public CardAppItemView(Context context)
    {
        super(context);
    }

    void initIconCache()
    {
        iconCache = application.getIconCache();
    }

    @Override
    public void bindView()
    {
        String s;
        AppInfo appinfo = model.getContent();
        // Cleared on every bind: for example, a view bound to an app whose icon misses the cache
        // waits on that key, and if it is then rebound to an app with icon 0 the key stays null,
        // so the first load, when it finishes, is cached but not drawn here.
        boundIconKey = null;
        // A null or zero icon id skips both the cache and the loader.
        if(appinfo.getIcon() != null && appinfo.getIcon().longValue() != 0L) {
            // An icon id of -1 points to a bundled drawable
            if(appinfo.getIcon().longValue() == -1L)
                s = "drawable://2130837778";
            else
                s = ImageUrlBuilder.getImageUrl(appinfo.getIcon());
            if(iconCache.get(s) != null) {
                iconTextView.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(iconCache.get(s)), null, null);
            } else {
                iconTextView.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(iconCache.getDefaultIcon()), null, null);
                final String cacheKey = s;
                boundIconKey = cacheKey;
                ImageLoader.getInstance().loadImage(s, ImageDefaults.LAUNCHER_ICON, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String s1, View view, Bitmap bitmap)
                    {
                        // A failed load leaves the default icon in place. A successful load is
                        // cached under the same key, so the next bind finds it in the cache. It is
                        // shown only if this view is still bound to that key.
                        if(bitmap != null) {
                            IconDrawable drawable = new IconDrawable(iconCache.put(cacheKey, bitmap));
                            if(cacheKey.equals(boundIconKey))
                                iconTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }
                    }
                }
);
            }
        } else {
            iconTextView.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(iconCache.getDefaultIcon()), null, null);
        }
        iconTextView.setText(appinfo.getName());
    }

    void openCard()
    {
        openWithParams(model.getContent());
    }

    private void openWithParams(AppInfo appinfo)
    {
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("id", String.valueOf(appinfo.getAppInfoId()));
        hashmap.put("title", appinfo.getName());
        hashmap.put("h5", appinfo.getH5());
        // reset is always the string true; id and need_login are passed as their String.valueOf
        // text.
        hashmap.put("reset", String.valueOf(true));
        hashmap.put("need_login", String.valueOf(appinfo.isNeedLogin()));
        launcherHandler.start(getContext(), appinfo.getOpenUrl(), hashmap);
    }
}
