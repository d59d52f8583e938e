/*
 * Shows one conversation list that mixes custom conversations from CustomConversationHelper with
 * the IM kit's conversations, held as plain Objects in mConversations. refresh rebuilds the whole
 * list on every resume and on each IMMsgNumChangeEvent received on the main thread. Private-chat
 * peers missing from BaiChuanIMHelper's contact cache are fetched in one request and cached, and
 * the list then redraws with their names. describe and open branch on the item type, and for
 * custom items on the conversation id, to pick the labels and the page to open.
 */
package com.belnevia.solrifen.plus.ui.wangxin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.CustomConversationHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.innerinfo.InnerInfoFragment;
import com.belnevia.solrifen.plus.ui.mediainnerinfo.MediaInnerInfoFragment;
import com.belnevia.solrifen.user.bean.event.IMMsgNumChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.ListUtils;
import unnamed.WxPresenter;

/**
 * 消息页：IM 会话列表，连同小黑板、媒体号和应用消息这些自定义会话。打开时拉取新的站内信。
 */
public class WxFragment extends MvpFragment implements WxContract.View {

    private ListView lvConversation;

    private WxPresenter presenter;
    /**
     * 每一项是 CustomConversationHelper.CustomConversation 或 YWConversation
     */
    private final List<Object> mConversations = new ArrayList<>();

    public static WxFragment newInstance() {
        return new WxFragment();
    }

