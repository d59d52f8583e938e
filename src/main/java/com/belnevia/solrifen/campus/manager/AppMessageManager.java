/*
 * Keeps an in-memory map from app id to AppService (name, unread count and latest-message flags),
 * loads it from the DB cache and then from paged server pulls, and writes it back to the DB cache.
 * initAppInfo starts the chain on a pool thread: it loads the cached AppService list, then
 * pullAppInfoMessageFromServer pages through messages, storing each one in the MessageDao and
 * tallying per-app flags. Those flags are merged into the map, app info is queried for every known
 * id, the map is persisted, and then the main thread refreshes the IM conversation. The same map
 * is read and written from pool threads and the main thread; only queryAppService and
 * refreshAppServiceFlagHashMap2DbCache lock the instance. openMessageListPage and removeAppMessage
 * act on single entries of that map.
 */
package com.belnevia.solrifen.campus.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.cache.db.impl.MessageDao;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageFlag;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageResult;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Logger;
import unnamed.ListUtils;

// 通知消息 应用间的联系
public class AppMessageManager {
    public static final String TAG = "AppMessageManager";
    /**
     * Double-checked singleton; volatile makes sure another thread that sees a non-null value also
     * sees a fully constructed manager.
     */
    private static volatile AppMessageManager ammInstance;
    private AppProtocol mAppProtocol = new AppProtocol();
    /**
     * Static, so it is shared by all callers; pullAppInfoMessageFromDB resets its user id before
     * any server messages are written through it.
     */
    private static MessageDao<AppMessage> mMessageDao;
//    应用的Session与appService对象的映射关系表
    private Map<String,AppService> mAppServiceFlagHashMap;
    /**
     * Set when a server pull is scheduled, and cleared on the main thread after the
     * conversation refresh. While it is true, pullAppInfoMessageFromServer returns at once. It is
     * static, so it is shared by every instance.
     */
    private static volatile boolean IS_PULL_FROM_SERVER = false;

    private AppMessageManager() {
        DataCacheKey key = DataCacheKeyEnum.convert2DataCacheKey(DataCacheKeyEnum.app_message);
        // Reads the user id from SharedPreferences; it only scopes the DAO until
        // pullAppInfoMessageFromDB switches it to SystemManager's user id.
        String curUserId = CacheFactory.loadSpCache("user_id",String.class,"");
        mMessageDao = new MessageDao<AppMessage>(key,curUserId, AppMessage.class);
        mAppServiceFlagHashMap = new HashMap<>(10);
    }

    public static AppMessageManager getInstance() {
        if (ammInstance == null) {
            synchronized (AppMessageManager.class) {
                if (ammInstance == null) {
                    ammInstance = new AppMessageManager();
                }
            }
        }

        return ammInstance;
    }

