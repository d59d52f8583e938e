// Stand-in for ShareSDK's Platform (sign-in and share are plain stand-ins; nothing leaves the
// device). Outcomes come from system properties so tests can set them:
//   sharesdk.<NAME>.userId / sharesdk.<NAME>.token / sharesdk.<NAME>.userName - showUser signs
//     in with them (onComplete); without a userId, showUser reports onCancel;
//   sharesdk.<NAME>.share = complete | error - the outcome of share(); otherwise onCancel.
// isClientValid asks the package manager whether the platform's app is installed.
// Listeners are called on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) { params.put("title", title); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public void setText(String text) { params.put("text", text); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
        public void setUrl(String url) { params.put("url", url); }
        public void setSite(String site) { params.put("site", site); }
        public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoEnabled = true;

    public abstract String getName();

    /** Package name of the platform's own app. */
    protected abstract String getClientPackage();

    private String prop(String key) {
        return System.getProperty("sharesdk." + getName() + "." + key);
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoEnabled = !disabled;
    }

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Signs in and reads the user; the outcome goes to the listener. */
    public void showUser(String account) {
        final String userId = prop("userId");
        if (userId != null) {
            db.set(userId, prop("token"), prop("userName"));
            final HashMap<String, Object> res = new HashMap<>();
            res.put("id", userId);
            if (db.getUserName() != null) res.put("nickname", db.getUserName());
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onCancel(Platform.this, ACTION_USER_INFOR);
                }
            });
        }
    }

    /** Shares the params; the outcome goes to the listener. */
    public void share(final ShareParams params) {
        final String outcome = prop("share");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if ("complete".equals(outcome)) {
                    listener.onComplete(Platform.this, ACTION_SHARE, params.toMap());
                } else if ("error".equals(outcome)) {
                    listener.onError(Platform.this, ACTION_SHARE, new Throwable(getName() + " share failed"));
                } else {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                }
            }
        });
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
