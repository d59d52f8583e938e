/*
 * Shows a paged, pull-to-refresh feed of posts in a RecyclerView, with an optional ranking header,
 * a new-reply notice header and an end-of-list footer added through HeaderAndFooterWrapper.
 * ClassmateCirclePresenter is created in inject and fetches every list. Its results come back
 * through the show* callbacks, which merge them into freshItemList, the list the adapter renders.
 * EventBus subscribers and a local broadcast receiver patch that same list in place for likes,
 * comments, rewards, deletions and in-progress publishes. Order matters on start: onViewCreated
 * reads the tenant config, registers the receiver and builds the views before iniData starts the
 * first refresh.
 */
package com.belnevia.solrifen.user.classmate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickRedListEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareCircleSthNewEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;
import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.activity.ReplyActivity;
import com.belnevia.solrifen.user.bean.ClassmateCircleBean;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;
import com.belnevia.solrifen.user.bean.event.CircleReplyNumChangeEvent;
import com.belnevia.solrifen.user.bean.event.CloseFloatBtnEvent;
import com.belnevia.solrifen.user.bean.event.DelFreshEvent;
import com.belnevia.solrifen.user.bean.event.FreshTipEvent;
import com.belnevia.solrifen.user.bean.event.MsgRefreshEvent;
import com.belnevia.solrifen.user.bean.event.MsgReplyAllReadEvent;
import com.belnevia.solrifen.user.bean.event.QuestionCommentEvent;
import com.belnevia.solrifen.user.bean.event.RefreshRewardNoticeEvent;
import com.belnevia.solrifen.user.bean.event.RefreshTenantAppConfigEvent;
import com.belnevia.solrifen.user.bean.event.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.classmate.adapter.ClassmateCircleAdapter;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.user.redlist.RedListHeadAdapter;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.CircleVisibilityUtils;
import unnamed.ClassmateCirclePresenter;
import unnamed.ConfirmDialog;
import unnamed.DialogUtils;
import unnamed.GoldRewardToast;
import unnamed.ImageLoaderUtil;
import unnamed.ListUtils;
import unnamed.SystemUtils;

/**
 * Serves three roles: the presenter's view, the click listener for the publish button and the
 * header views, and the OnClassmateListener whose item-level actions arrive in onUIAction.
 */