    /**
     * 打开应用消息列表页，内存中没有对应应用时再从服务端查询应用信息
     *
     * @param conversationId
     */
    public void openMessageListPage(String conversationId) {
        AppService appService = getAppServiceFromConversationId(conversationId);
        final Activity activity = BaseActivity.getForegroundActivity();
        if (appService != null) {
            // Opening the list counts as reading it, so the unread count is cleared; the DB write
            // happens only when the count actually changed.
            if(appService.messageSize != 0) {
                appService.messageSize = 0;
                refreshAppServiceFlagHashMap2DbCache();
            }

            // The tracking event fires only for the app whose display name matches this exact
            // string.
            if ("通知公告".equals(appService.name)) {
                //神策埋点 [点击消息通知]
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                        new SimpleClickEventProperty("消息通知").toJsonObject());
            }

            activity.startActivity(ContainerActivity.getIntent(activity,
                    AppMessageListFragment.class)
                    .putExtra("titleName", appService.name)
                    .putExtra("appId",
                            appService.appId));
        } else {
            //内存中没有对应的应用信息
            final String appId =
                    conversationId.replace("custom_view_conversation", "");

            // App unknown in memory: the page opens at once with only the app id and no title, and
            // the app info is fetched afterwards.
            activity.startActivity(ContainerActivity.getIntent(activity,
                    AppMessageListFragment.class)
                    .putExtra("appId", appId));

            // Off the main thread: query this single id, persist the updated map, and then refresh
            // the IM conversation on the main thread.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    queryAppService(appId);
                    refreshAppServiceFlagHashMap2DbCache();

                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            BaiChuanIMHelper.updateOrCreateAppMsgConversation();
                        }
                    });
                }
            });
        }
    }

    public Map<String, AppService> getAppServiceFlagHashMap() {
        // Returns the live map, so changes made by callers show up here and in the next DB write.
        return mAppServiceFlagHashMap;
    }

    public void clear() {
        // Empties memory only; the DB copy stays until refreshAppServiceFlagHashMap2DbCache runs,
        // which would then store an empty list.
        if (mAppServiceFlagHashMap != null){
            mAppServiceFlagHashMap.clear();
        }
    }

    public void initAppInfo() {
        Logger.d(TAG,"初始化应用列表信息 initAppInfo()");
        //先从数据库加载，再拉取服务端数据 刷新缓存
        pullAppInfoMessageFromDB();
    }

    private void pullAppInfoMessageFromDB() {
        Logger.d(TAG,"初始化应用列表信息 pullAppInfoMessageFromDB()");
        // All of the loading runs on the long pool, because both the DB read and the later server
        // pull block.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final String userId = SystemManager.getInstance().getUserId();
                // The user id is set on the DAO first so that messages written during the server
                // pull land in the current user's cache.
                mMessageDao.setUserId(userId);
                final List<AppService> appServices = CacheFactory.loadDBCache(DataCacheKeyEnum.app_service,userId,AppService.class);
                Logger.d(TAG,"读取本地缓存的应用列表信息 = " + appServices);

                if (appServices != null && !appServices.isEmpty()) {
                    for (AppService appService : appServices) {
                        //任务中心应用不加入应用消息映射
                        if("taskcenterapp".equals(appService.getAppId())) {
                            continue;
                        }
                        mAppServiceFlagHashMap.put(appService.appId, appService);
                    }
                }

                // The server pull is chained after the DB load so that server flags merge onto the
                // cached entries instead of starting from an empty map.
                pullAppInfoMessageFromServer();
            }
        });
    }

    public void pullAppInfoMessageFromServer() {
        // The check and the set share one class lock, so concurrent callers schedule at most one
        // pull; later calls return until the flag is cleared.
        synchronized (AppMessageManager.class) {
            if (IS_PULL_FROM_SERVER) {
                Logger.d(TAG,"pullAppInfoMessageFromServer() return");
                return;
            }
            IS_PULL_FROM_SERVER = true;
        }

        Logger.d(TAG,"pullAppInfoMessageFromServer()");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                IS_PULL_FROM_SERVER = true;
                // Holds flags from this pull only; merging them into mAppServiceFlagHashMap
                // happens after all pages are read.
                final Map<String, AppMessageFlag> appInfoMsgFlagHashMapFromServer = new HashMap<>(10);
                //从服务端分页拉取应用消息
                getAppMessageFromServer(appInfoMsgFlagHashMapFromServer, 0);
                Logger.d(TAG,"拉取应用消息结果为 " + appInfoMsgFlagHashMapFromServer);
                //将服务端的消息标志合并到本地的映射中
                refreshAppServiceFlagHashMapFromServer(appInfoMsgFlagHashMapFromServer);
                //根据已有的应用ID查询应用信息
                updateAppServiceListFromServer();
                refreshAppServiceFlagHashMap2DbCache();
                // The flag is cleared only after the conversation update has been posted, so calls
                // arriving in between are still ignored.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        IS_PULL_FROM_SERVER = false;
                        BaiChuanIMHelper.updateOrCreateAppMsgConversation();
                    }
                });
            }
        });
    }

    private void refreshAppServiceFlagHashMapFromServer(Map<String, AppMessageFlag> appUnreadSizeHashMapFromServer) {
        Logger.d(TAG,"refreshAppServiceFlagHashMapFromServer");
        // New ids get an AppService built from the server flag; ids already present have the flag
        // applied to the existing object, which keeps its name.
        for (String appId : appUnreadSizeHashMapFromServer.keySet()) {
            //任务中心应用不加入应用消息映射
            if("taskcenterapp".equals(appId)) {
                continue;
            }
            AppMessageFlag flagFromServer = appUnreadSizeHashMapFromServer.get(appId);
            if (!mAppServiceFlagHashMap.containsKey(appId)) {
                mAppServiceFlagHashMap.put(appId, new AppService(flagFromServer));
            } else {
                AppService rm = mAppServiceFlagHashMap.get(appId);
                rm.updateMessageFlag(flagFromServer);
            }
        }
    }

    private void updateAppServiceListFromServer() {
        Logger.d(TAG,"updateAppServiceListFromServer 仅仅更新名称和时间");
        if (mAppServiceFlagHashMap != null && mAppServiceFlagHashMap.size() > 0) {
            // Joins every known id into one comma list for a single request, e.g. keys a and b
            // give "a,b," and then "a,b".
            StringBuilder queryIds = new StringBuilder();
            for (String key : mAppServiceFlagHashMap.keySet()) {
                queryIds.append(key).append(",");
            }
            String queryIdStr = queryIds.toString();
            if (!TextUtils.isEmpty(queryIdStr)) {
                // Drops the trailing comma left by the loop.
                queryIdStr = queryIdStr.substring(0, queryIdStr.length() - 1);
            }
            if (!TextUtils.isEmpty(queryIdStr)) {
                queryAppService(queryIdStr);
            }
        }
    }

    public void queryAppService(String queryIdStr) {
        // Blocks on mAppProtocol; both callers here run it on a pool thread.
        final List<AppService> appServices = mAppProtocol.loadAppInfoList(queryIdStr);
        Logger.d(TAG, "queryAppService queryIds=" + queryIdStr + ", appServices=" + appServices);
        if (appServices != null && !appServices.isEmpty()) {
            // Uses the same monitor as refreshAppServiceFlagHashMap2DbCache, so a DB snapshot
            // never sees this loop half done.
            synchronized (this) {
                for (AppService appService : appServices) {
                    if (TextUtils.isEmpty(appService.name)) {
                        // Apps without a name get a generic label, so the list always has a title
                        // to show.
                        appService.name = "应用消息";
                    }
                    if (mAppServiceFlagHashMap.containsKey(appService.appId)) {
                        // The server object replaces the cached one, but it first copies flag
                        // state from the cache so unread counts and latest-message data survive.
                        AppService cacheApp = mAppServiceFlagHashMap.get(appService.appId);
                        appService.updateFlagFromCache(cacheApp);
                    }
                    mAppServiceFlagHashMap.put(appService.appId, appService);
                }
            }
        }
    }

    //    从服务端获取应用消息和时间戳
    private void getAppMessageFromServer(Map<String, AppMessageFlag> appInfoMsgFlagHashMapFromServer, int curIndex) {
        // Asks for one page of 200 messages starting at offset curIndex.
        AppMessageResult messageResult = mAppProtocol.pullAppInfoMessage(curIndex, 200);
        // A null result or a null list ends paging with no timestamp saved.
        if (messageResult == null || messageResult.msgsNew == null) {
            return;
        }

        LogUtil.i("AppMessageFromServer消息数量："+messageResult.msgsNew.size());

        //如果没有应用消息则直接返回
        if (messageResult.msgsNew.isEmpty()){
            return;
        }

        //是否已是最后一页
        boolean isStop = !(messageResult.msgsNew.size() >= 200
                && curIndex + 200 < messageResult.page.total);
        //保存服务端时间戳
        if (messageResult.timestamp != 0L && isStop) {
            // isStop is true unless the page was full and more remain: with total 450, offsets 0
            // and 200 return 200 and continue, and offset 400 returns 50 and stops. The timestamp
            // is stored only on that last page, under "pull_timestamp" plus the user id.
            CacheFactory.refresSpCache("pull_timestamp" + SystemManager.getInstance().getUserId(),
                    long.class, messageResult.timestamp); //更新pull消息结果最后的时间
        }

        for (AppMessage appMessage : messageResult.msgsNew) {
            // The first message of an app creates its flag with a count of 1; each later one adds
            // 1 through updateTimeMsgSize.
            if (!appInfoMsgFlagHashMapFromServer.containsKey(appMessage.getAppId())) {
                appInfoMsgFlagHashMapFromServer.put(appMessage.getAppId(), new AppMessageFlag(appMessage.isIsTop(),
                        appMessage.getAppId(), appMessage.getSendTime(), appMessage.getSubjectThenTypeWithContent(), 1));
            } else {
                appInfoMsgFlagHashMapFromServer.get(appMessage.getAppId()).updateTimeMsgSize(appMessage.isIsTop(),
                        appMessage.getSendTime(), appMessage.getSubjectThenTypeWithContent(), 1);
            }

            // Each pulled message is also written to the local DAO, keyed by its msgId.
            mMessageDao.refreshCache(appMessage, appMessage.getMsgId(), appMessage.getAppId(), appMessage.getSendTime());
        }
        if (!isStop) {
            // Recurses once per page, so the depth equals the number of pages.
            getAppMessageFromServer(appInfoMsgFlagHashMapFromServer, curIndex + 200);
        }
    }

    public void refresh(AppMessage appMessage) {
        // Stores one message with the same key fields that the server pull uses.
        mMessageDao.refreshCache(appMessage, appMessage.getMsgId(), appMessage.getAppId(), appMessage.getSendTime());
    }

    public AppService getAppServiceFromConversationId(String conversationId) {
        // Strips every occurrence of the conversation marker, e.g. "custom_view_conversationabc"
        // gives "abc"; returns null when the map is empty or has no entry.
        final String appId =
                conversationId.replace("custom_view_conversation", "");
        return (mAppServiceFlagHashMap != null &&
                !mAppServiceFlagHashMap.isEmpty()) ?
                mAppServiceFlagHashMap.get(appId) : null;
    }

    /**
     * 分页读取本地缓存的应用消息，每页10条
     *
     * @param appId
     * @param indexPage
     * @return 消息列表
     */
    public List<AppMessage> loadAppInfoMessage(String appId, int indexPage) {
        // Reads 10 messages per page of one app from the DAO; indexPage is passed through
        // unchanged.
        return mMessageDao.queryCacheByLimit(10, indexPage, appId);
    }

    public synchronized void refreshAppServiceFlagHashMap2DbCache() {
        LoginUserInfo user = SystemManager.getInstance().getLoginUserInfo();
        // Without a logged-in user there is nothing to persist, so the map stays in memory only.
        if(user == null){
            return;
        }

        if(mAppServiceFlagHashMap != null) {
            Logger.d(TAG, "refreshAppServiceFlagHashMap2DbCache = " + mAppServiceFlagHashMap);
            // Copies the values into a new list as the snapshot; CacheFactory moves the write to a
            // pool thread when it is called on the main thread.
            CacheFactory.refreshDBCache(DataCacheKeyEnum.app_service, SystemManager.getInstance().getUserId(), new ArrayList<AppService>(mAppServiceFlagHashMap.values()));
        }
    }

    /**
     *              移除应用及其本地缓存的消息
     * @param appId
     */
    public void removeAppMessage(final String appId){
        if(mAppServiceFlagHashMap != null && mAppServiceFlagHashMap.containsKey(appId)){
            AppService service = mAppServiceFlagHashMap.remove(appId);
            //Persist the map without the removed app
            refreshAppServiceFlagHashMap2DbCache();

            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Reads up to 10000 cached messages of the app as one page and deletes them
                    // one by one by msgId, off the calling thread.
                    List<AppMessage> messages = mMessageDao.queryCacheByLimit(10000,1,appId);
                    if(!ListUtils.isEmpty(messages)) {
                        for (AppMessage appMessage : messages) {
                            mMessageDao.deleteCache(appMessage.getMsgId());
                        }
                    }
                }
            });
        }
    }
}
