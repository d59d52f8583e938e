/*
 * Shows one second-hand listing fetched by its wid, with the seller, prices, a photo grid, a like
 * bar and a paged comment list, and lets the viewer act on it. onViewCreated sets up the refresh
 * layout and asks TaoDetailPresenter for the listing. The presenter answers through the
 * TaoDetailContract.View callbacks, and showTaoDetail picks the visible panels from owner and
 * status before loadNextData fills the page, requests likes and comments and wires the buttons.
 * Later likes, comments, replies and deletions patch the shared lists mPraiseUserList and
 * mCommentList in place rather than refetching. EventBus subscribers close the page or show alerts
 * on republish, share and banned-word events.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taodetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.todaytao.taodetail.adapter.PraiseImgAdapter;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.adapter.FreshCommentAdapter;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;
import com.belnevia.solrifen.user.bean.event.MyTaoEditEvent;
import com.belnevia.solrifen.user.bean.event.PolishSuccessEvent;
import com.belnevia.solrifen.user.bean.event.PublishTaoSuccessEvent;
import com.belnevia.solrifen.user.bean.event.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityNavigator;
import unnamed.AppEnvironment;
import unnamed.ConfirmDialog;
import unnamed.DialogUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.ImageLoaderUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.NewMsgNoticePresenter;
import unnamed.NewMsgNoticeView;
import unnamed.RefreshListener;
import unnamed.TaoDetailPresenter;
import unnamed.UrlRouter;

/**
 * Most View callbacks below read mTodayTao, so they assume showTaoDetail has already stored a
 * non-null listing.
 */
