/*
 * Shows an app's message list and keeps each message's "handled" status in step with a remote
 * message server. getMessage loads one page of stored messages on a background thread and delivers
 * it to the view on the main thread. A status refresh runs refreshMessageListStatus →
 * getMessageStatus → handleMsgStatus → refreshMessageStatus → view.updateStatusFinished. Returned
 * statuses are written into the message objects the fragment already holds, and each changed
 * message is stored again. The remote client is built once, in the constructor, from a cached
 * server URL; if no URL is cached it stays null and every status request is skipped.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.api.MsgApi;
import com.belnevia.solrifen.plus.model.MsgStatus;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListContract;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMessagePresenter extends BasePresenter<AppMessageListContract.View> implements AppMessageListContract.Presenter {
    /**
     * Null when no message server URL was cached at construction time. getMessageStatus checks it
     * before building any request.
     */
    private MsgApi msgApi;

    public AppMessagePresenter(@NonNull AppMessageListContract.View view) {
        this.view = view;
        msgApi = createMsgApi();
    }

    private MsgApi createMsgApi() {
        // The empty default means a missing preference leaves the client null rather than creating
        // one with no base address.
        String msgApiUrl = SPCacheUtil.getString("mp_msg_server_url", "");
        MsgApi msgApi = null;
        if (!TextUtils.isEmpty(msgApiUrl)) {
            // Makes the base URL end in a slash, e.g. a cached "host/msg" becomes "host/msg/"
            // before it is passed to createService.
            if (!msgApiUrl.endsWith("/")) {
                msgApiUrl += "/";
            }
            msgApi = ApiManager.getInstance().createService(msgApiUrl, MsgApi.class);
        }
        return msgApi;
    }

    @Override
    public void getMessage(final String appId, final int currentPage) {
        // The page is read on an io thread, and the result is observed on the main thread because
        // onNextDo touches the view.
        ObservableUtil.create(new ObservableOnSubscribe<List<AppMessage>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AppMessage>> e) throws Exception {
                // appId and currentPage are passed through unchanged, so the paging rules belong
                // to AppMessageManager.
                List<AppMessage> appMessageList = AppMessageManager.getInstance().loadAppInfoMessage(appId, currentPage);
                e.onNext(appMessageList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<AppMessage>>() {
                    @Override
                    public void onNextDo(List<AppMessage> appMessageList) {
                        if (view != null) {
                            view.showMessage(appMessageList);
                        }
                    }
                });
    }

    @Override
    public void getMessageStatus(List<String> appMessageList) {
        if (msgApi != null) {
            // Every credential comes from the preference cache with an empty default, so a missing
            // value is sent as an empty string and does not fail here.
            String mpAppId = SPCacheUtil.getString("mp_app_id", "");
            String mpAccessToken = SPCacheUtil.getString("mp_msg_accesstoken", "");
            String mpSchoolCode = SPCacheUtil.getString("mp_school_code", "");
            String mpUserId = SPCacheUtil.getString("open_id", "");
            // The signature covers the access token, school code and user id joined in that order
            // with no separator. The token itself travels as a separate argument, not inside
            // params.
            String sign = SignUtil.sign(mpAccessToken + mpSchoolCode + mpUserId);

            JsonObject params = new JsonObject();
            params.addProperty("userId", mpUserId);
            params.addProperty("schoolCode", mpSchoolCode);
            params.addProperty("sign", sign);
            JsonArray msgIds = new JsonArray();
            // Each id becomes a JSON string element in list order. Duplicates are sent as given.
            for (String msgId : appMessageList) {
                msgIds.add(msgId);
            }
            params.add("msgIds", msgIds);
            subscribe2(msgApi.getMessageStatus(mpAppId, mpAccessToken, params), new ApiSubscriber() {
                @Override
                public void onNextDo(Object object) {
                    handleMsgStatus((JsonObject) object);
                }
                public void handleMsgStatus(JsonObject jsonObject){
                    JsonElement msgStatusJson = jsonObject.get("msgStatus");
                    // A reply without "msgStatus" ends the chain here, so
                    // view.updateStatusFinished is not called for it.
                    if (msgStatusJson == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds MsgStatus
                    // objects rather than generic maps.
                    List<MsgStatus> msgStatusList = gson.fromJson(msgStatusJson.toString(), new TypeToken<List<MsgStatus>>() {
                    }.getType());
                    refreshMessageStatus(msgStatusList);
                }
            });
        }
    }

    @Override
    public void getMessageStatus(String... appMessageIds) {
        // Arrays.asList wraps the varargs array as a fixed-size list. Calling with no ids still
        // sends an empty msgIds array when the client exists.
        List<String> appMessageList = Arrays.asList(appMessageIds);
        getMessageStatus(appMessageList);
    }

    @Override
    public void refreshMessageStatus(final List<MsgStatus> msgStatusList) {
        // Returns before any thread work, so the view gets no updateStatusFinished call for a null
        // or empty status list.
        if (msgStatusList == null || msgStatusList.isEmpty()) {
            return;
        }

        // Requires the view to be an AppMessageListFragment, because messages are looked up
        // through its getAppMessage; any other view type throws ClassCastException here.
        final AppMessageListFragment listView = (AppMessageListFragment) view;
        ObservableUtil.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Runs on the io thread. Each status is matched by id to a message the fragment
                // currently holds; ids it doesn't hold are skipped. The matched instance is
                // changed in place and then stored through AppMessageManager.refresh.
                for (MsgStatus msgStatus : msgStatusList) {
                    AppMessage appMessage = listView.getAppMessage(msgStatus.getMsgId());
                    if (appMessage != null) {
                        appMessage.setIsHandled(msgStatus.isHandled());
                        appMessage.setIsHandledDesc(msgStatus.getIsHandledDesc());
                        AppMessageManager.getInstance().refresh(appMessage);
                    }
                }
                // Emits one placeholder value, so onNextDo fires exactly once after all updates
                // are done.
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object object) {
                        if (view != null) {
                            view.updateStatusFinished();
                        }
                    }
                });
    }

    @Override
    public void refreshMessageListStatus(List<AppMessage> appMessageList) {
        if (appMessageList == null || appMessageList.isEmpty()) {
            return;
        }
        List<String> appMessageIds = new ArrayList<>();
        for (AppMessage appMessage : appMessageList) {
            // 只有未处理并且MsgTypeDesc不为空的才去更新状态
            if (!appMessage.isIsHandled() && !TextUtils.isEmpty(appMessage.getMsgTypeDesc())) {
                // Ids are sent as strings, because getMessageStatus takes a list of strings.
                appMessageIds.add(String.valueOf(appMessage.getMsgId()));
            }
        }
        // Skips the request when every message is already handled or has no type description.
        if (appMessageIds.size() > 0) {
            getMessageStatus(appMessageIds);
        }
    }
}
