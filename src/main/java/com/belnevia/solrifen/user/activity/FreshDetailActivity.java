/*
 * Shows one fresh post, picked by the "fresh_id" intent extra, with its author header, a content
 * block chosen by structure type, and below it the like grid, the reward grid and a paged comment
 * list. executePageLogic creates the presenters and asks for the detail. showFreshDetail stores
 * the returned FreshItem, fills the header through setData, then starts the like, reward and
 * comment loads; their results are applied on the main thread and end in handleBgByList, which
 * shows or hides each section. Liking, rewarding, commenting, replying and deleting change the
 * in-memory freshItem and lists in place and post QuestionCommentEvent on EventBus. freshItem
 * stays null until the detail arrives, so most click paths check it first.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridClickListener;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayoutImpl;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.AnswerQuestionEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareCircleSthNewEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendGoldCoinEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewVideoEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.spannable.ExpandTextView;
import com.belnevia.solrifen.spannable.SnsPopupWindow;
import com.belnevia.solrifen.user.adapter.FreshCommentAdapter;
import com.belnevia.solrifen.user.adapter.LikeUserAdapter;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;
import com.belnevia.solrifen.user.bean.event.DelFreshEvent;
import com.belnevia.solrifen.user.bean.event.QuestionCommentEvent;
import com.belnevia.solrifen.user.bean.event.RefreshHomePageTopEvent;
import com.belnevia.solrifen.user.bean.event.RefreshRewardNoticeEvent;
import com.belnevia.solrifen.user.bean.event.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.classmate.FreshContract;
import com.belnevia.solrifen.user.collect.CollectContract;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.MyGridView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.AppEnvironment;
import unnamed.AtMentionHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogUtils;
import unnamed.DisplayOptions;
import unnamed.ActivityNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderUtil;
import unnamed.GoldRewardToast;
import unnamed.ListUtils;
import unnamed.LikePresenter;
import unnamed.CollectPresenter;
import unnamed.FreshDetailPresenter;
import com.bumptech.glide.Glide;
import unnamed.ShowCopyPopUtils;
import unnamed.SystemUtils;
import unnamed.TabItem;
import unnamed.ToastUtil;
import unnamed.UrlRouter;
import unnamed.UserTagUtils;

/**
 * Acts as the view for three presenters: FreshDetailPresenter calls showFreshDetail and
 * showTopResult, CollectPresenter calls showCollect, and LikePresenter calls showLikeState. The
 * comment adapter calls back onReply, onDel and onItemClick. Every clickable header and bar view
 * is routed to the single onClick switch.
 */
