/*
 * Shows the detail screen for one news item, which is either a web article or a video, together
 * with its hot and latest comments, likes, favourites, sharing and reporting. getView must run
 * before initData, because initData sets the comment adapter on the recycler view and the
 * load-more handler uses the refresh wrapper. initData reads the id from the intent and starts
 * three loads. The detail result arrives in showFreshDetail, which picks the article or video
 * layout from the reference's content source type. Comment lists are fetched on ThreadManager pool
 * threads and applied on the main thread. freshItem, list and timeValue are shared by the comment,
 * reply, delete, like and collect paths.
 */
package com.belnevia.solrifen.consult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerManager;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.RecommendAdapter;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLikeInformationEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.consult.adapter.ConsultCommentAdapter;
import com.belnevia.solrifen.consult.itemtype.ConsultDividerDecoration;
import com.belnevia.solrifen.consult.video.ConsultVideoContract;
import com.belnevia.solrifen.consult.video.JZCustomVideoPlayer;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.classmate.FreshContract;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnConsultCommentListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CircleVisibilityUtils;
import unnamed.CollectPresenter2;
import unnamed.ConsultVideoPresenter;
import unnamed.FreshDetailPresenter;
import unnamed.GoldRewardToast;
import unnamed.ImageLoaderUtil;
import unnamed.LikePresenter;
import unnamed.ListUtils;
import unnamed.ReadStateUtil;
import unnamed.DialogUtils;

/**
 * 资讯详情
 */

public class ConsultDetailBaseActivity extends MvpActivity implements View.OnClickListener, ConsultDetailContract.View, ConsultVideoContract.View, FreshContract.View, LikeContract.View {
    /**
     * Intent extra key for the item id; reply() also uses it to pass a comment id to the comment
     * dialog.
     */
    public static final String FRESH_ID = "fresh_id";
    /**
     * Intent extra key for the comment id that the page should scroll to when opened from a reply
     * screen.
     */
    public static final String OPT_ID = "opt_id";
    /**
     * Static, so one value is seen by every instance; showFreshDetail sets it on each first video
     * load from the item's share permit.
     */
    public static boolean isCanShare = true;      //视频是否可以分享

    /**
     * Backs the latest-comment adapter; new local comments are inserted at index 0 and fetched
     * pages are appended at the end.
     */
    protected List<Comment> list;         //最新评论
    protected ConsultCommentAdapter adapter;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected TwinklingRefreshWrapper wrapper;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * When non-empty, the page loads up to 1000 comments at once and scrolls to the comment with
     * this id instead of paging by 20.
     */
    protected String optId;         //详情页二级回复列表
    protected WebView webView;
    /**
     * Paging cursor sent with each latest-comment request: 0 for the first page, otherwise the
     * timeValue of the last comment in list.
     */
    protected long timeValue;       //评论
    protected String freshId;       //资讯id
    /**
     * Set only by showFreshDetail from the reference's content source type; it keeps its previous
     * value when the reference is null.
     */
    protected boolean isVideo;      //视频标识
    protected FreshItem freshItem;
    protected String url;
    protected ImageView bottomLove;     //底部喜欢图标
    protected TextView consultLove;         //文章顶部的喜欢按钮
    protected TextView consultBottomLoveNum;    //底部的喜欢数
    protected TextView consultCommentNum;     //评论数
    protected ImageView consultCommentNumImg;        //评论图片
    protected ImageView consultCollect;     //底部收藏按钮
    protected TextView newListNum;      //评论个数
    protected TextView consultBottomComment;    //底部评论按钮
    protected ImageView consultMore;        //举报
    protected NestedScrollView nestedScrollView;        //滚动布局文件
    protected TextView noCommentInfo;       //暂无评论
    protected TextView hotCommentInfo;       //热门评论
    protected View hotView;     //热门评论
    protected View bottom_root_ll;      //标题
    protected RelativeLayout relativeConsultLove;       //喜欢按钮
    protected RelativeLayout relativeShare;     //分享
    protected LinearLayoutManager layoutManager;    //视频推荐列表
    protected ImageView wechatCircle;       //分享朋友圈
    protected ImageView qzoneRoom;          //系统分享
    protected ImageView consultVideoBack;   //返回键
    protected RelativeLayout contentIsEmpty;
    protected View consultFooter;

    protected JZCustomVideoPlayer jzVideoPlayerStandard;
    protected TextView consultTitle;
    protected TextView consultVideoOrigin;
    protected TextView consultVideoAuthor;
    protected TextView shareTip;
    protected RecyclerView consultList;
    protected List<FreshItem> recommendList;
    protected RecommendAdapter recommendAdapter;
    protected TitleBar commonTitleLayout;   //标题
    protected boolean isOnPause;//视频页面是否暂停
    protected OrientationEventListener orientationEventListener;//控制屏幕旋转监听事件

    /**
     * Last vertical scroll offset of nestedScrollView; smoothToTop adds it to window coordinates
     * to turn them into scroll positions.
     */
    protected int yDistance;
    protected ActionSheetDialog sheetDialog;
    protected ActionSheetDialog reportDialog;
    protected RecyclerView hotRecyclerView;
    protected ConsultCommentAdapter hotAdapter;
    protected List<Comment> hotList;
    protected ConsultVideoPresenter videoPresenter;

    protected CollectPresenter2 presenter;
    protected FreshDetailPresenter freshPresenter;
    protected LikePresenter likePresenter;
    /**
     * Set to true by delComment so that the detail reload which follows skips the video first-load
     * branch and does not re-inflate the stubs or restart the player.
     */
    protected boolean isFreshAfterDel;      //删除评论之后刷新页面
    protected BizProtocol consultProtocol;
    protected LoginUserInfo userInfo;


