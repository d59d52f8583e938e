/*
 * Reads home-screen data cached in shared preferences as JSON and parses it with fastjson into
 * beans. Every key starts with the current tenant id, so each tenant sees only its own entries.
 * saveTenantCache(suffix, json) writes the entry that the getter with the same suffix reads later.
 * Each getter returns null when the entry is missing, empty or unparsable, so callers must treat
 * null as "no cache".
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.HomeDisplay;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.user.bean.CardBean;
import com.belnevia.solrifen.user.bean.ConsultBean;
import com.belnevia.solrifen.user.bean.RecommendInfo;

import java.util.List;

public class HomeCacheUtil {
    public static HomeDisplay getHomeDisplayCache() {
        HomeDisplay homeDisplay = null;
        // The key is the tenant id plus this suffix. It must match the url passed to
        // saveTenantCache for the same data.
        String data = SPCacheUtil.getString(SystemManager.getInstance().getTenantId() + "customcache/v3/circles/homeDisplay",
                "");
        if (!TextUtils.isEmpty(data)) {
            try {
                homeDisplay = JSON.parseObject(data, HomeDisplay.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE)
                    LogUtil.i(e.getMessage(), e);
            }
        }
        return homeDisplay;
    }


    public static List<CardBean> getCardListCache() {
        List <CardBean> cardListCache = null;
        // Expects a JSON array of cards under this suffix.
        String data = SPCacheUtil.getString(SystemManager.getInstance().getTenantId() + "customcache/v3/card/homeDisplay",
                "");
        if (!TextUtils.isEmpty(data)) {
            try {
                cardListCache = JSON.parseArray(data, CardBean.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE)
                    LogUtil.i(e.getMessage(), e);
            }
        }
        return cardListCache;
    }

    public static ConsultBean getConsultCache() {
        ConsultBean consultBean = null;
        // This suffix and the one in getRecommendCache differ only by "&card", so they are
        // separate entries holding different bean types.
        String data = SPCacheUtil.getString(SystemManager.getInstance().getTenantId() + "customcache/v3/circle/freshList/info/recommend",
                "");
        if (!TextUtils.isEmpty(data)) {
            try {
                consultBean = JSON.parseObject(data, ConsultBean.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE)
                    LogUtil.i(e.getMessage(), e);
            }
        }
        return consultBean;
    }

    public static RecommendInfo getRecommendCache() {
        RecommendInfo info = null;
        String data = SPCacheUtil.getString(SystemManager.getInstance().getTenantId() + "customcache/v3/circle/freshList/info/recommend&card",
                "");
        if (!TextUtils.isEmpty(data)) {
            try {
                info = JSON.parseObject(data, RecommendInfo.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE)
                    LogUtil.i(e.getMessage(), e);
            }
        }
        return info;
    }

    public static List<Poster> getPosterCache(){
        List<Poster> posterCache = null;
        // Also parsed as an array, here of posters.
        String data = SPCacheUtil.getString(SystemManager.getInstance().getTenantId() + "customcache/v3/posters", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                posterCache = JSON.parseArray(data, Poster.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE)
                    LogUtil.i(e.getMessage(), e);
            }
        }
        return posterCache;
    }

    /**
     * The caller passes only the suffix, not a full key. The tenant id is read at call time, so
     * data saved after a tenant switch is filed under the new tenant, and an existing value under
     * that key is replaced.
     */
    public static void saveTenantCache(String url,String json){
        SPCacheUtil.putString(SystemManager.getInstance().getTenantId() + url, json);
    }
}