public class SchoolCircleFragment extends MvpFragment implements View.OnClickListener, ClassmateCircleContract.View, OnClassmateListener {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.release_circle)
    ImageView releaseCircle;

    /**
     * Same instance as mBasePresenter once inject runs; every request this fragment makes goes
     * through it.
     */
    private ClassmateCirclePresenter presenter;
    private LayoutInflater inflater;
    private RelativeLayout rlTodayRank;
    private RelativeLayout rlTodayRankLeft;
    private RelativeLayout rlYerstodayRankImg;
    private ImageView yerstodayRankImg;
    private RecyclerView redListRecyclerView;
    private RedListHeadAdapter headAdapter;
    private TextView countDownView;
    /**
     * Backing list of headAdapter. It is replaced as a whole in showHotList and always ends with
     * one synthetic entry marked as "more".
     */
    private List<UserHotVo> hotList;
    /**
     * Kept so that a newer hot-list response can cancel the running countdown before it starts
     * another one.
     */
    private RedListCountDownTimer downTimer;
    /**
     * Ranking header built in initLoginView. It sits at header slot 0, and only while hasHead is
     * true.
     */
    private View header;

    /**
     * True while the pending response comes from a pull-to-refresh, which rebuilds the list. False
     * for load-more, whose results are appended instead.
     */
    private boolean isFresh = true;
    /**
     * Paging cursor. A refresh resets it to 0; load-more sets it from the last ordinary feed item.
     */
    private long timeValue;
    /**
     * Records whether the ranking header is at slot 0, so the header is added once and removed
     * only when present.
     */
    private boolean hasHead;
    /**
     * Tenant flag. The ranking header and the hot-list request are used only when it equals "YES".
     */
    private String isShowHotList;
    /**
     * Lets the first refresh skip the MsgReplyAllReadEvent post. Later refreshes post it whenever
     * no unread reply notice is showing.
     */
    private boolean isFirst = true;

    /**
     * Set in onResume and cleared in onStop. The gold-reward and tip toasts appear only while it
     * is true.
     */
    private boolean isForeground = true;

    private ClassmateCircleAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private LinearLayoutManager layoutManager;
    private DividerDecoration dividerDecoration;

    private RelativeLayout relativeReply;
    private View replyView;
    private ImageView replyIcon;
    private TextView replyMsgCount;
    /**
     * Current reply notice. Its num drives the count label and the extra passed to ReplyActivity.
     * It is cleared when replies are marked read or the view is rebuilt.
     */
    private ReplyBean replyBean;

    /**
     * The adapter's backing list. After a refresh its order is locally published items, pinned
     * items, then the fetched page, with one synthetic TopCircle entry inserted at index 2.
     */
    private List<FreshItem> freshItemList;
    /**
     * List obtained from PublishFreshManager. Its entries head every refreshed page, and the
     * broadcast receiver updates their publishState by task id.
     */
    private List<FreshItem> publishItemList;
    /**
     * Pinned items and the TopCircle block from the latest showClassmateCircleData.
     * notifyClassmateList reads them only on a refresh, never on load-more.
     */
    private List<FreshItem> topCircleList;
    private TopCircle topCircle;

    private RefreshBroadcastReceiver refreshBroadcastReceiver;
    private TwinklingRefreshWrapper refreshWrapper;

    /**
     * Set from outside through setHasNewFresh. While true, a non-reselect MsgRefreshEvent can
     * trigger a refresh. Every refresh and every refreshView clears it.
     */
    private boolean hasNewFresh;

    public static SchoolCircleFragment newInstance() {
        return new SchoolCircleFragment();
    }

    /**
     * Called by MvpFragment. Assigning mBasePresenter as well gives the base class the same
     * presenter instance.
     */
    @Override public void inject() {
        presenter = new ClassmateCirclePresenter(this);
        mBasePresenter = presenter;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_school_circle;
    }

    /**
     * isShowHotList is read before initView because the refresh listener built in iniData checks
     * it as soon as the first refresh starts.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null) {
            isShowHotList = tenantInfo.isShowHotList;
        }
        // The receiver is unregistered in onDestroy. registerBroadcast also unregisters any
        // earlier receiver first, so a repeated onViewCreated does not leave two receivers
        // registered.
        registerBroadcast();
        // The application-context inflater is kept so that initView can re-inflate the header and
        // reply views on every rebuild.
        inflater = LayoutInflater.from(UIUtils.getContext());
        initView();
    }

    @Override public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * Rebuilds the list after a tenant config change. It re-reads the hot-list flag and drops the
     * new-post flag and the reply notice. initView then runs again only if CircleVisibilityUtils
     * reports the circle as visible; otherwise the existing views stay as they are.
     */
    private void refreshView() {
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null) {
            isShowHotList = tenantInfo.isShowHotList;
        }
        hasNewFresh = false;
        replyBean = null;
        if (CircleVisibilityUtils.isCircleVisible()) {
            initView();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Null-checked because the receiver exists only if onViewCreated ran.
        if (refreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(refreshBroadcastReceiver);
        }
    }

    private void initView() {
        // Reset because iniData creates a new wrapper with no headers. Leaving it true would block
        // showHotList from ever re-adding the ranking header.
        hasHead = false;
        initLoginView();
        iniData();
    }

    private void initLoginView() {
        // Inflated with no parent; it is attached only when the wrapper inserts it as a header.
        header = inflater.inflate(R.layout.layout_red_list_stub, null);
        rlTodayRank = (RelativeLayout) header.findViewById(R.id.rl_today_rank);
        rlTodayRankLeft = (RelativeLayout) header.findViewById(R.id.rl_today_rank_left);
        rlTodayRankLeft.setOnClickListener(this);
        rlYerstodayRankImg = (RelativeLayout) header.findViewById(R.id.rl_yerstoday_rank_img);
        yerstodayRankImg = (ImageView) header.findViewById(R.id.yerstoday_rank_img);
        yerstodayRankImg.setOnClickListener(this);
        redListRecyclerView = (RecyclerView) header.findViewById(R.id.red_list_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // The ranking strip scrolls horizontally inside a header row of the vertical feed.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        redListRecyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off so that the inner strip does not take part in the outer
        // list's scrolling.
        redListRecyclerView.setNestedScrollingEnabled(false);
        redListRecyclerView.setFocusableInTouchMode(false);
        redListRecyclerView.requestFocus();
        hotList = new ArrayList<>();
        headAdapter = new RedListHeadAdapter(mActivity, hotList);
        headAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The bounds check protects against a stale position after hotList was replaced.
                // The trailing isMore entry opens the full ranking; any other entry opens that
                // user's page.
                if (position < hotList.size()) {
                    UserHotVo hotVo = hotList.get(position);
                    if (hotVo != null) {
                        if (hotVo.isMore()) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_RED_LIST.getActionName(), new ClickRedListEventProperty("今日").toJsonObject());
                            ActivityNavigator.openRedList(mActivity, "NO");
                        } else {
                            UserComplete user = hotVo.getUser();
                            if (user != null) {
                                ActivityNavigator.openUserPage(mActivity, user.getId(), user.getUserRole());
                            }
                        }
                    }
                }
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        redListRecyclerView.setAdapter(headAdapter);
        countDownView = (TextView) header.findViewById(R.id.red_list_count_downer);

        // Reply notice header. notifyReplyMsg inserts it at slot 1, and onReplyEvent takes it out
        // again.
        replyView = inflater.inflate(R.layout.layout_classmate_circle_reply, null);
        relativeReply = replyView.findViewById(R.id.relative_reply);
        relativeReply.setOnClickListener(this);
        replyIcon = replyView.findViewById(R.id.reply_user_icon);
        replyMsgCount = replyView.findViewById(R.id.reply_msg_count);

        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // initView can run more than once through refreshView, so the previous divider is removed
        // first. Without this, each rebuild would stack one more decoration.
        if (dividerDecoration != null) {
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        dividerDecoration = new DividerDecoration();
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        releaseCircle.setOnClickListener(this);
        // Recomputed here and again on every CloseFloatBtnEvent.
        setReleaseBtnBottomMargin();
    }

    /**
     * Sets the publish button's bottom margin. It is 50dp when isTodayCampus is set,
     * isSchoolNumber is not, and the host's float is not closed; it is 12dp in every other case.
     * The cast requires the host to be HomeActivity.
     */
    private void setReleaseBtnBottomMargin() {
        HomeActivity mActivity = (HomeActivity) this.mActivity;
        if (mActivity != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) releaseCircle.getLayoutParams();
            if (SystemManager.getInstance().isTodayCampus() && !SystemManager.getInstance().isSchoolNumber()
                    && !mActivity.isCloseFloat()) {
                if (layoutParams != null && !mActivity.isCloseFloat()) {
                    layoutParams.bottomMargin = UIUtils.dip2px(50);
                }
            } else {
                if (layoutParams != null) {
                    layoutParams.bottomMargin = UIUtils.dip2px(12);
                }
            }
            // The same params object is set back so that the view lays itself out again with the
            // new margin.
            releaseCircle.setLayoutParams(layoutParams);
        }
    }

    public boolean isHasNewFresh() {
        return hasNewFresh;
    }

    public void setHasNewFresh(boolean hasNewFresh) {
        this.hasNewFresh = hasNewFresh;
    }

    /**
     * Creates a new freshItemList, adapter and wrapper on each call and wires the refresh and
     * load-more callbacks. It then starts the first refresh and, as a separate request, asks for
     * the reply notice.
     */
    private void iniData() {
        freshItemList = new ArrayList<>();
        publishItemList = PublishFreshManager.getInstance().getPublishFreshList();
        // With no publish entries on record, the manager's buildErrorPublishTask is called.
        if (ListUtils.isEmpty(publishItemList)) {
            PublishFreshManager.getInstance().buildErrorPublishTask();
        }
        adapter = new ClassmateCircleAdapter(mActivity, freshItemList, this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions count header rows, so the header count is subtracted first.
                // Example: with both headers present (2), row 5 maps to freshItemList index 3.
                position = position - wrapper.getHeadersCount();
                if (position >= 0 && position < freshItemList.size()) {
                    FreshItem item = freshItemList.get(position);
                    // Null entries and the local placeholders inserted by the broadcast receiver
                    // do not open a detail page.
                    if (item == null || item.isLocalImageFlag) {
                        return;
                    }
                    if (item.isAskedToday()) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_ANSWER_BUTTON.getActionName());
                    }
                    ActivityNavigator.openFreshDetail(mActivity, item.freshId);
                }
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(wrapper);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override public void onRefresh() {
                // A refresh always restarts paging at timeValue 0 with a page size of 10. The hot
                // list is requested as well, but only when the tenant flag is "YES".
                timeValue = 0;
                isFresh = true;
                if ("YES".equals(isShowHotList)) {
                    presenter.getHotList();
                }
                presenter.getClassmateCircleData(10, timeValue);
                hasNewFresh = false;
                // After the first refresh, replies are marked read when no notice is pending:
                // replyBean is null, its count is 0, or slot 1 holds no reply header.
                if (!isFirst && (replyBean == null || replyBean.getNum() == 0 || !wrapper.headIsAdded(1))) {
                    EventBus.getDefault().post(new MsgReplyAllReadEvent());
                }
                isFirst = false;
            }

            @Override public void onLoadMore() {
                isFresh = false;
                if (!ListUtils.isEmpty(freshItemList)) {
                    // The cursor comes from the last item. The synthetic TopCircle entry is
                    // created with only topCircle set, so when it is last the entry before it
                    // supplies the cursor. Example: for [a, b, top], b.timeValue is used.
                    FreshItem item = freshItemList.get(freshItemList.size() - 1);
                    if (item != null && item.topCircle != null) {
                        item = freshItemList.get(freshItemList.size() - 2);
                    }
                    // On an empty list this block is skipped and timeValue keeps its previous
                    // value.
                    timeValue = item == null ? 0 : item.timeValue;
                }
                // Load-more results arrive at showFreshList. Because isFresh is false at that
                // point, they are appended rather than rebuilding the list.
                presenter.getFreshList(10, timeValue);
            }
        });
        // Starting the refresh animation is what drives onRefresh above, so the first page load
        // follows the same path as a manual pull.
        refreshLayout.startRefresh();
        // Requested independently of the feed; the answer arrives in showFreshReply.
        presenter.getReplyMsg();
    }

    /**
     * A ranking of at least 4 users fills today's strip. A smaller or missing list falls back to
     * getYesterdayHotList, whose answer decides whether the header stays. A null response changes
     * nothing.
     */
    @Override public void showHotList(UserHotListVo userVo) {
        if (userVo != null) {
            List<UserHotVo> userHots = userVo.getUserHots();
            if (userHots != null && userHots.size() >= 4) {
                // The header is inserted only once. Later responses just refresh its contents.
                if (!hasHead && "YES".equals(isShowHotList)) {
                    hasHead = true;
                    wrapper.addHeaderView(header, 0);
                    wrapper.notifyDataSetChanged();
                }
                rlTodayRank.setVisibility(View.VISIBLE);
                rlYerstodayRankImg.setVisibility(View.GONE);
                // At most 10 users are kept, and one "more" entry is appended below, so hotList
                // holds up to 11 entries.
                if (userHots.size() > 10) {
                    userHots = userHots.subList(0, 10);
                }
                // Only the first three entries get an explicit rank of 1, 2 and 3. Any others keep
                // the rank they arrived with.
                for (int i = 0; i < userHots.size(); ++i) {
                    UserHotVo vo = userHots.get(i);
                    if (vo != null) {
                        if (i == 0) {
                            vo.setRank(1);
                        }
                        if (i == 1) {
                            vo.setRank(2);
                        }
                        if (i == 2) {
                            vo.setRank(3);
                        }
                    }
                }
                UserHotVo vo = new UserHotVo();
                vo.setMore(true);
                userHots.add(vo);
                hotList.clear();
                hotList.addAll(userHots);
                headAdapter.notifyDataSetChanged();
                // Stops the previous countdown so that two timers never write to countDownView at
                // once.
                if (downTimer != null) {
                    downTimer.cancel();
                }
                // Converts the server's seconds to milliseconds and ticks once per second.
                downTimer = new RedListCountDownTimer(userVo.getNextFlushSeconds() * 1000, 1000);
                downTimer.start();
            } else {
                presenter.getYesterdayHotList();
            }
        }
    }

    /**
     * If yesterday had at least 4 users, the header shows only the yesterday image and hides
     * today's strip. If it had fewer users, or the response is null, the ranking header is removed
     * from slot 0 when it is present.
     */
    @Override public void showYesterdayHotList(UserHotListVo userVo) {
        if (userVo != null) {
            List<UserHotVo> userHots = userVo.getUserHots();
            if (userHots != null && userHots.size() >= 4) {
                if (!hasHead && "YES".equals(isShowHotList)) {
                    hasHead = true;
                    wrapper.addHeaderView(header, 0);
                    wrapper.notifyDataSetChanged();
                }
                rlTodayRank.setVisibility(View.GONE);
                rlYerstodayRankImg.setVisibility(View.VISIBLE);
            } else {
                if (hasHead) {
                    wrapper.removeHeadView(0);
                    wrapper.notifyDataSetChanged();
                    hasHead = false;
                }
            }
        } else {
            if (hasHead) {
                wrapper.removeHeadView(0);
                wrapper.notifyDataSetChanged();
                hasHead = false;
            }
        }
    }

    /**
     * Only the first notice is displayed, and its count is overwritten with the response's size. A
     * null response is treated as nothing unread and broadcast as all-read.
     */
    @Override public void showFreshReply(ReplyMsgBean data) {
        if (data != null) {
            List<ReplyBean> notice = data.getNotice();
            if (!ListUtils.isEmpty(notice)) {
                replyBean = notice.get(0);
                if (replyBean != null) {
                    replyBean.setNum(data.getSize());
                    notifyReplyMsg();
                }
            }
        } else {
            EventBus.getDefault().post(new MsgReplyAllReadEvent());
        }
    }

    /**
     * Adds the reply header at slot 1 once, then updates the avatar and the count label. It also
     * publishes the count through CircleReplyNumChangeEvent. Counts above 99 display as "99+".
     */
    private void notifyReplyMsg() {
        if (!wrapper.headIsAdded(1)) {
            wrapper.addHeaderView(replyView, 1);
        }
        if (replyBean != null) {
            UserComplete opUser = replyBean.opUser;
            if (opUser != null) {
                ImageLoaderUtil.loadAvatarOrDefault(opUser.getImg(), replyIcon, opUser.getUserRole());
            }
            if (replyBean.getNum() > 99) {
                replyMsgCount.setText("99+条新消息");
            } else {
                replyMsgCount.setText(replyBean.getNum() + "条新消息");
            }
            EventBus.getDefault().post(new CircleReplyNumChangeEvent(replyBean.getNum()));
        }
        // Runs even when replyBean is null, so that a newly inserted header still appears.
        wrapper.notifyDataSetChanged();
    }

    /**
     * The pinned lists are stored before merging, because notifyClassmateList reads them during a
     * refresh.
     */
    @Override public void showClassmateCircleData(ClassmateCircleBean data) {
        if (data != null) {
            topCircleList = data.getTopCircleList();
            topCircle = data.getTopCircle();
            notifyClassmateList(data.getFreshItemList());
        }
    }

    @Override public void showFreshList(List<FreshItem> data) {
        notifyClassmateList(data);
    }

    /**
     * Merges one page into freshItemList. On a refresh it rebuilds the list from local publishes,
     * pinned items and the page; on load-more it only appends. At most one item gets the
     * first-reward notice flag, and only while the shared preference says the notice has not been
     * shown yet.
     */
    private void notifyClassmateList(List<FreshItem> data) {
        boolean isFirstRewardNoticeShowed = SPCacheUtil.getBoolean("is_first_reward_notice_showed", false);
        boolean isShownFirstRewardNotice = false;
        if (data != null) {
            // Loading finishes only for a non-null response. A page with fewer than 10 items means
            // there are no further pages, so load-more is switched off.
            refreshWrapper.finishLoading(isFresh);
            if (data.size() < 10) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
            }
        }
        if (!ListUtils.isEmpty(data)) {
            if (isFresh) {
                freshItemList.clear();
                // A refresh drops the old footer because more pages may follow; the footer is
                // re-added below only if this page is short.
                if (wrapper.footIsAdded(0)) {
                    wrapper.removeFootView(0);
                }
                if (!ListUtils.isEmpty(publishItemList)) {
                    freshItemList.addAll(publishItemList);
                }
                if (!ListUtils.isEmpty(topCircleList)) {

                    // Flags are reset first because these objects may still carry the flag from an
                    // earlier refresh.
                    for (int i = 0; i < topCircleList.size(); i++) {
                        topCircleList.get(i).setFirstItem(false);
                    }

                    if (!isFirstRewardNoticeShowed) {
                        for (int i = 0; i < topCircleList.size(); i++) {
                            // Flags the first pinned item that is not rewarded, not by the current
                            // user and not asked today.
                            if (!topCircleList.get(i).isReward && !topCircleList.get(i).getUser().isMyself() && !topCircleList.get(i).isAskedToday()) {
                                topCircleList.get(i).setFirstItem(true);
                                isShownFirstRewardNotice = true;
                                break;
                            }
                        }
                    }

                    freshItemList.addAll(topCircleList);
                }

                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setFirstItem(false);
                }

                // Page items are considered only when no pinned item took the flag, which keeps
                // the flag on at most one item.
                if (!isFirstRewardNoticeShowed && !isShownFirstRewardNotice) {

                    for (int i = 0; i < data.size(); i++) {
                        if (!data.get(i).isReward && !data.get(i).getUser().isMyself() && !data.get(i).isAskedToday()) {
                            data.get(i).setFirstItem(true);
                            break;
                        }
                    }
                }

                freshItemList.addAll(data);
                // Example: with 1 local publish and 3 fetched items, the TopCircle entry lands at
                // index 2, after the second item. With only 1 item in the list, it goes at the
                // end.
                if (topCircle != null && !ListUtils.isEmpty(topCircle.circles)) {
                    FreshItem item = new FreshItem();
                    item.topCircle = topCircle;
                    if (freshItemList.size() >= 2) {
                        freshItemList.add(2, item);
                    } else {
                        freshItemList.add(item);
                    }
                }
            } else {
                freshItemList.addAll(data);
            }
            // The footer is added once, when a short page arrives; getFootersCount prevents
            // duplicates. An empty page adds no footer because this whole block is skipped.
            if (data.size() < 10 && wrapper.getFootersCount() == 0) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_bottom_view, null);
                // Screen-wide params make the footer span the full row width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout bottomRootLl = view.findViewById(R.id.bottom_root_ll);
                bottomRootLl.setLayoutParams(params);
                wrapper.addFootView(view);
            }
            wrapper.notifyDataSetChanged();
        }
    }

    @Override protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseFloatBtn(CloseFloatBtnEvent event) {
        // Re-applies the margin rule once the host's float has been closed.
        setReleaseBtnBottomMargin();
    }

    /**
     * Finds the first item whose freshId matches the event and applies one change only, checked in
     * this order: comment, then like, then reward. Items that match nothing are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByFreshId(QuestionCommentEvent event) {
        if (!ListUtils.isEmpty(freshItemList)) {
            for (FreshItem item : freshItemList) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.freshId, event.getFreshId())) {
                    if (event.getComment() != null) {
                        refreshComment(item, event);
                    } else if (event.getLikeUser() != null) {
                        refreshPraise(item, event);
                    } else if (event.getRewardUser() != null) {
                        refreshReward(item, event);
                    }
                    wrapper.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Copies the rewarding user's fields into a RewardUser and puts it first. A null or empty list
     * is replaced by a new one with rewardNum 1; otherwise rewardNum goes up by one. isReward is
     * set in both cases.
     */
    private void refreshReward(FreshItem freshItem, QuestionCommentEvent event) {
        List<RewardUser> rewardUsers = freshItem.rewardUsers;
        UserComplete rewardUser = event.getRewardUser();
        if (rewardUser != null) {
            RewardUser user = new RewardUser();
            user.setId(rewardUser.getId());
            user.setAlias(rewardUser.getAlias());
            user.setName(rewardUser.getName());
            user.setImg(rewardUser.getImg());
            user.setBackgroundImg(rewardUser.getBackgroundImg());
            user.setGender(rewardUser.getGender());
            user.setUserRole(rewardUser.getUserRole());
            if (rewardUsers == null || rewardUsers.size() == 0) {
                List<RewardUser> list = new ArrayList<>();
                list.add(user);
                freshItem.rewardUsers = list;
                freshItem.rewardNum = list.size();
                freshItem.isReward = true;
            } else {
                rewardUsers.add(0, user);
                freshItem.rewardNum++;
                freshItem.isReward = true;
            }
        }
    }

    /**
     * A like adds the user at the front and increments likeNum. An unlike removes an entry only if
     * the front entry has the same id, and then decrements likeNum. An unlike on an empty list
     * changes nothing.
     */
    private void refreshPraise(FreshItem freshItem, QuestionCommentEvent event) {
        List<LikeUser> likeUsers = freshItem.likeUsers;
        UserComplete likeUser = event.getLikeUser();
        if (likeUser != null) {
            LikeUser user = new LikeUser();
            user.id = likeUser.getId();
            user.name = likeUser.getName();
            user.alias = likeUser.getAlias();
            user.img = likeUser.getImg();
            user.backgroundImg = likeUser.getBackgroundImg();
            user.gender = likeUser.getGender();
            user.userRole = likeUser.getUserRole();
            if (likeUsers == null || likeUsers.size() == 0) {
                if (event.isLike()) {
                    List<LikeUser> list = new ArrayList<>();
                    list.add(user);
                    freshItem.likeUsers = list;
                    freshItem.likeNum = list.size();
                    freshItem.isLike = true;
                }
            } else {
                if (event.isLike()) {
                    likeUsers.add(0, user);
                    freshItem.likeNum++;
                } else {
                    LikeUser user1 = likeUsers.get(0);
                    if (user1 != null && TextUtils.equals(user1.id, likeUser.getId())) {
                        likeUsers.remove(user1);
                        freshItem.likeNum--;
                    }
                }
                // Follows the event whenever the list was non-empty, even if no entry was removed.
                freshItem.isLike = event.isLike();
            }
        }
    }

    /**
     * Applies an added or deleted comment to the item. An empty list can only gain a first
     * comment, and a delete on it is ignored.
     */
    private void refreshComment(FreshItem freshItem, QuestionCommentEvent event) {
        List<Comment> comments = freshItem.comments;
        if (comments == null || comments.size() == 0) {
            if (!event.isDel()) {
                List<Comment> list = new ArrayList<>();
                list.add(event.getComment());
                freshItem.comments = list;
                freshItem.commentNum = list.size();
            }
        } else {
            if (event.isDel()) {
                // For an item asked today, a delete skips comments whose own isAskedToday is set,
                // so only matching ordinary comments are removed.
                if (freshItem.isAskedToday()) {
                    for (Comment comment : comments) {
                        if (comment == null) {
                            continue;
                        }
                        if (TextUtils.equals(comment.id, event.getComment().id) && !comment.isAskedToday()) {
                            // The break right after removing is required: continuing a for-each
                            // over the list after a remove would throw
                            // ConcurrentModificationException.
                            comments.remove(comment);
                            freshItem.commentNum--;
                            break;
                        }
                    }
                } else {
                    for (Comment comment : comments) {
                        if (comment == null) {
                            continue;
                        }
                        if (TextUtils.equals(comment.id, event.getComment().id)) {
                            comments.remove(comment);
                            freshItem.commentNum--;
                            break;
                        }
                    }
                }
            } else {
                // For an item asked today, a new comment goes to the front only when the current
                // front comment is not itself asked today. A front comment with the same id is
                // replaced instead of duplicated. commentNum is not touched on this path.
                if (freshItem.isAskedToday()) {
                    Comment comment = comments.get(0);
                    if (comment != null && !comment.isAskedToday()) {
                        if (TextUtils.equals(comment.id, event.getComment().id)) {
                            comments.remove(comment);
                            comments.add(0, event.getComment());
                        } else {
                            comments.add(0, event.getComment());
                        }
                    }
                } else {
                    // The list only grows while commentNum is below 5, but the count always rises.
                    // Example: at commentNum 5 the list keeps its entries and the count becomes 6.
                    if (freshItem.commentNum < 5) {
                        comments.add(event.getComment());
                    }
                    freshItem.commentNum++;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTabByConfig(RefreshTenantAppConfigEvent event) {
        // A tenant config change rebuilds the headers, adapter and data from scratch.
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delFreshById(DelFreshEvent event) {
        // Removes the first item with the event's freshId. The break stops the iteration right
        // after the remove.
        if (event != null && !ListUtils.isEmpty(freshItemList)) {
            for (FreshItem item : freshItemList) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(event.freshId, item.freshId)) {
                    freshItemList.remove(item);
                    wrapper.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishFreshTip(FreshTipEvent event) {
        // Only a visible fragment shows the tip text and, for a non-zero score, the publish gold
        // toast.
        if (isForeground) {
            if (event != null) {
                if (!TextUtils.isEmpty(event.getTip())) {
                    toast(event.getTip());
                }
                if (event.getScore() != 0) {
                    GoldRewardToast.show(mActivity, event.getScore(), UIUtils.getString(R.string.publish_fresh_gold));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult event) {
        // Same foreground rule as the publish tip; a zero score shows nothing.
        if (isForeground) {
            if (event != null) {
                if (event.getScore() != 0) {
                    GoldRewardToast.show(mActivity, event.getScore(), UIUtils.getString(R.string.publish_comment_gold));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent event) {
        // Reports the share score only for shares started from this fragment's own activity.
        if (event.getActivity() == mActivity) {
            ApiManager.getInstance().reportScore(getActivity(), "SHARE", true);
        }
    }

    public void scrollToTop(){
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MsgRefreshEvent event) {
        // A reselect refreshes after 100 ms. Otherwise, when new posts are flagged and the first
        // visible row is at position 0 to 2, the list jumps to the top and refreshes after 100 ms.
        // If the user is further down, nothing happens.
        if (event.isReselcet()) {
            UIUtils.postDelayed(new Runnable() {
                @Override public void run() {
                    callRefresh();
                }
            }, 100);
        }
        if (hasNewFresh && !event.isReselcet()) {
            int lastPosi = layoutManager.findFirstVisibleItemPosition();
            if (lastPosi <= 2) {
                recyclerView.scrollToPosition(0);
                UIUtils.postDelayed(new Runnable() {
                    @Override public void run() {
                        callRefresh();
                    }
                }, 100);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyEvent(MsgReplyAllReadEvent event) {
        // Clears the notice and removes the slot-1 header if it is present.
        replyBean = null;
        if (wrapper.headIsAdded(1)) {
            wrapper.removeHeadView(1);
            wrapper.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRewardNoticeEvent(RefreshRewardNoticeEvent event) {
        // Redraws only when some item carries the first-reward flag; otherwise the event is
        // ignored.
        if(wrapper != null){
            boolean isFirstItem = false;
            for (int i = 0; i < freshItemList.size(); i++){
                if(freshItemList.get(i).isFirstItem()){
                    isFirstItem = true;
                    break;
                }
            }
            if (isFirstItem){
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyBean(ReplyBean bean) {
        // A ReplyBean posted on the bus replaces the current notice, along with its count.
        if (bean != null) {
            replyBean = bean;
            notifyReplyMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanWord(BanWordEvent event) {
        if (event != null) {
            // Shows the event's error message through the base class's alertWarn.
            alertWarn(event.getErrMsg());
        }
    }

    @Override public void showCollect(int pos, String colState) {
        // pos is a freshItemList index, because showSheetDialog already removed the header offset.
        // "DO" marks the item collected and any other state clears the mark. No redraw happens
        // here.
        if (pos >= 0 && pos <= freshItemList.size() - 1) {
            FreshItem item = freshItemList.get(pos);
            if (item != null) {
                if ("DO".equals(colState)) {
                    item.isCollect = true;
                    Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    item.isCollect = false;
                    Toast.makeText(getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override public void showDelFresh(int pos) {
        // Same index rule as showCollect. An out-of-range position is ignored.
        if (pos >= 0 && pos <= freshItemList.size() - 1) {
            freshItemList.remove(pos);
            wrapper.notifyDataSetChanged();
        }
    }

    @Override public void showReportFresh() {
        Toast.makeText(mActivity, "举报成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scrolls to the top first so the refresh header is in view, then starts the same refresh path
     * as a pull. Does nothing before the view is bound.
     */
    public void callRefresh() {
        if (refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.startRefresh();
        }
    }

    /**
     * Registers on the local broadcast manager under one action string, replacing any earlier
     * receiver.
     */
    private void registerBroadcast() {
        if (refreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(refreshBroadcastReceiver);
        }
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refresh.classmate.circle");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(refreshBroadcastReceiver,
                filter);
    }

    /**
     * Handles publish progress by publish_state. State 0 inserts a local placeholder at the top
     * with publishState 1. State 2 schedules a full refresh after 1 second. States 3 and 4 update
     * the matching publishItemList entry and the on-screen item by task_id. Any other value does
     * nothing.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null && "action.refresh.classmate.circle".equals(intent.getAction())) {
                String freshData = intent.getStringExtra("fresh_data");
                String taskId = intent.getStringExtra("task_id");
                // A missing extra defaults to 0, which takes the insert path.
                int publishState = intent.getIntExtra("publish_state", 0);
                if (publishState == 0) {
                    FreshItem item = buildFreshItem(freshData, taskId);
                    item.isLocalImageFlag = true;
                    item.publishState = 1;
                    freshItemList.add(0, item);
                    wrapper.notifyDataSetChanged();
                } else {
                    // This object only carries the task id and state used for matching; it is
                    // never added to the list.
                    FreshItem item = new FreshItem();
                    item.taskId = taskId;
                    item.publishState = publishState;
                    if (publishState == 2) {
                        UIUtils.postDelayed(new Runnable() {
                            @Override public void run() {
                                callRefresh();
                            }
                        }, 1000);
                    } else if (item.publishState == 3 || item.publishState == 4) {
                        // States 3 and 4 are applied only when the broadcast carries a task id.
                        if (!TextUtils.isEmpty(item.taskId)) {
                            if (!ListUtils.isEmpty(publishItemList)) {
                                for (FreshItem item1 : publishItemList) {
                                    if (item1 == null) {
                                        continue;
                                    }
                                    if (item.taskId.equals(item1.taskId)) {
                                        item1.publishState = item.publishState;
                                        break;
                                    }
                                }
                            }
                            notifyAdapter(item.taskId, publishState);
                            wrapper.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the broadcast JSON, then adds the task id, an "MM-dd HH:mm" display time, the current
     * time as timeValue, and a user copied from the logged-in account. On a parse exception the
     * stack trace is printed and item is returned as it stands, which may be null.
     */
    private FreshItem buildFreshItem(String freshData, String taskId) {
        FreshItem item = null;
        try {
            item = JSON.parseObject(freshData, FreshItem.class);
            item.taskId = taskId;
            item.publishTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());

            item.timeValue = System.currentTimeMillis();
            UserComplete complete = new UserComplete();
            item.user = complete;
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            if (loginUserInfo != null) {
                complete.setTenant(loginUserInfo.tenant);
                complete.setTenantShortName(loginUserInfo.tenantShortName);
                complete.setSignature(loginUserInfo.signature);
                complete.setId(loginUserInfo.id);
                complete.setName(loginUserInfo.name);
                complete.setAlias(loginUserInfo.alias);
                complete.setImg(loginUserInfo.img);
                complete.setBackgroundImg(loginUserInfo.backgroundImg);
                complete.setGender(loginUserInfo.gender);
                complete.setUserRole(loginUserInfo.userRole);
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Counts down to the next ranking update and writes the remaining time into the header label.
     */
    class RedListCountDownTimer extends CountDownTimer {

        public RedListCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Example: 125000 ms left gives minute 2 and second 5, so the label reads "02:05后更新".
         * Values below 10 are zero-padded.
         */
        @Override public void onTick(long millisUntilFinished) {
            if (countDownView != null) {
                long minute = millisUntilFinished / 60000;
                long second = (millisUntilFinished / 1000) % 60;
                String minuteStr = "";
                String secondStr = "";
                if (minute < 10) {
                    minuteStr = "0" + minute;
                } else {
                    minuteStr = minute + "";
                }
                if (second < 10) {
                    secondStr = "0" + second;
                } else {
                    secondStr = second + "";
                }
                countDownView.setText(minuteStr + ":" + secondStr + "后更新");
            }
        }

        @Override public void onFinish() {
            if (countDownView != null) {
                // Shown once the countdown reaches zero.
                countDownView.setText("点击可刷新");
            }
        }
    }

    /**
     * Applies state 3 or 4 to the first item with the given task id only. State 3 marks it and
     * redraws that row; state 4 removes it. The indexes passed to the inner adapter are
     * freshItemList positions, and the caller follows up with a full wrapper refresh.
     */
    private void notifyAdapter(String taskId, int publishState) {
        for (int i = 0; i < freshItemList.size(); i++) {
            FreshItem item = freshItemList.get(i);
            if (item != null && taskId.equals(item.taskId)) {
                if (publishState == 3) {
                    item.publishState = 3;
                    adapter.notifyItemChanged(i);
                } else if (publishState == 4) {
                    freshItemList.remove(i);
                    adapter.notifyItemRemoved(i);
                }
                break;
            }
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.release_circle) {
            // Publishing needs a network connection. With isTodayCampus set, a school-select
            // dialog is shown instead of the publish screen.
            if (!BasisApplication.isNet()) {
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                if (SystemManager.getInstance().isTodayCampus()) {
                    DialogUtils.showSchoolSelectDialog(mActivity, UIUtils.getString(R.string.confirm_consult_tip));
                } else {
                    ActivityNavigator.openPublishWithLink(mActivity, "", "");
                }
            }
        } else if (v.getId() == R.id.rl_today_rank_left) {
            ShenCeHelper.track(ShenCeEvent.CLICK_RED_LIST.getActionName(), new ClickRedListEventProperty("今日").toJsonObject());
            ActivityNavigator.openRedList(mActivity, "NO");
        } else if (v.getId() == R.id.yerstoday_rank_img) {
            ShenCeHelper.track(ShenCeEvent.CLICK_RED_LIST.getActionName(), new ClickRedListEventProperty("昨日").toJsonObject());
            ActivityNavigator.openRedList(mActivity, "YES");
        } else if (v.getId() == R.id.relative_reply) {
            // Passes the current unread count to ReplyActivity.
            Intent intent = new Intent(mActivity, ReplyActivity.class);
            intent.putExtra("reply_new_num", replyBean.getNum());
            mActivity.startActivity(intent);
        }
    }

    @Override public void onUIAction(int key, int position) {
        // Only key 100 is handled, and it opens the item menu; other keys are ignored.
        switch (key) {
            case 100: {
                showSheetDialog(position);
                break;
            }
        }
    }

    /**
     * Builds the action menu for one row: share, then collect or uncollect depending on the
     * current state, copy when the content is non-empty, and finally delete for the author or
     * report for anyone else. Nothing appears without a logged-in user.
     */
    private void showSheetDialog(int position) {
        // The incoming position counts header rows. Example: with 1 header, row 3 is freshItemList
        // index 2.
        int pos = position - wrapper.getHeadersCount();
        if (pos >= 0 && pos < freshItemList.size()) {
            final FreshItem freshItem = freshItemList.get(pos);
            // Final copies let the listeners capture the index, which stays the freshItemList
            // index that showCollect and showDelFresh expect.
            final int finalPos = pos;
            final LoginUserInfo loginUserInfo;
            if (freshItem != null) {
                loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                if (loginUserInfo != null) {
                    final UserComplete user = freshItem.user;
                    ActionSheetDialog dialog = new ActionSheetDialog(mActivity).builder();
                    dialog.setTitle("动态操作");
                    dialog.addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override public void onClick(int which) {
                                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CIRCLE_STH_NEW.getActionName(), new ClickShareCircleSthNewEventProperty("同学圈列表").toJsonObject());
                                    ShareUtils.shareFresh(mActivity, freshItem, false);
                                }
                            });
                    if (freshItem.isCollect) {
                        dialog.addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        presenter.getCollect(finalPos, freshItem.freshId, "UNDO");
                                    }
                                });
                    } else {
                        dialog.addSheetItem("收藏", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        presenter.getCollect(finalPos, freshItem.freshId, "DO");
                                    }
                                });
                    }
                    if (StringUtil.isNotEmpty(freshItem.content)) {
                        dialog.addSheetItem("复制动态文字", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override public void onClick(int which) {
                                SystemUtils.copyToClipboard(mActivity, freshItem.content);
                                Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // The author check compares the logged-in id with the post user's id.
                    if (loginUserInfo.id.equals(user.getId())) {
                        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        editAlertDialog(finalPos, freshItem.freshId);
                                    }
                                });
                    } else {
                        dialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        initReport(freshItem.freshId);
                                    }
                                });
                    }
                    dialog.show();
                }
            }
        }
    }

    /**
     * Deletion goes to the presenter only after confirmation, and showDelFresh then removes the
     * row. The dialog cannot be cancelled, so the user has to pick a button.
     */
    private void editAlertDialog(final int position, final String freshId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
        confirmDialog.build();

        confirmDialog.setMessage("删除此条动态？");
        confirmDialog.setPositiveButton("删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.delFresh(position, freshId);
            }
        });
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Each reason is sent to reportFresh as its label text; showReportFresh confirms success.
     */
    private void initReport(final String freshId) {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext()).builder();
        dialog.setTitle("举报原因");
        dialog.addSheetItem("色情低俗", null,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int which) {
                        presenter.reportFresh(freshId, "色情低俗");
                    }
                });
        dialog.addSheetItem("政治敏感", null,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int which) {
                        presenter.reportFresh(freshId, "政治敏感");
                    }
                });
        dialog.addSheetItem("违法", null,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int which) {
                        presenter.reportFresh(freshId, "违法");
                    }
                });
        dialog.addSheetItem("广告", null,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int which) {
                        presenter.reportFresh(freshId, "广告");
                    }
                });
        dialog.addSheetItem("病毒木马", null,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int which) {
                        presenter.reportFresh(freshId, "病毒木马");
                    }
                });
        dialog.addSheetItem("其他", null,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int which) {
                        presenter.reportFresh(freshId, "其他");
                    }
                });
        dialog.setSheetItems();
        dialog.showDialog();
    }
}