public class FreshDetailActivity extends CordovaActivity implements View.OnClickListener,
        FreshContract.View, CollectContract.View, LikeContract.View, OnReplyCommentListener,
        MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Compared with freshItem.reference.resourceType inside the REFER branch of
     * handleMutileTypeView; NEWS is also reused as a STRUCT_TYPE value for link clicks.
     */
    private static final String RESOURCE_TYPE_NEWS = "NEWS";
    private static final String RESOURCE_TYPE_LIVE = "LIVE";
    private static final String RESOURCE_TYPE_VIDEO = "VIDEO";
    /**
     * Compared with freshItem.freshStructType to pick which ViewStub handleMutileTypeView
     * inflates.
     */
    private static final String STRUCT_TYPE_REFER = "REFER";
    private static final String STRUCT_TYPE_CUSTOM = "CUSTOM";
    private static final String STRUCT_TYPE_COMMON = "GRAPHIC";
    /**
     * Set only in the CUSTOM and NEWS branches of handleMutileTypeView and read by the linear_link
     * click to decide where the link card leads; other structures leave it null.
     */
    private String STRUCT_TYPE;
    private ImageView leftBack;
    private TextView commonTitle;
    private TextView rightIcon;
    private RelativeLayout contentIsEmpty;
    private ImageView detailImg;
    private TextView userName;
    private ImageView vMark;
    private ImageView redMark;
    private LinearLayout userTagsContainer;
    private ImageView medalOn;
    private TextView userCollege;
    private ExpandTextView userContent;
    private ImageView userDone;
    /**
     * Post id taken from the intent; used for every request on this page and carried in each event
     * this page posts.
     */
    private String freshId;
    private TextView userTime;
    private LinearLayoutManager layoutManager;
    private CollectPresenter presenter;
    private FreshDetailPresenter freshPresenter;
    private LikePresenter likePresenter;

    private MyGridView praiseGrid;
    private ImageView triangleDetail;
    private LinearLayout praiseLinear;
    private LinearLayout commentLinear;
    private LinearLayout circleDetailBg;
    private NestedScrollView nestedScrollView;
    private TextView freshDetailComment;
    private RelativeLayout freshRelativeBottom;
    private LikeUserAdapter likeAdapter;
    private List<UserComplete> likeList;
    /**
     * Two separate protocol objects, one for like users and one for comments; their blocking calls
     * are always made on ThreadManager's long pool.
     */
    private BizProtocol likeUserProtocol;
    private BizProtocol commentProtocol;
    /**
     * Hint shown in the bottom input bar and passed to the comment dialog; setData switches it to
     * the answer text for question posts, and it is written back whenever a pending reply target
     * is dropped.
     */
    private String commentTip = UIUtils.getString(R.string.fresh_comment);
    /**
     * Offset of the next like-user page, praisePage * 20; stays 0 for the first load made from
     * showFreshDetail.
     */
    private int offset;
    private MyGridView reward_grid_list;
    private LinearLayout linear_reward_grid;
    private View reward_line;
    private View praise_line;
    private TwinklingRefreshLayout refresh;
    private TwinklingRefreshWrapper refreshWrapper;
    private RecyclerView recyclerView;
    private RelativeLayout emptyComment;
    private List<Comment> commentList;
    private FreshCommentAdapter commentAdapter;
    /**
     * Index in commentList of the comment the bottom bar should reply to, or -1 for none. Only
     * getCommentListFromReplyActivity sets it, and each path that consumes or discards it resets
     * it to -1.
     */
    private int optPosition = -1;
    private FreshItem freshItem;
    private ConfirmDialog notifyDialog;
    private ActionSheetDialog reportDialog;
    private boolean isAdmin;
    private RelativeLayout relaRewardCoin;
    private TextView coinNum;
    /**
     * Paging cursor sent with each comment request; before a load-more it becomes the timeValue of
     * the last comment held, so the next page continues after it.
     */
    private long timeValue;
    /**
     * Becomes true once a comment page returns fewer rows than requested; for non-question posts a
     * new comment is appended locally only after this, so it never lands ahead of pages that are
     * still unloaded.
     */
    private boolean isBottom;
    private List<UserComplete> mRewardUserList;
    private LikeUserAdapter rewardAdapter;
    /**
     * Page counters for the two grids, raised by taps on the trailing placeholder item; page n
     * asks for offset n * 20.
     */
    private int praisePage, rewardPage;
    private ImageView commentMarkImg;
    private LinearLayout outer_do_ll;
    private ImageView reward_iv, praise_iv;
    private TextView reward_tv, praise_tv;
    private LinearLayout praise_ll;

    private LoginUserInfo userInfo;
    /**
     * Comment id passed in the intent; when it is non-empty, the page loads every comment in one
     * request and prepares a reply to that comment.
     */
    private String optId;
    /**
     * True when the tenant's likeBtnSpace is "OUTER"; then the inline like/reward/comment row is
     * shown instead of the popup button.
     */
    private boolean isOuter = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fresh_detail;
    }

    /**
     * Binds the views and wires the views that take clicks to this activity, whose onClick
     * switches on the view id. It must run before executePageLogic, because initData and the
     * detail callbacks write into these fields.
     */
    @Override
    public void initView() {
        leftBack = findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        commonTitle = findViewById(R.id.common_title);
        rightIcon = findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        contentIsEmpty = findViewById(R.id.fresh_content);
        detailImg = findViewById(R.id.user_head_icon_detail);
        detailImg.setOnClickListener(this);
        userName = findViewById(R.id.user_name_detail);
        userName.setOnClickListener(this);
        vMark = findViewById(R.id.user_head_icon_detail_mark);
        redMark = findViewById(R.id.user_red_icon_detail_mark);
        medalOn = findViewById(R.id.fresh_detail_medal_on);
        medalOn.setOnClickListener(this);
        userCollege = findViewById(R.id.user_college_detail);
        userContent = findViewById(R.id.user_content_detail);
        userContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // freshItem is null until showFreshDetail has run, so a long press before then
                // does nothing.
                if (freshItem != null) {
                    ShowCopyPopUtils.showCopyPopWindow(FreshDetailActivity.this,
                            userContent, 0, null, freshItem.getContent(), null);
                }
                // Returning true consumes the long press so no further long-click handling runs.
                return true;
            }
        });
        userDone = findViewById(R.id.user_detail_done);
        userDone.setOnClickListener(this);
        outer_do_ll = findViewById(R.id.outer_do_ll);
        reward_iv = findViewById(R.id.reward_iv);
        reward_tv = findViewById(R.id.reward_tv);
        praise_iv = findViewById(R.id.praise_iv);
        praise_tv = findViewById(R.id.praise_tv);
        praise_ll = findViewById(R.id.praise_ll);
        praise_ll.setOnClickListener(this);
        findViewById(R.id.reward_ll).setOnClickListener(this);
        findViewById(R.id.comment_ll).setOnClickListener(this);
        userTime = findViewById(R.id.user_detail_time);
        praiseGrid = findViewById(R.id.praise_grid_list);
        triangleDetail = findViewById(R.id.triangle_detail);
        praiseLinear = findViewById(R.id.linear_praise_grid);
        commentLinear = findViewById(R.id.linear_comment_list);
        circleDetailBg = findViewById(R.id.circle_detail_bg);
        nestedScrollView = findViewById(R.id.fresh_nest_scroll_view);
        userTagsContainer = findViewById(R.id.user_tags_container);
        freshRelativeBottom = findViewById(R.id.fresh_relative_bottom);
        freshRelativeBottom.setOnClickListener(this);
        freshDetailComment = findViewById(R.id.fresh_detail_comment);
        reward_grid_list = findViewById(R.id.reward_grid_list);
        linear_reward_grid = findViewById(R.id.linear_reward_grid);
        reward_line = findViewById(R.id.reward_line);
        praise_line = findViewById(R.id.praise_line);
        emptyComment = findViewById(R.id.comment_list_empty);
        relaRewardCoin = findViewById(R.id.rl_fresh_reward_coin);
        coinNum = findViewById(R.id.fresh_reward_coin);
        commentMarkImg = findViewById(R.id.comment_mark);
    }

    /**
     * Reads the post id and the optional comment id, and caches the logged-in user. A null login
     * user leaves isAdmin false, while addPraise, addReward and the comment callbacks read this
     * user's fields directly.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            freshId = intent.getStringExtra("fresh_id");
            optId = intent.getStringExtra("opt_id");
        }
        userInfo = SystemManager.getInstance().getLoginUserInfo();
    }

    /**
     * The order matters: initData reads the intent and builds the grid adapters, initRefreshLayout
     * creates commentAdapter, and only then is the detail requested, because showFreshDetail uses
     * both the id and the adapter.
     */
    @Override
    protected void executePageLogic() {
        presenter = new CollectPresenter(this);
        freshPresenter = new FreshDetailPresenter(this);
        likePresenter = new LikePresenter(this);
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        // TextUtils.equals also covers a null likeBtnSpace; any value other than "OUTER", or a
        // missing tenant, gives the popup-button layout.
        if (tenantInfo != null && TextUtils.equals(tenantInfo.likeBtnSpace, "OUTER")) {
            isOuter = true;
        } else {
            isOuter = false;
        }
        initData();
        initRefreshLayout();
        freshPresenter.getFreshDetail(freshId);
    }

    /**
     * Sets the title and the more icon, creates the protocols, reads the intent and sets up both
     * user grids with their paging clicks. The grids share one rule: the item with type 1 loads
     * the next page, and any other item opens that user's page.
     */
    private void initData() {
        commonTitle.setText("详情");
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_more);
        // setCompoundDrawables draws a drawable only within bounds already set on it, so without
        // this call the more icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightIcon.setCompoundDrawables(drawable, null, null, null);

        likeUserProtocol = new BizProtocol();
        commentProtocol = new BizProtocol();

        getIntentData();

        likeList = new ArrayList<>();
        likeAdapter = new LikeUserAdapter(this);
        likeAdapter.setList(likeList);
        praiseGrid.setAdapter(likeAdapter);
        praiseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserComplete user = (UserComplete) parent.getAdapter().getItem(position);
                if (user != null) {
                    // type 1 is the "load more" placeholder at the end of the grid
                    if (user.type == 1) {
                        // For example, the first placeholder tap gives praisePage 1 and offset 20,
                        // and the second gives offset 40; the step of 20 matches the page-size
                        // test in handlePraiseList.
                        praisePage++;
                        offset = praisePage * 20;
                        getLikeUserList();
                    } else {
                        ActivityNavigator.openUserPage(FreshDetailActivity.this, user.getId(), user.getUserRole());
                    }
                }
            }
        });

        // The reward grid mirrors the like grid, but its pages come through UserApi with the
        // offset passed as an argument instead of the offset field.
        mRewardUserList = new ArrayList<>();
        rewardAdapter = new LikeUserAdapter(this);
        rewardAdapter.setList(mRewardUserList);
        reward_grid_list.setAdapter(rewardAdapter);
        reward_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserComplete user = (UserComplete) parent.getAdapter().getItem(position);
                if (user != null) {
                    if (user.type == 1) {
                        rewardPage++;
                        // This local offset shadows the field, so reward paging never moves the
                        // like-list offset.
                        int offset = rewardPage * 20;
                        getRewardUserList(offset);
                    } else {
                        ActivityNavigator.openUserPage(FreshDetailActivity.this, user.getId(), user.getUserRole());
                    }
                }
            }
        });
    }

    /**
     * Shows the tag badges and then narrows the name's maximum width to leave room for the markers
     * beside it. For example, on a 1080 px screen at density 3 a normal post gives 1080 - 342 =
     * 738 px, the newbie badge takes another 93 px to 645, and a job tag takes 210 px more to 435.
     * Only the first tag in the job category counts, because of the break. It reads freshItem, so
     * it must run after the detail is stored.
     */
    public void setUserTags(UserComplete user) {
        List<UserTag> tags = user.getTags();
        UserTagUtils.showRedPersonIcon(redMark, tags);
        UserTagUtils.showJobTags(this, userTagsContainer, tags);
        int maxWidth;
        // Question posts reserve more width (162 dp against 114 dp), which leaves room for the
        // coin badge that setData shows in that case.
        if (freshItem.isAskedToday()) {
            maxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(162);
        } else {
            maxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(114);
        }
        if (user.isGetNewbieTaskBadge()) {
            maxWidth -= UIUtils.dip2px(31);
        }
        if (!ListUtils.isEmpty(tags)) {
            for (UserTag tag : tags) {
                if (TextUtils.equals("职务", tag.tagCategoryName)) {
                    maxWidth -= UIUtils.dip2px(70);
                    break;
                }
            }
        }
        userName.setMaxWidth(maxWidth);
    }

    /**
     * Fills the header, the content block and the action controls from freshItem; showFreshDetail
     * calls it once per detail load, and it must not run twice because handleMutileTypeView
     * inflates ViewStubs.
     */
    private void setData() {
        // Admin check: circleAdminUsers is a comma-separated id list, and the regex also removes
        // spaces around the commas, so "a1 , b2" yields "a1" and "b2"; only an exact match with
        // the login id sets isAdmin.
        if (userInfo != null) {
            String circleAdminUsers = freshItem.getCircleAdminUsers();
            if (!TextUtils.isEmpty(circleAdminUsers)) {
                if (Arrays.asList(circleAdminUsers.split("\\s*,\\s*")).contains(userInfo.id)) {
                    isAdmin = true;
                }
            }
        }
        // This local shadows the field: from here on, userInfo is the post's author, not the
        // logged-in user.
        UserComplete userInfo = freshItem.user;
        if (userInfo != null) {
            ImageLoaderUtil.loadAvatarOrDefault(userInfo.getImg(), detailImg, userInfo.getUserRole());
            userName.setText(userInfo.getDisplayName() + "");
            TopknotVo topknotVo = userInfo.getTopknot();
            // A topknot icon replaces the tag badges, so setUserTags, and with it the name-width
            // limit, runs only when the author has no topknot.
            if (topknotVo != null) {
                redMark.setVisibility(View.VISIBLE);
                Glide.with(UIUtils.getContext())
                        .load(topknotVo.getIcon())
                        .circleCrop()
                        .into(redMark);
            } else {
                setUserTags(userInfo);
            }
            if ("MEDIA".equals(userInfo.getUserRole())) {
                vMark.setVisibility(View.VISIBLE);
            } else {
                vMark.setVisibility(View.GONE);
            }
            if (userInfo.isGetNewbieTaskBadge()) {
                medalOn.setVisibility(View.VISIBLE);
            }
            userCollege.setText(userInfo.getDisplayRoleInfo() + "");
            if (TextUtils.isEmpty(freshItem.content)) {
                userContent.setVisibility(View.GONE);
            } else {
                userContent.setVisibility(View.VISIBLE);
                userContent.setText(AtMentionHelper.buildContent(freshItem), true);
            }
            handleMutileTypeView();
            // Question posts hide the like and reward controls, show the coin badge, and add the
            // answer count to the time line; for example, commentNum 3 appends "3人回答", while 0
            // leaves an empty tail after the circle name.
            if (freshItem.isAskedToday()) {
                commentMarkImg.setVisibility(View.GONE);
                commentTip = UIUtils.getString(R.string.i_want_to_answer);
                relaRewardCoin.setVisibility(View.VISIBLE);
                coinNum.setText(freshItem.getTodayCoin() + "");
                String rightDes = (freshItem.commentNum == 0) ? "" : freshItem.commentNum + "人回答";
                userTime.setText(freshItem.publishTime + " " + freshItem.circleName + " " + rightDes);
                userDone.setVisibility(View.GONE);
                outer_do_ll.setVisibility(View.GONE);
            } else {
                commentMarkImg.setVisibility(View.VISIBLE);
                commentTip = UIUtils.getString(R.string.fresh_comment);
                relaRewardCoin.setVisibility(View.GONE);
                // In the outer layout the time line drops the circle name, and like, reward and
                // comment move from the popup to the inline row.
                if (isOuter) {
                    userTime.setText(freshItem.publishTime + "");
                    userDone.setVisibility(View.GONE);
                    outer_do_ll.setVisibility(View.VISIBLE);
                } else {
                    userTime.setText(freshItem.publishTime + " " + freshItem.circleName);
                    userDone.setVisibility(View.VISIBLE);
                    outer_do_ll.setVisibility(View.GONE);
                }
                // Colors the reward and like controls from the current flags; question posts skip
                // this because those controls stay hidden there.
                refreshReward();
                refreshPraise();
            }
            freshDetailComment.setText(commentTip);
        }
    }

    /**
     * Recomputes which sections are visible from the current sizes of the like, comment and reward
     * lists, and runs after every change to them. A trailing placeholder item counts toward a
     * grid's size. For example, 0 likes, 2 comments and 0 rewards show the background, triangle
     * and comment list, and hide the like and reward rows with their divider lines.
     */
    private void handleBgByList() {
        int likeSize = (likeList != null) ? likeList.size() : 0;
        int commentSize = (commentList != null) ? commentList.size() : 0;
        int rewardSize = (mRewardUserList != null) ? mRewardUserList.size() : 0;
        if (likeSize == 0 && commentSize == 0 && rewardSize == 0) {
            triangleDetail.setVisibility(View.GONE);
            circleDetailBg.setVisibility(View.GONE);
        } else {
            triangleDetail.setVisibility(View.VISIBLE);
            circleDetailBg.setVisibility(View.VISIBLE);
        }
        // The empty-answer placeholder is toggled only for question posts; for other posts it
        // keeps whatever visibility the layout gave it.
        if (commentSize != 0) {
            commentLinear.setVisibility(View.VISIBLE);
            if (freshItem != null && freshItem.isAskedToday()) {
                emptyComment.setVisibility(View.GONE);
            }
        } else {
            commentLinear.setVisibility(View.GONE);
            if (freshItem != null && freshItem.isAskedToday()) {
                emptyComment.setVisibility(View.VISIBLE);
            }
        }
        if (likeSize != 0) {
            praiseLinear.setVisibility(View.VISIBLE);
            praise_line.setVisibility(View.VISIBLE);
        } else {
            praiseLinear.setVisibility(View.GONE);
            praise_line.setVisibility(View.GONE);
        }

        if (rewardSize != 0) {
            linear_reward_grid.setVisibility(View.VISIBLE);
            reward_line.setVisibility(View.VISIBLE);
        } else {
            linear_reward_grid.setVisibility(View.GONE);
            reward_line.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh is off and its callback is empty; only load-more is used, and it pages
     * comments. Both start disabled, and after each page the returned size is passed to
     * refreshWrapper.
     */
    private void initRefreshLayout() {
        refresh = findViewById(R.id.refresh_comment);
        refreshWrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With an empty list the cursor keeps its previous value, so the request repeats
                // from the same point.
                if (!ListUtils.isEmpty(commentList)) {
                    timeValue = commentList.get(commentList.size() - 1).timeValue;
                }
                getCommentList();
            }
        });
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        recyclerView = findViewById(R.id.comment_recycler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration());
        // The list sits inside the NestedScrollView, and with nested scrolling off the whole page
        // scrolls as one piece rather than the list scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        commentList = new ArrayList<>();
        // The adapter receives commentList, and this activity both as its reply/delete listener
        // (onReply, onDel) and as its row-click listener; every later change to commentList is
        // followed by notifyDataSetChanged.
        commentAdapter = new FreshCommentAdapter(this, commentList, this);
        commentAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * Only the first comment is checked: if it is flagged isAskedToday, freshItem is marked as
     * having a best question, and the insert logic in comment and reply keeps such a comment at
     * index 0.
     */
    private void getBestComment() {
        if (!ListUtils.isEmpty(commentList)) {
            Comment comment = commentList.get(0);
            if (comment != null && comment.isAskedToday()) {
                freshItem.setSetBestQuestion(true);
            }
        }
    }

    /**
     * Fetches 20 comments after the timeValue cursor on the long pool, then appends them on the
     * main thread. For example, 20 rows leave isBottom false, 7 rows set it true, and 0 rows set
     * it true. A null result, as from a failed request, leaves the list and the section visibility
     * unchanged.
     */
    private void getCommentList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> comments = commentProtocol.getCommentList(freshId,
                        20, timeValue);
                if (comments != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (comments != null) {

                                int size = comments.size();
                                if (size > 0) {
                                    commentList.addAll(comments);
                                    if (size < 20) {
                                        isBottom = true;
                                    }
                                } else if (size == 0) {
                                    isBottom = true;
                                }
                                getBestComment();
                                // The size of this page, not the total, goes to the wrapper, which
                                // has the last page size to go on.
                                refreshWrapper.setLoadMoreAndAutoByItemCount(size);
                                commentAdapter.notifyDataSetChanged();
                            }
                            handleBgByList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Used when the page opens on a specific comment: it requests up to 1000 comments at once so
     * the target is in the list, and it finds the target's index on the background thread before
     * switching threads. optId is non-empty on this path, so the equals call is made on a real
     * string. If no id matches, optPosition stays -1 and no reply is prepared.
     */
    private void getCommentListFromReplyActivity() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> comments = commentProtocol.getCommentList(freshId,
                        1000, timeValue);
                if (comments != null) {
                    for (int i = 0; i < comments.size(); i++) {
                        Comment comment = comments.get(i);
                        if (comment != null) {
                            if (optId.equals(comment.id)) {
                                // This index is into the fetched list; it is also correct in
                                // commentList only because commentList is still empty when these
                                // rows are appended.
                                optPosition = i;
                                break;
                            }
                        }
                    }
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            int size = comments.size();
                            if (size > 0) {
                                commentList.addAll(comments);
                                if (size < 1000) {
                                    isBottom = true;
                                }
                                // Unlike getCommentList, the sections are recomputed only when
                                // rows came back; an empty result leaves them as they were.
                                handleBgByList();
                            } else if (size == 0) {
                                isBottom = true;
                            }
                            getBestComment();
                            refreshWrapper.setLoadMoreAndAutoByTotalCount(size);
                            commentAdapter.notifyDataSetChanged();
                            if (optPosition >= 0) {
                                Comment comment = commentList.get(optPosition);
                                if (comment != null) {
                                    UserSimple commenter = comment.commenter;
                                    if (commenter != null) {
                                        // Shows the reply hint for that commenter; the next tap on
                                        // the bottom bar finds optPosition set and opens the reply
                                        // dialog for that comment.
                                        freshDetailComment.setText("回复" + commenter.getDisplayName() + ":");
                                    }
                                }
                            }
                            // The 500 ms delay gives the list time to lay out its rows after
                            // notifyDataSetChanged, so the target row's screen position can be
                            // read. The page then scrolls to that position less 60 dp; for
                            // example, a row at screen y 1500 px on a density-3 device scrolls to
                            // 1320. If no child exists at that index, nothing scrolls.
                            UIUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View topView = recyclerView.getChildAt(optPosition);
                                    if (topView != null) {
                                        int[] topLoc = new int[2];
                                        topView.getLocationOnScreen(topLoc);
                                        nestedScrollView.smoothScrollTo(0, topLoc[1] - UIUtils.dip2px(60));
                                    }
                                }
                            }, 500);
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses one ViewStub from the structure type, and in the REFER case from the resource type,
     * then inflates and fills it: GRAPHIC without a video gives the image grid, GRAPHIC with a
     * video gives a video cover, CUSTOM gives a link card, and REFER gives a live, news, video or
     * default block. Any other structure type inflates nothing. A ViewStub leaves the view tree
     * once inflated, so this may run only once per activity.
     */
    private void handleMutileTypeView() {
        String freshStructType = freshItem.freshStructType;
        String resourceType = "";
        final FreshResource reference = freshItem.reference;
        if (reference != null) {
            resourceType = reference.resourceType;
        }
        if (TextUtils.equals(STRUCT_TYPE_COMMON, freshStructType) && TextUtils.isEmpty(freshItem.getSmallVideoUrl())) {
            ((ViewStub) findViewById(R.id.nine_grid_stub)).inflate();
            NineGridLayoutImpl mNineGrid = findViewById(R.id.user_nine_grid_view);
            String imgUrls = freshItem.imgUrls;
            if (TextUtils.isEmpty(imgUrls)) {
                mNineGrid.setVisibility(View.GONE);
            } else {
                mNineGrid.setVisibility(View.VISIBLE);
                List<String> mImages = new ArrayList<>();
                String[] imgUrlList;
                // For example, "a.jpg,b.jpg" gives two grid images, and a single URL gives a
                // one-element array.
                if (imgUrls.contains(",")) {
                    imgUrlList = imgUrls.split(",");
                } else {
                    imgUrlList = new String[]{imgUrls};
                }
                for (String ss : imgUrlList) {
                    mImages.add(ss);
                }
                mNineGrid.setUrlList(mImages);
                mNineGrid.setNineGridClickListener(new NineGridClickListener() {
                    @Override
                    public void onClickImage(int currentIndex, String url, List<String> urlList) {
                        // Opens the album on the tapped index with the full URL list, so the user
                        // can swipe to the others.
                        PhotoActivity.openPhotoAlbum(FreshDetailActivity.this, urlList, null, currentIndex);
                    }
                });
            }
        } else if (TextUtils.equals(STRUCT_TYPE_COMMON, freshStructType) && !TextUtils.isEmpty(freshItem.getSmallVideoUrl())) {
            ((ViewStub) findViewById(R.id.short_video_stub)).inflate();
            NineGridLayoutImpl mNineGrid = findViewById(R.id.short_video_cover);
            String imgUrls = freshItem.imgUrls;
            List<String> mImages = new ArrayList<>();
            // The whole imgUrls string is used as the single cover URL, with no splitting.
            mImages.add(imgUrls);
            mNineGrid.setUrlList(mImages);
            mNineGrid.setNineGridClickListener(new NineGridClickListener() {
                @Override
                public void onClickImage(int currentIndex, String url, List<String> urlList) {
                    // Records the view-video event before opening the preview of the post's short
                    // video.
                    ShenCeHelper.track(ShenCeEvent.VIEW_VIDEO.getActionName(),
                            new ViewVideoEventProperty("同学圈详情").toJsonObject());
                    ActivityNavigator.openVideoPreview(FreshDetailActivity.this, freshItem.getSmallVideoUrl(), true);

                }
            });
        } else if (TextUtils.equals(STRUCT_TYPE_CUSTOM, freshStructType)) {
            // Recording CUSTOM here makes the linear_link click open the custom target instead of
            // a news URL.
            STRUCT_TYPE = STRUCT_TYPE_CUSTOM;
            ((ViewStub) findViewById(R.id.custom_stub)).inflate();
            ImageView linkIcon = findViewById(R.id.link_icon);
            ImageView videoMark = findViewById(R.id.custom_consult_video_mark);
            TextView linkContent = findViewById(R.id.link_content);
            LinearLayout linearLink = findViewById(R.id.linear_link);
            linearLink.setOnClickListener(this);

            FrameLayout frameConsultList = findViewById(R.id.frame_consult_list);
            LinearLayout linearTaoList = findViewById(R.id.linear_tao_list);
            TextView titleList = findViewById(R.id.tao_title_list);
            TextView priceList = findViewById(R.id.tao_share_price_list);
            FreshCustomRes customRes = freshItem.customRes;
            if (customRes != null) {
                // An empty linkCircleName gives the general link card, which can show a price row;
                // a non-empty one gives the shared-circle card, which falls back to a different
                // default image.
                String linkCircleName = customRes.linkCircleName;
                if (TextUtils.isEmpty(linkCircleName)) {
                    if (TextUtils.isEmpty(customRes.img)) {
                        linkIcon.setImageResource(R.drawable.default_link);
                    } else {
                        ImageLoader.getInstance().displayImage(ImageLoaderUtil.toSmallUrl(customRes.img),
                                linkIcon, DisplayOptions.NORMAL_OPTIONS);
                    }
                    // Uri.parse does not validate. getQueryParameter returns null when there is no
                    // "price" (or no linkUrl), and that selects the plain link row.
                    String taobao_price = customRes.linkUrl == null ? null
                            : Uri.parse(customRes.linkUrl).getQueryParameter("price");
                    // For example, a linkUrl ending in "?price=9.9" shows the price row with 9.9,
                    // while a URL with no price parameter shows the plain link row with the title.
                    if (TextUtils.isEmpty(taobao_price)) {
                        frameConsultList.setVisibility(View.VISIBLE);
                        linearTaoList.setVisibility(View.GONE);
                        linkContent.setText(customRes.title + "");
                    } else {
                        frameConsultList.setVisibility(View.GONE);
                        linearTaoList.setVisibility(View.VISIBLE);
                        titleList.setText(customRes.title + "");
                        priceList.setText(taobao_price);
                    }
                } else {
                    if (!TextUtils.isEmpty(customRes.img)) {
                        ImageLoader.getInstance().displayImage(ImageLoaderUtil.toSmallUrl(customRes.img),
                                linkIcon, DisplayOptions.NORMAL_OPTIONS);
                    } else {
                        linkIcon.setImageResource(R.drawable.share_no_img);
                    }
                    linkContent.setText(customRes.title);
                }
                if (customRes.hasVideo()) {
                    videoMark.setVisibility(View.VISIBLE);
                } else {
                    videoMark.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(STRUCT_TYPE_REFER, freshStructType)) {
            // A live reference shows its cover, and tapping the cover opens the browse page on
            // videoAddress. The state label maps "LIVE", "LIVEIN" and "LIVEEND" to their texts;
            // any other state leaves the label's layout text.
            if (RESOURCE_TYPE_LIVE.equals(resourceType)) {
                ((ViewStub) findViewById(R.id.live_stub)).inflate();
                ImageView videoCover = findViewById(R.id.video_cover);
                videoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowsePageActivity.open("", reference.videoAddress, false, "", false);
                    }
                });
                TextView liveState = findViewById(R.id.live_state);
                View liveMarkLayout = findViewById(R.id.layout_live_mark);
                FreshResource liveReference = freshItem.reference;
                if (reference != null) {
                    ImageLoader.getInstance().displayImage(liveReference.imgUrl, videoCover, DisplayOptions.NORMAL_OPTIONS);
                    liveMarkLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("LIVE", liveReference.liveState)) {
                        liveState.setText("即将开始");
                    } else if (TextUtils.equals("LIVEIN", liveReference.liveState)) {
                        liveState.setText("LIVE");
                    } else if (TextUtils.equals("LIVEEND", liveReference.liveState)) {
                        liveState.setText("回放");
                    }
                }
            } else if (RESOURCE_TYPE_NEWS.equals(resourceType)) {
                // News reuses the custom link layout; the NEWS value makes the link click prefer
                // the reference's localUrl and fall back to srcUrl.
                STRUCT_TYPE = RESOURCE_TYPE_NEWS;
                ((ViewStub) findViewById(R.id.custom_stub)).inflate();
                ImageView linkIcon = findViewById(R.id.link_icon);
                TextView linkContent = findViewById(R.id.link_content);
                LinearLayout linearLink = findViewById(R.id.linear_link);
                linearLink.setOnClickListener(this);
                FreshResource newsReference = freshItem.reference;
                if (newsReference != null) {
                    if (!TextUtils.isEmpty(newsReference.imgUrl)) {
                        ImageLoader.getInstance().displayImage(newsReference.imgUrl, linkIcon, DisplayOptions.NORMAL_OPTIONS);
                    }
                    linkContent.setText(newsReference.title);
                }
            } else if (RESOURCE_TYPE_VIDEO.equals(resourceType)) {
                ((ViewStub) findViewById(R.id.video_stub)).inflate();
                ImageView video_img = findViewById(R.id.video_img);
                if (reference != null) {
                    if (!TextUtils.isEmpty(reference.imgUrl)) {
                        ImageLoader.getInstance().displayImage(reference.imgUrl, video_img, DisplayOptions.NORMAL_OPTIONS);
                    }
                    video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The player receives the reference's videoShareCode under the
                            // "video_url" extra.
                            Intent intent = new Intent(FreshDetailActivity.this, VideoPlayActivity.class);
                            intent.putExtra("video_url", reference.videoShareCode);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                ((ViewStub) findViewById(R.id.default_stub)).inflate();
            }
        }
    }

    /**
     * Builds the like/reward/comment popup anchored on userDone, with item 0 for like, 1 for
     * reward and 2 for comment, and sets their titles from the current flags before showing it.
     * The comment item first drops any pending reply target, so it always writes a top-level
     * comment.
     */
    protected void showPopUpWindow() {
        if (freshItem != null) {
            SnsPopupWindow mSnsPopupWindow = new SnsPopupWindow(this, freshItem.isReward);
            if (freshItem.isLike()) {
                mSnsPopupWindow.getmActionItems().get(0).mTitle = "取消";
            } else {
                mSnsPopupWindow.getmActionItems().get(0).mTitle = "赞";
            }

            if (freshItem.isReward) {
                mSnsPopupWindow.getmActionItems().get(1).mTitle = "已赏";
            } else {
                mSnsPopupWindow.getmActionItems().get(1).mTitle = "今币打赏";
            }

            mSnsPopupWindow.update();
            mSnsPopupWindow.showPopupWindow(userDone);
            mSnsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(TabItem tabItem, int position) {
                    if (position == 0) {
                        like();
                    } else if (position == 1) {
                        if (!freshItem.isReward) {
                            reward();
                        } else {
                            alertWarn(R.string.fresh_already_rewarded_notice);
                        }
                    } else if (position == 2) {
                        if (optPosition >= 0) {
                            optPosition = -1;
                            freshDetailComment.setText(commentTip);
                        }
                        comment();
                    }
                }
            });
        }
    }

    /**
     * Colors the inline reward control: accent color and "已赏" once rewarded, grey and the reward
     * prompt otherwise.
     */
    private void refreshReward() {
        if (freshItem != null) {
            if (freshItem.isReward) {
                reward_iv.setColorFilter(Color.parseColor("#52C7CA"));
                reward_tv.setTextColor(Color.parseColor("#52C7CA"));
                reward_tv.setText("已赏");
            } else {
                reward_iv.setColorFilter(Color.parseColor("#cccccc"));
                reward_tv.setTextColor(Color.parseColor("#cccccc"));
                reward_tv.setText("今币打赏");
            }
        }
    }

    /**
     * Same coloring for the inline like control; unlike refreshReward it does not check freshItem,
     * so callers must have it set.
     */
    protected void refreshPraise() {
        if (freshItem.isLike()) {
            praise_iv.setColorFilter(Color.parseColor("#52C7CA"));
            praise_tv.setTextColor(Color.parseColor("#52C7CA"));
            praise_tv.setText("已赞");
        } else {
            praise_iv.setColorFilter(Color.parseColor("#cccccc"));
            praise_tv.setTextColor(Color.parseColor("#cccccc"));
            praise_tv.setText("赞");
        }
    }

    /**
     * The isRewarding flag blocks a second request while one is in flight, and a second tap only
     * shows a toast. On success the post becomes rewarded, the current user is added to the front
     * of the reward grid, the sections are recomputed and the coin event is tracked; on error the
     * flag is cleared so the user can try again.
     */
    private void reward() {
        if (freshItem != null) {
            if (freshItem.isRewarding()) {
                Toast.makeText(FreshDetailActivity.this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                freshItem.setRewarding(true);
                UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
                HashMap<String, String> map = new HashMap<>(1);
                map.put("id", freshItem.freshId);
                map.put("rewardType", "FRESH");
                ApiManager.getInstance().requestWrapped(userApi.reward(map),
                        new ApiSubscriber<Object>() {
                            @Override
                            public void onNextDo(Object o) {
                                if (freshItem.user != null) {
                                    alertSuccess(AppEnvironment.formatUserName(freshItem.user.getAliasThenName()));
                                } else {
                                    alertSuccess(AppEnvironment.formatUserName(null));
                                }
                                freshItem.setRewarding(false);
                                freshItem.isReward = true;
                                refreshReward();
                                addReward();
                                handleBgByList();
                                ShenCeHelper.track(ShenCeEvent.SEND_GOLDCOIN.getActionName(),
                                        new SendGoldCoinEventProperty("新鲜事").toJsonObject());
                            }

                            @Override
                            public void onError(Throwable t) {
                                alertWarn(getApiErrorMsg(t));
                                freshItem.setRewarding(false);
                            }
                        });
            }
        }
    }

    /**
     * Callback from LikePresenter. The liking flag is cleared first, so every outcome unblocks
     * like(). Local state changes only when isLike is true, which this code treats as a successful
     * request. For example, a liked post with likeNum 5 that is successfully unliked becomes
     * unliked with likeNum 4, and the current user leaves the grid; the count never goes below 0.
     */
    @Override
    public void showLikeState(boolean isLike, PublishResult publishResult, ViewHolder holder, Object extra) {
        if (publishResult != null && publishResult.getScore() != 0) {
            GoldRewardToast.show(FreshDetailActivity.this, publishResult.getScore(),
                    UIUtils.getString(R.string.do_like_gold));
        }
        freshItem.setLiking(false);
        if (isLike) {
            freshItem.isLike = isLike ? !freshItem.isLike : freshItem.isLike;
            refreshPraise();
            if (freshItem.isLike()) {
                // The pre-increment already stores the new value, so the assignment leaves likeNum
                // raised by exactly one.
                freshItem.likeNum = ++freshItem.likeNum;
                addPraise();
            } else {
                if (freshItem.likeNum >= 1) {
                    freshItem.likeNum = --freshItem.likeNum;
                } else {
                    freshItem.likeNum = 0;
                }
                removePraise();
            }
            handleBgByList();
        }
    }

    /**
     * Sends "UNDO" when the post is already liked and "DO" otherwise; the liking flag blocks
     * repeat taps until showLikeState clears it.
     */
    protected void like() {
        if (freshItem != null) {
            if (freshItem.isLiking()) {
                Toast.makeText(FreshDetailActivity.this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                freshItem.setLiking(true);
                String action = freshItem.isLike ? "UNDO" : "DO";
                likePresenter.doLike(action, null, freshItem, freshItem.freshId);
            }
        }
    }

    /**
     * Builds a like-grid entry from the logged-in user and inserts it at the front, so the grid
     * updates without a reload; userInfo must be non-null here. The event posted afterwards also
     * reaches this activity's own onRefreshCommentList.
     */
    protected void addPraise() {
        UserComplete userItem = new UserComplete();
        userItem.setId(userInfo.id);
        userItem.setName(userInfo.name);
        userItem.setAlias(userInfo.alias);
        userItem.setImg(userInfo.img);
        userItem.setBackgroundImg(userInfo.backgroundImg);
        userItem.setGender(userInfo.gender);
        userItem.setUserRole(userInfo.userRole);
        likeList.add(0, userItem);

        likeAdapter.notifyDataSetChanged();

        QuestionCommentEvent event = new QuestionCommentEvent(freshId, userItem, true);
        EventBus.getDefault().post(event);
    }

    /**
     * Same as addPraise for the reward grid; it uses the two-argument event constructor, which
     * carries no add/remove flag.
     */
    protected void addReward() {
        UserComplete userItem = new UserComplete();
        userItem.setId(userInfo.id);
        userItem.setName(userInfo.name);
        userItem.setAlias(userInfo.alias);
        userItem.setImg(userInfo.img);
        userItem.setBackgroundImg(userInfo.backgroundImg);
        userItem.setGender(userInfo.gender);
        userItem.setUserRole(userInfo.userRole);
        mRewardUserList.add(0, userItem);

        rewardAdapter.notifyDataSetChanged();

        QuestionCommentEvent event = new QuestionCommentEvent(freshId, userItem);
        EventBus.getDefault().post(event);

    }

    /**
     * Removes the first entry whose id matches the login user and posts a removal event. The break
     * right after remove ends the for-each loop before it touches the changed list again, which
     * would otherwise throw ConcurrentModificationException.
     */
    protected void removePraise() {
        if (!ListUtils.isEmpty(likeList)) {
            for (UserComplete user : likeList) {
                if (userInfo.id.equals(user.getId())) {
                    likeList.remove(user);
                    QuestionCommentEvent event = new QuestionCommentEvent(freshId, user, false);
                    EventBus.getDefault().post(event);
                    break;
                }
            }
            likeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads one like page at the current offset field on the long pool; a null result, as from a
     * failure, is dropped and the grid stays as it was.
     */
    private void getLikeUserList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<UserComplete> userCompleteList = likeUserProtocol.getLikeUserList(freshId, offset);
                if (userCompleteList != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handlePraiseList(userCompleteList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests 20 reward users starting at the given offset; only the success path is handled
     * here, so a failed page leaves the grid unchanged.
     */
    private void getRewardUserList(int offest) {
        UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
        ApiManager.getInstance().requestWrapped(userApi.getFreshRewardUserList(freshId,
                20, offest),
                new ApiSubscriber<List<UserComplete>>() {
                    @Override
                    public void onNextDo(List<UserComplete> userCompleteList) {
                        handleRewardList(userCompleteList);
                    }
                });
    }

    /**
     * Drops any trailing placeholder, appends the page, and adds a new placeholder only after a
     * full page of 20 when the list size still differs from rewardNum. For example, with rewardNum
     * 45, page one yields 21 entries with the placeholder and a total hint of 45 - 21 + 1 = 25,
     * page two yields 41 and a hint of 5, and a last page of 5 yields 45 with no placeholder and a
     * hint of 1. An empty page adds nothing but still removes the old placeholder.
     */
    private void handleRewardList(List<UserComplete> userCompleteList) {
        int size = userCompleteList.size();
        if (mRewardUserList.size() > 0) {
            // Despite its name, this is the last entry, which is where the placeholder always
            // sits.
            UserComplete firstItem = mRewardUserList.get(mRewardUserList.size() - 1);
            if (firstItem != null && firstItem.type == 1) {
                mRewardUserList.remove(firstItem);
            }
        }
        if (size >= 20) {
            mRewardUserList.addAll(userCompleteList);
            if (mRewardUserList.size() != freshItem.rewardNum) {
                // placeholder item that loads the next page when clicked
                UserComplete userItem = new UserComplete();
                userItem.type = 1;
                mRewardUserList.add(userItem);
            }
        } else if (size > 0 && size < 20) {
            mRewardUserList.addAll(userCompleteList);
        }
        rewardAdapter.setLikeTotalNum(freshItem.rewardNum - mRewardUserList.size() + 1);
        rewardAdapter.notifyDataSetChanged();
        handleBgByList();
    }

    /**
     * Same paging rules as handleRewardList, counted against likeNum; the page request itself
     * comes from getLikeUserList, using the offset field.
     */
    private void handlePraiseList(List<UserComplete> userCompleteList) {
        int size = userCompleteList.size();
        if (likeList.size() > 0) {
            UserComplete firstItem = likeList.get(likeList.size() - 1);
            if (firstItem != null && firstItem.type == 1) {
                likeList.remove(firstItem);
            }
        }
        if (size >= 20) {
            likeList.addAll(userCompleteList);
            if (likeList.size() != freshItem.likeNum) {
                // placeholder item that loads the next page when clicked
                UserComplete userItem = new UserComplete();
                userItem.type = 1;
                likeList.add(userItem);
            }
        } else if (size > 0 && size < 20) {
            likeList.addAll(userCompleteList);
        }
        likeAdapter.setLikeTotalNum(freshItem.likeNum - likeList.size() + 1);
        likeAdapter.notifyDataSetChanged();
        handleBgByList();
    }

    /**
     * Opens the comment dialog for a top-level comment. The result callback is registered through
     * the static setter before the activity starts. The callback raises commentNum and builds a
     * local Comment from the login user, stamped "刚刚" and with any image path prefixed with the
     * image host. On question posts the new comment goes to index 1 when a best comment holds
     * index 0, and to index 0 otherwise. On other posts it is appended only once every page is
     * loaded (isBottom); before that it appears only when paging reaches it.
     */
    protected void comment() {
        Intent intent = new Intent(FreshDetailActivity.this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", false);
        intent.putExtra("fresh_id", freshId);
        intent.putExtra("hint", commentTip);
        intent.putExtra("hostType", "fresh");
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String commentId, final String imgUrl, final String content) {
                freshItem.commentNum = ++freshItem.commentNum;
                final Comment comment = new Comment();
                comment.id = commentId;
                if (StringUtil.isNotEmpty(imgUrl)) {
                    comment.imgUrl = "http://img.campus.example" + imgUrl;
                }
                comment.content = content;
                UserSimple userSimple = new UserSimple();
                userSimple.id = userInfo.id;
                userSimple.name = userInfo.name;
                userSimple.alias = userInfo.alias;
                userSimple.img = userInfo.img;
                userSimple.gender = userInfo.gender;
                userSimple.userRole = userInfo.userRole;
                comment.commenter = userSimple;
                comment.publishTime = "刚刚";
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Comment commentFlag = null;
                        if (freshItem.isAskedToday()) {
                            if (commentList.size() <= 0) {
                                commentList.add(comment);
                            } else {
                                commentFlag = commentList.get(0);
                                if (commentFlag != null && commentFlag.isAskedToday()) {
                                    commentList.add(1, comment);
                                } else {
                                    commentList.add(0, comment);
                                }
                            }
                        } else {
                            if (isBottom) {
                                commentList.add(comment);
                                // With the new row added at the end, the wrapper is told a page of
                                // 0 was loaded.
                                refreshWrapper.setLoadMoreAndAutoByItemCount(0);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                        handleBgByList();
                        QuestionCommentEvent event = new QuestionCommentEvent(freshId,
                                comment, false);
                        EventBus.getDefault().post(event);
                        // Tracks whether a best answer was already on top when this answer was
                        // added; commentFlag stays null for non-question posts, which gives "无".
                        String isBestAnswer = (commentFlag != null
                                && commentFlag.isAskedToday()) ? "有" : "无";
                        ShenCeHelper.track(ShenCeEvent.ANSWER_QUESTION.getActionName(),
                                new AnswerQuestionEventProperty(isBestAnswer).toJsonObject());
                    }
                });
            }
        });
        startActivity(intent);
    }

    /**
     * Same flow as comment, with three differences: the dialog is in reply mode, the "fresh_id"
     * extra carries the comment's id, and the new comment records the replied-to commenter as
     * commentee. This path neither recomputes the sections nor tracks an event.
     * commentItem.commenter must be non-null because the hint reads it.
     */
    private void reply(final Comment commentItem) {
        Intent intent = new Intent(FreshDetailActivity.this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        intent.putExtra("fresh_id", commentItem.id);
        intent.putExtra("hint", "回复" +
                commentItem.commenter.getDisplayName() + "：");
        intent.putExtra("hostType", "fresh");
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String commentId, final String imgUrl, final String content) {
                freshItem.commentNum = ++freshItem.commentNum;
                final Comment comment = new Comment();
                comment.id = commentId;
                if (StringUtil.isNotEmpty(imgUrl)) {
                    comment.imgUrl = "http://img.campus.example" + imgUrl;
                }
                comment.content = content;
                UserSimple userSimple = new UserSimple();
                userSimple.id = userInfo.id;
                userSimple.alias = userInfo.alias;
                userSimple.name = userInfo.name;
                userSimple.img = userInfo.img;
                userSimple.gender = userInfo.gender;
                userSimple.userRole = userInfo.userRole;
                comment.commenter = userSimple;
                comment.publishTime = "刚刚";
                comment.commentee = commentItem.commenter;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (freshItem.isAskedToday()) {
                            if (commentList.size() <= 0) {
                                commentList.add(comment);
                            } else {
                                Comment commentBest = commentList.get(0);
                                if (commentBest != null && commentBest.isAskedToday()) {
                                    commentList.add(1, comment);
                                } else {
                                    commentList.add(0, comment);
                                }
                            }
                        } else {
                            if (isBottom) {
                                commentList.add(comment);
                                refreshWrapper.setLoadMoreAndAutoByItemCount(0);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                        QuestionCommentEvent event = new QuestionCommentEvent(freshId, comment, false);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
        startActivity(intent);
    }

    /**
     * A best comment (isAskedToday) cannot be deleted and only shows a warning. Other comments are
     * deleted on the long pool, and the call counts as successful when the response text contains
     * the comment's id; on success commentNum falls by one, never below 0, and the row is removed
     * on the main thread. A failed delete changes nothing and shows nothing.
     */
    protected void delComment(final Comment comment) {
        if (comment.isAskedToday()) {
            alertWarn(UIUtils.getString(R.string.del_best_question_tip));
        } else {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    BizProtocol protocol = new BizProtocol();
                    final String result = protocol.deleteComment(comment.id);
                    if (!TextUtils.isEmpty(result) && result.contains(comment.id)) {
                        if (freshItem.commentNum >= 1) {
                            freshItem.commentNum = freshItem.commentNum - 1;
                        } else {
                            freshItem.commentNum = 0;
                        }
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                commentList.remove(comment);
                                commentAdapter.notifyDataSetChanged();
                                handleBgByList();
                                QuestionCommentEvent event = new QuestionCommentEvent(freshId, comment, true);
                                EventBus.getDefault().post(event);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected BaseFragment createFragment(int position, boolean useCache) {
        // This page provides no fragments.
        return null;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (position >= 0) {
            Comment commentItem = commentList.get(position);
            if (commentItem != null) {
                onReply(commentItem);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed, so a row long press does nothing here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bottom bar: when a reply target is pending, it replies to that comment once and then
            // clears the target; the bounds check skips the reply if the list is shorter than the
            // stored index. With no target, it opens a new top-level comment.
            case R.id.fresh_relative_bottom:
                freshDetailComment.setText(commentTip);
                if (optPosition >= 0) {
                    if (commentList == null || commentList.size() - 1 < optPosition) {
                        break;
                    }
                    Comment commentItem = commentList.get(optPosition);
                    if (commentItem != null) {
                        optPosition = -1;
                        reply(commentItem);
                    }
                } else {
                    comment();
                }
                break;
            case R.id.user_detail_done:
                showPopUpWindow();
                break;
            case R.id.praise_ll:
                like();
                break;
            case R.id.reward_ll:
                if (freshItem != null) {
                    // Tapping reward marks the reward notice as seen, and the posted event lets
                    // other screens refresh that notice, whether or not a reward is sent.
                    SPCacheUtil.putBoolean("is_first_reward_notice_showed", true);
                    EventBus.getDefault().post(new RefreshRewardNoticeEvent());
                    if (!freshItem.isReward) {
                        reward();
                    } else {
                        alertWarn(R.string.fresh_already_rewarded_notice);
                    }
                }
                break;
            case R.id.comment_ll:
                if (optPosition >= 0) {
                    optPosition = -1;
                    freshDetailComment.setText(commentTip);
                }
                comment();
                break;
            case R.id.left_icon:
                finish();
                break;
            // Custom cards open the linked consult detail when linkFreshId is set, else route
            // linkUrl; news cards route localUrl, falling back to srcUrl. An empty target does
            // nothing.
            case R.id.linear_link:
                if (freshItem != null) {
                    if (STRUCT_TYPE.equals(STRUCT_TYPE_CUSTOM)) {
                        FreshCustomRes customRes = freshItem.customRes;
                        if (customRes != null) {
                            if (!TextUtils.isEmpty(customRes.linkFreshId)) {
                                ActivityNavigator.openConsultDetailById(FreshDetailActivity.this,
                                        customRes.linkUrl, customRes.linkFreshId);
                            } else {
                                if (!TextUtils.isEmpty(customRes.linkUrl)) {
                                    UrlRouter.jumpByUrl(FreshDetailActivity.this, customRes.linkUrl);
                                }
                            }
                        }
                    } else if (STRUCT_TYPE.equals(RESOURCE_TYPE_NEWS)) {
                        FreshResource reference = freshItem.reference;
                        if (reference != null) {
                            if (!TextUtils.isEmpty(reference.localUrl)) {
                                UrlRouter.jumpByUrl(FreshDetailActivity.this, reference.localUrl);
                            } else {
                                if (!TextUtils.isEmpty(reference.srcUrl)) {
                                    UrlRouter.jumpByUrl(FreshDetailActivity.this, reference.srcUrl);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.right_icon:
                if (freshItem != null) {
                    initSheetDialog();
                }
                break;
            case R.id.user_head_icon_detail:
                if (freshItem != null) {
                    UserComplete userinfo = freshItem.user;
                    if (userinfo != null) {
                        ActivityNavigator.openUserPage(FreshDetailActivity.this,
                                userinfo.getId(), userinfo.getUserRole());
                    }
                }
                break;
            case R.id.user_name_detail:
                if (freshItem != null) {
                    UserComplete userinfo = freshItem.user;
                    if (userinfo != null) {
                        ActivityNavigator.openUserPage(FreshDetailActivity.this,
                                userinfo.getId(), userinfo.getUserRole());
                    }
                }
                break;
        }
    }

    @Override
    public void showCollectList(List<FreshCollectVo> collectVoList) {

    }

    /**
     * stateChange is ignored: the result is taken as a flip of the local isCollect flag, with a
     * toast chosen from the old state, and a local broadcast tells other screens this post's
     * collect state changed.
     */
    @Override
    public void showCollect(int stateChange) {
        if (freshItem != null) {
            if (freshItem.isCollect) {
                freshItem.isCollect = false;
                Toast.makeText(FreshDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                freshItem.isCollect = true;
                Toast.makeText(FreshDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            }
            sendBroadcastForCollect(freshId);
        }
    }

    /**
     * freshItem is stored before anything else because setData and the three loads all read it. A
     * null item is handled by error code: "2202,fresh_not_exist" replaces the content with the
     * deleted placeholder, "2219,permission_denied" shows a dialog whose button opens home tab 1
     * and closes this page, and any other code leaves the page empty.
     */
    @Override
    public void showFreshDetail(FreshItem freshItem, String errCode) {
        if (freshItem != null) {
            this.freshItem = freshItem;
            commentAdapter.setFreshItem(freshItem);
            setData();
            getLikeUserList();
            getRewardUserList(0);
            if (TextUtils.isEmpty(optId)) {
                // Without an optId the comments load page by page; with one they load in a single
                // request and the page prepares a reply to that comment.
                getCommentList();
            } else {
                getCommentListFromReplyActivity();
            }
        } else {
            if ("2202,fresh_not_exist".equals(errCode)) {
                contentIsEmpty.setVisibility(View.GONE);
                ((ViewStub) findViewById(R.id.fresh_is_not_exist)).inflate();
                ((ImageView) findViewById(R.id.empty_img)).setImageResource(R.drawable.content_is_empty);
                ((TextView) findViewById(R.id.empty_tip)).setText(UIUtils.getString(R.string.fresh_is_deleted));
            } else if ("2219,permission_denied".equals(errCode)) {
                final Dialog dialog = DialogUtils.createCenterDialog(this, R.layout.layout_perssion_dialog);
                dialog.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openHomeTab(FreshDetailActivity.this, 1);
                        dialog.dismiss();
                        dialog.cancel();
                        finish();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * "DO" and "UNDO" report a successful pin or unpin and update isHomePageTop, so the next
     * action sheet offers the opposite choice; an empty value means failure, and any other value
     * is ignored.
     */
    @Override
    public void showTopResult(String toogle) {
        if (TextUtils.equals(toogle, "DO")) {
            alertSuccess("置顶成功");
            freshItem.isHomePageTop = true;
            EventBus.getDefault().post(new RefreshHomePageTopEvent());
        } else if (TextUtils.equals(toogle, "UNDO")) {
            alertSuccess("取消置顶成功");
            freshItem.isHomePageTop = false;
            EventBus.getDefault().post(new RefreshHomePageTopEvent());
        } else {
            if (TextUtils.isEmpty(toogle)) {
                alertWarn("置顶失败");
            }
        }
    }

    /**
     * Sends a local broadcast with action "action.refresh.collect" and the post id, for receivers
     * in this app that show collect state.
     */
    private void sendBroadcastForCollect(String freshId) {
        Intent intent = new Intent("action.refresh.collect");
        intent.putExtra("fresh_id", freshId);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * Builds a new action sheet on each open. The items are added only when both the login user
     * and the author are known; otherwise only the titled, empty sheet is shown. Everyone gets
     * share and collect/uncollect, plus copy when the post has text. The author gets pin/unpin
     * and, with the condition below, delete; a circle admin gets delete and report, and anyone
     * else only report.
     */
    private void initSheetDialog() {
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        UserComplete userItem = freshItem.user;
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setTitle("动态操作");
        if (loginUserInfo != null && userItem != null) {
            actionSheetDialog.addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CIRCLE_STH_NEW.getActionName(),
                            new ClickShareCircleSthNewEventProperty("同学圈详情").toJsonObject());
                    ShareUtils.shareFresh(FreshDetailActivity.this, freshItem, false);
                }
            });
            if (freshItem.isCollect) {
                actionSheetDialog.addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        presenter.getCollect(0, freshItem.freshId, "UNDO");
                    }
                });
            } else {
                actionSheetDialog.addSheetItem("收藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        presenter.getCollect(0, freshItem.freshId, "DO");
                    }
                });
            }
            if (StringUtil.isNotEmpty(freshItem.content)) {
                actionSheetDialog.addSheetItem("复制动态文字", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        SystemUtils.copyToClipboard(FreshDetailActivity.this, freshItem.content);
                        Toast.makeText(FreshDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (TextUtils.equals(loginUserInfo.id, userItem.getId())) {
                String topText = freshItem.isHomePageTop ? "取消置顶 (仅个人主页)" : "置顶 (仅个人主页)";
                actionSheetDialog.addSheetItem(topText, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("freshId", freshId);
                        params.put("toggle", freshItem.isHomePageTop ? "UNDO" : "DO");
                        freshPresenter.topFresh(params);
                    }
                });
                // On a question post, delete is hidden once any loaded comment comes from another
                // user. For example, a question whose only answers are the author's own keeps
                // delete, while one answer from someone else removes it; comments without a
                // commenter are skipped.
                boolean showDeleteOption = true;
                if (freshItem.isAskedToday() && !ListUtils.isEmpty(commentList)) {
                    for (Comment comment : commentList) {
                        if (comment != null) {
                            UserSimple userSimple = comment.commenter;
                            if (userSimple != null) {
                                if (!TextUtils.equals(loginUserInfo.id, userSimple.id)) {
                                    showDeleteOption = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (showDeleteOption) {
                    actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            editAlertDialog();
                        }
                    });
                }
            } else {
                if (isAdmin) {
                    actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            editAlertDialog();
                        }
                    });
                    actionSheetDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            initReport();
                        }
                    });
                } else {
                    actionSheetDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            initReport();
                        }
                    });
                }
            }
        }
        actionSheetDialog.show();
    }

    /**
     * Deletes the post on the long pool, passing its reward coin along; on success it posts
     * DelFreshEvent so lists can drop the post, then closes this page, and on failure it shows a
     * warning.
     */
    private void deleteFresh() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = new BizProtocol().deleteFresh(freshItem.freshId, freshItem.getRewardCoin());
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == true) {
                            EventBus.getDefault().post(new DelFreshEvent(freshId));
                            finish();
                        } else {
                            alertWarn("删除失败！");
                        }
                    }
                });
            }
        });

    }

    /**
     * The confirm dialog is built once and reused, so its message, question or post wording, is
     * fixed by the post's state at the first open. The cancel button has an empty handler.
     */
    private void editAlertDialog() {
        if (notifyDialog == null) {
            notifyDialog = new ConfirmDialog(FreshDetailActivity.this);
            notifyDialog.build();
            if (freshItem.isAskedToday()) {
                notifyDialog.setMessage(UIUtils.getString(R.string.del_this_question));
            } else {
                notifyDialog.setMessage(UIUtils.getString(R.string.del_this_fresh));
            }
            notifyDialog.setPositiveButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFresh();
                }
            });
            notifyDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            notifyDialog.setCancelable(false);
        }
        notifyDialog.show();
    }

    /**
     * Builds the reason sheet once and reuses it; each of the six items sends its own label text
     * as the report content.
     */
    private void initReport() {
        if (reportDialog == null) {
            reportDialog = new ActionSheetDialog(this).builder();
            reportDialog.setTitle("举报原因");
            reportDialog.addSheetItem("色情低俗", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("色情低俗");
                }
            });
            reportDialog.addSheetItem("政治敏感", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("政治敏感");
                }
            });
            reportDialog.addSheetItem("违法", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("违法");
                }
            });
            reportDialog.addSheetItem("广告", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("广告");
                }
            });
            reportDialog.addSheetItem("病毒木马", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("病毒木马");
                }
            });
            reportDialog.addSheetItem("其他", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("其他");
                }
            });
            reportDialog.setSheetItems();
        }
        reportDialog.showDialog();
    }

    /**
     * Sends the report on the short pool and ignores the result; the user sees no confirmation or
     * error.
     */
    private void sendReport(final String content) {
        if (freshItem != null) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    CpdailyProtocol protocol = new CpdailyProtocol();
                    protocol.report(freshItem.freshId, content);
                }
            });
        }
    }

    /**
     * Replies only to other users' comments; the field userInfo, the login user, must be non-null
     * for the id comparison.
     */
    @Override
    public void onReply(Comment commentItem) {
        if (commentItem != null) {
            UserSimple commenter = commentItem.commenter;
            if (commenter != null) {
                if (!TextUtils.equals(userInfo.id, commenter.id)) {
                    reply(commentItem);
                }
            }
        }
    }

    /**
     * Deletion from the adapter always goes through a confirmation dialog first.
     */
    @Override
    public void onDel(Comment comment) {
        showDelCommentDialog(comment);
    }

    /**
     * Builds a centered confirm dialog; confirming dismisses it before delComment starts, and a
     * null dialog means no dialog and no delete.
     */
    private void showDelCommentDialog(final Comment comment) {
        Dialog dialog = DialogUtils.createCenterDialog(this, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView tvMessage = dialog.findViewById(R.id.confirm_message);
            tvMessage.getPaint().setFakeBoldText(true);
            TextView cancelBtn = dialog.findViewById(R.id.confirm_cancel);
            TextView doneBtn = dialog.findViewById(R.id.confirm_go);
            doneBtn.getPaint().setFakeBoldText(true);
            cancelBtn.setText(UIUtils.getString(R.string.maker_cancel));
            doneBtn.setText(UIUtils.getString(R.string.maker_sure));
            tvMessage.setText(UIUtils.getString(R.string.classmate_del_this_comment));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    delComment(comment);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for either request code 1 or 2 shows the share-success toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                ToastUtil.showToast(this, "分享成功");
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Shows the gold toast for a published comment only when the result carries a non-zero score.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult publishResult) {
        if (publishResult != null && publishResult.getScore() != 0) {
            GoldRewardToast.show(FreshDetailActivity.this,
                    publishResult.getScore(), UIUtils.getString(R.string.publish_comment_gold));
        }
    }

    /**
     * The share event is broadcast app-wide, so the score is reported only when the share began
     * from this activity instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent outSuccessEvent) {
        if (outSuccessEvent.getActivity() == this) {
            ApiManager.getInstance().reportScore(this, "SHARE", true);
        }
    }

    /**
     * Any QuestionCommentEvent, including the ones this page posts itself, only redraws the
     * comment list; it does not reload data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCommentList(QuestionCommentEvent event) {
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the server's banned-word message as a warning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanWord(BanWordEvent banWordEvent) {
        if (banWordEvent != null) {
            alertWarn(banWordEvent.getErrMsg());
        }
    }

}
