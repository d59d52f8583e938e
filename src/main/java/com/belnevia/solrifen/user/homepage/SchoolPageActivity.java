/*
 * Shows the campus-account home page of the user whose id arrives in the intent. The page has a
 * profile header (background, avatar, name, signature, tags, fans, visits, level badge), a paged
 * feed of that user's posts, and, when the viewer is someone else, a bottom bar for follow,
 * message and reward plus a "more" sheet for hiding footprints and blacklisting. executePageLogic
 * reads the intent, decides isMe, builds the list and asks the presenter for the profile,
 * statistics and the first page; the presenter answers through the show… callbacks. userComplete
 * holds the loaded profile, is null until showUserInfo runs, and is changed in place by follow,
 * reward and edit results. Feed paging uses the last item's timeValue as the cursor, with pages of
 * 10. convertDate works out each item's date headers from the previous item or from the previous
 * page's last item.
 */
package com.belnevia.solrifen.user.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSendImMsgEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.reward.RewardFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.user.SectionItemDecoration;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.adapter.HomePageAdapter;
import com.belnevia.solrifen.user.adapter.UserTagsAdapter;
import com.belnevia.solrifen.user.bean.event.DoBlackListEvent;
import com.belnevia.solrifen.user.bean.event.RefreshHomePageTopEvent;
import com.belnevia.solrifen.user.widget.TagCloudLayout;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.AppEnvironment;
import unnamed.ConfirmDialog;
import unnamed.HomePagePresenter;
import unnamed.ImageLoaderUtil;
import unnamed.ListUtils;
import unnamed.ToastUtil;

/**
 * Serves as the presenter's view, the click listener for every control wired in initView, and the
 * item-click listener for the feed adapter.
 */
