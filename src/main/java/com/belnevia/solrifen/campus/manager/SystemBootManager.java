/*
 * Drives startup and page-to-page navigation through one shared instance. Each page reports a
 * lifecycle point and itself to bootGuide, which picks the next page or the side work to run. When
 * the welcome page shows, a background thread checks whether the bundled JS must be copied again,
 * and both outcomes end in onFinish. onFinish unzips the project package and feeds
 * WELCOME_PAGE_CLOSE back into bootGuide on the main thread, which then routes to openHomePage or
 * to the login page. mCurrentPage is the shared state: each bootGuide call replaces it, and it is
 * cleared once that page is finished.
 */
package com.belnevia.solrifen.campus.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.ShareConfig;
import com.module.basis.system.cache.db.impl.CacheDao;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solrifen.mamputils.JsLoader;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.mvp.data.biz.StartPageAdCallback;
import com.belnevia.solrifen.campus.mvp.data.biz.impl.WelcomeBizImpl;
import com.belnevia.solrifen.campus.mvp.data.dao.impl.WelcomeDaoImpl;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.view.app.IGuideView;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import java.io.File;
import java.io.IOException;

import unnamed.StringUtils;

/**
 * Implements JsLoader.Callback so that JsLoader.loadJs can report completion through onFinish.
 */
public class SystemBootManager implements JsLoader.Callback {

    // welcome 页刚启动
    public final static int WELCOME_PAGE_OPEN = 1;
    // 欢迎页关闭
    public final static int WELCOME_PAGE_CLOSE = 2;
    // 引导页刚启动
    public final static int GUIDE_PAGE_OPEN = 3;
    // guide 页关闭
    public final static int GUIDE_PAGE_CLOSE = 4;
    // 登录界面加载完毕启动
    public final static int LOGIN_PAGE_OPEN = 5;
    // 登录界面关闭
    public final static int LOGIN_PAGE_CLOSE = 6;
    // 登录后主页启动
    public final static int HOME_PAGE_OPEN= 7;
    // 登录后主页关闭
    public final static int HOME_PAGE_CLOSE= 8;

    /**
     * Sent when the welcome page becomes visible; it starts the JS version check rather than any
     * navigation.
     */
    public final static int WELCOME_PAGE_SHOW = 11;

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final SystemBootManager mManger = new SystemBootManager();

    /**
     * The page that last reported to bootGuide. Later steps and async callbacks use it to start
     * activities or finish it, and it is nulled after being finished so a stale page is not
     * reused.
     */
    private Activity mCurrentPage;

    private SystemBootManager() {
    }

    public static SystemBootManager getInstance() {
        return mManger;
    }