    /**
     * Binds the always-present views and registers this activity as their click listener; initData
     * must run after this because it uses recyclerView.
     */
    public void getView() {
        relativeConsultLove = (RelativeLayout)findViewById(R.id.relative_consult_love);
        relativeConsultLove.setOnClickListener(this);
        consultBottomComment = (TextView)findViewById(R.id.consult_bottom_comment);
        consultBottomComment.setOnClickListener(this);
        consultLove = (TextView)findViewById(R.id.consult_love);
        bottomLove = (ImageView)findViewById(R.id.bottom_love);
        bottomLove.setOnClickListener(this);
        consultMore = (ImageView)findViewById(R.id.consult_more);
        consultMore.setOnClickListener(this);
        consultCollect = (ImageView)findViewById(R.id.consult_collect);
        consultCollect.setOnClickListener(this);
        consultCommentNum = (TextView)findViewById(R.id.consult_comment_num);
        consultCommentNum.setOnClickListener(this);
        consultCommentNumImg = (ImageView) findViewById(R.id.consult_comment_num_img);
        consultCommentNumImg.setOnClickListener(this);

        consultBottomLoveNum = (TextView)findViewById(R.id.consult_bottom_love_num);

        noCommentInfo = (TextView)findViewById(R.id.no_comment_info);
        hotView = findViewById(R.id.hot_view);
        hotRecyclerView = (RecyclerView)findViewById(R.id.consult_hot_recycler);
        // Nested scrolling is turned off on both comment lists so the outer NestedScrollView does
        // all the scrolling.
        hotRecyclerView.setNestedScrollingEnabled(false);
        newListNum = (TextView)findViewById(R.id.new_comment_list);
        hotCommentInfo = (TextView) findViewById(R.id.hot_comment_info);
        recyclerView = (RecyclerView) findViewById(R.id.consult_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The refresh wrapper must exist before any comment load finishes, because every load
        // result calls wrapper.finishLoading.
        recyclerView.addItemDecoration(new ConsultDividerDecoration());

        initRefreshLayout();

        consultFooter = findViewById(R.id.consult_footer);
        consultFooter.setBackgroundResource(R.color.white);
        nestedScrollView = (NestedScrollView)findViewById(R.id.consult_nest_scroll_view);
        // Records each new scroll offset, so yDistance always holds the current position for
        // smoothToTop.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                yDistance = scrollY;
            }
        });
        contentIsEmpty = (RelativeLayout)findViewById(R.id.consult_content);
    }

    /**
     * 初始化下拉刷新
     */
    protected void initRefreshLayout() {
        // Wraps the refresh layout. Pull-to-refresh does nothing, and load-more fetches the next
        // comment page in the same mode (normal or reply-return) that was chosen at start.
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.consult_refresh_layout);
        wrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Moves the cursor to the last loaded comment, so the next request continues after
                // it; with an empty list the cursor is left as it is.
                if (!ListUtils.isEmpty(list)) {
                    timeValue = list.get(list.size() - 1).timeValue;
                }
                if (!TextUtils.isEmpty(optId)) {
                    getConsultCommentListFromReplyActivity();
                } else {
                    getConsultCommentList();
                }
            }
        });
        // Both gestures start off; the later wrapper calls that receive each page size are what
        // can change this.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * With no intent both ids stay null; an absent or empty OPT_ID gives normal paged comment
     * loading.
     */
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            freshId = intent.getStringExtra(FRESH_ID);
            optId = intent.getStringExtra(OPT_ID);
        }
    }

    /**
     * 初始化进度条
     */
    @Override
    protected void initWaveProgress() {
        // Creates the waiting animation that closeWaveProgress later hides; waveView, progressView
        // and progressUtil are declared in the base activity.
        waveView = findViewById(R.id.wave_view);      //页面上的等待动画
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
    }

    /**
     * 关闭进度条接口
     */
    protected void closeWaveProgress() {
        // Hides the waiting animation; showFreshDetail calls it on the video first-load branch and
        // on the failure branch.
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    /**
     * Presenters and the login snapshot are created first, because the comment callbacks read
     * userInfo and showFreshDetail reads the presenter results. Then the intent is read so freshId
     * is set before the three loads start.
     */
    protected void initData() {
        presenter = new CollectPresenter2(this);
        freshPresenter = new FreshDetailPresenter(this);
        likePresenter = new LikePresenter(this);
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        consultProtocol = new BizProtocol();
        getIntentData();

        // 获取评论列表
        list = new ArrayList<>();
        // The delete and reply callbacks of each comment row lead to showDelDialog and reply().
        adapter = new ConsultCommentAdapter(this, list, new OnConsultCommentListener() {
            @Override
            public void onDel(Comment comment) {
                // 弹出Dialog来处理删除操作
                showDelDialog(comment);
            }

            @Override
            public void onReply(Comment comment) {
                //回复
                reply(comment);
            }
        });
        recyclerView.setAdapter(adapter);

        // 获取资讯详情
        freshPresenter.getFreshDetail(freshId);

        //获取热门评论
        getConsultHotCommentList();

        // An empty optId means a normal first page of 20; otherwise the one-shot 1000-comment load
        // that scrolls to optId.
        if (TextUtils.isEmpty(optId)) {
            // 获取最新评论
            getConsultCommentList();
        } else {
            getConsultCommentListFromReplyActivity();
        }
    }

    /**
     * 加载URL
     */
    protected void loadUrl() {

    }

    /**
     * Does nothing until the detail has loaded, since the new comment's count update needs
     * freshItem. A static result callback is registered on CommentDialogActivity before the dialog
     * starts; the callback builds the new comment locally from the logged-in user instead of
     * reloading the list.
     */
    protected void comment() {
        if (freshItem != null) {
            Intent intent = new Intent(this, CommentDialogActivity.class);
            intent.putExtra("isCommentReply", false);
            intent.putExtra(FRESH_ID, freshItem.freshId);
            intent.putExtra("hint", "写评论");
            intent.putExtra("hostType", "information");
            intent.putExtra("is_send_img",false);
            CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
                @Override
                public void setCommentBackResult(String id, String imgUrl, String content) {
                    final Comment newComment = new Comment();
                    newComment.id = id;
                    newComment.imgUrl = imgUrl;
                    newComment.content = content;
                    // A top-level comment quotes its own text as replyContent, unlike a reply,
                    // which quotes the comment it answers.
                    newComment.replyContent = newComment.content;

                    UserSimple userSimple = new UserSimple();
                    // Copies the logged-in user's profile fields so the local comment renders like
                    // one from the server.
                    userSimple.id = userInfo.id;
                    userSimple.name = userInfo.name;
                    userSimple.tags = userInfo.tags;
                    userSimple.alias = userInfo.alias;
                    userSimple.img = userInfo.img;
                    userSimple.gender = userInfo.gender;
                    userSimple.userRole = userInfo.userRole;
                    userSimple.academy = userInfo.academy;
                    userSimple.tenant = userInfo.tenant;
                    userSimple.depart = userInfo.depart;
                    userSimple.departShortName = userInfo.departShortName;
                    userSimple.isGetNewbieTaskBadge = userInfo.isGetNewbieTaskBadge;

                    newComment.commenter = userSimple;
                    // Placeholder time label shown until the list is reloaded from the server.
                    newComment.publishTime = "刚刚";
                    // The dialog may call back from any thread, so list and view changes are
                    // posted to the main thread.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            list.add(0, newComment);
                            // The list is hidden when the item had zero comments, so the first new
                            // comment has to make it and its header visible.
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                newListNum.setVisibility(View.VISIBLE);
                                noCommentInfo.setVisibility(View.GONE);
                            }
                            // The count is kept locally. For example, 3 comments become 4, the
                            // header reads "最新评论：4" and the bottom badge reads "4".
                            freshItem.commentNum++;
                            newListNum.setText("最新评论：" + freshItem.commentNum);
                            consultCommentNum.setText("" + freshItem.commentNum);
                            adapter.notifyDataSetChanged();
                            //如果是视频，发表完评论之后，立即播放
                            if (isVideo) {
                                // Waits 500 ms after the dialog closes and starts the video again
                                // only if the player exists and its currentState is 0.
                                UIUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (jzVideoPlayerStandard != null && jzVideoPlayerStandard.currentState == 0) {
                                            jzVideoPlayerStandard.startButton.performClick();
                                        }
                                    }
                                }, 500L);
                            }
                        }
                    });

                }
            });
            startActivity(intent);
        }
    }

    /**
     * Opens the comment dialog in reply mode. The target comment's id goes under FRESH_ID, and the
     * hint names the person being answered via getDisplayName.
     */
    protected void reply(final Comment reply) {
        Intent intent = new Intent(this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        intent.putExtra(FRESH_ID, reply.id);
        intent.putExtra("hint", "回复" + reply.commenter.getDisplayName() + "：");
        intent.putExtra("hostType", "information");
        intent.putExtra("is_send_img",false);
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String id, String imgUrl, String content) {
                final Comment newComment = new Comment();
                newComment.id = id;
                newComment.imgUrl = imgUrl;
                newComment.content = content;
                // A reply quotes the text of the comment it answers and records that comment's
                // author as commentee.
                newComment.replyContent = reply.content;

                UserSimple userSimple = new UserSimple();
                userSimple.id = userInfo.id;
                userSimple.name = userInfo.name;
                userSimple.tags = userInfo.tags;
                userSimple.alias = userInfo.alias;
                userSimple.img = userInfo.img;
                userSimple.gender = userInfo.gender;
                userSimple.userRole = userInfo.userRole;
                userSimple.academy = userInfo.academy;
                userSimple.tenant = userInfo.tenant;
                userSimple.depart = userInfo.depart;
                userSimple.departShortName = userInfo.departShortName;
                userSimple.isGetNewbieTaskBadge = userInfo.isGetNewbieTaskBadge;

                newComment.commenter = userSimple;
                newComment.publishTime = "刚刚";
                newComment.commentee = reply.commenter;
                // Same main-thread update as comment(), but it does not unhide the list, so it
                // relies on the list already being visible.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        list.add(0, newComment);
                        freshItem.commentNum++;
                        newListNum.setText("最新评论：" + freshItem.commentNum);
                        consultCommentNum.setText(freshItem.commentNum + "");
                        adapter.notifyDataSetChanged();
                        //如果是视频，发表完评论之后，立即播放
                        if (isVideo) {
                            UIUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (jzVideoPlayerStandard != null && jzVideoPlayerStandard.currentState == 0) {
                                        jzVideoPlayerStandard.startButton.performClick();
                                    }
                                }
                            }, 500L);
                        }
                    }
                });
            }
        });
        startActivity(intent);
    }

    /**
     * Offers a single red "删除" action for the user's own comment; choosing it starts the server
     * delete.
     */
    private void showDelDialog(final Comment comment) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("我的评论");
        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 删除评论的逻辑
                        delComment(comment);
                    }
                });
        dialog.show();
    }

    /**
     * Runs the delete request on the long pool. It counts as successful only when the response
     * text contains the comment id, and on an empty or non-matching response nothing changes on
     * screen.
     */
    private void delComment(final Comment comment) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String content = new BizProtocol().deleteComment(comment.id);
                if(!TextUtils.isEmpty(content) && content.contains(comment.id)) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists are emptied and the cursor reset to 0, so the three
                            // reloads below rebuild the page from the first page instead of
                            // appending to stale data.
                            if (!ListUtils.isEmpty(hotList)) {
                                hotList.clear();
                            }
                            if (!ListUtils.isEmpty(list)) {
                                list.clear();
                            }
                            timeValue = 0;
                            // Makes the next showFreshDetail skip the video setup branch, because
                            // the stubs are already inflated and the player is already set up.
                            isFreshAfterDel = true;
                            // 重新加载资讯详情
                            freshPresenter.getFreshDetail(freshId);
                            // 重新加载热门评论
                            getConsultHotCommentList();
                            // 重新加载最新评论
                            getConsultCommentList();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取最新评论
     */
    protected void getConsultCommentList() {
        // Requests a page of 20 from timeValue on a pool thread and applies it on the main thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> tempList = consultProtocol.getConsultCommentList(freshId, 20, timeValue);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading indicator is stopped before the null check, so a failed
                        // request (null list) still ends the load-more spinner but leaves the list
                        // unchanged.
                        wrapper.finishLoading(false);
                        if(tempList != null) {
                            wrapper.setLoadMoreAndAutoByItemCount(tempList.size());
                            if (!ListUtils.isEmpty(tempList)) {
                                // A page shorter than 20 is treated as the last one and the footer
                                // is shown; for example, 13 results show the footer and 20 results
                                // do not.
                                if (tempList.size() < 20) {
                                    consultFooter.setVisibility(View.VISIBLE);
                                }
                                list.addAll(tempList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 最新评论
     * 从回复详情返回
     */
    protected void getConsultCommentListFromReplyActivity() {
        // Loads up to 1000 comments from timeValue in one request, finds the index of optId,
        // appends the batch and then scrolls to that index.
        ThreadManager.getLongPool().execute(new Runnable() {
            // This is a field of the runnable, so the delayed scroll task can read the index found
            // on the worker thread. It stays -1 when the id is not found.
            int position = -1;

            @Override
            public void run() {
                // The search for optId runs on the worker thread, before the main-thread update.
                final List<Comment> tempList = consultProtocol.getConsultCommentList(freshId, 1000, timeValue);
                // On a null response no main-thread work is posted, so the loading indicator is
                // not finished on this path.
                if (tempList != null) {
                    for (int i = 0; i < tempList.size(); i++) {
                        Comment comment = tempList.get(i);
                        // optId is non-empty here, because both callers check
                        // TextUtils.isEmpty(optId) first. If no comment matches, position keeps
                        // its default of -1 and no scroll happens.
                        if (comment != null && optId.equals(comment.id)) {
                            position = i;
                            break;
                        }
                    }
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            wrapper.finishLoading(false);
                            // This path passes the size to the total-count variant of the wrapper,
                            // unlike the paged path, which uses the item-count variant.
                            wrapper.setLoadMoreAndAutoByTotalCount(tempList.size());
                            if (!ListUtils.isEmpty(tempList)) {
                                // Below 1000 results, everything was fetched and the end-of-list
                                // footer is shown.
                                if (tempList.size() < 1000) {
                                    consultFooter.setVisibility(View.VISIBLE);
                                }
                                list.addAll(tempList);
                            }
                            adapter.notifyDataSetChanged();
                            // The 500 ms delay gives the recycler view time to lay out the new
                            // rows before the child at position is looked up.
                            UIUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (position >= 0) {
                                        smoothToPosition(position);
                                    }
                                }
                            }, 500L);
                        }
                    });
                }
            }
        });
    }

    /**
     * 平滑定位到位置
     */
    private void smoothToPosition(int position) {
        // Takes the child view at that index and scrolls so that its on-screen top ends up 60 dp
        // lower; if the child does not exist yet, nothing scrolls.
        if (recyclerView != null && nestedScrollView != null) {
            View view = recyclerView.getChildAt(position);
            if (view != null) {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                nestedScrollView.smoothScrollTo(0, loc[1] - UIUtils.dip2px(60));
            }
        }
    }

    /**
     * 回到顶部，包括热门评论
     */
    private void smoothToTop() {
        // Scrolls so that the first comment header sits near the top: the hot-comment header when
        // hot comments exist, otherwise the latest-comment header.
        if (nestedScrollView != null) {
            if (!ListUtils.isEmpty(hotList)) {
                if (hotCommentInfo != null) {
                    int[] loc = new int[2];
                    hotCommentInfo.getLocationInWindow(loc);
                    // Window Y plus the current scroll gives the header's offset in the content.
                    // For example, window Y 1500 px, yDistance 400 px and 60 dp = 180 px at
                    // density 3 give a target of 1720 px.
                    int location = loc[1] - UIUtils.dip2px(60) + yDistance;
                    nestedScrollView.smoothScrollTo(0, location);
                }
            } else {
                if (newListNum != null) {
                    int[] loc = new int[2];
                    newListNum.getLocationInWindow(loc);
                    int location = 0;
                    //要加上视频推荐列表高度
                    if (isVideo) {
                        // On video pages the offset subtracted is 260 dp instead of 50 dp, which
                        // stops the scroll that much higher.
                        location = loc[1] - UIUtils.dip2px(260) + yDistance;
                    } else {
                        location = loc[1] - UIUtils.dip2px(50) + yDistance;
                    }
                    nestedScrollView.smoothScrollTo(0, location);
                }
            }
        }
    }

    /**
     * 热门评论
     */
    protected void getConsultHotCommentList() {
        // Fetches hot comments with a new BizProtocol on the long pool. Each non-empty result
        // replaces hotList and builds a new adapter with the same delete and reply actions as the
        // latest list.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> tempList = new BizProtocol().getConsultHotCommentList(freshId);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response leaves the hot section as it is, and an empty list hides
                        // it.
                        if(tempList != null) {
                            if (!ListUtils.isEmpty(tempList)) {
                                hotView.setVisibility(View.VISIBLE);
                                hotList = new ArrayList<>();

                                hotList.addAll(tempList);

                                hotAdapter = new ConsultCommentAdapter(ConsultDetailBaseActivity.this, hotList, new OnConsultCommentListener() {
                                    @Override
                                    public void onDel(Comment comment) {
                                        // 弹出Dialog来处理删除操作
                                        showDelDialog(comment);
                                    }

                                    @Override
                                    public void onReply(Comment comment) {
                                        //回复
                                        reply(comment);
                                    }
                                });
                                // The divider is added only once, so the reload after a deletion
                                // does not stack a second divider on every row.
                                if (hotRecyclerView.getItemDecorationCount() == 0) {
                                    hotRecyclerView.addItemDecoration(new ConsultDividerDecoration());
                                }
                                hotRecyclerView.setLayoutManager(new LinearLayoutManager(ConsultDetailBaseActivity.this));
                                hotRecyclerView.setAdapter(hotAdapter);
                            } else {
                                hotView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs freshItem and the branch's views to exist. On video pages it shows or hides the share
     * tip and both share icons; on articles it toggles the title bar's right action. Only the
     * exact value "YES" allows sharing.
     */
    private void doShareBtn() {
        if (isVideo) {
            if (TextUtils.equals(freshItem.getSharePermit(), "YES")) {
                shareTip.setVisibility(View.VISIBLE);
                wechatCircle.setVisibility(View.VISIBLE);
                qzoneRoom.setVisibility(View.VISIBLE);
            } else {
                shareTip.setVisibility(View.GONE);
                wechatCircle.setVisibility(View.GONE);
                qzoneRoom.setVisibility(View.GONE);
            }
        } else {
            //判断资讯是否可以分享，如果不可以分享，右上角的分享不显示
            if (TextUtils.equals(freshItem.getSharePermit(), "YES")) {
                commonTitleLayout.setRightActionShow(true);
            } else {
                commonTitleLayout.setRightActionShow(false);
            }
        }
    }

    /*
     * 初始化webView
     */
    protected void initWebview(){

    }

    /**
     * 初始化资讯详情
     *
     * @param freshItem
     */
    @Override
    public void showFreshDetail(FreshItem freshItem, String message) {
        // Called by FreshDetailPresenter with the item, or with null and an error message. The
        // video flag is chosen first, then the article or video layout is built, and then the
        // favourite, like and comment-count views are brought in line with the item.
        if (freshItem != null) {
            this.freshItem = freshItem;
            final FreshResource res = this.freshItem.reference;
            if (res != null) {
                // Only the exact source type "CONSULT_VIDEO" selects the video layout; any other
                // value gives the article layout.
                if ("CONSULT_VIDEO".equals(res.getContentSrcType())) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            }
            if(!isVideo) {
                // Once inflated, a ViewStub leaves the view hierarchy and findViewById returns
                // null, so the null checks make a repeated call skip inflation.
                ViewStub testStub = (ViewStub) findViewById(R.id.detail_header_stub);
                if (testStub != null) {
                    testStub.inflate();
                }
                commonTitleLayout = (TitleBar) findViewById(R.id.common_title_layout);
                commonTitleLayout.setOnClickListener(this);
                commonTitleLayout.setRightActionClickListener(new TitleBar.RightActionClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("分享资讯").toJsonObject());
                        if (ConsultDetailBaseActivity.this.freshItem != null) {
                            boolean circleVisible = CircleVisibilityUtils.isCircleVisible();
                            ShareUtils.shareFresh(ConsultDetailBaseActivity.this, ConsultDetailBaseActivity.this.freshItem, circleVisible);
                        }
                    }
                });
                // Called after the title bar is found, because doShareBtn sets its right action on
                // article pages.
                doShareBtn();

                ViewStub webStub = (ViewStub)findViewById(R.id.detail_content_stub);
                if (webStub != null) {
                    webStub.inflate();
                }
                webView = (WebView) findViewById(R.id.consult_web_view);
                // initWebview and loadUrl are empty in this class, so they run only as protected
                // hooks. The URL uses localUrl when it is non-empty and srcUrl otherwise.
                initWebview();
                if (res != null) {
                    url = TextUtils.isEmpty(res.localUrl) ? res.srcUrl : res.localUrl;
                }
                loadUrl();
            } else if (isVideo && !isFreshAfterDel) { //视频资讯，首次加载
                refreshLayout.setEnableOverScroll(false);
                ViewStub testStub = (ViewStub) findViewById(R.id.video_header_stub);
                if (testStub != null) {
                    testStub.inflate();
                }
                ViewStub webStub = (ViewStub) findViewById(R.id.video_content_stub);
                if (webStub != null) {
                    webStub.inflate();
                }
                // Pads the video header below the status bar using the system status_bar_height
                // dimension, or 24 dp when that resource id is not found; any exception leaves the
                // padding unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        int resourceId = getResources().getIdentifier(
                                "status_bar_height", "dimen", "android");
                        //获取不到状态栏高度时，给个默认24dp
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_consult_video);
                        int topMargin = resourceId > 0 ? UIUtils.getDimens(resourceId) : UIUtils.dip2px(24);
                        relativeLayout.setPadding(0, topMargin, 0, 0);
                    } catch (Exception e) {
                    }
                }
                // initConsultVideo must run before doShareBtn and the setup below, because it
                // finds the share views, the player and the title views.
                initConsultVideo();
                doShareBtn();
                isCanShare = TextUtils.equals("YES", this.freshItem.getSharePermit());
                this.freshItem.setConsultVideo(true);
                //设置视频地址和标题
                jzVideoPlayerStandard.setUp(res.videoAddress, 0, new Object[]{TextUtils.isEmpty(res.getTitle()) ? "" : res.getTitle()});
                //加载图片
                ImageLoaderUtil.loadBigImage(res.consultImg, jzVideoPlayerStandard.thumbImageView, 0);
                //设置时长
                jzVideoPlayerStandard.duration.setText(res.videoDuration + "");
                //设置标题
                consultTitle.setText(res.title + "");
                consultVideoOrigin.setText(this.freshItem.circleName + " " + this.freshItem.readNum + "阅读");
                // Shows the original author when there is one, otherwise the publisher's name when
                // the user is present.
                if (TextUtils.isEmpty(res.originalAuthor)) {
                    //原作者为空时显示发布者名
                    UserComplete user = this.freshItem.getUser();
                    if (user != null) {
                        consultVideoAuthor.setText("" + user.getName());
                    }
                } else {
                    consultVideoAuthor.setText("" + res.originalAuthor);
                }

                //进入页面自动播放
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jzVideoPlayerStandard.startButton.performClick();
                    }
                }, 500L);

                //视频随设备旋转切换横竖屏
                orientationEventListener = new OrientationEventListener(this) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Does nothing while system auto-rotate is off (getRotationStatus returns
                        // 0) or while the device is flat, where orientation is -1.
                        if (getRotationStatus() == 0 || orientation == -1) {
                            return;
                        }

                        // Goes on only when a player exists and its currentState is 0 or 3; any
                        // other state ignores rotation.
                        if (jzVideoPlayerStandard == null ||
                                ((jzVideoPlayerStandard.currentState != 3 &&
                                        jzVideoPlayerStandard.currentState != 0) ||
                                        jzVideoPlayerStandard.currentState == 5)) {
                            return;
                        }
                        // Degree bands: 340 to 359 and 0 to 10 give portrait, 260 to 280
                        // landscape, and 70 to 90 reverse landscape. Angles in between, such as
                        // 45, keep the current orientation so small tilts do not flip the screen.
                        if (orientation >= 340 || orientation <= 10) {
                            //判断为竖屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (JZVideoPlayerManager.getCurrentJzvd() != null)
                                JZVideoPlayerManager.getCurrentJzvd().autoQuitFullscreen();
                        }
                        else if (orientation >= 260 && orientation <= 280) {
                            //判断为正向横屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            if (JZVideoPlayerManager.getCurrentJzvd() != null)
                                JZVideoPlayerManager.getCurrentJzvd().autoFullscreen(1);
                        }
                        else if (orientation >= 70 && orientation <= 90) {
                            //判断为反向横屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            if (JZVideoPlayerManager.getCurrentJzvd() != null)
                                JZVideoPlayerManager.getCurrentJzvd().autoFullscreen(1);
                        }
                    }
                };
                // The listener is enabled only when the device can report orientation.
                if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
                    orientationEventListener.enable();
                }
                //关闭等待动画接口
                closeWaveProgress();
            }
            // These updates run on every successful detail load, including the reload after a
            // deletion.
            if (this.freshItem.isCollect) {
                consultCollect.setImageResource(R.drawable.consult_collect_selected);
            } else {
                consultCollect.setImageResource(R.drawable.consult_collect_unselected);
            }
            //喜欢
            if (this.freshItem.likeNum > 0) {
                if (this.freshItem.isLike) {
                    Drawable downUnselect = UIUtils.getDrawable(R.drawable.consult_loved);
                    downUnselect.setBounds(0, 0, downUnselect.getMinimumWidth(), downUnselect.getMinimumHeight());
                    consultLove.setCompoundDrawables(downUnselect, null, null, null);
                    bottomLove.setImageResource(R.drawable.consult_bottom_love);
                    consultLove.setTextColor(UIUtils.getColor(R.color.consult_love));
                    relativeConsultLove.setBackgroundResource(R.drawable.shape_loved_bg);
                } else {
                    Drawable downUnselect = UIUtils.getDrawable(R.drawable.consult_love);
                    downUnselect.setBounds(0, 0, downUnselect.getMinimumWidth(), downUnselect.getMinimumHeight());
                    consultLove.setCompoundDrawables(downUnselect, null, null, null);
                    bottomLove.setImageResource(R.drawable.love_line);
                    consultLove.setTextColor(UIUtils.getColor(R.color.white));
                    relativeConsultLove.setBackgroundResource(R.drawable.shape_love_bg);
                }
                setRelativeConsultLoveWidth();
            } else if (this.freshItem.likeNum <= 0) {
                consultBottomLoveNum.setText("0");
            }

            // With zero comments the latest list and its header are hidden and the "no comments"
            // hint is shown; comment() reverses this when the first comment is posted.
            if (this.freshItem.commentNum == 0) {
                newListNum.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noCommentInfo.setVisibility(View.VISIBLE);
            } else {
                newListNum.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                noCommentInfo.setVisibility(View.GONE);
                newListNum.setText("最新评论 " + this.freshItem.commentNum);
                consultCommentNum.setText("" + this.freshItem.commentNum);
            }
            wrapper.setLoadMoreAndAutoByItemCount(0);
        } else {
            // Error messages are matched as exact strings: a deleted item shows the empty-content
            // stub, and a permission error shows a full-screen dialog that opens home tab 1 and
            // closes this page. Any other message only hides the waiting animation.
            if ("2202,fresh_not_exist".equals(message)) {
                contentIsEmpty.setVisibility(View.GONE);
                ViewStub stub = (ViewStub)findViewById(R.id.consult_is_not_exist);
                stub.inflate();
                ImageView img = (ImageView)findViewById(R.id.empty_img);
                img.setImageResource(R.drawable.content_is_empty);
                TextView textView = (TextView)findViewById(R.id.empty_tip);
                textView.setText(UIUtils.getString(R.string.fresh_is_deleted));
            } else if ("2219,permission_denied".equals(message)) {
                final Dialog dialog = DialogUtils.createFullscreenDialog(this, R.layout.layout_perssion_dialog);
                dialog.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openHomeTab(ConsultDetailBaseActivity.this, 1);
                        dialog.dismiss();
                        dialog.cancel();
                        finish();
                    }
                });
                dialog.show();
            }
            // 关闭等待动画接口
            closeWaveProgress();
        }
    }

    /**
     * Keeps the recommendation list short. For example, 5 or 4 items show the first 3, and 3 items
     * show all 3; a null or empty result leaves the current list as it is.
     */
    @Override
    public void showConsultVideoList(List<FreshItem> freshItems) {
        if (!ListUtils.isEmpty(freshItems)) {
            recommendList.clear();
            //大于四个时初始化，显示三个
            List<FreshItem> tempList = freshItems.size() >= 4 ? freshItems.subList(0, 3) : freshItems;
            recommendList.addAll(tempList);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 喜欢
     */
    protected void like() {
        // Only sends a request while the item is not yet liked, so the toggle computed below is
        // always "DO" here. The liking flag blocks a second request until showLikeState clears it,
        // and a tap in between only shows a "too frequent" toast.
        if (freshItem != null) {
            if (freshItem == null || !freshItem.isLike) {
                if (freshItem.isLiking()) {
                    Toast.makeText(this,UIUtils.getString(R.string.reward_frequent),Toast.LENGTH_SHORT).show();
                } else {
                    freshItem.setLiking(true);
                    String toggle = freshItem.isLike ? "UNDO" : "DO";
                    likePresenter.doLike(toggle, null, freshItem, freshItem.freshId);
                }
            }
        }
    }

    /**
     * 喜欢结果回调
     * @param isLike
     * @param result
     * @param holder
     */
    @Override
    public void showLikeState(boolean isLike, PublishResult result, ViewHolder holder, Object item) {
        // Clears the liking flag first so that a failed request also allows another tap. On
        // success the like flag is flipped (false to true, since like() only sends while unliked),
        // the count is raised by one, the liked styling is applied and any non-zero gold reward is
        // shown.
        freshItem.setLiking(false);
        if (isLike) {
            freshItem.isLike = isLike ? !freshItem.isLike : freshItem.isLike;
            freshItem.likeNum++;
            if (freshItem.isLike) {
                if (result != null && result.getScore() != 0){
                    GoldRewardToast.show(this, result.getScore(), UIUtils.getString(R.string.do_like_gold));
                }
                Drawable downUnselect = UIUtils.getDrawable(R.drawable.consult_loved);
                downUnselect.setBounds(0, 0, downUnselect.getMinimumWidth(), downUnselect.getMinimumHeight());
                consultLove.setCompoundDrawables(downUnselect, null, null, null);
                consultLove.setTextColor(UIUtils.getColor(R.color.consult_love));
                setRelativeConsultLoveWidth();
                relativeConsultLove.setBackgroundResource(R.drawable.shape_loved_bg);
                bottomLove.setImageResource(R.drawable.consult_bottom_love);
            }
        }
    }

    //设置‘喜欢’图标的宽度
    private void setRelativeConsultLoveWidth() {
        // Widens the top like button as the count grows. 1 to 9 keeps the layout width, 10 to 999
        // uses 112 dp, 1000 to 9999 uses 133 dp, and 10000 or more uses 149 dp with the text
        // capped at "10000+". For example, 1234 gives 133 dp and "1234人喜欢"; a count of 0 or less
        // changes nothing.
        if (freshItem.likeNum > 0 && freshItem.likeNum < 10) {
            consultLove.setText((freshItem.likeNum) + "人喜欢");
            consultBottomLoveNum.setText(freshItem.likeNum + "");
        } else if (freshItem.likeNum >= 10 && freshItem.likeNum <= 999) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) relativeConsultLove.getLayoutParams();
            linearParams.width = UIUtils.dip2px(112);
            relativeConsultLove.setLayoutParams(linearParams);
            consultLove.setText((freshItem.likeNum) + "人喜欢");
            consultBottomLoveNum.setText(freshItem.likeNum + "");
        } else if (freshItem.likeNum >= 1000 && freshItem.likeNum <= 9999) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) relativeConsultLove.getLayoutParams();
            linearParams.width = UIUtils.dip2px(133);
            relativeConsultLove.setLayoutParams(linearParams);
            consultLove.setText((freshItem.likeNum) + "人喜欢");
            consultBottomLoveNum.setText(freshItem.likeNum + "");
        } else if (freshItem.likeNum >= 10000) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) relativeConsultLove.getLayoutParams();
            linearParams.width = UIUtils.dip2px(149);
            relativeConsultLove.setLayoutParams(linearParams);
            consultLove.setText("10000+人喜欢");
            consultBottomLoveNum.setText("10000+");
        }
    }

    /**
     * 收藏操作会经过这里
     * @param result
     */
    @Override
    public void showCollect(String result) {
        // Any result other than "DO" is treated as an uncollect. Local state and icon are updated,
        // and a local broadcast tells other screens which item changed.
        if(freshItem != null) {
            if ("DO".equals(result)) {
                freshItem.isCollect = true;
                consultCollect.setImageResource(R.drawable.consult_collect_selected);
                Toast.makeText(ConsultDetailBaseActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                freshItem.isCollect = false;
                consultCollect.setImageResource(R.drawable.consult_collect_unselected);
                Toast.makeText(ConsultDetailBaseActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }
            sendBroadcastForCollect(freshId);
        }
    }

    @Override
    public void showTopResult(String result) {
    }

    private void sendBroadcastForCollect(String freshId) {
        // Sent through LocalBroadcastManager, so only receivers in this app registered for
        // "action.refresh.collect" get the item id.
        Intent intent = new Intent("action.refresh.collect");
        intent.putExtra(FRESH_ID, freshId);
        LocalBroadcastManager.getInstance(UIUtils.getContext())
                .sendBroadcast(intent);
    }

    /**
     * 初始化举报弹框
     */
    private void initSheetDialog() {
        // Built lazily on the first tap of the more button. The login check happens when "举报" is
        // chosen, so a guest is sent to the login page instead of the reason list.
        sheetDialog = new ActionSheetDialog(this).builder();
        sheetDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                //判断是否登录
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                } else {
                    initReport();
                }
            }
        });
        sheetDialog.setSheetItems();
    }

    private void initReport() {
        // The reason dialog is built once and reused on later reports.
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
     * Sends the report on the short pool and ignores the result; nothing is sent while the detail
     * has not loaded.
     */
    private void sendReport(final String reason) {
        if (freshItem != null) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    new CpdailyProtocol().report(freshItem.freshId, reason);
                }
            });
        }
    }

    /**
     * 初始化视频资讯
     */
    private void initConsultVideo() {
        // Finds views that exist only after the video stubs are inflated, so it must be called
        // after that inflation in showFreshDetail. It also starts the recommendation request,
        // whose result arrives in showConsultVideoList.
        consultVideoBack = (ImageView)findViewById(R.id.consult_video_back);
        consultVideoBack.setOnClickListener(this);
        jzVideoPlayerStandard = (JZCustomVideoPlayer) findViewById(R.id.video_player);
        consultTitle = (TextView)findViewById(R.id.consult_video_title);
        relativeShare = (RelativeLayout)findViewById(R.id.relative_share);
        consultVideoOrigin = (TextView)findViewById(R.id.consult_video_origin);
        consultVideoAuthor = (TextView)findViewById(R.id.consult_video_author);
        shareTip = (TextView)findViewById(R.id.consult_video_tip);
        wechatCircle = (ImageView)findViewById(R.id.wechat_circle);
        wechatCircle.setOnClickListener(this);
        qzoneRoom = (ImageView)findViewById(R.id.qzone_room);
        qzoneRoom.setOnClickListener(this);
        consultList = (RecyclerView)findViewById(R.id.recommend_video_list);
        consultList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        consultList.addItemDecoration(new DividerDecoration());
        consultList.setLayoutManager(layoutManager);
        recommendList = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(this, recommendList, false, consultList);
        recommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The bounds check guards against a click position outside the current
                // recommendation list.
                if (position >= 0 && position < recommendList.size()) {
                    FreshItem item = recommendList.get(position);
                    if (item != null) {
                        FreshResource res = item.reference;
                        if (res != null) {
                            ActivityNavigator.openConsultDetailById(ConsultDetailBaseActivity.this, res.localUrl, item.freshId);
                            // The local read count is raised only when the read flag was saved,
                            // and just that row is redrawn.
                            boolean isSuccess = ReadStateUtil.saveReadFlag(item.freshId, true);
                            if (isSuccess) {
                                item.readNum++;
                                recommendAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        consultList.setAdapter(recommendAdapter);
        videoPresenter = new ConsultVideoPresenter(this);
        // Recommendations are requested only when an item id came with the intent.
        if (!TextUtils.isEmpty(freshId)) {
            videoPresenter.getConsultVideoList(freshId);
        }
    }

    /**
     * Dispatches taps from every view that registered this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:
                //分享
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("分享资讯").toJsonObject());
                // Shares only after the detail has loaded; circle visibility decides whether the
                // circle target is offered.
                if (freshItem != null) {
                    boolean circleVisible = CircleVisibilityUtils.isCircleVisible();
                    ShareUtils.shareFresh(this, freshItem, circleVisible);
                }
                break;
            case R.id.consult_bottom_comment:
                //评论
                comment();
                break;
            case R.id.bottom_love:
                //底部悬浮栏喜欢
                ShenCeHelper.track(ShenCeEvent.CLICK_LICK_INFORMATION.getActionName(), new ClickLikeInformationEventProperty("底部悬浮栏").toJsonObject());
                like();
                break;
            case R.id.consult_more:
                //举报
                if (sheetDialog == null) {
                    // The sheet is created on first use and shown again on later taps.
                    initSheetDialog();
                }
                sheetDialog.showDialog();
                break;
            case R.id.consult_collect:
                //收藏与取消收藏
                if (freshItem != null) {
                    // Sends the opposite of the current favourite state; the icon changes only
                    // when showCollect receives the result.
                    if (freshItem.isCollect) {
                        presenter.getCollect(freshItem.freshId, "UNDO");
                    } else {
                        presenter.getCollect(freshItem.freshId, "DO");
                    }
                }
                break;
            case R.id.consult_comment_num:
            case R.id.consult_comment_num_img:
                //滚动到最上层位置，得包括热门评论
                smoothToTop();
                break;
            case R.id.relative_consult_love:
                //文章中的喜欢按钮
                ShenCeHelper.track(ShenCeEvent.CLICK_LICK_INFORMATION.getActionName(), new ClickLikeInformationEventProperty("文章结尾").toJsonObject());
                like();
                break;
            case R.id.common_title_layout:
                //返回页面的顶部
                nestedScrollView.fullScroll(View.FOCUS_UP);
                break;
        }
    }

    /**
     *  获取系统屏幕旋转设置 0，锁定状态，1，开启状态
     */
    protected int getRotationStatus() {
        // Reads the system auto-rotate setting: 0 means locked and 1 means on. Any read failure
        // returns 0, so the orientation listener then treats rotation as locked.
        int rotationStatus = 0;
        try {
            rotationStatus = android.provider.Settings.System.getInt(
                    UIUtils.getContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotationStatus;
    }
}
