/*
 * Shows the detail screen for one listed product: the author, price, text, image or video grid,
 * and its likes and comments, and lets the viewer like, comment, reply, delete their own comments,
 * share, chat with the seller or open an order. newInstance stores the product id, onViewCreated
 * reads it in initData and asks MakerDetailPresenter for the detail, and the presenter answers
 * through showMakerDetail. That method chooses the layout by auth status and calls loadNextData,
 * which for approved ("PASS") products requests the first praise and comment pages and wires the
 * action listeners. Later presenter callbacks (showPraiseList, showCommentList, showPraiseResult,
 * comment, replyComment, delComment) all edit the shared mPraiseUserList and mCommentList, refresh
 * their adapters and finish with checkDivider. loadImg loads the images with Glide into up to
 * three rows of containers, depending on how many images there are.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.ui.todaytao.taodetail.adapter.PraiseImgAdapter;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.adapter.FreshCommentAdapter;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEnvironment;
import unnamed.ActivityNavigator;
import unnamed.ConfirmDialog;
import unnamed.ImageLoaderUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.MakerDetailPresenter;
import unnamed.NewMsgNoticePresenter;
import unnamed.NewMsgNoticeView;
import unnamed.RefreshListener;
import unnamed.UrlRouter;

public class MakerDetailFragment extends MvpFragment
        implements MakerDetailContract.View {

    /**
     * Argument key under which newInstance stores the product id and initData reads it back.
     */
    public static final String PRODUCT_ID = "productId";

    @BindView(R.id.nsv)
    NestedScrollView nsv;

    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.maker_out_shelf)
    View makerOutShelf;
    @BindView(R.id.ll_maker_status)
    LinearLayout llMakerStatus;
    @BindView(R.id.tv_maker_status)
    TextView tvMakerStatus;
    @BindView(R.id.rv_praise)
    RecyclerView rvPraise;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_img_container1)
    LinearLayout llImgContainer1;
    @BindView(R.id.ll_img_container2)
    LinearLayout llImgContainer2;
    @BindView(R.id.ll_img_container3)
    LinearLayout llImgContainer3;
    @BindView(R.id.ll_praise_comment)
    LinearLayout llPraiseComment;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.praise_line)
    View praiseLine;
    @BindView(R.id.ll_comment_list)
    LinearLayout llCommentList;
    @BindView(R.id.tv_empty_comment)
    TextView tvEmptyComment;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.rl_opt)
    RelativeLayout rlOpt;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.ll_maker_status_placeholder)
    View llMakerStatusPlaceHolder;

    /**
     * Created by the first showCommentList call. comment and replyComment call it directly, so
     * they rely on the first comment page having arrived already.
     */
    FreshCommentAdapter commentAdapter;

    /**
     * Created by the first showPraiseList call and null until then, which is why showPraiseResult
     * checks it before changing the like count.
     */
    PraiseImgAdapter mPraiseImgAdapter;

    MakerDetailPresenter presenter;

    String mProductId;
    /**
     * Users who liked the product. Server pages from showPraiseList are appended and
     * showPraiseResult edits it locally; PraiseImgAdapter is given this same instance, so edits
     * show after notifyDataSetChanged.
     */
    List<UserSimple> mPraiseUserList;
    /**
     * Comments shown in rvComment: server pages appended in showCommentList, plus comments added
     * or removed locally after publish, reply and delete succeed; FreshCommentAdapter holds this
     * same instance.
     */
    List<Comment> mCommentList;
    /**
     * Read once in initData. When it is null, the ownership checks treat the viewer as a stranger,
     * and getUserSimpleMe cannot be called.
     */
    LoginUserInfo mLoginUserInfo;
    /**
     * Set only by showMakerDetail for a detail that is present and not deleted; the click handlers
     * and loadImg read it without a null check, so they run only after that.
     */
    MakerDetail mMakerDetail;
    /**
     * Width for full-row images: screen width minus dip2px(40). For example, on a 1080 px screen
     * where dip2px(40) returns 120, this is 960.
     */
    int fixedWidth1 = UIUtils.getScreenWidth() - UIUtils.dip2px(40);
    /**
     * Width for two-across images: (screen width minus dip2px(50)) / 2. With dip2px(50) returning
     * 150 on a 1080 px screen, (1080 - 150) / 2 = 465. fillFixedWidthImg uses this value to
     * recognise half-width cells.
     */
    int fixedWidth2 = (UIUtils.getScreenWidth() - UIUtils.dip2px(50)) / 2;
    /**
     * Image URLs as received, after any video cover is prepended. The photo album is opened with
     * these, at the tapped image's index.
     */
    String[] mOriginalImgUrls;
    /**
     * The same URLs rewritten through ImageLoaderUtil.toBigUrl; these are the ones Glide loads
     * into the grid.
     */
    String[] mBigImgUrls;
    /**
     * Created anew on each chat click and kept in a field so the dialog's "enable" button can save
     * through the same presenter that fetched the state.
     */
    NewMsgNoticePresenter newMsgNoticePresenter;

    /**
     * Factory that puts the product id into the arguments bundle, so the id is available again in
     * initData.
     */
    public static MakerDetailFragment newInstance(String productId) {
        MakerDetailFragment fragment = new MakerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_ID,productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before initData so that the refresh layout is set up before any presenter
        // response can call finishLoadmore or setEnableLoadmore on it.
        checkNetworkDelay();
        initViews();
        initData();
    }

    @Override
    public void inject() {
        // The one presenter instance is also handed to the base class as mBasePresenter.
        presenter = new MakerDetailPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_maker_detail;
    }

    private void initViews() {
        twinkRefresh.setHeaderView(new HeadRefreshView(getActivity()));
        twinkRefresh.setBottomView(new FootLoadView(getActivity()));
        // Pull-to-refresh stays off for good. Load-more starts off and is switched on only by
        // showCommentList when a full page of comments arrives.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (null != mLastServerComment) {
                    // Tells showCommentList to scroll to the bottom once this next page is shown.
                    isLoadMoreComment = true;
                    // The paging cursor is the timeValue of the last comment loaded from the
                    // server. With no such comment there is no cursor, and the request is skipped.
                    presenter.getCommentList(mProductId, mLastServerComment.timeValue);
                }
            }
        });

    }

    private void initData() {
        // Without arguments nothing is initialised or requested, and both lists stay null.
        if(null!=getArguments()) {
            mPraiseUserList = new ArrayList<>();
            mCommentList = new ArrayList<>();
            mLoginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            mProductId = getArguments().getString(PRODUCT_ID);
            // The answer arrives asynchronously in showMakerDetail.
            presenter.getMakerDetail(mProductId);
        }
    }

    /**
     * Called only from loadNextData for "PASS" products, so share, like, comment, chat and order
     * have no click handlers in any other status.
     */
    private void initListeners() {
        titleBar.setRightActionIcon(R.drawable.share_icon);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareMaker(getActivity(), mMakerDetail);
            }
        });
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes are refused when the product is off the shelf ("OUT_SHELVES"). The tracking
                // event fires before the request, whatever its outcome. Which request is sent
                // depends on the cached isLike flag, which showPraiseResult updates.
                if ("OUT_SHELVES".equals(mMakerDetail.getStatus())) {
                    alertWarn("不能点赞");
                    return;
                }
                ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                        new SecondHandClickEventProperty("点赞商品").toJsonObject());

                if (mMakerDetail.isLike()) {
                    presenter.makerUnLike(mProductId);
                } else {
                    presenter.makerLike(mProductId);
                }
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
        tvTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before chatting, the seller-message setting is fetched: if stranger messages are
                // off (strangerInfo 0) a dialog offers to turn them on; otherwise the chat opens
                // at once.
                newMsgNoticePresenter = new NewMsgNoticePresenter(new NewMsgNoticeView() {
                    @Override
                    public void showMsgNoticeState(MsgNoticeState msgNoticeState) {
                        if (msgNoticeState.getStrangerInfo() == 0) {
                            new ConfirmDialog(getActivity()).init()
                                    .setMsg("你当前未开启(接收陌生人消息)\n会导致无法收到卖家的消息\n建议开启")
                                    .setCancelable(true)
                                    .setNegativeButton("暂不", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Declining leaves the setting unchanged and opens the
                                            // chat anyway.
                                            ShareUtils.chatAboutMaker(mMakerDetail);
                                        }
                                    })
                                    .setPositiveButton("开启", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Flips the fetched state to 1 and saves it; the chat
                                            // opens only after setMsgNoticeStateSuccess reports
                                            // that the save worked.
                                            msgNoticeState.setStrangerInfo(1);
                                            newMsgNoticePresenter.setMsgNoticeState(msgNoticeState);
                                        }
                                    })
                                    .show();
                        } else {
                            ShareUtils.chatAboutMaker(mMakerDetail);
                        }
                    }

                    @Override
                    public void setMsgNoticeStateSuccess() {
                        ShareUtils.chatAboutMaker(mMakerDetail);
                    }
                });
                newMsgNoticePresenter.getMsgNoticeState();
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole cached detail on to the order flow.
                UrlRouter.openMakerOrder(getNotNullContext(), mMakerDetail);
            }
        });
    }

    @Override
    protected boolean isNeedWaveProgress() {
        // Requests the base class's wave progress, which showMakerDetail closes when the detail
        // arrives.
        return true;
    }

    @Override
    protected boolean isNeedEventBus() {
        // Needed for onBanWord to receive BanWordEvent through EventBus.
        return true;
    }

    @Override
    public void showMakerDetail(MakerDetail makerDetail) {
        // The progress is closed first, so it also stops on the deleted and null paths.
        closeWaveProgress();
        // A missing or deleted product shows the off-shelf cover, hides share and returns early;
        // mMakerDetail is left as it was and loadNextData is not called.
        if (makerDetail == null || makerDetail.isDeleteStatus()) {
            makerOutShelf.setVisibility(View.VISIBLE);
            titleBar.setRightActionShow(false);
            return;
        }
        mMakerDetail = makerDetail;
        // Auth status is compared ignoring case. Rejected and pending products show a coloured
        // status banner and hide likes, comments and the action row; any status other than the
        // three handled here changes no views and still goes on to loadNextData.
        if (mMakerDetail.getAuthStatus().equalsIgnoreCase("REJECT")) {
            llMakerStatus.setVisibility(View.VISIBLE);
            llMakerStatusPlaceHolder.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
            llPraiseComment.setVisibility(View.GONE);
            tvMakerStatus.setText("已拒绝");
            titleBar.setRightActionShow(false);
            llMakerStatus.setBackgroundColor(Color.parseColor("#FFFFEFEE"));
            tvMakerStatus.setTextColor(Color.parseColor("#FFFF655E"));
            rlOpt.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) twinkRefresh.getLayoutParams();
            // With the action row hidden, no space is kept below the refresh layout.
            lp.bottomMargin = 0;
        } else if (mMakerDetail.getAuthStatus().equalsIgnoreCase("PEND")) {
            llMakerStatus.setVisibility(View.VISIBLE);
            llMakerStatusPlaceHolder.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
            llPraiseComment.setVisibility(View.GONE);
            tvMakerStatus.setText("待审核");
            titleBar.setRightActionShow(false);
            llMakerStatus.setBackgroundColor(Color.parseColor("#FFFFF6EA"));
            tvMakerStatus.setTextColor(Color.parseColor("#FFFFAC36"));
            rlOpt.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) twinkRefresh.getLayoutParams();
            lp.bottomMargin = 0;
        } else if (mMakerDetail.getAuthStatus().equalsIgnoreCase("PASS")) {
            llMakerStatus.setVisibility(View.GONE);
            llMakerStatusPlaceHolder.setVisibility(View.GONE);
            viewDivider.setVisibility(View.VISIBLE);
            llPraiseComment.setVisibility(View.VISIBLE);
            rlOpt.setVisibility(View.VISIBLE);
            titleBar.setRightActionShow(true);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) twinkRefresh.getLayoutParams();
            // Leaves 45 dp below the refresh layout while the action row rlOpt is visible.
            lp.bottomMargin = UIUtils.dip2px(45);

            // The creator viewing their own product gets no chat or order button; a null login
            // counts as someone else.
            if (null != mLoginUserInfo && mLoginUserInfo.id.equals(makerDetail.getCreator().getId())) {
                tvTalk.setVisibility(View.GONE);
                tvOrder.setVisibility(View.GONE);
            } else {
                tvTalk.setVisibility(View.VISIBLE);
                tvOrder.setVisibility(View.VISIBLE);
            }
        }
        loadNextData();
    }

    /**
     * Only approved products load praise and comments (both from offset 0), set the like button
     * from the cached flag and wire listeners. The author header, text fields and images are
     * filled for every status that reaches here.
     */
    public void loadNextData() {
        if (mMakerDetail.getAuthStatus().equalsIgnoreCase("PASS")) {
            presenter.getPraiseList(mProductId, 0);
            presenter.getCommentList(mProductId, 0);
            if (mMakerDetail.isLike()) {
                tvLike.setText("已赞");
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_on, 0, 0, 0);
            } else {
                tvLike.setText("点赞");
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_off, 0, 0, 0);
            }
            initListeners();
        }
        // Tapping the avatar opens the creator's home page by creator id.
        Glide.with(this).load(mMakerDetail.getCreator().getImg()).placeholder(R.drawable.default_man).into(civAvatar);
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openHomePage(getActivity(),mMakerDetail.getCreator().getId());
            }
        });
        tvName.setText(mMakerDetail.getCreator().getName());
        tvTime.setText(mMakerDetail.getPublishTime());
        tvCurrentPrice.setText(mMakerDetail.getPrice());
        tvTitle.setText(mMakerDetail.getTitle());
        tvDesc.setText(mMakerDetail.getDescr());
        loadImg(mMakerDetail.getImgUrls());
    }

    @Override
    public void showPraiseResult(String toggle) {
        // toggle "DO" means a like succeeded; any other value is handled as an unlike. The flag,
        // button text and icon, the local praise list and the adapter's total are all updated
        // without fetching from the server again.
        UserSimple userSimpleMe = getUserSimpleMe();
        if ("DO".equals(toggle)) {
            alertSuccess("点赞成功");
            mMakerDetail.setLike(true);
            tvLike.setText("已赞");
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_on, 0, 0, 0);
            //用户信息
            if (!mPraiseUserList.contains(userSimpleMe)) {
                mPraiseUserList.add(0, userSimpleMe);

                if (null != mPraiseImgAdapter) {
                    // The adapter's total, seeded from getLikeNum, is adjusted by one here
                    // alongside the list.
                    mPraiseImgAdapter.setAllPraiseNumAdd();
                    mPraiseImgAdapter.notifyDataSetChanged();
                }
                llPraise.setVisibility(View.VISIBLE);
            }
            // This tracking event is sent only for successful likes, not unlikes.
            ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(),
                    new SecondHandClickEventProperty("点赞校内帮").toJsonObject());
        } else {

            mMakerDetail.setLike(false);
            tvLike.setText("点赞");
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_like_off, 0, 0, 0);

            if (mPraiseUserList.contains(userSimpleMe)) {
                mPraiseUserList.remove(userSimpleMe);

                if (null != mPraiseImgAdapter) {
                    mPraiseImgAdapter.setAllPraiseNumMinus();
                    mPraiseImgAdapter.notifyDataSetChanged();
                }

                // Removing the last liker hides the praise block; it is shown again on the next
                // like.
                if (mPraiseUserList.isEmpty()) {
                    llPraise.setVisibility(View.GONE);
                }
            }
        }
        // The list sizes changed, so the separator between praise and comments is re-evaluated.
        checkDivider();
    }

    /**
     * praiseLine is visible only when both the praise and comment lists are non-null and
     * non-empty; every path that changes either list calls this.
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
        // The block is shown first and hidden again below if the list is still empty after this
        // page is appended.
        llPraise.setVisibility(View.VISIBLE);

        mPraiseUserList.addAll(userSimpleList);
        if (mPraiseImgAdapter == null) {
            // The adapter is created once, given the shared list and the server's like count. Its
            // load-more callback uses the current list size as the offset: after a first page of 8
            // users the next request asks from offset 8.
            mPraiseImgAdapter = new PraiseImgAdapter(this, mPraiseUserList, mMakerDetail.getLikeNum(), new PraiseImgAdapter.LoadMoreAvatarListener() {
                @Override
                public void loadMoreAvatar() {
                    presenter.getPraiseList(mProductId, mPraiseUserList.size());
                }
            });
            // Eight avatars per row; the divider item decoration only adds transparent spacing
            // between rows.
            rvPraise.setLayoutManager(new GridLayoutManager(getActivity(), 8));
            rvPraise.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(UIUtils.getContext())
                            .sizeResId(R.dimen.item_margin_5)
                            .colorResId(R.color.trans)
                            .build());
            rvPraise.setAdapter(mPraiseImgAdapter);
        } else {
            // Later pages reuse the adapter, since the list instance is shared.
            rvPraise.getAdapter().notifyDataSetChanged();
        }

        if (mPraiseUserList.isEmpty()) {
            llPraise.setVisibility(View.GONE);
        }

        checkDivider();
    }


    @Override
    public void showCommentList(List<Comment> commentList) {
        // The list is shown optimistically and switched back to the empty text below if there are
        // still no comments after appending.
        llCommentList.setVisibility(View.VISIBLE);
        tvEmptyComment.setVisibility(View.GONE);

        mCommentList.addAll(commentList);
        // The cursor is updated only from server pages, never from comments added locally after
        // publishing, and an empty page leaves it unchanged.
        if (!commentList.isEmpty()) {
            mLastServerComment = commentList.get(commentList.size() - 1);
        }
        if (commentAdapter == null) {
            commentAdapter = new FreshCommentAdapter(getActivity(), mCommentList, new OnReplyCommentListener() {
                @Override
                public void onDel(Comment comment) {

                }

                @Override
                public void onReply(Comment comment) {
                    // Comments with no commenter are ignored. The viewer's own comments open the
                    // delete sheet, and anyone else's open the reply dialog.
                    if (null == comment || null == comment.commenter) {
                        return;
                    }
                    if (null != mLoginUserInfo && mLoginUserInfo.id.equals(comment.commenter.id)) {
                        showDelDialog(comment);
                    } else {
                        reply(comment);
                    }
                }
            });

            // Tapping a row goes through the same onReply logic as the adapter's reply action,
            // with the comment at that position.
            commentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (null != commentAdapter.getReplyListener()) {
                        commentAdapter.getReplyListener().onReply(mCommentList.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            // Vertical scrolling is turned off in the list so that the enclosing NestedScrollView
            // scrolls the whole page, comments included.
            rvComment.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            rvComment.addItemDecoration(new HorizontalDividerItemDecoration.Builder(UIUtils.getContext())
                    .sizeResId(R.dimen.item_margin_05).colorResId(R.color.grey_lv6).build());

            rvComment.setAdapter(commentAdapter);
        } else {
            rvComment.getAdapter().notifyDataSetChanged();
        }

        // Ends any load-more spinner started by onLoadMore.
        twinkRefresh.finishLoadmore();
        // A page of 20 or more comments suggests more may follow and enables load-more; for
        // example, a page of 13 disables it.
        twinkRefresh.setEnableLoadmore(commentList.size() >= 20);

        if (mCommentList.isEmpty()) {
            llCommentList.setVisibility(View.GONE);
            tvEmptyComment.setVisibility(View.VISIBLE);
        }
        checkDivider();
        if (isLoadMoreComment) {
            isLoadMoreComment = false;
            // The scroll to the bottom waits 200 ms so that the newly added rows can be laid out
            // first.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            },200);
        }
    }

    /**
     * Set in onLoadMore and cleared by the next showCommentList, which scrolls to the bottom only
     * for pages that were requested that way.
     */
    private boolean isLoadMoreComment;

    /**
     * Last comment of the most recent non-empty server page; its timeValue is the load-more
     * cursor.
     */
    private Comment mLastServerComment;

    @Override
    public void comment(CommonResult commonResult, String content, String imgUrl) {
        llCommentList.setVisibility(View.VISIBLE);
        tvEmptyComment.setVisibility(View.GONE);

        Comment comment = new Comment();
        comment.id = commonResult.getId();
        // A non-empty image path is prefixed with a fixed image host; an empty one leaves imgUrl
        // unset.
        if (StringUtil.isNotEmpty(imgUrl)) {
            comment.imgUrl = "http://img.example" + imgUrl;
        }
        comment.content = content;
        comment.commenter = getUserSimpleMe();
        // A fixed "just now" label stands in for the timestamp that a later server load would
        // supply.
        comment.publishTime = "刚刚";
        mCommentList.add(comment);
        commentAdapter.notifyDataSetChanged();
        checkDivider();
        // Scrolls after layout so that the new comment at the end is visible.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        },200);
        ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(),
                new SecondHandClickEventProperty("留言校内帮").toJsonObject());
    }

    @Override
    public void delComment(String commentId) {
        // A probe Comment carrying only the id is used to find the entry, so the removal relies on
        // Comment.equals matching comments by id. An id that is not in the list changes nothing.
        Comment comment = new Comment();
        comment.id = commentId;
        if (mCommentList.contains(comment)) {
            mCommentList.remove(comment);
            rvComment.getAdapter().notifyDataSetChanged();
            if (mCommentList.isEmpty()) {
                llCommentList.setVisibility(View.GONE);
                tvEmptyComment.setVisibility(View.VISIBLE);
            }
            checkDivider();
        }
    }

    /**
     * Builds a new UserSimple from the login info; mLoginUserInfo must be non-null.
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
            comment.imgUrl = "http://img.example" + imgUrl;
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
        },200);
        checkDivider();
    }

    protected void comment() {
        // Comments are refused when the product is off the shelf ("OUT_SHELVES"), the same rule as for
        // likes.
        if ("OUT_SHELVES".equals(mMakerDetail.getStatus())) {
            alertWarn("不能评论");
            return;
        }
        // Opens the comment dialog as a new top-level comment with an empty hint; the result comes
        // back through the static callback registered before startActivity.
        Intent intent = new Intent(getActivity(), CommentDialogActivity.class);
        intent.putExtra("isCommentReply", false);
        intent.putExtra("hint", "");
        intent.putExtra("hostType", "today_tao");
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(final String freshId, final String imgUrl, final String content) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id passed to the callback is ignored; the presenter publishes the
                        // content and image, and its result arrives in comment(...).
                        presenter.publishMakerComment(mProductId, content, imgUrl);
                    }
                });
            }
        });
        startActivity(intent);
    }

    private void reply(final Comment replyComment) {
        // Replies are refused for off-shelf products, like comments and likes.
        if ("OUT_SHELVES".equals(mMakerDetail.getStatus())) {
            alertWarn("不能回复");
            return;
        }
        Intent intent = new Intent(getActivity(), CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        // The hint is "回复", then the commenter's display name, then a full-width colon.
        intent.putExtra("hint", "回复" + replyComment.commenter.getDisplayName() + "：");
        intent.putExtra("hostType", "today_tao");
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(final String id, final String imgUrl, final String content) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the product id, the user being replied to, the text, the image
                        // path and the parent comment's id; success comes back through
                        // replyComment.
                        presenter.replyMakerComment(mMakerDetail.getProductId(), replyComment.commenter, content, imgUrl, replyComment.getId());
                    }
                });
            }
        });
        startActivity(intent);
    }

    private void showDelDialog(final Comment comment) {
        // The sheet is attached to the activity currently in the foreground, and its only item
        // asks the presenter to delete; delComment then removes the row.
        ActionSheetDialog dialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).builder();
        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        presenter.delMakerComment(comment.getId());
                    }
                });
        dialog.show();
    }

    /**
     * A null list is replaced by a new empty list stored back into the detail. A video cover, if
     * present, is inserted at index 0 of the detail's own list, so it takes the first cell.
     */
    public void loadImg(List<String> imgList) {
        if (imgList == null) {
            imgList = new ArrayList<>();
            mMakerDetail.setImgUrls(imgList);
        }

        if(!TextUtils.isEmpty(mMakerDetail.getVideoCover())){
            imgList.add(0,mMakerDetail.getVideoCover());
        }

        // With neither images nor a cover, no grid cell is filled.
        if (imgList.isEmpty()) {
            return;
        }

        // Two separate arrays are needed because the loop below rewrites mBigImgUrls in place,
        // while the originals are kept for the album.
        mOriginalImgUrls = imgList.toArray(new String[]{});
        mBigImgUrls = imgList.toArray(new String[]{});
        // Lists with more than 8 entries are passed through AppEnvironment.limitImageList, and
        // both arrays are rebuilt from what it returns.
        if(mOriginalImgUrls.length>8){
            imgList = AppEnvironment.limitImageList(imgList);
            mOriginalImgUrls = imgList.toArray(new String[]{});
            mBigImgUrls = imgList.toArray(new String[]{});
        }

        for (int i = 0; i < mBigImgUrls.length; i++) {
            mBigImgUrls[i] = ImageLoaderUtil.toBigUrl(mBigImgUrls[i]);
        }
        // The number of images decides the rows: up to 4 are all full width in row one; 5 is 3+2,
        // 6 is 4+2, 7 is 3+2+2 and 8 is 4+2+2, with rows two and three at half width. A failed
        // load still fills the cell, using the gray placeholder.
        if (mBigImgUrls.length <= 4) {
            for (int i = 0; i < mBigImgUrls.length; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }
                });
            }
        } else if (mBigImgUrls.length == 5) {
            for (int i = 0; i < 3; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }
                });
            }
            // Images 3 and 4 go to row two; index - 3 turns the global index into the child
            // position 0 or 1, while the global index is still passed on for the album.
            for (int i = 3; i < 5; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer2.getChildAt(index - 3), fixedWidth2, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer2.getChildAt(index - 3), fixedWidth2, index);
                    }
                });
            }
        } else if (mBigImgUrls.length == 6) {
            for (int i = 0; i < 4; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }
                });
            }
            // For six images, row one holds four, so images 4 and 5 map to children 0 and 1 of row
            // two.
            for (int i = 4; i < 6; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer2.getChildAt(index - 4), fixedWidth2, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer2.getChildAt(index - 4), fixedWidth2, index);
                    }
                });
            }
        } else if (mBigImgUrls.length == 7) {
            for (int i = 0; i < 3; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }
                });
            }
            for (int i = 3; i < 5; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer2.getChildAt(index - 3), fixedWidth2, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer2.getChildAt(index - 3), fixedWidth2, index);
                    }
                });
            }
            // For seven images, images 5 and 6 fill the third row at half width.
            for (int i = 5; i < 7; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer3.getChildAt(index - 5), fixedWidth2, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer3.getChildAt(index - 5), fixedWidth2, index);
                    }
                });
            }
        } else if (mBigImgUrls.length == 8) {
            for (int i = 0; i < 4; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer1.getChildAt(index), fixedWidth1, index);
                    }
                });
            }
            for (int i = 4; i < 6; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer2.getChildAt(index - 4), fixedWidth2, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer2.getChildAt(index - 4), fixedWidth2, index);
                    }
                });
            }
            // For eight images, images 6 and 7 fill the third row as children 0 and 1.
            for (int i = 6; i < 8; i++) {
                final int index = i;
                Glide.with(this).load(mBigImgUrls[i]).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showResource((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fillFixedWidthImg(mBigImgUrls[index], null, llImgContainer3.getChildAt(index - 6), fixedWidth2, index);
                    }

                    public void showResource(Drawable resource, Transition<? super Drawable> transition) {
                        fillFixedWidthImg(mBigImgUrls[index], resource, llImgContainer3.getChildAt(index - 6), fixedWidth2, index);
                    }
                });
            }
        }
    }

    /**
     * Sizes and fills one grid cell. A null resource (failed load) becomes a gray rectangle. Plain
     * ImageView cells open the photo album at imgIndex. RelativeLayout cells hold the image as
     * child 0 and an overlay as child 1, shown with a video-preview click when the detail has a
     * video URL.
     */
    private void fillFixedWidthImg(final String bigImgUrl, Drawable resource, View view, int fixedWidth, final int imgIndex) {
        if (resource == null) {
            resource = getResources().getDrawable(R.drawable.shape_rectangle_gray);
        }
        int width = resource.getIntrinsicWidth();
        int height = resource.getIntrinsicHeight();
        // Height is scaled to the cell width and capped at two thirds of the screen height. For
        // example, 800x600 at width 960 gives 600*960/800 = 720, which is kept on a 1920 px screen
        // whose cap is 1280. If either intrinsic size is not positive, the raw intrinsic height is
        // kept.
        if (width > 0 && height > 0) {
            height = Math.min((height * fixedWidth) / width, UIUtils.getScreenHeight() * 2 / 3);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Half-width cells are forced square at fixedWidth2, whatever the image's aspect
            // ratio.
            if (fixedWidth == fixedWidth2) {
                layoutParams.width = fixedWidth;
                layoutParams.height = fixedWidth;
            } else {
                layoutParams.width = fixedWidth;
                layoutParams.height = height;
            }

            imageView.setImageDrawable(resource);

            // The decoded drawable is shown at once. For a GifDrawable, the URL is also
            // loaded again directly into the view.
            if (resource instanceof GifDrawable) {
                Glide.with(this).load(bigImgUrl).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // imgIndex is the image's position in the whole list, so the album opens at
                    // the tapped image.
                    PhotoActivity.openPhotoAlbum(getActivity(), mOriginalImgUrls, null, imgIndex);
                }
            });
        }
        if (view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            ImageView imageView = (ImageView) rl.getChildAt(0);
            if (null != imageView) {
                imageView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // RelativeLayout cells always use the scaled height, even at half width.
                layoutParams.width = fixedWidth;
                layoutParams.height = height;
                imageView.setImageDrawable(resource);

                if (resource instanceof GifDrawable) {
                    Glide.with(this).load(bigImgUrl).into(imageView);
                }
                // When a video URL exists, tapping any RelativeLayout cell opens the video preview
                // instead of the album.
                if(null!=mMakerDetail&&!TextUtils.isEmpty(mMakerDetail.getVideoUrl())){

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openVideoPreview(getContext(),mMakerDetail.getVideoUrl(),true);
                        }
                    });
                    rl.getChildAt(1).setVisibility(View.VISIBLE);
                }else{
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoActivity.openPhotoAlbum(getActivity(), mOriginalImgUrls, null, imgIndex);
                        }
                    });
                    rl.getChildAt(1).setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void commentErrorMsg(String msg) {
        if (null != msg && msg.contains("1315")) {
            alertWarn(msg.replace("1315", ""));
        }
    }

    /**
     * Delivered on the main thread through EventBus; the event's error message is shown as a
     * warning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanWord(BanWordEvent banWordEvent) {
        if (null != banWordEvent) {
            alertWarn(banWordEvent.getErrMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with request code 1 or 2 show the share-success alert; everything
        // else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                alertSuccess("分享成功");
            }
        }
    }
}
