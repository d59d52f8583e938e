/*
 * Runs each fresh post publication as a task: a PublishTask with what was written goes into
 * mTaskMap, a matching FreshItem goes to the head of mPublishFreshList, and the task runs on the
 * long thread pool, which uploads the files, submits the post and then removes the task, drops it
 * as refused or marks it failed. Within this class both collections change only under the mTaskMap
 * lock, and every state change is broadcast locally with the task id. After each removal or
 * failure the remaining tasks are written to the database under the current user id, from where
 * buildErrorPublishTask brings them back for that user as failed tasks that
 * retrySpecifiedFreshTask can rerun.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;
import com.belnevia.solrifen.user.bean.event.FreshTipEvent;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.ListUtils;

/**
 * 新鲜事的后台发布：上传图片和视频，再提交新鲜事。
 * <p>
 * 进度以广播 "action.refresh.classmate.circle" 通知同学圈(extra task_id、publish_state)：
 * 1 发布中，2 发布成功，3 发布失败(可重试)，4 已放弃。发布失败的任务按用户存入数据库，
 * 下次 buildErrorPublishTask 时恢复。
 */
public class PublishFreshManager {

    public static final String ACTION_REFRESH_CIRCLE = "action.refresh.classmate.circle";
    public static final int STATE_PUBLISHING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELED = 4;

    private static final PublishFreshManager sInstance = new PublishFreshManager();

    /**
     * 未完成的任务，以 taskId 为键
     */
    private final Map<String, PublishTask> mTaskMap = new LinkedHashMap<>();
    /**
     * 未完成的任务在同学圈里显示的条目，与 mTaskMap 一一对应
     */
    private final List<FreshItem> mPublishFreshList = new ArrayList<>();
    /**
     * 已从数据库恢复过任务的用户
     */
    private String mRestoredUserId;

    /**
     * 一次发布的全部内容；失败时原样存入数据库
     */
    public static class PublishTask {
        /**
         * Key in mTaskMap and the task_id of every broadcast; addTask drops a second task with the
         * same id.
         */
        public String taskId;
        public String content;
        public String circleId;
        public String circleName;
        public List<String> imgPaths;
        public FreshCustomRes customRes;
        public String smallVideoUrl;
        public List<AtPeople> atUsers;
        public int videoSource;
        public int rewardCoin;
        /**
         * Month-day hour:minute text of timeValue in the default locale, without the year.
         */
        public String publishTime;
        public long timeValue;
        /**
         * Stays 0 until a state is set; toFreshItem shows 0 as publishing.
         */
        public int publishState;
    }

    private PublishFreshManager() {
    }

    public static PublishFreshManager getInstance() {
        return sInstance;
    }

    /**
     * The live list itself; checkPublishFresh returns a copy taken under the lock.
     */
    public List<FreshItem> getPublishFreshList() {
        return mPublishFreshList;
    }

    public Map<String, PublishTask> getPublishFreshTaskMap() {
        return mTaskMap;
    }

