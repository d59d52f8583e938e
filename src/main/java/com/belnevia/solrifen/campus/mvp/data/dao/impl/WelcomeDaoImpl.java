/*
 * Keeps the start-page ad as JSON in a key-value cache, keyed by tenant id plus a fixed suffix.
 * loadServerStartPageAdConfig fetches the ad on a background pool and stores or clears it, and
 * loadStartPageAd parses the stored text back into an AdItem.
 */
package com.belnevia.solrifen.campus.mvp.data.dao.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.data.dao.IWelcomeDao;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;

public class WelcomeDaoImpl implements IWelcomeDao {

    @Override
    public AdItem loadStartPageAd() {
        // A missing entry yields the empty default, which skips parsing and returns null;
        // malformed JSON also ends in null.
        String configJson = SPCacheUtil.getString(SystemManager.getInstance().getTenantId() + "app_start_page_ad_url", "");
        if (!TextUtils.isEmpty(configJson)) {
            try {
                return JSON.parseObject(configJson, AdItem.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    // 客户端缓存服务器返回的广告配置
    public void loadServerStartPageAdConfig() {
        // Runs off the caller's thread, so a read right after this call may still see the old
        // entry.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                AdItem appStartAdBean = new CpdailyProtocol().getAppStartAd();
                if (null != appStartAdBean) {
                    // The key uses the tenant id inside the response, while reads use the current
                    // tenant id, so only a matching id is found later.
                    SPCacheUtil.putString(appStartAdBean.tenantId + "app_start_page_ad_url", JSON.toJSONString(appStartAdBean));
                } else {
                    // No ad from the server clears the current tenant's entry, so the next read
                    // returns null.
                    SPCacheUtil.putString(SystemManager.getInstance().getTenantId() + "app_start_page_ad_url", "");
                }
            }
        });
    }
}
