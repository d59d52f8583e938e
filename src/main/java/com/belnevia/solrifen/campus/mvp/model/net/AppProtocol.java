/*
 * Requests application lists, single application details, message pages and schedule data through
 * the BaseProtocol machinery. Each public method follows the same order: build the address, call
 * setNetParameter with a flag string, refresh the session headers with loadCookies, then call load
 * and cast its result. getMethod and needLogin compare mCurrentNetFlag against the same flag
 * literals passed to setNetParameter, so the literals must match exactly. Every request method
 * catches any exception, logs it only in debug mode, and returns null.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageResult;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.SignUtil;

/**
 * 我的应用
 */

public class AppProtocol extends BaseProtocol {

    /**
     * This map is static, so one header map is shared by every instance and every request. Entries
     * put here, including the Content-Type added by the schedule calls, remain for all later
     * requests.
     */
    private static HashMap<String, String> headMap = new HashMap<>();

    static {
        headMap.put("Accept", "application/json");
    }

    /**
     * Overwrites the three session headers with the current ApiManager values just before each
     * load, so a request carries the latest values rather than those from an earlier call.
     */
    private void loadCookies() {
        headMap.put("TGC", ApiManager.getTgc());
        headMap.put("AmpCookies", ApiManager.getAmpCookies());
        headMap.put("SessionToken", ApiManager.getSessionToken());
    }

    /**
     * Returns code 2 for the application-list, lookup and schedule flags and code 3 for the
     * message pull; any other flag uses the base class choice. A new flag gets a non-default code
     * only if it is added here.
     */
    @Override
    protected int getMethod() {
        if (mCurrentNetFlag.equals("app/getAppInfoByIdBatch?appIds=")
                || mCurrentNetFlag.equals("app/userStoreAppList")
                || mCurrentNetFlag.equals("app/recommendAppList")
                || mCurrentNetFlag.equals("app/guestAppList.json")
                || mCurrentNetFlag.equals("app/getAppInfoByOpenUrl?openUrl=")
                || mCurrentNetFlag.equals("/schedule_data_url")
                || mCurrentNetFlag.equals("/schedule_update_data_url")
                || mCurrentNetFlag.equals("/schedule_all_data_url")
                ) {
            return 2;
        } else if (mCurrentNetFlag.equals("/V2/mp/restful/mobile/message/extend/get")) {
            return 3;
        } else {
            return super.getMethod();
        }
    }

    /**
     * Only the batch lookup and the stored-list request report that a login is needed; every other
     * flag defers to the base class.
     */
    @Override
    protected boolean needLogin() {
        if (mCurrentNetFlag.equals("app/getAppInfoByIdBatch?appIds=")
                || mCurrentNetFlag.equals("app/userStoreAppList")
                ) {
            return true;
        } else {
            return super.needLogin();
        }
    }