    /**
     * 发布新鲜事
     *
     * @param imgPaths      本地或远程的图片；有视频时含封面和视频
     * @param taskId        任务 id，广播里以它标识此次发布
     * @param smallVideoUrl 视频的本地路径，没有视频时为空
     * @param videoSource   视频来源：1 相册，2 拍摄
     * @param rewardCoin    悬赏的今币
     */
    public void publishFresh(String content, Circle circle, List<String> imgPaths, FreshCustomRes customRes,
                             String taskId, String smallVideoUrl, List<AtPeople> atUsers,
                             int videoSource, int rewardCoin) {
        PublishTask task = new PublishTask();
        // An empty id is replaced by a random UUID so the task still has a key.
        task.taskId = TextUtils.isEmpty(taskId) ? UUID.randomUUID().toString() : taskId;
        task.content = content;
        task.circleId = circle == null ? null : circle.id;
        task.circleName = circle == null ? null : circle.name;
        // Copied, so later changes to the caller's list do not reach the upload; null becomes an
        // empty list.
        task.imgPaths = imgPaths == null ? new ArrayList<String>() : new ArrayList<>(imgPaths);
        task.customRes = customRes;
        task.smallVideoUrl = smallVideoUrl;
        task.atUsers = atUsers;
        task.videoSource = videoSource;
        task.rewardCoin = rewardCoin;
        task.timeValue = System.currentTimeMillis();
        task.publishTime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(task.timeValue));
        // The item is added before start broadcasts the publishing state, so receivers can find it
        // by task id.
        addTask(task);
        start(task);
    }

    /**
     * 网页发起的发布
     *
     * @param circleJson    圈子(id、name)的 JSON
     * @param urlListJson   图片地址列表的 JSON，没有图片时为空
     * @param customResJson 自定义内容的 JSON，可为 "null"
     * @return 任务 id；参数无法解析时为 null
     */
    public String publishFreshByWeb(String content, String circleJson, String urlListJson, String customResJson) {
        try {
            // Each JSON argument is optional; a malformed one throws, and the call then returns
            // null with nothing published.
            Circle circle = TextUtils.isEmpty(circleJson) ? null : JSON.parseObject(circleJson, Circle.class);
            List<String> urls = TextUtils.isEmpty(urlListJson) ? null : JSON.parseArray(urlListJson, String.class);
            FreshCustomRes customRes = TextUtils.isEmpty(customResJson) ? null
                    : JSON.parseObject(customResJson, FreshCustomRes.class);
            String taskId = UUID.randomUUID().toString();
            // Web posts carry no video, mentions, video source or reward: an empty video path,
            // null mentions and zeros.
            publishFresh(content, circle, urls, customRes, taskId, "", null, 0, 0);
            return taskId;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * 未完成的发布(发布中与失败的)
     */
    public List<FreshItem> checkPublishFresh() {
        synchronized (mTaskMap) {
            // A copy under the lock, so callers can iterate while a worker thread changes the
            // list.
            return new ArrayList<>(mPublishFreshList);
        }
    }

    /**
     * 恢复当前用户上次发布失败的任务(每个用户只恢复一次)
     */
    public void buildErrorPublishTask() {
        final String userId = SystemManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        synchronized (mTaskMap) {
            // Restores once per user: a second call for the same user returns at once.
            if (userId.equals(mRestoredUserId)) {
                return;
            }
            // tasks of another user are not shown to this one
            if (mRestoredUserId != null) {
                mTaskMap.clear();
                mPublishFreshList.clear();
            }
            // Set before the database read, so the user counts as restored even when nothing is
            // found.
            mRestoredUserId = userId;
        }
        List<PublishTask> mine = CacheFactory.loadDBCache(DataCacheKeyEnum.publish_fresh, userId, PublishTask.class);
        if (ListUtils.isEmpty(mine)) {
            return;
        }
        for (PublishTask task : mine) {
            // Entries without an id cannot be keyed and are skipped.
            if (task == null || TextUtils.isEmpty(task.taskId)) {
                continue;
            }
            // All stored tasks come back as failed, including ones saved while still publishing,
            // so each waits for a retry.
            task.publishState = STATE_FAILED;
            // addTask ignores ids already in memory, so such a task keeps its current state.
            addTask(task);
        }
    }

    /**
     * 重新发布失败的任务
     */
    public void retrySpecifiedFreshTask(String taskId) {
        PublishTask task;
        synchronized (mTaskMap) {
            task = mTaskMap.get(taskId);
            // A running task is not started again, and an unknown id is ignored.
            if (task == null || task.publishState == STATE_PUBLISHING) {
                return;
            }
        }
        start(task);
    }

    /**
     * 放弃任务
     */
    public void cancelSpecifiedFreshTask(String taskId) {
        synchronized (mTaskMap) {
            if (mTaskMap.get(taskId) == null) {
                return;
            }
        }
        // The database copy is rewritten without the task, so it is not restored later.
        removeTask(taskId);
        saveFailedTasks();
        broadcast(taskId, STATE_CANCELED);
    }

    private void addTask(PublishTask task) {
        synchronized (mTaskMap) {
            // A duplicate id keeps the first task and its item.
            if (mTaskMap.containsKey(task.taskId)) {
                return;
            }
            mTaskMap.put(task.taskId, task);
            // New items go to the front, so the newest pending post is listed first.
            mPublishFreshList.add(0, toFreshItem(task));
        }
    }

    private void removeTask(String taskId) {
        synchronized (mTaskMap) {
            mTaskMap.remove(taskId);
            for (int i = 0; i < mPublishFreshList.size(); i++) {
                // addTask keeps ids unique, so at most one item matches.
                if (taskId.equals(mPublishFreshList.get(i).taskId)) {
                    mPublishFreshList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Keeps the task and its visible item in the same state.
     */
    private void setState(PublishTask task, int state) {
        synchronized (mTaskMap) {
            task.publishState = state;
            for (FreshItem item : mPublishFreshList) {
                if (task.taskId.equals(item.taskId)) {
                    item.publishState = state;
                    break;
                }
            }
        }
    }

    private void start(final PublishTask task) {
        // State and broadcast happen on the calling thread before the work is queued, so receivers
        // see publishing at once.
        setState(task, STATE_PUBLISHING);
        broadcast(task.taskId, STATE_PUBLISHING);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    /**
     * 在工作线程上：上传文件，提交新鲜事
     */
    private void runTask(PublishTask task) {
        List<String> images = new ArrayList<>();
        // The video path may appear among the image paths; it is left out here and uploaded on its
        // own below. Empty paths are skipped.
        for (String path : task.imgPaths) {
            if (!TextUtils.isEmpty(path) && !path.equals(task.smallVideoUrl)) {
                images.add(path);
            }
        }
        // A null result counts as a failed image upload below.
        List<String> imageUrls = CpdailyProtocol.uploadFiles(images);
        // Empty means there is no video; null means the video upload failed.
        String videoUrl = "";
        // The video is uploaded only after the images succeeded.
        if (imageUrls != null && !TextUtils.isEmpty(task.smallVideoUrl)) {
            List<String> video = new ArrayList<>(1);
            video.add(task.smallVideoUrl);
            List<String> videoUrls = CpdailyProtocol.uploadFiles(video);
            // An empty result list counts as a failure, like null.
            videoUrl = videoUrls == null || videoUrls.isEmpty() ? null : videoUrls.get(0);
        }
        // Either failure keeps the task for a retry; the uploaded URLs are not stored in the task,
        // so a retry uploads from the local paths again.
        if (imageUrls == null || videoUrl == null) {
            onFailed(task);
            return;
        }

        PublishFreshItem item = new PublishFreshItem(task.taskId, task.content, task.circleId, imageUrls,
                task.customRes, videoUrl, task.atUsers, task.rewardCoin);
        // videoSource is not among the constructor arguments, so it goes into the parameter map
        // directly.
        item.getPara().put("videoSource", task.videoSource);
        Object result = new BizProtocol().publishFresh(item.getPara());
        // Three outcomes: a PublishResult is success, a non-empty String is a refusal text, and
        // anything else, null or an empty string included, is a failure that can be retried.
        if (result instanceof PublishResult) {
            removeTask(task.taskId);
            // Saving after the removal drops the task from the stored list, or deletes the entry
            // when none remain.
            saveFailedTasks();
            broadcast(task.taskId, STATE_SUCCESS);
            // The success event carries the score from the result.
            EventBus.getDefault().post(new FreshTipEvent("发布成功", ((PublishResult) result).getScore()));
        } else if (result instanceof String && !TextUtils.isEmpty((String) result)) {
            // refused by the server (e.g. banned words): retrying would not help
            removeTask(task.taskId);
            saveFailedTasks();
            broadcast(task.taskId, STATE_CANCELED);
            // The refusal text goes out with the event.
            EventBus.getDefault().post(new BanWordEvent((String) result));
        } else {
            onFailed(task);
        }
    }

    private void onFailed(PublishTask task) {
        // The task stays in the map and the list, now shown as failed, and is saved so it survives
        // a restart.
        setState(task, STATE_FAILED);
        saveFailedTasks();
        broadcast(task.taskId, STATE_FAILED);
    }

    /**
     * 把未完成的任务按当前用户存入数据库
     */
    private void saveFailedTasks() {
        // Stored per current user; with no user nothing is written, and the tasks stay only in
        // memory.
        String userId = SystemManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<PublishTask> tasks;
        synchronized (mTaskMap) {
            // Every task in the map is saved, those still publishing included.
            tasks = new ArrayList<>(mTaskMap.values());
        }
        if (tasks.isEmpty()) {
            // An empty map deletes the entry instead of storing an empty list.
            CacheFactory.removewDBCache(DataCacheKeyEnum.publish_fresh, userId);
        } else {
            CacheFactory.refreshDBCache(DataCacheKeyEnum.publish_fresh, userId, tasks);
        }
    }

    private static FreshItem toFreshItem(PublishTask task) {
        FreshItem item = new FreshItem();
        item.taskId = task.taskId;
        item.content = task.content;
        item.circleId = task.circleId;
        item.circleName = task.circleName;
        item.customRes = task.customRes;
        // Paths are joined with commas; no paths gives an empty string.
        item.imgUrls = ListUtils.isEmpty(task.imgPaths) ? "" : TextUtils.join(",", task.imgPaths);
        item.setSmallVideoUrl(task.smallVideoUrl);
        item.setAtUsers(task.atUsers);
        item.setRewardCoin(task.rewardCoin);
        item.publishTime = task.publishTime;
        item.timeValue = task.timeValue;
        // State 0, never set, shows as publishing; restored tasks already carry the failed state.
        item.publishState = task.publishState == 0 ? STATE_PUBLISHING : task.publishState;
        item.isLocalImageFlag = true;
        UserComplete user = new UserComplete();
        // The author is whoever is logged in when the item is built; with no login the user object
        // stays empty.
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            user.setId(loginUserInfo.id);
            user.setName(loginUserInfo.name);
            user.setAlias(loginUserInfo.alias);
            user.setImg(loginUserInfo.img);
            user.setGender(loginUserInfo.gender);
            user.setUserRole(loginUserInfo.userRole);
        }
        item.user = user;
        return item;
    }

    private static void broadcast(String taskId, int state) {
        Intent intent = new Intent(ACTION_REFRESH_CIRCLE);
        intent.putExtra("task_id", taskId);
        intent.putExtra("publish_state", state);
        // Sent through LocalBroadcastManager, so only receivers inside this process get it.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }
}
