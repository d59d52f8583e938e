/*
 * Presenter for a view that shows discover data and messages pulled from the server for the
 * logged-in user. getInnerInfoFromServer picks a start time no older than seven days and uses two
 * static fields to avoid repeated or overlapping pulls. On a response it stores the newest time
 * and all messages, then splits them by sender type into one shared conversation and per-id media
 * conversations. It also updates their previews and saves the last messages, which the static
 * getters read back.
 */
package unnamed;

import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.im.CustomConversationHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.ui.wangxin.WxContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WxPresenter extends BasePresenter<WxContract.View> implements WxContract.Presenter {
    /**
     * Start time of the latest request. A call whose computed start equals it is skipped, and both
     * callbacks add one so that start may be asked for again afterwards. For example, a pull from
     * 1000 leaves 1001 once done, so a later call that again computes 1000 goes ahead.
     */
    private static long lastPullMillis;
    /**
     * Static like lastPullMillis, so the guard is shared by every presenter instance. It is set
     * before the request and cleared in both callbacks.
     */
    private static boolean pulling = false;

    /**
     * Reads the value saveLastMessage writes for the current user, with "" when none is stored.
     */
    public static String getInnerInfoLastMsg() {
        return SPCacheUtil.getString("inner_info_last_msg_" + SystemManager.getInstance().getUserId(), "");
    }

    /**
     * Same key format as saveConversationLastMessage, so it returns the latest preview saved for
     * that media conversation.
     */
    public static String getInnerMediaInfo(String peerId) {
        return SPCacheUtil.getString(SystemManager.getInstance().getUserId() + "_" + peerId + "_inner_media_info", "");
    }

    public WxPresenter(WxContract.View view) {
        this.view = view;
    }

    @Override
    public void getDiscover() {
        subscribeWrapped(userApi.getDiscover(), new ApiSubscriber() {
            @Override
            public void onNextDo(Object o) {
                showDiscover((Discover) o);
            }
        });
    }

    private void showDiscover(Discover discover) {
        view.initDiscover(discover);
    }

    @Override
    public void getInnerInfoFromServer() {
        // When nobody is logged in, nothing is requested.
        if (SystemManager.getInstance().isLogin()) {
            long lastPullTime = SPCacheUtil.getLong("inner_info_last_pull_time_" + SystemManager.getInstance().getUserId(), 0);
            // 只拉取七天数据
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            long sevenDayAgoMillis = calendar.getTimeInMillis();
            // Clamps the start to at most seven days back. A user who has never pulled has a
            // stored 0, so the start becomes seven days ago.
            lastPullTime = lastPullTime < sevenDayAgoMillis ? sevenDayAgoMillis : lastPullTime;
            if (lastPullTime != lastPullMillis && !pulling) {
                lastPullMillis = lastPullTime;
                pulling = true;
                subscribeWrapped(userApi.getInnerInfo(lastPullTime),
                        new ApiSubscriber<List<InnerInfo>>() {
                            @Override
                            public void onNextDo(List<InnerInfo> innerInfoList) {
                                lastPullMillis++;
                                pulling = false;
                                // An empty response saves nothing, so the next call computes the
                                // same start time.
                                if (innerInfoList.size() > 0) {
                                    // 持久化拉取时间
                                    saveLastPullTime(innerInfoList);

                                    // 持久化消息
                                    saveInnerInfoToDb(innerInfoList);

                                    // Sender types 0 and 1 share one conversation, and type 2 is
                                    // grouped by media conversation id. Other types are only
                                    // stored in the database.
                                    List<InnerInfo> innerList = new ArrayList<>();
                                    HashMap<String, ArrayList<InnerInfo>> mediaMap = new HashMap<>();
                                    for (InnerInfo info : innerInfoList) {
                                        if (info.getSenderFromType() == 0 || info.getSenderFromType() == 1) {
                                            innerList.add(info);
                                        } else if (info.getSenderFromType() == 2) {
                                            ArrayList<InnerInfo> mediaInfos = mediaMap.get(info.getMediaConversationId());
                                            if (mediaInfos == null) {
                                                mediaInfos = new ArrayList<>();
                                                mediaInfos.add(info);
                                                mediaMap.put(info.getMediaConversationId(), mediaInfos);
                                            } else {
                                                mediaInfos.add(info);
                                            }
                                        }
                                    }
                                    if (innerList.size() > 0) {
                                        // The first message supplies the preview text and time,
                                        // and the group's size is passed as the count.
                                        InnerInfo info = innerList.get(0);
                                        CustomConversationHelper.updateOrCreateCustomViewConversation(SystemManager.getInstance().getInnerInfoConversationId(), info.getTitleThenContent(), info.getTimeValue(), innerList.size());

                                        saveLastMessage(innerList);
                                    }

                                    if (mediaMap.size() > 0) {
                                        for (Map.Entry<String, ArrayList<InnerInfo>> entry : mediaMap.entrySet()) {
                                            if (!entry.getValue().isEmpty()) {
                                                saveConversationLastMessage(entry);
                                                InnerInfo info = entry.getValue().get(0);
                                                CustomConversationHelper.updateOrCreateCustomViewConversation(entry.getKey(), info.getTitleThenContent(), info.getTimeValue(), entry.getValue().size());
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                lastPullMillis++;
                                pulling = false;
                            }
                        });
            }
        }
    }

    private void saveLastPullTime(List<InnerInfo> infoList) {
        // The first message's time becomes the next start. The caller only gets here with a
        // non-empty list, so get(0) is safe to call.
        SPCacheUtil.putLong("inner_info_last_pull_time_" + SystemManager.getInstance().getUserId(), infoList.get(0).getTimeValue());
    }

    private void saveLastMessage(List<InnerInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            // The key holds the user id, so each account keeps its own last message.
            SPCacheUtil.putString("inner_info_last_msg_" + SystemManager.getInstance().getUserId(), infoList.get(0).getTitleThenContent());
        }
    }

    private void saveConversationLastMessage(Map.Entry<String, ArrayList<InnerInfo>> entry) {
        if (entry != null && !entry.getValue().isEmpty()) {
            SPCacheUtil.putString(SystemManager.getInstance().getUserId() + "_" + entry.getKey() + "_inner_media_info", entry.getValue().get(0).getTitleThenContent());
        }
    }

    private void saveInnerInfoToDb(List<InnerInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            // Copies the messages into a list owned by the background insert, which is sized to
            // the input.
            final List<InnerInfo> innerInfos = new ArrayList<>(infoList.size());
            //向数据库存入消息
            innerInfos.addAll(infoList);
            // The insert runs on an IO thread without waiting for a result, so the callback
            // returns before the rows are written.
            ObservableUtil.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                    // 写入数据库
                    MyApplication.getApplication().getDaoSession().getInnerInfoDao().insertInTx(innerInfos);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

    }

}