    @Override
    protected Object otherParseFromJson(int position, String type, String response) {
        Object obj = null;
        switch (mCurrentNetFlag) {
            case "app/getAppInfoByIdBatch?appIds=":
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * appIds is appended to the address without encoding, unlike openUrl in getAppInfoByOpenUrl,
     * so it must already be URL-safe.
     */
    public List<AppService> loadAppInfoList(String appIds) {
        List<AppService> list = null;
        try {
            String url1 = HttpUrlManger.generateOpenAmpUrl("app/getAppInfoByIdBatch?appIds=");
            setNetParameter(url1 + appIds, "app/getAppInfoByIdBatch?appIds=", null, true, true, AppService.class);
            loadCookies();
            // The result of load is cast to a list of AppService and passed through handleIconUrl;
            // a failed request or cast lands in the catch and the method returns null.
            list = handleIconUrl((List<AppService>) load(headMap, null, false));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return list;
    }

    public AppMessageResult pullAppInfoMessage(int start, int size) {
        AppMessageResult result = null;
        try {
            // The last pull time is stored per user, keyed by the user id appended to a fixed
            // prefix.
            String urlKey = "pull_timestamp" + SystemManager.getInstance().getUserId();
            Long value = CacheFactory.loadSpCache(urlKey, long.class, 0L);
            Long timestamp = value;
            // With no stored time, the window starts 30 days back in whole seconds: a current time
            // of 1,700,000,000,000 ms gives 1,697,408,000, ignoring daylight-saving shifts. That
            // value is saved, so later calls reuse it instead of sliding the window.
            if (timestamp == 0) { // 获取近30天的数据
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -30);
                timestamp = cal.getTimeInMillis() / 1000;
                CacheFactory.refresSpCache(urlKey, long.class, timestamp);
            }

            String appId = String.valueOf(CacheFactory.loadSpCache("mp_app_id", String.class, ""));
            String accessToken = CacheFactory.loadSpCache("mp_msg_accesstoken", String.class, "");
            String schoolCode = CacheFactory.loadSpCache("mp_school_code", String.class, "");
            String userId = CacheFactory.loadSpCache("open_id", String.class, "");

            JSONObject queryBody = new JSONObject();
            queryBody.put("userId", userId);
            queryBody.put("schoolCode", schoolCode);
            // The signature covers the access token, school code and user id joined in that order;
            // the token itself travels in a header, not in the body.
            String sign = SignUtil.sign((accessToken + schoolCode + userId));
            queryBody.put("sign", sign);
            queryBody.put("timestamp", String.valueOf(timestamp));

            JSONObject page = new JSONObject();
            page.put("start", String.valueOf(start));
            page.put("size", String.valueOf(size));
            page.put("total", "");
            queryBody.put("page", page);

            String server = CacheFactory.loadSpCache("mp_msg_server_url", String.class, "");
            // The message server address comes from cached preferences rather than from
            // HttpUrlManger, and this flag is the one getMethod maps to code 3.
            setNetParameter(server + "/V2/mp/restful/mobile/message/extend/get", "/V2/mp/restful/mobile/message/extend/get", null, true, false, AppMessageResult.class);
            Map<String, String> mapHeader = new HashMap<>(2);
            mapHeader.put("appId", appId);
            mapHeader.put("accessToken", accessToken);
            loadCookies();
            // Shared headers are copied in after appId and accessToken, so a same-named key in
            // headMap would replace them.
            mapHeader.putAll(headMap);
            result = (AppMessageResult) load(mapHeader, queryBody.toString(), false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * This uses the same request pattern as the list loaders, but the icon-adjusted list is
     * returned as a JSON string rather than as objects.
     */
    public String getUserStoreApplicationsReturnStr() {
        String result = null;
        try {
            String url = HttpUrlManger.generateOpenAmpUrl("app/userStoreAppList");
            setNetParameter(url, "app/userStoreAppList", null, true, true, AppService.class);
            loadCookies();
            List<AppService> list = handleIconUrl((List<AppService>) load(headMap, null, false));
            result = JSON.toJSONString(list);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    public String getGuestApplicationsReturnStr() {
        String result = null;
        try {
            String url = HttpUrlManger.generateOpenAmpUrl("app/guestAppList.json");
            setNetParameter(url, "app/guestAppList.json", null, true, true, AppService.class);
            loadCookies();
            List<AppService> list = handleIconUrl((List<AppService>) load(headMap, null, false));
            result = JSON.toJSONString(list);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    public String getRecommendApplicationsReturnStr() {
        String result = null;
        try {
            String url = HttpUrlManger.generateOpenAmpUrl("app/recommendAppList");
            setNetParameter(url, "app/recommendAppList", null, true, true, AppService.class);
            loadCookies();
            List<AppService> list = handleIconUrl((List<AppService>) load(headMap, null, false));
            result = String.valueOf(JSON.toJSONString(list));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    public AppService getAppInfoByOpenUrl(String openUrl) {
        AppService appService = null;
        try {
            // openUrl is URL-encoded as UTF-8 before it joins the query, and the single result
            // skips handleIconUrl.
            String url = HttpUrlManger.generateOpenAmpUrl("app/getAppInfoByOpenUrl?openUrl=" + URLEncoder.encode(openUrl, "UTF-8"));
            setNetParameter(url, "app/getAppInfoByOpenUrl?openUrl=", null, true, false, AppService.class);
            loadCookies();
            appService = (AppService) load(headMap, null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return appService;
    }

    /**
     * Changes the list only on the public cloud. Each icon address is rewritten in place, so the
     * objects returned by load are themselves modified.
     */
    private List<AppService> handleIconUrl(List<AppService> applist) {
        // 如果用网公版，则替换图片为96大小的
        if (SystemManager.isPublicCloud() && applist != null && !applist.isEmpty()) {
            for (AppService appService : applist) {
                // A path containing icon_64 or ending in .png only has icon_64 swapped:
                // "x/icon_64.png" becomes "x/icon_96.png" while "x/logo.png" is unchanged. Any
                // other address gets icon_96.png appended, with a slash added when none ends it.
                if (appService.iconUrl.contains("icon_64.png") || appService.iconUrl.endsWith(".png")) {
                    appService.iconUrl = appService.iconUrl.replace("icon_64", "icon_96");
                } else {
                    if (appService.iconUrl.endsWith("/")) {
                        appService.iconUrl = appService.iconUrl + "icon_96.png";
                    } else {
                        appService.iconUrl = appService.iconUrl + "/icon_96.png";
                    }
                }
            }
        }
        return applist;
    }

    /**
     * 同步微习惯的日程信息
     */
    public String getScheduleData(String url) {
        String result = null;
        try {
            setNetParameter(url, "/schedule_data_url", null, false, false, String.class);
            // The Content-Type header goes into the shared map and stays there for later requests
            // from any method. Because String.class is passed to setNetParameter, the result of
            // load is cast straight to text.
            headMap.put("Content-Type", "application/json");
            loadCookies();

            result = (String) load(headMap, null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * 同步微习惯的日程信息
     */
    public String getAllScheduleUpdate(String url) {
        String result = null;
        try {
            setNetParameter(url, "/schedule_update_data_url", null, false, false, String.class);
            headMap.put("Content-Type", "application/json");
            loadCookies();

            result = (String) load(headMap, null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }

        }
        return result;
    }

    public String getAllSchedule(String url) {
        String result = null;
        try {
            // Unlike the other two schedule calls, this one appends a from=homepage query with a
            // leading "?", so the given url is expected to carry no query of its own.
            setNetParameter(url + "?from=homepage", "/schedule_all_data_url", null, false, false, String.class);
            headMap.put("Content-Type", "application/json");
            loadCookies();

            result = (String) load(headMap, null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }
}
