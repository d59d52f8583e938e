// Stand-in for the Alibaba Baichuan IM SDK: one user's IM kit. Its services keep everything in
// the in-memory IMServer; callbacks run on the main thread.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signing in only compares the login param's user id with the kit's own user id, and no password
 * is ever checked, unlike the SDK, which authenticates the account with its IM server before
 * reporting success.
 */
public class YWIMKit {
    public static final int ERROR_NOT_LOGIN = 6;
    public static final int ERROR_NOT_FOUND = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UserContext userContext;
    private final YWIMCore core;
    private final Map<String, IYWContact> profiles = new HashMap<>();
    private IYWCrossContactProfileCallback profileCallback;
    private boolean login;

    YWIMKit(String userId, String appKey) {
        userContext = new UserContext(userId, appKey);
        core = new YWIMCore(this);
    }

    private String uid() {
        return userContext.getShortUserId();
    }

    private String appKey() {
        return userContext.getAppkey();
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public YWIMCore getIMCore() {
        return core;
    }

    private static void reply(final IWxCallback callback, final Object result) {
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void fail(final IWxCallback callback, final int code, final String info) {
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, info);
            }
        });
    }

    // ---- login ----

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            if (param == null || param.getUserId() == null || !param.getUserId().equals(uid())) {
                fail(callback, 1, "login user does not match the kit");
                return;
            }
            login = true;
            reply(callback, uid());
        }

        @Override
        public void logout(IWxCallback callback) {
            login = false;
            reply(callback, uid());
        }

        @Override
        public boolean isLogin() {
            return login;
        }
    };

    public IYWLoginService getLoginService() {
        return loginService;
    }

    // ---- contacts ----

    private final IYWContactService contactService = new IYWContactService() {
        @Override
        public void addBlackContact(String userId, String appKey, IWxCallback callback) {
            if (!login) {
                fail(callback, ERROR_NOT_LOGIN, "not logged in");
                return;
            }
            IYWContact p = getContactProfileInfo(userId, appKey);
            Contact c = new Contact(userId, appKey);
            c.setShowName(p.getShowName());
            c.setAvatarPath(p.getAvatarPath());
            IMServer.get().addBlack(uid(), c);
            reply(callback, c);
        }

        @Override
        public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
            if (!login) {
                fail(callback, ERROR_NOT_LOGIN, "not logged in");
                return;
            }
            if (IMServer.get().removeBlack(uid(), userId, appKey)) reply(callback, userId);
            else fail(callback, ERROR_NOT_FOUND, "not in the black list");
        }

        @Override
        public IYWContact getContactProfileInfo(String userId, String appKey) {
            if (profileCallback != null) {
                IYWContact c = profileCallback.onFetchContactInfo(userId, appKey);
                if (c != null) return c;
            }
            synchronized (profiles) {
                IYWContact c = profiles.get(userId);
                if (c != null) return c;
            }
            return new Contact(userId, appKey);
        }

        @Override
        public void getCrossContactProfileInfos(List<IYWContact> contacts) {
            if (contacts == null) return;
            synchronized (profiles) {
                for (IYWContact c : contacts) {
                    if (c != null && c.getUserId() != null) profiles.put(c.getUserId(), c);
                }
            }
        }

        @Override
        public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
            profileCallback = callback;
        }
    };

    public IYWContactService getContactService() {
        return contactService;
    }

    // ---- conversations ----

    private YWConversation p2p(String userId, String appKey) {
        IYWContact peer = contactService.getContactProfileInfo(userId, appKey);
        return new YWConversation(uid(), appKey(), IMServer.p2pKey(uid(), userId), YWConversationType.P2P,
                new YWP2PConversationBody(peer));
    }

    private YWConversation tribeConversation(long tribeId) {
        YWTribe tribe = IMServer.get().tribe(tribeId);
        if (tribe == null) return null;
        return new YWConversation(uid(), appKey(), IMServer.tribeKey(tribeId), YWConversationType.Tribe,
                new YWTribeConversationBody(tribe));
    }

    private final IYWConversationService conversationService = new IYWConversationService() {
        private final YWConversationCreater creater = new YWConversationCreater() {
            @Override
            public YWConversation createConversationIfNotExist(String userId, String appKey) {
                return p2p(userId, appKey);
            }

            @Override
            public YWConversation createTribeConversation(long tribeId) {
                return tribeConversation(tribeId);
            }
        };

        @Override
        public YWConversationCreater getConversationCreater() {
            return creater;
        }

        @Override
        public YWConversation getConversationByUserId(String userId, String appKey) {
            return p2p(userId, appKey);
        }

        @Override
        public YWConversation getTribeConversation(long tribeId) {
            return tribeConversation(tribeId);
        }

        @Override
        public List<YWConversation> getConversationList() {
            List<YWConversation> list = new ArrayList<>();
            for (String key : IMServer.get().conversationKeys(uid())) {
                if (key.startsWith("tribe:")) {
                    list.add(tribeConversation(Long.parseLong(key.substring(6))));
                } else {
                    String[] ids = key.substring(4).split("\\|");
                    list.add(p2p(ids[0].equals(uid()) ? ids[1] : ids[0], appKey()));
                }
            }
            return list;
        }

    };

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    // ---- tribes ----

    private List<YWTribeMember> members(long tribeId) {
        List<String[]> raw = IMServer.get().members(tribeId);
        if (raw == null) return null;
        List<YWTribeMember> list = new ArrayList<>();
        for (String[] m : raw) {
            list.add(new YWTribeMember(m[0], m[1], Integer.parseInt(m[2]), null, contactService));
        }
        return list;
    }

    private final IYWTribeService tribeService = new IYWTribeService() {
        @Override
        public List<YWTribe> getAllTribes() {
            return IMServer.get().tribesOf(uid());
        }

        @Override
        public void getAllTribesFromServer(IWxCallback callback) {
            if (!login) fail(callback, ERROR_NOT_LOGIN, "not logged in");
            else reply(callback, new ArrayList<>(IMServer.get().tribesOf(uid())));
        }

        @Override
        public YWTribe getTribe(long tribeId) {
            return IMServer.get().tribe(tribeId);
        }

        @Override
        public void getTribeFromServer(IWxCallback callback, long tribeId) {
            YWTribe tribe = IMServer.get().tribe(tribeId);
            if (!login) fail(callback, ERROR_NOT_LOGIN, "not logged in");
            else if (tribe == null) fail(callback, ERROR_NOT_FOUND, "no such tribe");
            else reply(callback, tribe);
        }

        @Override
        public void getMembers(IWxCallback callback, long tribeId) {
            List<YWTribeMember> list = members(tribeId);
            if (list == null) fail(callback, ERROR_NOT_FOUND, "no such tribe");
            else reply(callback, list);
        }

        @Override
        public void getMembersFromServer(IWxCallback callback, long tribeId) {
            if (!login) {
                fail(callback, ERROR_NOT_LOGIN, "not logged in");
                return;
            }
            getMembers(callback, tribeId);
        }

    };

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    // ---- screens ----

    private static Context context() {
        return SysUtil.getApplication();
    }

    /** Opens the chat with one user (ChattingActivity). */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = new Intent(context(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, uid());
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey());
        intent.putExtra(ChattingActivity.EXTRA_TARGET_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_TARGET_APP_KEY, appKey);
        return intent;
    }

    /** Opens the chat of a tribe (ChattingActivity). */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        Intent intent = new Intent(context(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, uid());
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey());
        intent.putExtra(ChattingActivity.EXTRA_TRIBE_ID, tribeId);
        return intent;
    }
}