    /**
     * Stores o before dispatching, so every case acts on the page that reported the point; the
     * welcome-open, login-open and unknown points do nothing beyond that.
     */
    public void bootGuide(int point, Activity o) {
        mCurrentPage = o;
        switch (point) {
            case WELCOME_PAGE_OPEN:
                break;
            case WELCOME_PAGE_CLOSE:
                // Logged in means a stored non-empty user id; such users go straight to the home
                // page, others get the login page over the current foreground activity.
                if (SystemManager.getInstance().isLogin()) {
                    openHomePage();
                } else {
                    LoginV5Helper.openLoginPage(BaseActivity.getForegroundActivity());
                }
                break;
            case GUIDE_PAGE_OPEN:
                if (mCurrentPage != null && mCurrentPage instanceof IGuideView) {
                    ((IGuideView) mCurrentPage).checkIsLogin();
                }
                break;
            case GUIDE_PAGE_CLOSE:
                // 启动 第一个主页
                LoginV5Helper.goToHome(mCurrentPage);
                break;

            case LOGIN_PAGE_OPEN:
                break;
            case LOGIN_PAGE_CLOSE:
                // Finishes the page passed in as o, which is the login page reporting its own
                // close.
                mCurrentPage.finish();
                break;
            case HOME_PAGE_OPEN:
                // 立刻加载广告
                loadingStartPageAd();
                registerWXAPI();
                // 获取所有相关的配置信息
                ApplicationOpenHelper.initAppInfoConfig();
                break;
            case HOME_PAGE_CLOSE:
                // 处理资源回收
                BaseActivity.mSuccessOpen = false;
                if (mCurrentPage != null) {
                    mCurrentPage.finish();
                }
                mCurrentPage = null;
                CacheDao.getInstance().closeDB();

                try {
                    ImageLoader.getDiskLruCache(2).flush();
                } catch (IOException e) {
                    if(LogUtil.DEBUG_MODE) {
                        LogUtil.i(e.getMessage(), e);
                    }
                }
                break;
            case WELCOME_PAGE_SHOW:
                // js 查找，存 sp
                ThreadManager.getShortPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String currentVersion = String.valueOf(NetWorkUtil.getVersionCode());
                        String jsVersionCache = CacheFactory.loadSpCache("js_version", String.class, "");
                        File configFile = new File(JsLoader.getJsConfigPath(UIUtils.getContext()));
                        // isCopy is true when the cached JS version is empty, differs from the
                        // current version code, or the config file is missing. For example, cached
                        // "120" and current "121" gives true, while "121" and "121" with the file
                        // present gives false and goes straight to onFinish.
                        boolean isCopy = !(!TextUtils.isEmpty(jsVersionCache)
                                && currentVersion.equals(jsVersionCache) && configFile.exists());
                        if(isCopy) {
                            // 重新下载拷贝
                            CacheFactory.refresSpCache("js_version", String.class, currentVersion);
                            JsLoader.loadJs(UIUtils.getContext(), SystemBootManager.this, currentVersion);
                        }else {
                            // 快速回调用
                            onFinish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void registerWXAPI() {
        // Creates the WX API with ShareConfig.WX_APP_ID and registers that id; this happens every
        // time the home page opens.
        IWXAPI api = WXAPIFactory.createWXAPI(UIUtils.getContext(), ShareConfig.WX_APP_ID, true);
        // 将该app注册到微信
        api.registerApp(ShareConfig.WX_APP_ID);
    }

    public void openHomePage() {
        // The login flag is used only at the end, to rebuild failed publish tasks.
        boolean login = CacheFactory.loadSpCache("is_login", boolean.class, false);

        boolean isVisitorLogin = CacheFactory.loadSpCache("is_vister", boolean.class, false);
        String tId = CacheFactory.loadSpCache("tenant_id", String.class, "");

        // Falls back to the foreground activity when no page has reported, e.g. when reached from
        // onFinish with nothing stored.
        if(mCurrentPage == null) {
            mCurrentPage = BaseActivity.getForegroundActivity();
        }

        Intent intent;
        // Visitors always go to the main page. Other users go there only if the app version is
        // unchanged and a tenant id is stored, otherwise to GuideActivity. isInstallNewVersion is
        // evaluated first and records the current version name as it runs.
        if(isVisitorLogin) {
            // 游客登录
            intent = new Intent(mCurrentPage, PageHelper.getMainPageClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else {
            if(!isInstallNewVersion() && !StringUtils.isEmpty(tId)) {
                intent = new Intent(mCurrentPage, PageHelper.getMainPageClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(mCurrentPage, GuideActivity.class);
            }
        }

        // WebView cookies are cleared before the session cookies are synced back, so only the
        // current session's cookies remain.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        //存储Cookie
        LoginV5Helper.syncSessionCookies();
        // Starts the target with a fade, finishes the launching page and clears mCurrentPage.
        mCurrentPage.startActivity(intent);
        mCurrentPage.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        mCurrentPage.finish();
        mCurrentPage = null;
         if (login) {
            // 重新构建上次发布过程中的错误的任务
            PublishFreshManager.getInstance().buildErrorPublishTask();
        }
    }

	/**
	 * Compares the installed version name with the one stored under "app_version_name" and saves
	 * it when they differ, so only the first call after an update returns true. For example,
	 * stored "3.1" and installed "3.2" returns true once, and later calls return false.
	 */
	public boolean isInstallNewVersion() {

		String versionName = NetWorkUtil.getVersionName();

		if (!versionName.equals(SPCacheUtil.getString("app_version_name", ""))) {
			// 版本号和之前的不一样
			SPCacheUtil.putString("app_version_name", versionName);
			return true;
		} else {
			return false;
		}
	}

    /**
     * Hides any shown ad first, then stops unless a user with a tenant id is logged in. Otherwise
     * it requests the start page ad, shows it if the current page is an IMainView, and caches the
     * server ad config for the next launch.
     */
    private void loadingStartPageAd() {
        // 加载启动页广告
        if (mCurrentPage != null && mCurrentPage instanceof  IMainView) {
            ((IMainView) mCurrentPage).closeAd();
        }
        if (!SystemManager.getInstance().isLogin() || TextUtils.isEmpty(SystemManager.getInstance().getTenantId())) {
            return;
        }
        WelcomeBizImpl welcomeBiz = new WelcomeBizImpl();

        welcomeBiz.loadStartPageAd(new StartPageAdCallback() {
            @Override
            public void show(AdItem adItem) {
                if (mCurrentPage != null && mCurrentPage instanceof  IMainView) {
                    ((IMainView) mCurrentPage).showAd(adItem);
                }
            }
        });
        // 缓存服务端最新的广告配置，下次启动时展示
        new WelcomeDaoImpl().loadServerStartPageAdConfig();
    }

    @Override
    public void onFinish() {
        // Unzips before navigating so the project files exist when the next page opens.
        uzipCpdaily();
        // Captures the page now, falling back to the foreground activity, and posts the close to
        // the main thread because this can be called from a background thread.
        final Activity finalActivity = mCurrentPage == null
                ? BaseActivity.getForegroundActivity() : mCurrentPage;
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                SystemBootManager.getInstance().bootGuide(SystemBootManager.WELCOME_PAGE_CLOSE,
                        finalActivity);
            }
        });
    }

    public void uzipCpdaily() {
        // Extracts cpdaily.zip in place inside the "project" folder under the module's JS path. A
        // missing zip is skipped, and any failure is only logged in debug mode.
        String filePath  = ModuleCommImpl.getInstance().getFileJsPath() + "/project/";
        try {
            // 解压 project 目录下的包到 project 目录
            File srcFile = new File(filePath + "cpdaily.zip");
            if (srcFile.exists()) {
                ApplicationOpenHelper.unzip(srcFile.getAbsolutePath(), filePath);
            }
        } catch (Exception e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }
}