    @Override
    public void inject() {
        presenter = new WxPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvConversation = (ListView) view.findViewById(R.id.lv_conversation);
        lvConversation.setAdapter(mAdapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions map straight to mConversations because this ListView has no header or
                // footer views.
                open(mConversations.get(position));
            }
        });
        presenter.getInnerInfoFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up conversations and unread counts that changed while
        // another page was shown.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMsgNumChange(IMMsgNumChangeEvent event) {
        refresh();
    }

    /**
     * 会话列表不请求发现数据(getDiscover)，所以不会收到
     */
    @Override
    public void initDiscover(Discover discover) {
    }

    private void refresh() {
        // The list is cleared and rebuilt in full, with custom conversations first and IM
        // conversations after them in the kit's order.
        mConversations.clear();
        mConversations.addAll(CustomConversationHelper.getConversations());
        YWIMKit kit = BaiChuanIMHelper.getIMKit();
        List<String> unknown = new ArrayList<>();
        // Without an IM kit only the custom conversations are listed.
        if (kit != null) {
            for (YWConversation conversation : kit.getConversationService().getConversationList()) {
                mConversations.add(conversation);
                // Only private-chat peers are checked against the contact cache; tribe
                // conversations show the tribe name and need no lookup.
                if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                    String peerId = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId();
                    if (!BaiChuanIMHelper.mYwContactMap.containsKey(peerId)) {
                        unknown.add(peerId);
                    }
                }
            }
        }
        // The adapter redraws before the contact request, so unknown peers first appear under
        // their raw user id and get their names once loadContacts finishes.
        mAdapter.notifyDataSetChanged();
        if (!unknown.isEmpty()) {
            loadContacts(unknown);
        }
    }

    /**
     * 取会话对方的资料(名称、头像)放进联系人缓存，再刷新列表
     */
    private void loadContacts(List<String> userIds) {
        // All unknown ids go out in one request, joined by ListUtils.join with a comma separator.
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getUserInfoList(ListUtils.join(userIds, ",")),
                new ApiSubscriber<List<UserComplete>>() {
                    @Override
                    public void onNextDo(List<UserComplete> users) {
                        for (UserComplete user : users) {
                            // Each user becomes a Contact under the IM app key, named by
                            // getAliasThenName with getImg as avatar; putting it in mYwContactMap
                            // also keeps refresh from requesting this id again.
                            Contact contact = new Contact(user.getId(), BaiChuanIMHelper.APP_KEY_BAICHUAN_IM);
                            contact.setShowName(user.getAliasThenName());
                            contact.setAvatarPath(user.getImg());
                            BaiChuanIMHelper.mYwContactMap.put(user.getId(), contact);
                        }
                        // A redraw is enough, since describe looks each peer up again every time a
                        // row is bound.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void open(Object item) {
        if (item instanceof YWConversation) {
            YWConversation conversation = (YWConversation) item;
            // Any IM conversation that is not a tribe chat is treated as a private chat and cast
            // to YWP2PConversationBody.
            if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                BaiChuanIMHelper.openTribeChattingPage(((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
            } else {
                BaiChuanIMHelper.openP2pChattingPage(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId(), null);
            }
            return;
        }
        if (!(item instanceof CustomConversationHelper.CustomConversation)) {
            return;
        }
        String conversationId = ((CustomConversationHelper.CustomConversation) item).conversationId;
        // Unread is cleared before the target page opens.
        CustomConversationHelper.clearUnread(conversationId);
        // The custom id picks the destination: the inner-info id opens InnerInfoFragment, ids
        // starting with custom_view_conversation open the app-message list, and any other id is
        // passed on as MediaInnerInfoFragment's CREATOR_USER_ID.
        if (conversationId.equals(SystemManager.getInstance().getInnerInfoConversationId())) {
            startActivity(ContainerActivity.getIntent(getActivity(), InnerInfoFragment.class));
        } else if (conversationId.startsWith("custom_view_conversation")) {
            AppMessageManager.getInstance().openMessageListPage(conversationId);
        } else {
            startActivity(ContainerActivity.getIntent(getActivity(), MediaInnerInfoFragment.class)
                    .putExtra(MediaInnerInfoFragment.CREATOR_USER_ID, conversationId));
        }
    }

    /**
     * 会话的名称和最新内容
     */
    private static String[] describe(Object item) {
        // Returns {name, latest content} in that order; getView reads index 0 as the name and 1 as
        // the content.
        if (item instanceof YWConversation) {
            YWConversation conversation = (YWConversation) item;
            if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                return new String[]{((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName(),
                        conversation.getLatestContent()};
            }
            String peerId = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId();
            IYWContact peer = BaiChuanIMHelper.getContact(peerId);
            // Falls back to the raw peer id until its contact is cached.
            return new String[]{peer == null ? peerId : peer.getShowName(), conversation.getLatestContent()};
        }
        // Anything that is not a YWConversation is cast as a custom conversation.
        CustomConversationHelper.CustomConversation custom = (CustomConversationHelper.CustomConversation) item;
        String id = custom.conversationId;
        if (id.equals(SystemManager.getInstance().getInnerInfoConversationId())) {
            return new String[]{SolrifenConstants.APP_NAME + "小黑板", WxPresenter.getInnerInfoLastMsg()};
        }
        if (id.startsWith("custom_view_conversation")) {
            AppService app = AppMessageManager.getInstance().getAppServiceFromConversationId(id);
            // An app conversation with no matching AppService shows an empty name.
            return new String[]{app == null ? "" : app.name, custom.latestContent};
        }
        IYWContact sender = BaiChuanIMHelper.getContact(id);
        return new String[]{sender == null ? id : sender.getShowName(), WxPresenter.getInnerMediaInfo(id)};
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Object getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since the list is rebuilt wholesale on each refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when ListView offers one; the name, content and badge are
            // all reset on each bind, so no old values remain.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_wx_conversation, parent, false);
            Object item = mConversations.get(position);
            String[] text = describe(item);
            ((TextView) row.findViewById(R.id.tv_name)).setText(text[0]);
            ((TextView) row.findViewById(R.id.tv_content)).setText(text[1]);
            // Only custom conversations show an unread badge; IM conversations count as 0, so
            // their badge is hidden.
            int unread = item instanceof CustomConversationHelper.CustomConversation
                    ? ((CustomConversationHelper.CustomConversation) item).unreadCount : 0;
            TextView tvUnread = (TextView) row.findViewById(R.id.tv_unread);
            tvUnread.setText(String.valueOf(unread));
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    };
}
