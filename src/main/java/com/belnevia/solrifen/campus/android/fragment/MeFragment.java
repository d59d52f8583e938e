package com.belnevia.solrifen.campus.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.module.basis.ui.fragment.impl.BaseHolderFragment;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.belnevia.solrifen.campus.android.holder.me.MeHolder;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.event.MsgFansEvent;
import com.belnevia.solrifen.user.bean.event.RefreshMeFragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseHolderFragment {
    private MeHolder meHolder;
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected BaseHolder getContentHolder() {
        // The three event handlers other than onRefreshMeFragmentEvent check meHolder for null, so
        // they do nothing before this assignment has run or after init() has cleared it.
        meHolder = new MeHolder(getNonNullActivity());
        return meHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same isRegistered check guards the unregister call in onDestroyView, keeping the two calls in
        // step across repeated view creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 应该改为自己的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyBean(ReplyBean bean) {
        if (bean != null && meHolder != null) {
            meHolder.showNewReplyRedDot(bean.getNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyTotlaNum(UserSocialInfo bean) {
        if (bean != null && meHolder != null) {
            meHolder.showNewReplyRedDot(bean.getReplyMsgNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushFansBean(MsgFansEvent bean) {
        if (bean != null && meHolder != null) {
            meHolder.setPushNewVisitorOrNewFans(bean);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMeFragmentEvent(RefreshMeFragmentEvent refreshMeFragmentEvent) {
        // This is the only handler that also tolerates a detached fragment.
        if(meHolder!=null&&isAdded()){
            meHolder.refreshStatics();
        }
    }

    @Override
    protected FragmentPageConfig getPage() {
        return FragmentConfigEnum.createFragmentPageConfig(FragmentConfigEnum.me);
    }

    /**
     * 登陆才请求更新用户信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // A missing "is_login" entry reads as false, so no refresh happens until a login has been
        // stored.
        boolean login = CacheFactory.loadSpCache("is_login", boolean.class, false);
        if(meHolder!=null&&login) {
            meHolder.refreshLoginUserInfoAndInitUserInfo();
        }
    }

    public void init() {
        // After this, reply and fans events are ignored by their handlers.
        meHolder = null;

    }
}
