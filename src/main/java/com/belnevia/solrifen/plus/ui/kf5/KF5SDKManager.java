package com.belnevia.solrifen.plus.ui.kf5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * The app's side of the customer-service (KF5) features: registering the signed-in user with the
 * service, the count of unread feedback replies, and the help-centre questions.
 */
public class KF5SDKManager {

    private static final OkHttpClient httpClient = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LoginListener {
        void onSuccess();
    }

    /**
     * Registers the signed-in user with the service, so feedback is filed under that user.
     */
    public static void loginKf5(Context context, final LoginListener listener) {
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.id);
        params.put("name", userInfo.getDisplayName());
        params.put("phone", userInfo.mobilePhone == null ? "" : userInfo.mobilePhone);
        params.put("email", userInfo.email == null ? "" : userInfo.email);
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.addKf5Info(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * The number of feedback replies the user has not read yet.
     */
    public static void getMsgCount(ApiSubscriber<Integer> subscriber) {
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getMsgCount(), subscriber);
    }

    /**
     * Marks all feedback replies read, once the user has opened the feedback list.
     */
    public static void clearMsgCount() {
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.clearMsgCount(), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
            }
        });
    }

    /**
     * The help-centre questions; the reply is {"code", "message", "data": [items]}.
     */
    public static void getFaqList(HttpRequestCallBack callBack) {
        get("posts", callBack);
    }

    /**
     * One help-centre question with its answer; the reply is {"code", "message", "data": item}.
     */
    public static void getFaqDetail(String id, HttpRequestCallBack callBack) {
        get("posts/" + id, callBack);
    }

    private static void get(String path, final HttpRequestCallBack callBack) {
        Request request = new Request.Builder().url(HttpUrlManger.kf5Url() + path).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(body);
                        }
                    }
                });
            }
        });
    }
}