public class TaoDetailFragment extends MvpFragment implements TaoDetailContract.View {
    /**
     * Argument key written by newInstance and read back by initData to get the listing id.
     */
    public static final String WID = "wid";
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_img_container1)
    LinearLayout llImgContainer1;
    @BindView(R.id.ll_img_container2)
    LinearLayout llImgContainer2;
    @BindView(R.id.ll_img_container3)
    LinearLayout llImgContainer3;
    @BindView(R.id.rv_praise)
    RecyclerView rvPraise;
    @BindView(R.id.tv_empty_comment)
    TextView tvEmptyComment;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.tv_option)
    TextView tvOption;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.rl_on_shelf_opt)
    RelativeLayout rlAllOnShelfOpt;
    @BindView(R.id.rl_out_shelf_opt)
    RelativeLayout rlSenderOutShelfOpt;
    @BindView(R.id.tv_re_publish)
    TextView tvRePublish;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_out_shelf)
    LinearLayout llOutShelf;
    @BindView(R.id.ll_comment_list)
    LinearLayout llCommentList;
    @BindView(R.id.praise_line)
    View praiseLine;
    @BindView(R.id.ll_out_shelf_placeholder)
    View llOutShelfPlaceHolder;
    @BindView(R.id.tao_white_view)
    View taoWhiteView;
    @BindView(R.id.tao_out_shelf)
    View taoOutShelf;

    /**
     * Listing id from the arguments; it is the key for the detail, like, praise-page and comment
     * requests.
     */
    String mWid;
    /**
     * The same list object is handed to FreshCommentAdapter, so pages, local posts and deletions
     * all edit it in place and then notify the adapter.
     */
    List<Comment> mCommentList;
    /**
     * Shared with PraiseImgAdapter; its current size doubles as the offset for the next praise
     * page.
     */
    List<UserSimple> mPraiseUserList;

    /**
     * Read once in initData; when null the viewer is treated as not the owner everywhere, but
     * getUserSimpleMe dereferences it without a check.
     */
    LoginUserInfo mLoginUserInfo;
    FreshCommentAdapter commentAdapter;
    PraiseImgAdapter mPraiseImgAdapter;
    TaoDetailPresenter presenter;
    /**
     * Set only by onLoadMore, so showCommentList jumps to the bottom after a page the user pulled
     * for and not after the first page.
     */
    private boolean isLoadMoreComment;
    /**
     * Last comment of the most recent non-empty page; its timeValue is the cursor for the next
     * page, and while it is null onLoadMore sends nothing.
     */
    private Comment mLastLoadedComment;
    TodayTao mTodayTao;
    /**
     * Full-size URLs passed to the photo album; index i here and in mBigImgUrls always refers to
     * the same photo.
     */
    String[] mOriginalImgUrls;
    /**
     * Same order as mOriginalImgUrls but rewritten by ImageLoaderUtil.toBigUrl; these are the URLs
     * loaded into the grid.
     */
    String[] mBigImgUrls;
    /**
     * Rebuilt on every tap of the chat button; its view callbacks drive the stranger-message
     * check.
     */
    NewMsgNoticePresenter newMsgNoticePresenter;
    /**
     * Row widths computed once at construction: at a density where dip2px(40) is 120 and
     * dip2px(50) is 150 on a 1080-pixel screen, fixedWidth1 is 960 and fixedWidth2 is (1080 - 150)
     * / 2 = 465.
     */
    int fixedWidth1 = UIUtils.getScreenWidth() - UIUtils.dip2px(40);
    int fixedWidth2 = (UIUtils.getScreenWidth() - UIUtils.dip2px(50)) / 2;

    /**
     * Stores the listing id in the arguments so initData can read it back, including after the
     * fragment is recreated.
     */
    public static TaoDetailFragment newInstance(String wid) {
        TaoDetailFragment instance = new TaoDetailFragment();
        Bundle args = new Bundle();
        args.putString(WID, wid);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void inject() {
        // Assigning both fields lets the base class and this fragment share one presenter
        // instance.
        mBasePresenter = presenter = new TaoDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_tao_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before initData so the refresh layout is configured before the first
        // request goes out.
        checkNetworkDelay();
        initViews();
        initData();
    }

    private void initViews() {
        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));
        // Pull-to-refresh stays off for the life of the page; load-more starts off and is switched
        // on only by showCommentList when a full page arrives.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(
                TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Without a cursor from an earlier non-empty page no request is sent and the
                // footer is left as is.
                if (mLastLoadedComment != null) {
                    isLoadMoreComment = true;
                    presenter.getCommentList(mWid, mLastLoadedComment.timeValue);
                }
            }
        });
    }

    private void initData() {
        // With no arguments the lists stay null and no request is sent, so the page stays empty.
        if (getArguments() != null) {
            mPraiseUserList = new ArrayList<>();
            mCommentList = new ArrayList<>();
            mLoginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            mWid = getArguments().getString(WID);
            // Entry point of the data flow; the presenter answers with showTaoDetail,
            // showTaoNotEnable or showTaoNotSell.
            presenter.getTaoDetail(mWid);
        }
    }

    /**
     * Needs mTodayTao, so it is only called from loadNextData after showTaoDetail stored the
     * listing; each call replaces the previous click listeners.
     */
    private void initListeners() {
        // Owner means the logged-in id equals the listing creator's id; a missing login always
        // falls to the other-viewer branch.
        if (mLoginUserInfo != null && mLoginUserInfo.id.equals(mTodayTao.getCUser().getId())) {
            //我的
            titleBar.setRightActionIcon(R.drawable.action_more);
            titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
                @Override
                public void onClick(View view) {
                    // Each ShenCeHelper.track call sends the same event name with a different
                    // label string describing which control was used.
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                        new SecondHandClickEventProperty("点击更多").toJsonObject());
                    new ActionSheetDialog(getActivity())
                        .builder()
                        .setTitle("更多操作")
                        .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                                    new SecondHandClickEventProperty("编辑商品").toJsonObject());
                                UrlRouter.openTodayTaoPublish(getActivity(), mTodayTao);
                            }
                        })
                        .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                                    new SecondHandClickEventProperty("分享").toJsonObject());
                                ShareUtils.shareTodayTao(getActivity(), mTodayTao);
                            }
                        })
                        .addSheetItem("商品下架", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The confirmation cannot be cancelled by back press; only its
                                // positive button sends the status change, whose result comes back
                                // in showStatusResult.
                                new ConfirmDialog(getActivity()).builder().setCancelable(false)
                                    .setTitle("商品下架")
                                    .setMsg("确定把该商品下架吗？\n多分享可以增加曝光率哦~")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                                                new SecondHandClickEventProperty("下架商品").toJsonObject());
                                            presenter.updateTaoStatus(mWid, "OUT_SHELVES");
                                        }
                                    })
                                    .show();
                            }
                        })
                        .show();
                }
            });
            tvOption.setText("置顶商品");
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                        new SecondHandClickEventProperty("置顶商品").toJsonObject());
                    // Pinning first asks for the user's score; showScore decides whether the paid
                    // pin may go ahead.
                    presenter.getScore();
                }
            });
        } else {
            //不是我的
            titleBar.setRightActionIcon(R.drawable.share_icon);
            titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
                @Override
                public void onClick(View view) {
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                        new SecondHandClickEventProperty("分享商品").toJsonObject());
                    ShareUtils.shareTodayTao(getActivity(), mTodayTao);
                }
            });
            tvOption.setText("我想要");
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat flow: fetch the notice settings, then either open chat directly or
                    // first offer to switch stranger messages on.
                    newMsgNoticePresenter = new NewMsgNoticePresenter(new NewMsgNoticeView() {
                        @Override
                        public void showMsgNoticeState(MsgNoticeState msgNoticeState) {
                            ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                                new SecondHandClickEventProperty("点击我想要").toJsonObject());
                            // A stranger-info value of 0 triggers the prompt; any other value
                            // opens chat straight away.
                            if (msgNoticeState.getStrangerInfo() == 0) {
                                //未开启

                                new ConfirmDialog(getActivity()).builder()
                                    .setMsg("你当前未开启(接收陌生人消息)\n会导致无法收到卖家的消息\n建议开启")
                                    .setCancelable(true)
                                    .setNegativeButton("暂不", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShareUtils.chatAboutTodayTao(mTodayTao);
                                        }
                                    })
                                    .setPositiveButton("开启", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Flips the flag on the fetched state object and saves
                                            // it; chat opens only when setMsgNoticeStateSuccess
                                            // reports the save.
                                            msgNoticeState.setStrangerInfo(1);
                                            newMsgNoticePresenter.setMsgNoticeState(msgNoticeState);
                                        }
                                    })
                                    .show();
                            } else {
                                ShareUtils.chatAboutTodayTao(mTodayTao);
                            }
                        }

                        @Override
                        public void setMsgNoticeStateSuccess() {
                            // Reached after the stranger-message setting was saved from the dialog
                            // above.
                            ShareUtils.chatAboutTodayTao(mTodayTao);
                        }
                    });
                    newMsgNoticePresenter.getMsgNoticeState();


                }
            });

        }
        // Installed for every viewer that reaches loadNextData, owner or not.
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已下架不能点赞
                if ("OUT_SHELVES".equals(mTodayTao.getStatus())) {
                    alertWarn("不能点赞");
                } else {
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                        new SecondHandClickEventProperty("点赞商品").toJsonObject());
                    // The toggle sent depends on the local like flag; showPraiseResult flips that
                    // flag when the presenter confirms.
                    if (mTodayTao.isIsLike()) {
                        presenter.taoLike(mWid, "UNDO");
                    } else {
                        presenter.taoLike(mWid, "DO");
                    }
                }
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(getActivity()).builder().setCancelable(true)
                    .setMsg("确定删除该下架商品吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirmed deletion leads to delTaoSuccess, which closes the host
                            // activity.
                            presenter.delTao(mTodayTao.getWid());
                        }
                    })
                    .show();
            }
        });
        tvRePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish screen with the current listing; a later
                // PublishTaoSuccessEvent for the same wid closes this page through
                // onPublishTaoSuccess.
                UrlRouter.openTodayTaoPublish(getActivity(), mTodayTao);
            }
        });
    }

    @Override
    protected boolean isNeedWaveProgress() {
        // The wave progress shown while loading is closed by showTaoDetail, showTaoNotEnable and
        // showTaoNotSell.
        return true;
    }

    @Override
    public void showTaoDetail(TodayTao todayTao) {
        closeWaveProgress();
        // A null listing only shows the off-shelf overlay; mTodayTao stays unset and nothing else
        // is loaded.
        if (todayTao == null) {
            taoOutShelf.setVisibility(View.VISIBLE);
        } else {
            mTodayTao = todayTao;
            // Owner: both statuses load the rest of the page, and only the visible bottom panels
            // and title action differ.
            if (mLoginUserInfo != null && mLoginUserInfo.id.equals(todayTao.getCUser().getId())) {
                if ("SHELVES".equals(todayTao.getStatus())) {
                    llOutShelf.setVisibility(View.GONE);
                    llOutShelfPlaceHolder.setVisibility(View.GONE);
                    rlSenderOutShelfOpt.setVisibility(View.GONE);
                    rlAllOnShelfOpt.setVisibility(View.VISIBLE);
                    titleBar.setRightActionShow(true);
                    loadNextData();
                } else {
                    llOutShelf.setVisibility(View.VISIBLE);
                    llOutShelfPlaceHolder.setVisibility(View.VISIBLE);
                    rlSenderOutShelfOpt.setVisibility(View.VISIBLE);
                    rlAllOnShelfOpt.setVisibility(View.GONE);
                    titleBar.setRightActionShow(false);
                    loadNextData();
                }
            } else {
                //不是我的
                if ("SHELVES".equals(todayTao.getStatus())) {
                    llOutShelf.setVisibility(View.GONE);
                    llOutShelfPlaceHolder.setVisibility(View.GONE);
                    rlSenderOutShelfOpt.setVisibility(View.GONE);
                    rlAllOnShelfOpt.setVisibility(View.VISIBLE);
                    titleBar.setRightActionShow(true);
                    loadNextData();
                } else {
                    // Another viewer of an off-shelf listing gets just the overlay; loadNextData
                    // is skipped, so no likes, comments or button listeners are set up.
                    taoOutShelf.setVisibility(View.VISIBLE);
                    titleBar.setRightActionShow(false);
                }
            }
        }

    }

    /**
     * Requests the first praise and comment pages, wires the buttons, then fills the header,
     * prices, text and photos from mTodayTao.
     */
    public void loadNextData() {
        // Offset 0 and cursor 0L ask for the first page; later pages come from the praise adapter
        // callback and onLoadMore.
        presenter.getPraiseList(mWid, 0);
        presenter.getCommentList(mWid, 0L);
        initListeners();
        if (mTodayTao.isIsLike()) {
            tvLike.setText("已赞");
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_on,
                0,
                0,
                0);
        } else {
            tvLike.setText("点赞");
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_off,
                0,
                0,
                0);
        }

        // The default avatar shows while the creator's image loads or if it is missing.
        Glide.with(this).load(mTodayTao.getCUser().getImg())
            .placeholder(R.drawable.default_man)
            .into(civAvatar);
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openHomePage(getActivity(), mTodayTao.getCUser().getId());
            }
        });
        tvName.setText(mTodayTao.getCUser().getAliasThenName());
        tvTime.setText(mTodayTao.getPublicTime());
        // An empty old price or the string "0" hides the crossed-out price entirely.
        if (TextUtils.isEmpty(mTodayTao.getOldPrice()) || "0".equals(mTodayTao.getOldPrice())) {
            tvOldPrice.setVisibility(View.GONE);
        } else {
            tvOldPrice.setVisibility(View.VISIBLE);
            // OR-ing the strike-through flag into the existing paint flags keeps the other flags
            // already set on the view.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.setText("￥" + mTodayTao.getOldPrice());
        }
        tvCurrentPrice.setText(mTodayTao.getPrice());
        tvTitle.setText(mTodayTao.getTitle());
        tvDesc.setText(mTodayTao.getDescr());
        // An empty URL string skips the grid, so loadImg never has to handle a split of "".
        if (!TextUtils.isEmpty(mTodayTao.getImgUrls())) {
            loadImg(mTodayTao.getImgUrls());
        }
    }

    @Override
    public void showPraiseResult(String toggle) {
        // A new object is built on each call, so contains and remove below depend on UserSimple's
        // equals to find the user's earlier entry.
        UserSimple userSimpleMe = getUserSimpleMe();
        if ("DO".equals(toggle)) {
            alertSuccess("点赞成功");
            mTodayTao.setIsLike(true);
            tvLike.setText("已赞");
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_on,
                0,
                0,
                0);
            // The duplicate check keeps a repeated like from adding the user twice; the current
            // user goes in front as the newest avatar.
            if (!mPraiseUserList.contains(userSimpleMe)) {
                mPraiseUserList.add(0, userSimpleMe);
                if (mPraiseImgAdapter != null) {
                    // The adapter exists only once showPraiseList has run; without it the list is
                    // still updated and shown once the adapter is created.
                    mPraiseImgAdapter.setAllPraiseNumAdd();
                    mPraiseImgAdapter.notifyDataSetChanged();
                }
                llPraise.setVisibility(View.VISIBLE);
            }
        } else {
            mTodayTao.setIsLike(false);
            tvLike.setText("点赞");
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_off,
                0,
                0,
                0);
            if (mPraiseUserList.contains(userSimpleMe)) {
                mPraiseUserList.remove(userSimpleMe);
                if (mPraiseImgAdapter != null) {
                    mPraiseImgAdapter.setAllPraiseNumMinus();
                    mPraiseImgAdapter.notifyDataSetChanged();
                }
                // Hiding the bar only when the last avatar is removed leaves other users' likes
                // visible.
                if (mPraiseUserList.isEmpty()) {
                    llPraise.setVisibility(View.GONE);
                }
            }
        }
        checkDivider();
    }

    @Override
    public void showStatusResult(String shelf) {
        if ("SHELVES".equals(shelf)) {
            toast("上架成功");

        } else if ("OUT_SHELVES".equals(shelf)) {
            toast("下架成功");
            llOutShelf.setVisibility(View.VISIBLE);
            llOutShelfPlaceHolder.setVisibility(View.VISIBLE);
            rlSenderOutShelfOpt.setVisibility(View.VISIBLE);
            rlAllOnShelfOpt.setVisibility(View.GONE);
            titleBar.setRightActionShow(false);
            // Updating the local status makes the like, comment and reply guards block at once.
            mTodayTao.setStatus("OUT_SHELVES");
            // Code 1 marks an unshelve; delTaoSuccess posts the same event type with code 2.
            EventBus.getDefault().post(new MyTaoEditEvent(mTodayTao, 1));
        }
    }

    @Override
    public void showPolishSuccess() {
        alertSuccess("置顶商品成功");
        EventBus.getDefault().post(new PolishSuccessEvent());
    }

    @Override
    public void delTaoSuccess() {
        toast("删除成功");
        EventBus.getDefault().post(new MyTaoEditEvent(mTodayTao, 2));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The line between likes and comments shows only when both lists are non-empty, e.g. 3 likes
     * and 0 comments hide it.
     */
    public void checkDivider() {
        if (mPraiseUserList != null && mPraiseUserList.size() > 0 && mCommentList != null && mCommentList.size() > 0) {
            praiseLine.setVisibility(View.VISIBLE);
        } else {
            praiseLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPraiseList(List<UserSimple> userSimpleList) {
        // The bar is shown first and hidden again below if even after this page the list is empty.
        llPraise.setVisibility(View.VISIBLE);
        mPraiseUserList.addAll(userSimpleList);
        if (mPraiseImgAdapter == null) {
            // Built only on the first page; it gets the total like count from the listing and a
            // callback whose offset is the number of avatars already held, e.g. 8 loaded means the
            // next request starts at 8.
            mPraiseImgAdapter = new PraiseImgAdapter(TaoDetailFragment.this, mPraiseUserList, mTodayTao.getLikeNum(), new PraiseImgAdapter.LoadMoreAvatarListener() {
                @Override
                public void loadMoreAvatar() {
                    presenter.getPraiseList(mWid, mPraiseUserList.size());
                }
            });
            // Avatars are laid out eight per row.
            rvPraise.setLayoutManager(new GridLayoutManager(getActivity(), 8));
            rvPraise.addItemDecoration(new HorizontalDividerItemDecoration.Builder(UIUtils.getContext())
                .sizeResId(R.dimen.item_margin_5)
                .colorResId(R.color.trans)
                .build());
            rvPraise.setAdapter(mPraiseImgAdapter);

        } else {
            // Later pages only need a refresh because the adapter already holds the same list
            // object.
            rvPraise.getAdapter().notifyDataSetChanged();
        }
        if (mPraiseUserList.isEmpty()) {
            llPraise.setVisibility(View.GONE);
        }
        checkDivider();
    }

    @Override
    public void showCommentList(List<Comment> commentList) {
        // The list is shown optimistically and swapped back for the empty text below if the total
        // is still empty.
        llCommentList.setVisibility(View.VISIBLE);
        tvEmptyComment.setVisibility(View.GONE);
        // An empty page leaves the cursor where it was, so a repeated load-more would ask for the
        // same point.
        if (!commentList.isEmpty()) {
            mLastLoadedComment = commentList.get(commentList.size() - 1);
        }
        mCommentList.addAll(commentList);
        // The adapter, its listeners and the layout are set up once; later pages only notify.
        if (commentAdapter == null) {
            // Tapping your own comment offers to delete it; tapping anyone else's opens a reply.
            commentAdapter = new FreshCommentAdapter(getActivity(), mCommentList, new OnReplyCommentListener() {
                @Override
                public void onReply(Comment comment) {
                    // Items with no comment or no commenter are ignored, so neither delete nor
                    // reply can reach a null user.
                    if (comment != null) {
                        UserSimple commenter = comment.commenter;
                        if (commenter != null) {
                            if (mLoginUserInfo != null && mLoginUserInfo.id.equals(commenter.id)) {
                                showDelDialog(comment);
                            } else {
                                reply(comment);
                            }
                        }
                    }

                }

                @Override
                public void onDel(Comment comment) {

                }
            });
            // A tap on a row goes through the same reply listener, so row taps and the adapter's
            // reply action behave alike.
            commentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (commentAdapter.getReplyListener() != null) {
                        // position is used directly as an index into mCommentList, the list the
                        // adapter was built on.
                        commentAdapter.getReplyListener().onReply(mCommentList.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // Disabling vertical scrolling makes the list lay out all rows so the outer
            // NestedScrollView scrolls the whole page.
            rvComment.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvComment.addItemDecoration(new HorizontalDividerItemDecoration.Builder(UIUtils.getContext())
                .sizeResId(R.dimen.item_margin_05)
                .colorResId(R.color.grey_lv6)
                .build());
            rvComment.setAdapter(commentAdapter);

        } else {
            rvComment.getAdapter().notifyDataSetChanged();
        }
        // Ends any running footer animation before deciding whether more pages exist.
        twinkRefresh.finishLoadmore();
        // A page of 20 or more keeps load-more on, e.g. a first page of 20 enables it and a
        // following page of 7 turns it off.
        twinkRefresh.setEnableLoadmore(commentList.size() >= 20);
        if (mCommentList.isEmpty()) {
            llCommentList.setVisibility(View.GONE);
            tvEmptyComment.setVisibility(View.VISIBLE);
        }
        checkDivider();
        // The short delay gives the list time to lay out the new rows before the page scrolls to
        // its end.
        if (isLoadMoreComment) {
            isLoadMoreComment = false;
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            }, 200);
        }
    }

    @Override
    public void comment(CommonResult commonResult, String content, String imgUrl) {
        llCommentList.setVisibility(View.VISIBLE);
        tvEmptyComment.setVisibility(View.GONE);
        Comment comment = new Comment();
        comment.id = commonResult.getId();
        // The returned image path is relative, so the image host is put in front; no image leaves
        // imgUrl unset.
        if (StringUtil.isNotEmpty(imgUrl)) {
            comment.imgUrl = HttpUrlManger.imageHost("http://img.campus.example") + imgUrl;
        }
        comment.content = content;
        comment.commenter = getUserSimpleMe();
        // The publish time is a fixed display label, since the server time is not returned here.
        comment.publishTime = "刚刚";
        mCommentList.add(comment);
        // Relies on commentAdapter having been created by showCommentList, which the first
        // comment-list response does.
        commentAdapter.notifyDataSetChanged();
        checkDivider();
        // Waits for the new row to be laid out before scrolling to the bottom, where appended
        // comments appear.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 200);
    }

    @Override
    public void commentErrorMsg(String msg) {
        if (msg != null && msg.contains("1315")) {
            msg = msg.replace("1315", "");
            alertWarn(msg);
        }
    }

    @Override
    public void delComment(CommonResult commonResult) {
        Comment comment = new Comment();
        comment.id = commonResult.getId();
        if (mCommentList.contains(comment)) {
            mCommentList.remove(comment);
            rvComment.getAdapter().notifyDataSetChanged();
            // Deleting the last comment switches back to the empty-comment text.
            if (mCommentList.isEmpty()) {
                llCommentList.setVisibility(View.GONE);
                tvEmptyComment.setVisibility(View.VISIBLE);
            }
            checkDivider();
        }
    }

    /**
     * Copies the login fields into a fresh UserSimple for the like list and for locally added
     * comments; mLoginUserInfo must be non-null.
     */
    public UserSimple getUserSimpleMe() {
        UserSimple userSimple = new UserSimple();
        userSimple.id = mLoginUserInfo.id;
        userSimple.name = mLoginUserInfo.name;
        userSimple.alias = mLoginUserInfo.alias;
        userSimple.img = mLoginUserInfo.img;
        userSimple.gender = mLoginUserInfo.gender;
        userSimple.userRole = mLoginUserInfo.userRole;
        return userSimple;
    }

    @Override
    public void replyComment(UserSimple replyCommenter, CommonResult commonResult, String content, String imgUrl) {
        Comment comment = new Comment();
        comment.id = commonResult.getId();
        if (StringUtil.isNotEmpty(imgUrl)) {
            comment.imgUrl = HttpUrlManger.imageHost("http://img.campus.example") + imgUrl;
        }
        comment.content = content;
        comment.commenter = getUserSimpleMe();
        comment.publishTime = "刚刚";
        comment.commentee = replyCommenter;
        mCommentList.add(comment);
        commentAdapter.notifyDataSetChanged();
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 200);
        checkDivider();
    }

    @Override
    public void showScore(int score) {
        if (score >= 6) {
            new ConfirmDialog(getActivity()).builder().setCancelable(false)
                .setMsg("你需要花费6个今币\n才能进行置顶商品哦~")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pin request goes out only after the user confirms; success arrives
                        // in showPolishSuccess.
                        presenter.polishTao(mTodayTao.getWid());
                    }
                })
                .show();
        } else {
            new ConfirmDialog(getActivity()).builder().setCancelable(false)
                .setMsg("你当前今币余额不足\n置顶商品需要花费6个今币")
                .setNegativeButton("取消", null)
                .setPositiveButton("如何赚今币", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.openCurrencyRules();
                    }
                })
                .show();
        }
    }

    @Override
    public void showTaoNotEnable() {
        closeWaveProgress();
        taoWhiteView.setVisibility(View.VISIBLE);
        Dialog dialog = DialogUtils.showMessageDialogWithListener(getActivity(), null, "您的学校\n暂未开通今日淘服务~", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Both flags keep the user on the dialog until its button runs the finish listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showTaoNotSell() {
        closeWaveProgress();
        taoWhiteView.setVisibility(View.VISIBLE);
        Dialog dialog = DialogUtils.showMessageDialogWithListener(getActivity(), null, "该商品不在本校售卖哦~", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Blocked for off-shelf listings; otherwise opens the comment input screen, which reports back
     * through a static callback rather than onActivityResult.
     */
    protected void comment() {
        if ("OUT_SHELVES".equals(mTodayTao.getStatus())) {
            alertWarn("不能评论");
        } else {
            Intent intent = new Intent(getActivity(), CommentDialogActivity.class);
            intent.putExtra("isCommentReply", false);
            intent.putExtra("hint", "");
            intent.putExtra("hostType", "today_tao");
            // The callback is registered before startActivity so it is in place when the input
            // screen returns; the first callback argument is not used here.
            CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
                @Override
                public void setCommentBackResult(final String freshId,
                                                 final String imgUrl,
                                                 final String content) {
                    // The presenter call is posted to the main thread because the callback may
                    // arrive on another thread, and the result then updates views.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            presenter.publishTaoComment(mWid, content, imgUrl);
                        }
                    });
                }
            });
            startActivity(intent);

        }
    }

    /**
     * Blocked for off-shelf listings; otherwise opens the same input screen in reply mode,
     * prefilled with the replied user's display name.
     */
    private void reply(final Comment replyComment) {
        if ("OUT_SHELVES".equals(mTodayTao.getStatus())) {
            alertWarn("不能回复");
        } else {
            Intent intent = new Intent(getActivity(), CommentDialogActivity.class);
            intent.putExtra("isCommentReply", true);
            intent.putExtra("hint", "回复" + replyComment.commenter.getDisplayName() + "：");
            intent.putExtra("hostType", "today_tao");
            CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
                @Override
                public void setCommentBackResult(final String id,
                                                 final String imgUrl,
                                                 final String content) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends the replied-to user and comment id; the result arrives in
                            // replyComment, which adds the reply locally.
                            presenter.replyTaoComment(replyComment.commenter, replyComment.getId(), content, imgUrl);
                        }
                    });
                }
            });
            startActivity(intent);
        }

    }

    /**
     * The sheet is built on the current foreground activity and offers one red delete action that
     * sends the request; the list is updated in delComment.
     */
    private void showDelDialog(final Comment comment) {
        final ActionSheetDialog dialog = new ActionSheetDialog(BaseActivity.getForegroundActivity())
            .builder();
        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
            new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    presenter.delComment(comment.getId());
                }
            });
        dialog.show();
    }

    /**
     * Splits the comma-separated URLs, derives the larger-image variants, then loads each into a
     * fixed slot of three row containers chosen by the photo count.
     */
    public void loadImg(String imgUrls) {
        // Splitting twice gives two separate arrays, so rewriting mBigImgUrls below leaves
        // mOriginalImgUrls untouched.
        mOriginalImgUrls = imgUrls.split(",");
        mBigImgUrls = imgUrls.split(",");
        // More than eight pieces are reparsed through AppEnvironment.toUrlList; if the result is
        // still longer than eight, no branch below matches and no photos are shown.
        if (mOriginalImgUrls.length > 8) {
            ArrayList<String> list = AppEnvironment.toUrlList(imgUrls);
            mOriginalImgUrls = list.toArray(new String[]{});
            mBigImgUrls = list.toArray(new String[]{});
        }

        // Rewrites each entry in place; the album still opens with the original URLs.
        for (int i = 0; i < mBigImgUrls.length; i++) {
            mBigImgUrls[i] = ImageLoaderUtil.toBigUrl(mBigImgUrls[i]);
        }
        int index = 0;
        // Layout by count: up to 4 all go in row one; 5 is 3+2; 6 is 4+2; 7 is 3+2+2; 8 is 4+2+2.
        if (mBigImgUrls.length <= 4) {
            //第一排
            for (int pos = index; pos < mBigImgUrls.length; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed load still fills the slot with the placeholder drawable,
                            // sized the same way, so the grid keeps its shape.
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }

                        public void showImage(Drawable resource, Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }
                    });
            }
        } else if (mBigImgUrls.length == 5) {
            // Five photos: the first three take the full-width slots of row one.
            for (int pos = index; pos < 3; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource,
                                                    Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }
                    });

            }
            // Photos 3 and 4 go into row two at child index i - 3, e.g. photo 4 uses child 1, at
            // half width.
            for (int pos = 3; pos < 5; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer2.getChildAt(i - 3), fixedWidth2, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer2.getChildAt(i - 3), fixedWidth2, i);
                        }
                    });

            }

        } else if (mBigImgUrls.length == 6) {
            // Six photos: the first four take row one at full width.
            for (int pos = index; pos < 4; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource,
                                                    Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }
                    });

            }
            // Photos 4 and 5 go into row two at child index i - 4.
            for (int pos = 4; pos < 6; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer2.getChildAt(i - 4), fixedWidth2, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer2.getChildAt(i - 4), fixedWidth2, i);
                        }
                    });

            }
        } else if (mBigImgUrls.length == 7) {
            // Seven photos: three in row one, then two in each of the next rows.
            for (int pos = index; pos < 3; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource,
                                                    Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }
                    });
            }
            for (int pos = 3; pos < 5; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource,
                                                    Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer2.getChildAt(i - 3), fixedWidth2, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer2.getChildAt(i - 3), fixedWidth2, i);
                        }
                    });

            }
            // Photos 5 and 6 go into row three at child index i - 5.
            for (int pos = 5; pos < 7; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer3.getChildAt(i - 5), fixedWidth2, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer3.getChildAt(i - 5), fixedWidth2, i);
                        }
                    });


            }
        } else if (mBigImgUrls.length == 8) {
            // Eight photos: four in row one, then two in each of rows two and three.
            for (int pos = index; pos < 4; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource,
                                                    Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer1.getChildAt(i), fixedWidth1, i);
                        }
                    });
            }
            for (int pos = 4; pos < 6; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer2.getChildAt(i - 4), fixedWidth2, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer2.getChildAt(i - 4), fixedWidth2, i);
                        }
                    });

            }
            // Photos 6 and 7 go into row three at child index i - 6.
            for (int pos = 6; pos < 8; pos++) {
                final int i = pos;
                Glide.with(this).load(mBigImgUrls[i])
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showImage((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fillFixedWidthImg(mBigImgUrls[i], null, llImgContainer3.getChildAt(i - 6), fixedWidth2, i);
                        }

                        public void showImage(Drawable resource,
                                              Transition<? super Drawable> transition) {
                            fillFixedWidthImg(mBigImgUrls[i], resource, llImgContainer3.getChildAt(i - 6), fixedWidth2, i);
                        }
                    });

            }
        }
    }

    /**
     * Sizes one grid slot from the loaded drawable and wires its tap; the slot is either a plain
     * ImageView or a RelativeLayout whose first child is the image and second is a video marker.
     */
    public void fillFixedWidthImg(final String bigImgUrl, Drawable resource, View child, int fixedWidth, final int imgIndex) {
        // A failed load arrives with a null drawable, so the placeholder image is used in its
        // place.
        if (resource == null) {
            resource = getResources().getDrawable(R.drawable.today_tip);
        }
        int width = resource.getIntrinsicWidth();
        int height = resource.getIntrinsicHeight();
        // Height is scaled to the slot width and capped at two thirds of the screen, e.g. 800x600
        // into 960 gives 600 * 960 / 800 = 720, below a 1920-pixel screen's cap of 1280.
        if (width > 0 && height > 0) {
            int i = height * fixedWidth / width;
            height = Math.min(i, UIUtils.getScreenHeight() * 2 / 3);
        }
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Half-width slots are forced square; full-width slots keep the scaled height.
            if (fixedWidth == fixedWidth2) {
                layoutParams.width = fixedWidth;
                layoutParams.height = fixedWidth;
            } else {
                layoutParams.width = fixedWidth;
                layoutParams.height = height;
            }
            imageView.setImageDrawable(resource);
            // For a GIF the same URL is also loaded straight into the view through Glide, in
            // addition to setting the drawable the target received.
            if (resource instanceof GifDrawable) {
                Glide.with(this).load(bigImgUrl).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album opens on the tapped photo's index within the original URLs.
                    PhotoActivity.openPhotoAlbum(getActivity(), mOriginalImgUrls, null, imgIndex);
                }
            });
        }
        // The child is cast to ImageView without a type check, so the layout must put an ImageView
        // first and the marker view second in this RelativeLayout slot.
        if (child instanceof RelativeLayout) {
            ImageView childAt = (ImageView) ((RelativeLayout) child).getChildAt(0);
            if (childAt != null) {
                childAt.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childAt.getLayoutParams();
                layoutParams.width = fixedWidth;
                layoutParams.height = height;
                childAt.setImageDrawable(resource);
                if (resource instanceof GifDrawable) {
                    Glide.with(this).load(bigImgUrl).into(childAt);

                }

                // With a video URL the marker is shown and a tap opens the video preview;
                // otherwise the marker is hidden and the tap opens the album.
                if (mTodayTao != null && !TextUtils.isEmpty(mTodayTao.getVideoUrl())) {
                    ((RelativeLayout) child).getChildAt(1).setVisibility(View.VISIBLE);
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openVideoPreview(getContext(), mTodayTao.getVideoUrl(), true);
                        }
                    });
                } else {
                    ((RelativeLayout) child).getChildAt(1).setVisibility(View.GONE);
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoActivity.openPhotoAlbum(getActivity(), mOriginalImgUrls, null, imgIndex);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishTaoSuccess(PublishTaoSuccessEvent event) {
        TodayTao taotao = event.getTodayTao();
        if (taotao != null && taotao.getWid().equals(mTodayTao.getWid())) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent event) {
        if (event.getActivity() == getActivity()) {
            alertSuccess("分享成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanWord(BanWordEvent banwordEvent) {
        if (banwordEvent != null) {
            alertWarn(banwordEvent.getErrMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1
                || requestCode == 2) {
                alertSuccess("分享成功");
            }
        }
    }
}