public class SchoolPageActivity extends CordovaActivity implements View.OnClickListener, HomePageContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private List<FreshItem> freshItemList;
    private HomePageAdapter adapter;
    /**
     * Paging cursor passed to getUserFreshList: 0 for the first page, then the timeValue of the
     * last loaded item. onRefreshTop sets it back to 0.
     */
    private long timeValue;
    private HomePagePresenter presenter;

    private TwinklingRefreshLayout refreshLayout;

    private ImageView backImg;
    private ImageView headImg;
    private TextView userName;
    private TextView userTime;
    private TextView fansNum;
    private RelativeLayout relativeBrief;
    private TextView brief;
    /**
     * True only when the logged-in user's id equals userId. It is set in getIntentData and stays
     * false when no login info exists.
     */
    private boolean isMe;

    private String userId;
    private TwinklingRefreshWrapper refreshWrapper;
    /**
     * Profile from the presenter. It is null until showUserInfo stores a non-null result, which is
     * why the click handlers check it first.
     */
    private UserComplete userComplete;
    private ViewGroup rootLayout;
    public static final String USER_ID = "user_id";
    public static final String IMG = "img";
    public static final String BRIEF = "brief";
    public static final int BUBBLE_TYPE_OK = 16;
    public static final int BUBBLE_TYPE_ERROR = 17;
    /**
     * Request code for the edit page opened from the right icon on one's own page.
     * onActivityResult acts only when this code returns together with RESULT_CODE.
     */
    public static final int REQUEST_CODE = 10002;
    public static final int RESULT_CODE = 10003;

    //访问的人数
    private TextView tv_visit_num;
    //获取当前年份
    private String currentYear;

    /**
     * Read from the "from_where" extra. Only the value "fans_activity" makes setIntentResult
     * return a result.
     */
    private String fromWhere;
    private TextView rightIcon;
    private ImageView leftBack;
    private TextView infoTxt;
    /**
     * Filled only on someone else's page, and only when the P2P conversation body carries a
     * contact. A non-null contact enables the blacklist item, and addBlack/removeBlack use it with
     * contactService.
     */
    private IYWContact contact;
    private IYWContactService contactService;
    private YWConversation conversation;

    /**
     * App key of the conversation contact, paired with userId for the blacklist lookup. It stays
     * null when no contact was found, and isBlackContact then returns false.
     */
    private String appKey;
    /**
     * Whether the viewer's footprint is hidden from this user. It is set by showIsConceal and
     * flipped by isUpdateConcealSucess, and it picks both the sheet label and the DO/UNDO request.
     */
    private boolean isConceal;

    private LinearLayout linearFansNum;
    private LinearLayout ll_page_focus;
    private TextView homePageFocus;
    private ImageView home_page_iv;
    private ConfirmDialog alertDialog;
    private TextView commonTitle;
    private LinearLayout ll_visit;
    /**
     * Last item of the previously loaded page. convertDate compares the first item of a new page
     * with it to decide whether to repeat the year and date headers. Null means no page has been
     * loaded yet.
     */
    private FreshItem nextFreshItem;
    private int fansTotalNum;
    private LinearLayout pageBottomLayout;
    private LinearLayout ll_page_send_message;
    private ImageView vip_level_iv;
    private View reward_num_ll_line;
    private LinearLayout ll_page_reward;
    private TextView reward_info_tv;
    private TextView home_page_reward_tv;
    private ImageView reward_status_iv;
    private LinearLayout reward_ll;

    private LinearLayout userTagsContainer;
    private TagCloudLayout userTagsView;

    /**
     * 列表到底时显示的底部视图
     */
    private View pageFooter;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_page;
    }


    @Override
    public void initView() {
        // Only finds views and wires listeners. getIntentData later relies on commonTitle,
        // rightIcon and pageBottomLayout being set here.
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);

        commonTitle = (TextView) findViewById(R.id.common_title);
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);

        backImg = (ImageView) findViewById(R.id.school_page_back_img);
        headImg = (ImageView) findViewById(R.id.school_page_head_img);
        headImg.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.school_page_name);
        userTime = (TextView) findViewById(R.id.school_page_time);

        linearFansNum = (LinearLayout) findViewById(R.id.school_linear_fans_num);
        linearFansNum.setOnClickListener(this);


        fansNum = (TextView) findViewById(R.id.school_page_fans_num);

        ll_visit = (LinearLayout) findViewById(R.id.ll_visit);
        ll_visit.setOnClickListener(this);

        tv_visit_num = (TextView) findViewById(R.id.tv_visit_num);
        relativeBrief = (RelativeLayout) findViewById(R.id.relative_brief);
        brief = (TextView) findViewById(R.id.school_page_brief);
        infoTxt = (TextView) findViewById(R.id.info_txt);

        recyclerView = (RecyclerView) findViewById(R.id.school_recycler_list);
        // Turns off nested scrolling so the list does not take part in it inside the refresh
        // layout. executePageLogic turns it off again after setting the layout manager.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setScrollContainer(false);
        // Must run after recyclerView is found. It creates refreshWrapper, which showUserFreshList
        // uses on every page.
        initRefreshLayout();

        pageBottomLayout = (LinearLayout) findViewById(R.id.page_bottom_layout);
        ll_page_focus = (LinearLayout) findViewById(R.id.ll_page_focus);
        ll_page_focus.setOnClickListener(this);

        homePageFocus = (TextView) findViewById(R.id.home_page_focus);
        home_page_iv = (ImageView) findViewById(R.id.home_page_iv);

        ll_page_send_message = (LinearLayout) findViewById(R.id.ll_page_send_message);
        ll_page_send_message.setOnClickListener(this);

        userTagsContainer = (LinearLayout) findViewById(R.id.linear_user_tag);
        userTagsView = (TagCloudLayout) findViewById(R.id.user_tags);

        // Tracks one home-page view event each time the view is built.
        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_PERSONAL_HOME_PAGE.getActionName());

        reward_num_ll_line = findViewById(R.id.reward_num_ll_line);

        ll_page_reward = (LinearLayout) findViewById(R.id.ll_page_reward);
        ll_page_reward.setOnClickListener(this);

        reward_info_tv = (TextView) findViewById(R.id.reward_info_tv);
        home_page_reward_tv = (TextView) findViewById(R.id.home_page_reward_tv);
        reward_status_iv = (ImageView) findViewById(R.id.reward_status_iv);
        reward_ll = (LinearLayout) findViewById(R.id.reward_ll);
        reward_ll.setOnClickListener(this);
        vip_level_iv = (ImageView) findViewById(R.id.vip_level_iv);

        pageFooter = findViewById(R.id.page_footer);
    }

    private void refreshFocusView() {
        // Reads only userComplete.isFocused, so callers need a loaded profile. showUserInfo calls
        // it on others' pages, and focus calls it on the main thread after a successful change.
        if (userComplete.isFocused()) {
            home_page_iv.setBackgroundResource(R.drawable.home_page_attened);
            homePageFocus.setTextColor(Color.parseColor("#52C7CA"));
            homePageFocus.setText("已关注");
        } else {
            home_page_iv.setBackgroundResource(R.drawable.home_page_atten_black);
            homePageFocus.setTextColor(Color.parseColor("#333333"));
            homePageFocus.setText("关注");
        }
    }

    /**
     * Reads the target id and origin from the intent, then compares the id with the logged-in user
     * to set isMe and prepare either the owner layout or the visitor layout. It must run after
     * initView and before the presenter calls that read userId and isMe.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(USER_ID);
            fromWhere = intent.getStringExtra("from_where");

        }

        commonTitle.setText("校园号主页");

        //取到自己的信息
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        // With no login info, none of the visitor setup below runs. contact and appKey stay null
        // and isMe stays false.
        if (loginUserInfo != null) {
            if (!loginUserInfo.id.equals(userId)) {
                //非本人
                isMe = false;
                rightIcon.setVisibility(View.VISIBLE);
                pageBottomLayout.setVisibility(View.VISIBLE);
                // setCompoundDrawables draws nothing without bounds, so the icon gets bounds equal
                // to its minimum size first.
                Drawable drawable = UIUtils.getDrawable(R.drawable.action_more);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rightIcon.setCompoundDrawables(drawable, null, null, null);
                rightIcon.setText("更多");

                //足迹记录
                uploadVisit(userId);

                // Fetches the P2P conversation with this user to reach the IM contact. Only when
                // its body carries a contact are appKey, contactService and contact filled.
                conversation = BaiChuanIMHelper.getP2pConversation(userId);
                YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                if (conversationBody != null && conversationBody.getContact() != null) {
                    appKey = conversationBody.getContact().getAppKey();
                    contactService = BaiChuanIMHelper.getIMKit().getContactService();
                    contact = contactService.getContactProfileInfo(userId, appKey);
                }
            } else {

                //本人
                isMe = true;
                // On one's own page the follow/message/reward bar is hidden, and a right-icon
                // click goes to the edit page instead of the more sheet.
                pageBottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回contact对应的用户是否已经在我的黑名单中
     */
    private boolean isBlackContact(String targetUserId, String targetAppKey) {
        // Without both ids no contact can match, so the answer is false without a lookup.
        if (targetUserId == null || targetAppKey == null) {
            return false;
        }
        // Scans the list fetched with argument 1 one entry at a time. A match needs both the user
        // id and the app key to be equal.
        List<Contact> list = BaiChuanIMHelper.getIMKit().getIMCore().getWxAccount().getContactManager().getContacts(1);
        for (Contact contact : list) {
            if (targetUserId.equals(contact.getUserId()) && targetAppKey.equals(contact.getAppKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 足迹上传
     */
    public void uploadVisit(String userId) {
        // Sends a one-entry map {userId: id}. On success the presenter reloads statistics so the
        // visit count reflects this visit. No onError is overridden here.
        UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
        final HashMap<String, String> param = new HashMap<>(1);
        param.put("userId", userId);
        ApiManager.getInstance().requestWrapped(userApi.uploadVisit(param), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                presenter.getStatistic(userId);
            }
        });

    }


    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.school_refresh);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            // Pull-to-refresh is switched off below, so onRefresh does nothing; only load-more
            // fetches data.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The cursor becomes the timeValue of the last item shown. For example, if the
                // last post has timeValue 1500, the next request is getUserFreshList(userId, 10,
                // 1500). With an empty list the previous timeValue (0 at start) is reused.
                if (!ListUtils.isEmpty(freshItemList)) {
                    FreshItem item = freshItemList.get(freshItemList.size() - 1);
                    timeValue = item.timeValue;
                }
                presenter.getUserFreshList(userId, 10, timeValue);
            }
        });
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void executePageLogic() {

        // Must be set before any feed data arrives, because convertDate compares a first page's
        // first year with it.
        currentYear = getCurrentYear();

        // Runs before the presenter is created and before the requests below, so userId and isMe
        // are ready.
        getIntentData();

        presenter = new HomePagePresenter(this);
        freshItemList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration asks for items by position. It gets null for any position past the end of
        // freshItemList instead of an index error.
        recyclerView.addItemDecoration(new SectionItemDecoration(new SectionItemDecoration.DecorationCallback() {
            @Override
            public FreshItem getFreshItem(int position) {
                if (freshItemList.size() <= position) {
                    return null;
                }
                return freshItemList.get(position);
            }
        }));
        recyclerView.setNestedScrollingEnabled(false);
        // freshItemList is handed to the adapter here. Afterwards it is only changed in place
        // (addAll, clear) followed by notifyDataSetChanged, and never replaced.
        adapter = new HomePageAdapter(this, freshItemList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The results come back through showUserInfo, showStatistic and showUserFreshList.
        // timeValue is still 0 here, which asks for the first page of 10.
        presenter.getUserInfo(userId);
        presenter.getStatistic(userId);
        presenter.getUserFreshList(userId, 10, timeValue);
        // Conceal status matters only when viewing someone else. Its answer arrives in
        // showIsConceal.
        if (!isMe) {
            presenter.checkIsConceal(userId);
        }
    }

    @Override
    public void showUserInfo(UserComplete userInfo) {
        // A null profile is ignored. userComplete then stays null, and the handlers that check it
        // do nothing.
        if (userInfo != null) {
            userComplete = userInfo;
            // The background is loaded only when a URL exists; otherwise the layout's default
            // stays.
            if (!TextUtils.isEmpty(userComplete.getBackgroundImg())) {
                ImageLoaderUtil.loadImageWithPlaceholder(userComplete.getBackgroundImg(), backImg, 0);
            }
            ImageLoaderUtil.loadAvatarOrDefault(userComplete.getImg(), headImg, userComplete.getUserRole());
            // Concatenating with "" shows the text "null" for a null name instead of throwing.
            userName.setText(userComplete.getName() + "");

            setUserTags();

            if (TextUtils.isEmpty(userComplete.getSignature())) {
                relativeBrief.setVisibility(View.GONE);
            } else {
                relativeBrief.setVisibility(View.VISIBLE);
                brief.setText(userComplete.getSignature());
            }

            // Follow and reward button states are drawn only on others' pages, where the bottom
            // bar is visible. The reward count row below is drawn for everyone.
            if (!isMe) {
                refreshFocusView();
            }

            if (!isMe) {
                refreshRewardView();
            }

            refreshRewardNum();

        }
    }

    @Override
    public void showStatistic(Statistic socialInfo) {

        // Kept in a field as well as shown as text.
        fansTotalNum = socialInfo.getFans();

        fansNum.setText(String.valueOf(fansTotalNum));

        userTime.setText(socialInfo.getLastActTime());
        tv_visit_num.setText(String.valueOf(socialInfo.getVisit()));

        //显示等级
        int level = socialInfo.getLevel();
        // Values below 1 get the level-one badge and values above 8 get level eight, so every int
        // maps to a badge. For example, 0 maps to one, 5 to five and 12 to eight.
        if (level <= 1) {
            //一级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_one);
        } else if (level == 2) {
            //二级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_two);
        } else if (level == 3) {
            //三级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_three);
        } else if (level == 4) {
            //四级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_four);
        } else if (level == 5) {
            //五级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_five);
        } else if (level == 6) {
            //六级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_six);
        } else if (level == 7) {
            //七级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_seven);
        } else if (level >= 8) {
            //八级
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_eight);
        }

    }

    private void setUserTags() {

        // 如果不是自己的个人中心，根据服务端标志位来显示和隐藏用户tag容器
        String currUserId = SystemManager.getInstance().getUserId();
        // On someone else's page, a profile flagged as leader-protected hides the tags even if
        // some exist. On one's own page, or when the flag is unset, the container shows only for a
        // non-empty tag list.
        if (!currUserId.equals(userComplete.getId()) && userComplete.isLeaderProtect()) {
            userTagsContainer.setVisibility(View.GONE);
        } else {
            List<UserTag> userTags = userComplete.getTags();
            if (userTags != null && userTags.size() > 0) {
                userTagsContainer.setVisibility(View.VISIBLE);
                UserTagsAdapter userTagsAdapter = new UserTagsAdapter(SchoolPageActivity.this, userTags);
                userTagsView.setAdapter(userTagsAdapter);
            } else {
                userTagsContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for each RefreshHomePageTopEvent: the feed is emptied and reloaded
     * from the first page. nextFreshItem and timeValue are reset so the new first item is compared
     * with currentYear and the request uses cursor 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTop(RefreshHomePageTopEvent event) {
        nextFreshItem = null;
        freshItemList.clear();
        adapter.notifyDataSetChanged();
        timeValue = 0;
        presenter.getUserFreshList(userId, 10, timeValue);
    }

    @Override
    public void showUserFreshList(List<FreshItem> tempList) {
        // A null list leaves the loading state, empty text and footer as they were.
        if (tempList != null) {
            // Stops the load-more indicator and hands the page size to the wrapper for its
            // load-more state.
            refreshWrapper.finishLoading(false);
            refreshWrapper.setLoadMoreByItemCount(tempList.size());
            if (tempList.size() > 0) {
                // Headers are computed before the page is appended and before nextFreshItem moves
                // to this page's last item. The first item must be compared with the previous
                // page's last one.
                convertDate(tempList);
                nextFreshItem = tempList.get(tempList.size() - 1);
                freshItemList.addAll(tempList);
                adapter.notifyDataSetChanged();
            }

            if (ListUtils.isEmpty(freshItemList)) {
                infoTxt.setVisibility(View.VISIBLE);
                if (isMe) {
                    infoTxt.setText("您还没有发过动态");
                } else {
                    infoTxt.setText("TA还没有发过动态");
                }
            } else {
                infoTxt.setVisibility(View.GONE);
            }

            // A page shorter than 10 is treated as the end, so the footer shows, but only when the
            // list holds something. For example, a page of 4 after 10 earlier items shows the
            // footer, while an empty first page shows the empty text instead.
            if (tempList.size() < 10 && freshItemList.size() > 0) {
                pageFooter.setVisibility(View.VISIBLE);
            } else {
                pageFooter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills each item's year, month and day strings and its today, yesterday, year and date
     * display flags in place. Each item is compared with the one before it in this page. The first
     * item is compared with nextFreshItem or, on the first page, with currentYear.
     */
    private void convertDate(List<FreshItem> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            FreshItem freshItem = tempList.get(i);
            // Formats in the device's default time zone. "yyyy-MM-dd" splits on "-" into exactly
            // three parts: year, month and day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String data = simpleDateFormat.format(new Date(freshItem.timeValue));
            String[] strings = null;
            if (data.contains("-")) {
                strings = data.split("-");
            } else {
                strings = new String[]{data};
            }
            // Only a three-part split sets the fields; otherwise the item keeps the values it
            // already had.
            if (strings != null && strings.length == 3) {
                freshItem.year = strings[0];
                freshItem.month = strings[1];
                freshItem.day = strings[2];
            }

            // Today and yesterday replace the day number with a word. The comparisons below use
            // day, so two posts from today both hold the same word and still compare as the same
            // day.
            if (data.equals(DateUtil.getTodayDate())) {
                freshItem.day = "今天";
                freshItem.isShowToday = true;
                freshItem.isShowYerstoday = false;
            } else if (data.equals(DateUtil.getYesterdayDate())) {
                freshItem.day = "昨天";
                freshItem.isShowYerstoday = true;
                freshItem.isShowToday = false;

            }

            // First item of the first page: the year shows only if it differs from currentYear,
            // and the date always shows.
            if (i == 0) {
                if (nextFreshItem == null) {
                    if (currentYear.equals(freshItem.year)) {
                        freshItem.isShowYear = false;
                    } else {
                        freshItem.isShowYear = true;
                    }
                    freshItem.isShowDate = true;
                } else {
                    // First item of a later page: a post on the same day as the previous page's
                    // last post gets no second date header. A different year shows both the year
                    // and the date.
                    if (nextFreshItem.year.equals(freshItem.year)) {
                        freshItem.isShowYear = false;
                        if (nextFreshItem.month.equals(freshItem.month) && nextFreshItem.day.equals(freshItem.day)) {
                            freshItem.isShowDate = false;
                        } else {
                            freshItem.isShowDate = true;
                        }
                    } else {
                        freshItem.isShowYear = true;
                        freshItem.isShowDate = true;
                    }
                }
            } else {
                // Later items compare with the previous item of the same page. A new year shows
                // both year and date; within the same year, a date shows only when the month or
                // day differ.
                FreshItem beforeItem = tempList.get(i - 1);
                if (beforeItem != null) {
                    if (beforeItem.year.equals(freshItem.year)) {
                        freshItem.isShowYear = false;
                        if (beforeItem.month.equals(freshItem.month) && beforeItem.day.equals(freshItem.day)) {
                            freshItem.isShowDate = false;
                        } else {
                            freshItem.isShowDate = true;
                        }
                    } else {
                        freshItem.isShowYear = true;
                        freshItem.isShowDate = true;
                    }
                }
            }
        }
    }

    /**
     * 获取当前年份
     */
    private String getCurrentYear() {
        // The year is read in GMT+8. Near midnight at the turn of a year, it can differ from the
        // device's own local year.
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        calendar.setTimeZone(timeZone);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        return year;
    }

    @Override
    protected BaseFragment createFragment(int pageNo, boolean isReuse) {
        // The page shows no fragment pages, so none is created.
        return null;
    }

    /**
     * Toggles follow: sends DO when not followed and UNDO when followed. The network call runs on
     * the long-running pool. Only on success is the flag flipped and the view redrawn on the main
     * thread; an unsuccessful call changes nothing and shows no message.
     */
    protected void focus() {
        if (userComplete != null) {
            final String userId = userComplete.getId();
            final String type = userComplete.isFocused() ? "UNDO" : "DO";
            if (!TextUtils.isEmpty(userId)) {
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (new BizProtocol().focus(type, userId)) {
                            if ("UNDO".equals(type)) {
                                userComplete.setFocused(false);
                            } else if ("DO".equals(type)) {
                                userComplete.setFocused(true);
                            }
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshFocusView();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets a result only when the page was opened from the fans screen and a profile is loaded.
     * The result carries the viewed user's id and current follow state with result code 20001;
     * otherwise no result is set.
     */
    private void setIntentResult() {
        if ("fans_activity".equals(fromWhere)) {
            if (userComplete != null) {
                Intent intent = new Intent();
                intent.putExtra("fans_user_id", userId);
                intent.putExtra("fans_focus", userComplete.isFocused());
                setResult(20001, intent);
            }
        }
    }

    @Override
    public void showIsConceal(boolean isConceal) {
        this.isConceal = isConceal;
    }

    /**
     * Builds the "more" sheet for others' pages. It always has the footprint hide/unhide item, and
     * it has a blacklist item only when contact is known. Labels and actions are fixed from the
     * state at the moment the sheet is built.
     */
    private void initFootPrintDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("更多操作");

        String concealStrId;
        concealStrId = isConceal ? "取消对TA隐藏足迹" : "对TA隐藏足迹";

        // Evaluated once per sheet. The click handler uses this snapshot, and opening the sheet
        // again rescans the contact list.
        final boolean isBlack = isBlackContact(userId, appKey);
        dialog.addSheetItem(concealStrId, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Unhiding calls the presenter directly. Hiding first shows a confirmation whose
                // message states a cost.
                if (isConceal) {
                    presenter.updateConceal(userId, "UNDO");
                } else {
                    // Kept in a field so onDestroy can dismiss it.
                    alertDialog = new ConfirmDialog(SchoolPageActivity.this);
                    alertDialog.builder();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("隐藏足迹");
                    alertDialog.setMessage("消费2今币可隐藏访问足迹确定要使用吗？");

                    alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The outcome returns through isUpdateConcealSucess or
                            // isUpdateConcealFail.
                            presenter.updateConceal(userId, "DO");
                        }
                    });

                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    alertDialog.show();
                }

            }
        });

        // Only a user the IM knows as a contact can be put on the black list.
        if (contact != null) dialog.addSheetItem(isBlack ? "移出黑名单" : "加入黑名单", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isBlack) {
                    removeBlack();
                } else {
                    final ConfirmDialog blackDialog = new ConfirmDialog(SchoolPageActivity.this);
                    blackDialog.builder();
                    blackDialog.setCancelable(false);
                    blackDialog.setTitle(String.format(UIUtils.getString(R.string.join_black_info), userComplete.getName()));
                    blackDialog.setMessage(UIUtils.getString(R.string.black_info));
                    blackDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adds the user to the black list only after the user confirms in the
                            // dialog.
                            addBlack();
                        }
                    });

                    blackDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blackDialog.dismiss();
                        }
                    });
                    blackDialog.show();
                }
            }
        });
        dialog.show();
    }


    private void removeBlack() {
        // Uses the contact and contactService filled in getIntentData. On success it posts
        // DoBlackListEvent(2) for other listeners; on error it shows the IM's message.
        contactService.removeBlackContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
            @Override
            public void onSuccess(Object... object) {
                alertSuccess("移出成功");
                EventBus.getDefault().post(new DoBlackListEvent(2));
            }

            @Override
            public void onError(int i, String s) {
                alertWarn(s);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    private void addBlack() {
        // Mirrors removeBlack: on success it posts DoBlackListEvent(1); on error it shows the IM's
        // message.
        contactService.addBlackContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
            @Override
            public void onSuccess(Object... object) {
                alertSuccess("加入成功");
                EventBus.getDefault().post(new DoBlackListEvent(1));

            }

            @Override
            public void onError(int i, String s) {
                alertWarn(s);
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    @Override
    public void isUpdateConcealSucess() {
        // The message is chosen from the state before the change, then the flag flips. For
        // example, isConceal true shows the unhide message and ends as false.
        if (isConceal) {
            alertSuccess("已取消隐藏");
        } else {
            alertSuccess("隐藏成功");
        }
        isConceal = !isConceal;
    }

    @Override
    public void isUpdateConcealFail(String errorMsg) {
        alertWarn(errorMsg);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every listener set in initView by view id.
        switch (v.getId()) {
            //关注
            case R.id.ll_page_focus:
                focus();
                break;
            case R.id.left_icon:
                //拿到用户的结果数据
                setIntentResult();
                finish();
                break;
            case R.id.right_icon:
                // The right icon edits one's own page, which needs a loaded profile and expects
                // RESULT_CODE back, or opens the more sheet on someone else's page.
                if (isMe) {
                    if (userComplete != null) {
                        ActivityNavigator.openSchoolPageEdit(this, userComplete.getSignature(), userComplete.getImg(), REQUEST_CODE);
                    }
                } else {
                    initFootPrintDialog();
                }
                break;
            case R.id.ll_visit:
                startActivity(ContainerActivity.getIntent(this, VisitorFragment.class)
                        .putExtra("userId", userId));
                break;
            case R.id.school_page_head_img:
                // Opens the photo viewer on the avatar, or on a bundled drawable URI when the
                // profile has no image.
                if (userComplete != null) {
                    List<String> list = new ArrayList<>();
                    if (TextUtils.isEmpty(userComplete.getImg())) {
                        list.add("drawable://2130838251");
                    } else {
                        list.add(userComplete.getImg());
                    }
                    PhotoActivity.openPhotoAlbum(this, list, null, 0);
                }
                break;
            case R.id.school_linear_fans_num:
                Intent intent = new Intent(this, FansActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.ll_page_send_message:
                // The send event is tracked even without a profile. The chat opens only once the
                // profile is loaded, since it needs the name.
                ShenCeHelper.track(ShenCeEvent.CLICK_SEND_IM_MSG.getActionName(),
                        new ClickSendImMsgEventProperty("个人主页").toJsonObject());
                if (userComplete != null) {
                    BaiChuanIMHelper.openP2pChattingPage(userId, userComplete.getName());
                }
                break;
            case R.id.ll_page_reward:
                //点击打赏
                if (userComplete != null) {
                    // A profile already flagged as rewarded today gets a notice instead of a new
                    // request.
                    if (userComplete.isTodayReward()) {
                        alertWarn(R.string.home_page_already_rewarded_notice);
                    } else {
                        reward();
                    }
                }
                break;
            case R.id.reward_ll:
                startActivity(ContainerActivity.getIntent(this, RewardFragment.class).putExtra("userId", userId));
                break;
        }

    }

    private void refreshRewardNum() {

        // Shows the count row and its divider only for a positive count, with the number coloured
        // through HTML. For example, 3 gives a row reading 共3人打赏 with the 3 highlighted.
        if (userComplete.getRewardUserNum() > 0) {
            reward_ll.setVisibility(View.VISIBLE);
            reward_num_ll_line.setVisibility(View.VISIBLE);
            reward_info_tv.setText(Html.fromHtml("共<font color='#52C7CA'>" + userComplete.getRewardUserNum() + "</font>人打赏"));
        } else {
            reward_ll.setVisibility(View.GONE);
            reward_num_ll_line.setVisibility(View.GONE);
        }
    }

    private void refreshRewardView() {
        // Draws the reward button from the today flag alone.
        if (userComplete.isTodayReward()) {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_rewarded_icon);
            home_page_reward_tv.setTextColor(Color.parseColor("#52C7CA"));
            home_page_reward_tv.setText("已赏");
        } else {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_reward_normal_icon);
            home_page_reward_tv.setTextColor(Color.parseColor("#333333"));
            home_page_reward_tv.setText("打赏");
        }
    }

    private void reward() {
        if (userComplete != null) {
            // isRewarding blocks a second tap while a request is in flight. It is set before the
            // request and cleared in onNextDo and onError.
            if (userComplete.isRewarding()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                userComplete.setRewarding(true);
                // Posts the viewed user's id with rewardType USER_HOMEPAGE.
                UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
                final HashMap<String, String> param = new HashMap<>(1);
                param.put("id", userId);
                param.put("rewardType", "USER_HOMEPAGE");
                ApiManager.getInstance().requestWrapped(userApi.reward(param), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        userComplete.setRewarding(false);
                        alertSuccess(AppEnvironment.getRewardSuccessText(userComplete.getAliasThenName()));
                        // On success the today flag is inverted and the count is raised locally by
                        // one, for example 4 becomes 5, with no reload. Both reward views are then
                        // redrawn.
                        userComplete.setTodayReward(!userComplete.isTodayReward());
                        int num = userComplete.getRewardUserNum() + 1;
                        userComplete.setRewardUserNum(num);
                        refreshRewardView();
                        refreshRewardNum();
                    }

                    @Override
                    public void onError(Throwable e) {
                        alertWarn(getApiErrorMsg(e));
                        userComplete.setRewarding(false);
                    }
                });
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the edit page's reply. With data, the signature and avatar are applied
        // locally without a reload; a reply with RESULT_CODE but no data shows the error bubble.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data != null) {
                showBubble(BUBBLE_TYPE_OK);
                String img = data.getStringExtra(IMG);
                String brief = data.getStringExtra(BRIEF);
                if (userComplete != null) {
                    // Concatenation stores the text "null" as the signature for a null brief. The
                    // visibility check uses the raw brief, so a null brief hides the row.
                    userComplete.setSignature(brief + "");
                    if (TextUtils.isEmpty(brief)) {
                        relativeBrief.setVisibility(View.GONE);
                    } else {
                        relativeBrief.setVisibility(View.VISIBLE);
                        this.brief.setText(userComplete.getSignature());
                    }
                    userComplete.setImg(img);
                    ImageLoaderUtil.loadAvatarOrDefault(userComplete.getImg(), headImg, userComplete.getUserRole());
                }
            } else {
                showBubble(BUBBLE_TYPE_ERROR);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the hide-footprint dialog if one was ever created. The blacklist dialog is not
        // kept in a field.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void showBubble(int type) {
        // Any type other than the two constants shows nothing.
        switch (type) {
            case BUBBLE_TYPE_OK:
                ToastUtil.showSuccess(rootLayout, "保存成功");
                break;
            case BUBBLE_TYPE_ERROR:
                ToastUtil.showError(rootLayout, "网络错误");
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position is used directly as an index into freshItemList, the list given to the adapter.
        // The click opens the detail page for that post's freshId.
        FreshItem freshItem = freshItemList.get(position);
        if (freshItem != null) {
            //跳转至动态详情页
            ActivityNavigator.openFreshDetail(this, freshItem.freshId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the title bar's back icon: it sets the fans result, finishes and
        // consumes the key. Other keys go to the superclass.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拿到用户的结果数据
            setIntentResult();
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
