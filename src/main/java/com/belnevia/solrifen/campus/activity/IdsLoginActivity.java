package com.belnevia.solrifen.campus.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.presenter.app.IdsLoginPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.ILoginView;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.solrifen.pluginimpl.compplugin.Des3;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * The school's own login: its IDS/CAS login page in a WebView. When the page sends the browser
 * on with a login token (the CAS "ticket", or the IDS "mobileToken"), the token is handed to
 * {@link IdsLoginPresenter#idsLoginByType} for the school's join type (CLOUD or NOTCLOUD), which
 * finishes the login.
 *
 * Extras: loginType (join type), loginName (school name, shown as title), ids_auth_server (login
 * page; the stored tenant's otherwise), tenant_id, add_identity,
 * login_fail_restore_tgc (keep the current TGC and put it back if this login is left unfinished).
 */
public class IdsLoginActivity extends BaseCommActivity<IdsLoginPresenter> implements ILoginView {

    /**
     * The TGC held before this login started, put back if the login is left unfinished. The
     * presenter clears it once a login succeeds.
     */
    public static String temp_castgc;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;

    private String mLoginType;
    private String mLoginName;
    private String mIdsAuthServer;
    private String mTenantId;
    private boolean mAddIdentity;
    private boolean mRestoreTgc;
    private boolean mTokenSent;
    private volatile boolean mOnIdsPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ids_login;
    }

    @Override
    protected Class<IdsLoginPresenter> getPresenterClass() {
        return IdsLoginPresenter.class;
    }

    @Override
    public void init(android.os.Bundle savedInstanceState) {
        super.init(savedInstanceState);
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        mLoginType = getIntent().getStringExtra("loginType");
        if (TextUtils.isEmpty(mLoginType)) {
            mLoginType = tenantInfo != null && !TextUtils.isEmpty(tenantInfo.joinType)
                    ? tenantInfo.joinType : SPCacheUtil.getString("join_type", "CLOUD");
        }
        mLoginName = getIntent().getStringExtra("loginName");
        if (TextUtils.isEmpty(mLoginName) && tenantInfo != null) {
            mLoginName = tenantInfo.name;
        }
        mIdsAuthServer = getIntent().getStringExtra("ids_auth_server");
        mTenantId = getIntent().getStringExtra("tenant_id");
        mAddIdentity = getIntent().getBooleanExtra("add_identity", false);
        mRestoreTgc = getIntent().getBooleanExtra("login_fail_restore_tgc", false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.ids_login_title);
        mProgressBar = (ProgressBar) findViewById(R.id.ids_login_progress);
        mWebView = (WebView) findViewById(R.id.ids_login_webview);
        mTitle.setText(TextUtils.isEmpty(mLoginName) ? "统一身份认证" : mLoginName);
        findViewById(R.id.ids_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return takeToken(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (takeToken(url)) {
                    view.stopLoading();
                    return;
                }
                mOnIdsPage = isIdsHost(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mOnIdsPage = isIdsHost(url);
                if (mOnIdsPage) {
                    view.evaluateJavascript(loginFormScript(), null);
                }
            }
        });
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void setLoginInfo(String username, String password) {
                if (!mOnIdsPage) {
                    return;
                }
                mPresenter.setLoginInfo(username, password);
            }
        }, "idsLogin");
    }

    /**
     * For the page's login form: offers an account saved by an earlier login (login_password_set,
     * Des3-encoded "username:password"), and on submit hands the account typed to the presenter,
     * which keeps it once the login succeeds.
     */
    private String loginFormScript() {
        String offer = "";
        for (String saved : SPCacheUtil.getSharedPreferences().getStringSet("login_password_set", new HashSet<String>())) {
            String[] account = saved.split(":");
            try {
                offer = "if(!u.value){u.value=" + JSONObject.quote(Des3.decode(account[0]))
                        + ";p.value=" + JSONObject.quote(Des3.decode(account[1])) + ";}";
                break;
            } catch (RuntimeException notEncoded) {
                // kept before accounts were encoded: not offered
            }
        }
        return "(function(){var f=document.forms[0];if(!f)return;"
                + "var u=f.querySelector('input[name=username]'),p=f.querySelector('input[type=password]');"
                + "if(!u||!p)return;" + offer
                + "f.addEventListener('submit',function(){idsLogin.setLoginInfo(u.value,p.value);});})()";
    }

    /**
     * Whether a URL is on the host of the school's IDS/CAS server.
     */
    private boolean isIdsHost(String url) {
        String server = getIdsAuthServer();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(server)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(server).getHost());
    }

    /**
     * The IDS/CAS server this login runs against: the extra, or the one stored with the tenant.
     */
    public String getIdsAuthServer() {
        if (!TextUtils.isEmpty(mIdsAuthServer)) {
            return mIdsAuthServer;
        }
        return SPCacheUtil.getString("ids_auth_server", "");
    }

    @Override
    public void loadLoginH5() {
        mTokenSent = false;
        if (mRestoreTgc && temp_castgc == null) {
            String tgc = LoginV5Helper.getTgc();
            temp_castgc = TextUtils.isEmpty(tgc) ? null : tgc;
        }
        if (!TextUtils.isEmpty(mTenantId)) {
            LoginV5Helper.syncTenantCookies(mTenantId);
        }
        String server = getIdsAuthServer();
        if (TextUtils.isEmpty(server)) {
            alertWarn("未找到学校的登录地址");
            return;
        }
        mWebView.loadUrl(server);
    }

    /**
     * Takes the login token off a URL the login page moves to. Returns true when it did, so the
     * page does not load that URL.
     */
    private boolean takeToken(String url) {
        if (TextUtils.isEmpty(url) || mTokenSent) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return false;
        }
        String token = uri.getQueryParameter("mobileToken");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("ticket");
        }
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        mTokenSent = true;
        MessageManager.showProgressDialog("正在登录...", false);
        mPresenter.idsLoginByType(mAddIdentity, mLoginType, token);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        restoreTgc();
        super.onBackPressed();
    }

    /**
     * Leaving without a login puts back the TGC held before it.
     */
    private void restoreTgc() {
        if (mRestoreTgc && !TextUtils.isEmpty(temp_castgc)) {
            LoginV5Helper.saveTgcToPrefsAndWebView(temp_castgc);
        }
        temp_castgc = null;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
