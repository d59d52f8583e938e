/*
 * Binds one feed post into a reused list row and handles the like, reward, comment, reply, delete
 * and copy actions started from that row. bindItem, protected for subclasses, fills the header and
 * then picks a layout: a bare one when isYiban is set, a bounty-question one when the item is
 * asked today, or the normal social layout. Its click handlers call the helpers below, which
 * change the FreshItem in place (flags, counts, user and comment lists) and then repaint only the
 * views affected, so model and row stay in step until the next full bind. Like results come back
 * through the LikeContract.View callbacks from LikePresenter. Rewards, comment deletion and
 * comment reloads make their own requests; deletion and reloads run on a background pool and post
 * UI work to the main thread.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendGoldCoinEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;
import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.spannable.CommentListView;
import com.belnevia.solrifen.spannable.ExpandTextView;
import com.belnevia.solrifen.spannable.PraiseListView;
import com.belnevia.solrifen.spannable.RewardListView;
import com.belnevia.solrifen.spannable.SnsPopupWindow;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.event.RefreshRewardNoticeEvent;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.user.listener.OnPopDelCommentListener;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新鲜事悬赏和非悬赏
 */
public abstract class FreshItemDelegate implements LikeContract.View {
    /**
     * Makes the blocking comment-delete and comment-list calls, which this class only issues from
     * ThreadManager's long pool.
     */
    protected BizProtocol bizProtocol;
    /**
     * Logged-in user read once at construction and never refreshed. Its id decides comment and
     * post ownership, and its fields fill the entries added to the like and reward lists.
     */
    protected LoginUserInfo userInfo;
    /**
     * Host activity, used for toasts, dialogs, string lookup and starting activities. It is
     * checked for finishing before the delete dialog is shown.
     */
    protected Activity context;
    /**
     * Receives like and unlike requests and reports back through showLikeState on this delegate.
     */
    protected LikePresenter likePresenter;
    /**
     * Set only by the second constructor. The header's "more" tap is forwarded to it only when it
     * is non-null.
     */
    protected OnClassmateListener classmateListener;
    //新鲜事是否来自易班
    protected boolean isYiban;

    /**
     * Tenant layout setting copied at construction. It stays null when no tenant info is
     * available.
     */
    protected String likeBtnSpace;

    //点赞等操作按钮是否在外部显示
    protected boolean isOuter;

    /**
     * Leaves every field at its default: no context, presenter, protocol or user info is set.
     */
    public FreshItemDelegate() {
    }

    /**
     * Constructor for rows whose isYiban flag is known. classmateListener stays null here.
     */
    public FreshItemDelegate(Activity context, boolean isYiban) {
        bizProtocol = new BizProtocol();
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        likePresenter = new LikePresenter(this);
        // A missing tenant leaves likeBtnSpace null. TextUtils.equals then returns false against
        // "OUTER", so isOuter is false and the popup-button layout is used.
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null) {
            likeBtnSpace = tenantInfo.likeBtnSpace;
        }
        this.isYiban = isYiban;
        this.context = context;
        isOuter = TextUtils.equals(likeBtnSpace, "OUTER");
    }

    /**
     * Leaves isYiban false, so every row bound by an instance built this way takes the non-isYiban
     * path in bindItem.
     */
    public FreshItemDelegate(Activity context, OnClassmateListener listener) {
        bizProtocol = new BizProtocol();
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        likePresenter = new LikePresenter(this);
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null) {
            likeBtnSpace = tenantInfo.likeBtnSpace;
        }
        this.context = context;
        this.classmateListener = listener;
        isOuter = TextUtils.equals(likeBtnSpace, "OUTER");
    }

    /**
     * Returns early when the item or its user is null. Otherwise the header (avatar, name, role
     * info, expandable text) is filled for every item, and the rest depends first on isYiban and
     * then, for other posts, on isAskedToday.
     */
    protected void bindItem(final ViewHolder holder, final FreshItem item, final int position) {
        if (item == null) {
            return;
        }
        final UserComplete user = item.user;

        if (user == null) {
            return;
        }

        holder.loadRoundImage(user.getImg(), R.id.user_head_icon, user.getUserRole(), user.getGender());

        holder.setCompoundDrawables(R.id.user_name, user);
        holder.setText(R.id.user_college, user.getDisplayRoleInfo());

        holder.setExpandAtText(R.id.user_head_content, item);

        // With isYiban set, only the publish time is shown. The more button, comment bubble,
        // triangle, popup button and first-reward hint are hidden, no click handlers are set and
        // the name width is not limited.
        if (isYiban) {
            holder.setVisible(R.id.relative_class_mate_more, false);
            holder.setText(R.id.user_time, item.publishTime);

            holder.setVisible(R.id.circle_bg, false);
            holder.setVisible(R.id.triangle, false);

            holder.setVisible(R.id.user_done, false);
            holder.setVisible(R.id.first_reward_notice_iv, false);
        } else {
            holder.setVisible(R.id.relative_class_mate_more, true);

            // Media accounts get an extra mark on the avatar. Both outcomes set visibility
            // explicitly because the row may have shown another user before.
            if ("MEDIA".equals(user.getUserRole())) {
                holder.setVisible(R.id.user_head_icon_mark, true);
            } else {
                holder.setVisible(R.id.user_head_icon_mark, false);
            }

            // Hidden first and reshown below only when there is something to show, so a reused row
            // never keeps the previous user's mark.
            ImageView user_red_icon_mark = (ImageView) holder.getView(R.id.user_red_icon_mark);
            user_red_icon_mark.setVisibility(View.GONE);

            List<UserTag> userTags = user.getTags();

            TopknotVo topknotVo = user.getTopknot();
            // A topknot icon takes priority. Otherwise UserTagUtils decides from the tags whether
            // the mark appears.
            if (topknotVo != null) {
                user_red_icon_mark.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageOriginal(topknotVo.getIcon(), user_red_icon_mark);
            } else {
                UserTagUtils.showRedPersonIcon(user_red_icon_mark, userTags);
            }

            holder.setUserTags(R.id.user_tags_container, userTags);

            holder.setOnClickListener(R.id.user_head_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openUserPage(context, user.getId(), user.getUserRole());
                }
            });

            holder.setOnClickListener(R.id.user_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openUserPage(context, user.getId(), user.getUserRole());
                }
            });

            if (user.isGetNewbieTaskBadge()) {
                holder.setVisible(R.id.common_medal_on, true);
            } else {
                holder.setVisible(R.id.common_medal_on, false);
            }

            // Passes the holder's adapter position read at click time rather than the position
            // argument. The value therefore matches where the row sits when it is tapped.
            holder.setOnClickListener(R.id.relative_class_mate_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classmateListener != null) {
                        classmateListener.onUIAction(100, holder.getAdapterPosition());
                    }
                }
            });

            final ExpandTextView expandTextView = holder.getView(R.id.user_head_content);
            // Long press opens the copy popup with the raw item content. Returning true consumes
            // the press, so the click listener below does not also open the detail page.
            holder.setOnLongClickListener(R.id.user_head_content, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ShowCopyPopUtils.showCopyPopWindow(context, expandTextView, 0, null, item.getContent(), null);
                    return true;
                }
            });

            holder.setOnClickListener(R.id.user_head_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openFreshDetail(context, item.freshId);
                }
            });


            // Hidden by default. It is reshown only in the outer layout, for the first item,
            // before the reward notice has been seen.
            final RelativeLayout first_reward_notice_iv = (RelativeLayout) holder.getView(R.id.first_reward_notice_iv);
            first_reward_notice_iv.setVisibility(View.GONE);


            List<Comment> comments = item.comments;

            // Asked-today posts show the bounty coins and at most one comment, with no like,
            // reward or comment buttons.
            if (item.isAskedToday()) {
                // Builds the answer count. With commentNum 3 the text is "3人回答". With commentNum 0
                // it is empty, leaving a trailing space after the circle name.
                String replyNumStr = item.commentNum + "人回答";
                if (item.commentNum == 0) {
                    replyNumStr = "";
                }
                // Top posts omit the publish time. A non-top post gets publishTime, circleName and
                // the count joined by spaces.
                if (item.isTop) {
                    holder.setText(R.id.user_time, item.circleName + " " + replyNumStr);
                } else {
                    holder.setText(R.id.user_time, item.publishTime + " " + item.circleName + " " + replyNumStr);
                }

                // The coin label replaces the more button, and every like, reward and divider view
                // is hidden. Only the comment list stays visible.
                holder.setVisible(R.id.rl_fresh_reward_coin, true);
                holder.setVisible(R.id.relative_class_mate_more, false);
                holder.setText(R.id.fresh_reward_coin, item.getTodayCoin());

                holder.setVisible(R.id.user_done, false);
                holder.setVisible(R.id.outer_do_ll, false);
                holder.setVisible(R.id.circle_bg, true);
                holder.setVisible(R.id.triangle, true);
                holder.setVisible(R.id.praise_line, false);
                holder.setVisible(R.id.like_list, false);
                holder.setVisible(R.id.reward_list, false);
                holder.setVisible(R.id.reward_line, false);
                holder.setVisible(R.id.commentList, true);
                holder.setVisible(R.id.comment_line, false);

                // Shows at most one comment. A list longer than one is cut to its first entry with
                // subList, which is a view of item.comments rather than a copy. A list of zero or
                // one is passed as is, and a null list leaves the view unbound.
                if (comments != null) {
                    if (comments.size() > 1) {
                        List<Comment> lastCommentList = comments.subList(0, 1);
                        if (lastCommentList != null) {
                            bindCommentList(holder, lastCommentList, R.id.commentList, item);
                        }
                    } else {
                        bindCommentList(holder, comments, R.id.commentList, item);
                    }
                }
                // The view-all link never appears in this layout. Only bindCommentList's
                // long-press handler is installed here, not bindCommentClickListeners.
                holder.setVisible(R.id.find_all_comment, false);
            } else {
                // Top posts show only the circle name. In outer mode the circle name is dropped
                // and only the publish time remains.
                if (item.isTop) {
                    holder.setText(R.id.user_time, item.circleName);
                } else {
                    if (isOuter) {
                        holder.setText(R.id.user_time, item.publishTime);
                    } else {
                        holder.setText(R.id.user_time, item.publishTime + " " + item.circleName);
                    }
                }

                holder.setVisible(R.id.rl_fresh_reward_coin, false);
                holder.setVisible(R.id.relative_class_mate_more, true);

                // userDoneIv opens the action popup in the inner layout, and outerDoLl holds the
                // inline buttons used in outer mode. The isOuter check below makes exactly one of
                // them visible.
                final ImageView userDoneIv = (ImageView) holder.getView(R.id.user_done);
                final LinearLayout outerDoLl = (LinearLayout) holder.getView(R.id.outer_do_ll);

                userDoneIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSnsPopup(holder, item);
                    }
                });

                holder.setOnClickListener(R.id.praise_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        like(holder, item);
                    }
                });

                holder.setOnClickListener(R.id.reward_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //第一次打赏提醒，属性置为true
                        if (!SPCacheUtil.getBoolean("is_first_reward_notice_showed", false)) {
                            SPCacheUtil.putBoolean("is_first_reward_notice_showed", true);

                            if (item.isReward) {
                                EventBus.getDefault().post(new RefreshRewardNoticeEvent());
                            }

                        }

                        // An already-rewarded post only gets a warning, so this button never sends
                        // a second reward request for the same item.
                        if (!item.isReward) {
                            reward(holder, item);
                        } else {
                            alertWarn(R.string.fresh_already_rewarded_notice);
                        }
                    }
                });

                holder.setOnClickListener(R.id.comment_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentDialog(holder, item);
                    }
                });


                if (isOuter) {
                    userDoneIv.setVisibility(View.GONE);
                    outerDoLl.setVisibility(View.VISIBLE);

                    // The bouncing hint appears only for the item flagged as first, and only until
                    // the preference is set by the reward tap above.
                    if (item.isFirstItem() && !SPCacheUtil.getBoolean("is_first_reward_notice_showed", false)) {
                        startRewardNoticeAnim(holder);

                        first_reward_notice_iv.setVisibility(View.VISIBLE);
                    } else {
                        first_reward_notice_iv.setVisibility(View.GONE);
                    }

                } else {
                    first_reward_notice_iv.setVisibility(View.GONE);

                    userDoneIv.setVisibility(View.VISIBLE);
                    outerDoLl.setVisibility(View.GONE);
                }

                // The praise button reflects isLike. The like list and its divider are shown only
                // when likeUsers is non-empty, with likeNum passed so the list can show the total.
                updatePraiseView(holder, item);

                List<LikeUser> likeUsers = item.likeUsers;
                holder.setText(R.id.like_list, likeUsers, item.likeNum);
                if (!ListUtils.isEmpty(likeUsers)) {
                    holder.setVisible(R.id.like_list, true);
                    holder.setVisible(R.id.praise_line, true);

                } else {
                    holder.setVisible(R.id.praise_line, false);
                    holder.setVisible(R.id.like_list, false);
                }

                // Same pattern for rewards: the button reflects isReward, and the list and divider
                // appear only for a non-empty rewardUsers.
                updateRewardView(holder, item);

                List<RewardUser> rewardUsers = item.rewardUsers;
                holder.setRewardText(R.id.reward_list, rewardUsers, item.rewardNum);
                if (!ListUtils.isEmpty(rewardUsers)) {
                    holder.setVisible(R.id.reward_list, true);
                    holder.setVisible(R.id.reward_line, true);

                } else {
                    holder.setVisible(R.id.reward_list, false);
                    holder.setVisible(R.id.reward_line, false);
                }

                if (ListUtils.isEmpty(comments)) {
                    holder.setVisible(R.id.commentList, false);
                    holder.setVisible(R.id.comment_line, false);
                } else {
                    holder.setVisible(R.id.commentList, true);
                    holder.setVisible(R.id.comment_line, true);
                }

                // The bubble background and triangle appear when any of the three counts is
                // nonzero. For example, commentNum 0, likeNum 2 and rewardNum 0 shows them, and
                // all three at 0 hides them.
                if (item.commentNum == 0 && item.likeNum == 0 && item.rewardNum == 0) {
                    holder.setVisible(R.id.circle_bg, false);
                    holder.setVisible(R.id.triangle, false);
                } else {
                    holder.setVisible(R.id.circle_bg, true);
                    holder.setVisible(R.id.triangle, true);
                }

                // Uses the full comment list with both click and long-press handlers, unlike the
                // one-comment cut in the asked-today layout.
                bindCommentClickListeners(holder, comments, R.id.commentList, item);

                // Shows the view-all link only above five comments; tapping it opens the same
                // detail page as tapping the post text.
                updateFindAllComment(item, holder);

                holder.setOnClickListener(R.id.find_all_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openFreshDetail(context, item.freshId);
                    }
                });
            }

            //计算名字和标签所占最大宽度
            final int WIDTH;
            // Width budget for the name: screen width minus 162 dp when the coin label is shown,
            // or 138 dp otherwise, then 31 dp less for the newbie badge and 70 dp less once for a
            // tag in the "职务" category. For example, with a 1080 px screen and dip2px returning
            // 414, 93 and 210 for those margins, a badged user with such a tag gets 1080 − 414 −
            // 93 − 210 = 363 px.
            if (item.isAskedToday()) {
                WIDTH = UIUtils.getScreenWidth() - UIUtils.dip2px(162);
            } else {
                WIDTH = UIUtils.getScreenWidth() - UIUtils.dip2px(138);
            }
            int maxWidth = WIDTH;

            if (user.isGetNewbieTaskBadge()) {
                maxWidth = maxWidth - UIUtils.dip2px(31);
            }
            if (!ListUtils.isEmpty(userTags)) {
                // Stops at the first matching tag, so the 70 dp is taken off once even when
                // several tags share the category.
                for (UserTag tag : userTags) {
                    if (TextUtils.equals("职务", tag.tagCategoryName)) {
                        maxWidth = maxWidth - UIUtils.dip2px(70);
                        break;
                    }
                }
            }
            TextView textView = holder.getView(R.id.user_name);
            textView.setMaxWidth(maxWidth);
        }
    }

    /**
     * Starts the looping reward hint on four views. Left, middle and right pulse in scale through
     * setMultiAnim, and all four also drift up 4 dp and back each second. clearAnimation first
     * drops view animations left from an earlier bind of this reused row.
     */
    private void startRewardNoticeAnim(ViewHolder holder) {
        View left = holder.getView(R.id.reward_notice_left_iv);
        View middle = holder.getView(R.id.reward_notice_middle_iv);
        View right = holder.getView(R.id.reward_notice_right_iv);
        View bottom = holder.getView(R.id.reward_notice_bottom_iv);
        left.clearAnimation();
        middle.clearAnimation();
        right.clearAnimation();
        bottom.clearAnimation();

        // Each view gets its own TranslateAnimation, all with the same settings: y from 0 to −4 dp
        // over 1000 ms, repeating endlessly and reversing each time.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, -UIUtils.dip2px(4));
        translateAnimation1.setDuration(1000);
        translateAnimation1.setRepeatCount(Animation.INFINITE);
        translateAnimation1.setRepeatMode(Animation.REVERSE);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, -UIUtils.dip2px(4));
        translateAnimation2.setDuration(1000);
        translateAnimation2.setRepeatCount(Animation.INFINITE);
        translateAnimation2.setRepeatMode(Animation.REVERSE);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0, 0, -UIUtils.dip2px(4));
        translateAnimation3.setDuration(1000);
        translateAnimation3.setRepeatCount(Animation.INFINITE);
        translateAnimation3.setRepeatMode(Animation.REVERSE);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0, 0, -UIUtils.dip2px(4));
        translateAnimation4.setDuration(1000);
        translateAnimation4.setRepeatCount(Animation.INFINITE);
        translateAnimation4.setRepeatMode(Animation.REVERSE);

        // Each scale set is built for one view and started right away; the sets are not stored
        // anywhere in this class.
        AnimatorSet leftAnimatorSet = setMultiAnim(left);
        AnimatorSet middleAnimatorSet = setMultiAnim(middle);
        AnimatorSet rightAnimatorSet = setMultiAnim(right);

        leftAnimatorSet.start();
        middleAnimatorSet.start();
        rightAnimatorSet.start();

        //底部往上移动一个小位移
        bottom.startAnimation(translateAnimation1);
        left.startAnimation(translateAnimation2);
        middle.startAnimation(translateAnimation3);
        right.startAnimation(translateAnimation4);
    }

    /**
     * Builds, but does not start, a set that scales the target from 0 to 1 on both axes together
     * over 1000 ms, repeating forever and reversing. Animation.INFINITE and Animation.REVERSE have
     * the same values as ValueAnimator's constants, so they work on ObjectAnimator. The
     * interpolator given to the set is applied to both child animators, so each grow pulls back
     * slightly first and overshoots full size before settling.
     */
    public AnimatorSet setMultiAnim(View target) {
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f);
        animator1.setDuration(1000);
        animator1.setRepeatCount(Animation.INFINITE);
        animator1.setRepeatMode(Animation.REVERSE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f);
        animator2.setDuration(1000);
        animator2.setRepeatCount(Animation.INFINITE);
        animator2.setRepeatMode(Animation.REVERSE);

        mAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        mAnimatorSet.play(animator1).with(animator2);

        return mAnimatorSet;
    }

    /**
     * The item's isRewarding flag blocks a second request while one is in flight and shows the
     * "too frequent" toast instead. The flag is cleared on both success and error.
     */
    private void reward(final ViewHolder holder, final FreshItem item) {
        if (item == null) {
            return;
        }
        if (item.isRewarding()) {
            Toast.makeText(context, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
        } else {
            item.setRewarding(true);
            UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
            HashMap<String, String> map = new HashMap<>(1);
            // Request body holds only the post id and the reward type "FRESH".
            map.put("id", item.freshId);
            map.put("rewardType", "FRESH");
            ApiSubscriber<Object> apiSubscriber = new ApiSubscriber<Object>() {
                // On success the author's formatted name is shown, and a null author passes null
                // to formatName.
                @Override
                public void onNextDo(Object o) {
                    if (item.user != null) {
                        alertSuccess(AppEnvironment.formatName(item.user.getAliasThenName()));
                    } else {
                        alertSuccess(AppEnvironment.formatName(null));
                    }
                    item.setRewarding(false);
                    // After the server accepts, the item's flag and count are updated, the button
                    // is repainted and the current user is put first in the reward list, all
                    // without a rebind.
                    item.isReward = true;
                    item.rewardNum++;
                    updateRewardView(holder, item);
                    addRewardUser(holder, item, R.id.reward_list);

                    //神策埋点（事件，结构名称）
                    ShenCeHelper.track(ShenCeEvent.SEND_GOLDCOIN.getActionName(), new SendGoldCoinEventProperty("新鲜事").toJsonObject());

                    // Posted on success and on error, so anything showing the reward notice is
                    // refreshed either way.
                    EventBus.getDefault().post(new RefreshRewardNoticeEvent());
                }

                // On error the API message is shown and only the in-flight flag is cleared, so
                // isReward stays false and the user can try again.
                @Override
                public void onError(Throwable e) {
                    alertWarn(getApiErrorMsg(e));
                    item.setRewarding(false);
                    EventBus.getDefault().post(new RefreshRewardNoticeEvent());
                }
            };

            ApiManager.getInstance().requestWrapped(userApi.reward(map), apiSubscriber);
        }
    }

    /**
     * The link shows only above five comments. For example, commentNum 6 shows "查看全部评论 (6)", while
     * 5 hides it.
     */
    private void updateFindAllComment(FreshItem item, ViewHolder holder) {
        if (item.commentNum > 5) {
            holder.setVisible(R.id.find_all_comment, true);
        } else {
            holder.setVisible(R.id.find_all_comment, false);
        }
        // The text is set even when the link is hidden, so it already holds the current count if a
        // later call makes it visible.
        holder.setText(R.id.find_all_comment, "查看全部评论 (" + item.commentNum + ")");
    }

    /**
     * Used by the asked-today layout. It sets the shown comments and adds a long-press copy
     * handler, but no click handler.
     */
    protected void bindCommentList(final ViewHolder holder, final List<Comment> comments, int listId, final FreshItem item) {
        CommentListView commentListView = holder.getView(listId);
        commentListView.setDatas(comments, item.isAskedToday());

        commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view, CommentListView commentListView) {
                // Looks up item.comments at press time, so position indexes the item's full list.
                // With the one-comment cut, position 0 is the first comment in both lists.
                List<Comment> comments = item.comments;

                if (ListUtils.isEmpty(comments)) return;

                Comment comment = comments.get(position);
                if (comment == null) {
                    return;
                }
                // Copy text is the comment content with emoji parsed, plus "[图片]" when the comment
                // has an image. toString keeps only the plain text.
                SpannableStringBuilder clipText = new SpannableStringBuilder();
                CharSequence charSequence = EmojiSpanUtils.parseEmojiText(comment.getContent());
                clipText.append(charSequence);
                if (!TextUtils.isEmpty(comment.imgUrl)) {
                    clipText.append("[图片]");
                }
                // No delete listener is passed here, whoever wrote the comment.
                ShowCopyPopUtils.showCopyPopWindow(context, view, 1, commentListView, clipText.toString(), null);
            }
        });
    }

    /**
     * Used by the normal layout. It sets the comments, then adds a tap handler for reply or image
     * actions and a long-press handler for copy, with delete where allowed.
     */
    protected void bindCommentClickListeners(final ViewHolder holder, final List<Comment> comments, final int listId, final FreshItem item) {
        CommentListView commentListView = holder.getView(listId);
        commentListView.setDatas(comments, item.isAskedToday());
        commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<Comment> comments = item.comments;
                if (ListUtils.isEmpty(comments)) return;

                final Comment comment = comments.get(position);

                UserSimple commenter = comment.commenter;

                if (comment == null || commenter == null) {
                    return;
                }

                final String id = userInfo != null ? userInfo.id : "";
                // A tap on one's own comment opens the image sheet only when the comment has an
                // image, and otherwise does nothing. Anyone else's comment goes to
                // showCommentActions.
                if (TextUtils.equals(id, commenter.id)) {
                    if (!TextUtils.isEmpty(comment.imgUrl)) {
                        showDelDialog(comment);
                    }
                } else {
                    showCommentActions(holder, comment, item, R.id.commentList);
                }
            }
        });


        // Long press adds a delete option when the current user wrote either the post or the
        // comment. Otherwise the popup gets no delete listener.
        commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view, CommentListView commentListView) {
                List<Comment> comments = item.comments;

                if (ListUtils.isEmpty(comments)) return;

                final Comment comment = comments.get(position);
                if (comment == null) {
                    return;
                }
                SpannableStringBuilder clipText = new SpannableStringBuilder();
                CharSequence charSequence = EmojiSpanUtils.parseEmojiText(comment.getContent());
                clipText.append(charSequence);
                if (!TextUtils.isEmpty(comment.imgUrl)) {
                    clipText.append("[图片]");
                }

                String id = userInfo != null ? userInfo.id : "";

                //我发的新鲜事 或 我发的 评论内容
                if (TextUtils.equals(id, item.user.getId()) || TextUtils.equals(id, comment.commenter.id)) {
                    //显示删除按钮
                    ShowCopyPopUtils.showCopyPopWindow(context, view, 1, commentListView, clipText.toString(), new OnPopDelCommentListener() {
                        @Override
                        public void onDel() {
                            // Delete from the popup asks for confirmation first. Only the confirm
                            // button goes on to deleteComment.
                            showDelCommentDialog(holder, comment, item, listId);
                        }
                    });
                } else {
                    //否则不显示
                    ShowCopyPopUtils.showCopyPopWindow(context, view, 1, commentListView, clipText.toString(), null);
                }

            }
        });
    }

    /**
     * Builds a fullscreen confirm dialog with bold message and confirm text. Nothing is shown if
     * the dialog could not be created or the activity is finishing.
     */
    private void showDelCommentDialog(final ViewHolder holder, final Comment comment, final FreshItem item, final int listId) {
        final Dialog dialog = DialogUtils.createFullscreenDialog(context, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            final TextView messageTv = (TextView) dialog.findViewById(R.id.confirm_message);

            messageTv.getPaint().setFakeBoldText(true);
            final TextView cancelTv = (TextView) dialog.findViewById(R.id.confirm_cancel);
            final TextView goTv = (TextView) dialog.findViewById(R.id.confirm_go);
            goTv.getPaint().setFakeBoldText(true);
            cancelTv.setText(UIUtils.getString(R.string.maker_cancel));
            goTv.setText(UIUtils.getString(R.string.maker_sure));
            messageTv.setText(UIUtils.getString(R.string.classmate_del_this_comment));
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            goTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Dismissed before the delete starts, so the dialog is gone while the
                    // background request runs.
                    deleteComment(holder, comment, item, listId);
                }
            });
            // Showing a dialog window for an activity that is finishing can fail, so the built
            // dialog is dropped instead.
            if (context.isFinishing()) {
                return;
            } else {
                dialog.show();
            }
        }
    }


    /**
     * Offers a single sheet item, "查看大图", which opens the photo viewer on the comment's one image
     * at index 0. The sheet is built on the foreground activity, while the viewer is started from
     * context.
     */
    protected void showDelDialog(final Comment comment) {
        //底部弹出菜单
        ActionSheetDialog dialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).builder();
        dialog.addSheetItem("查看大图", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                List<String> imgUrls = new ArrayList<>();
                imgUrls.add(comment.imgUrl);
                PhotoActivity.openPhotoAlbum(context, imgUrls, null, 0);
            }
        });
        dialog.show();
    }

    /**
     * 评论操作：回复或查看大图
     *
     * @param comment
     */
    protected void showCommentActions(final ViewHolder holder, final Comment comment, final FreshItem item, final int listId) {
        // Without an image the reply opens at once. With an image a sheet offers reply or the
        // full-size image.
        if (TextUtils.isEmpty(comment.imgUrl)) {
            replyToComment(holder, item, comment, listId);
        } else {
            //底部弹出菜单
            ActionSheetDialog dialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).builder();
            dialog.addSheetItem("回复", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    replyToComment(holder, item, comment, listId);
                }
            });
            dialog.addSheetItem("查看大图", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(comment.imgUrl);
                    PhotoActivity.openPhotoAlbum(context, imgUrls, null, 0);
                }
            });
            dialog.show();
        }
    }

    /**
     * 点赞、打赏、评论
     *
     * @param holder
     * @param item
     */
    protected void showSnsPopup(final ViewHolder holder, final FreshItem item) {
        // Labels follow the item's state: entry 0 shows "取消" when liked and "赞" otherwise, and
        // entry 1 shows "已赏" when rewarded and "今币打赏" otherwise. The titles are set before
        // update() and showing, so the popup opens with the right labels.
        final View view = holder.getView(R.id.user_done);
        final SnsPopupWindow snsPopupWindow = new SnsPopupWindow(context, item.isReward);

        if (item.isLike()) {
            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
        }
        if (item.isReward) {
            snsPopupWindow.getmActionItems().get(1).mTitle = "已赏";
        } else {
            snsPopupWindow.getmActionItems().get(1).mTitle = "今币打赏";
        }

        snsPopupWindow.update();
        snsPopupWindow.showPopupWindow(view);
        // Positions map to the same actions as the outer buttons: 0 like, 1 reward (a warning if
        // already rewarded), 2 comment.
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(TabItem actionItem, int position) {
                if (position == 0) {
                    like(holder, item);
                } else if (position == 1) {
                    if (!item.isReward) {
                        reward(holder, item);
                    } else {
                        alertWarn(R.string.fresh_already_rewarded_notice);

                    }

                } else if (position == 2) {
                    openCommentDialog(holder, item);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param item
     */
    protected void like(ViewHolder holder, FreshItem item) {
        // The isLiking flag blocks taps while a request is in flight and reuses the
        // reward_frequent toast text. showLikeState clears the flag.
        if (item != null) {
            if (item.isLiking()) {
                Toast.makeText(context, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                item.setLiking(true);
                // Sends "UNDO" when the item is currently liked and "DO" otherwise. The presenter
                // later calls showLikeState with the same holder and item.
                String likeAction = item.isLike ? "UNDO" : "DO";
                //通过presenter处理点赞请求
                likePresenter.doLike(likeAction, holder, item, item.freshId);
            }
        }
    }

    /**
     * Clears isLiking for every FreshItem result; on failure nothing else changes. On success
     * isLike flips, a nonzero score from the result shows a gold toast, the button is repainted,
     * and likeNum and the current user's like entry follow the new state. For example, likeNum 4
     * going from unliked to liked becomes 5, with the user first in like_list.
     */
    @Override
    public void showLikeState(boolean isSuccess, PublishResult publishResult, ViewHolder holder, Object item) {
        // Payloads that are not a FreshItem are ignored, since there is no flag to clear.
        FreshItem itemA = item instanceof FreshItem ? (FreshItem) item : null;
        if (itemA == null) {
            return;
        }
        itemA.setLiking(false);
        if (isSuccess) {
            boolean isLike = false;
            if (isSuccess) {
                isLike = !itemA.isLike;
            } else {
                isLike = itemA.isLike;
            }
            itemA.isLike = isLike;
            if (publishResult != null) {
                int addGold = publishResult.getScore();
                if (addGold != 0) {
                    GoldRewardToast.show(context, addGold, UIUtils.getString(R.string.do_like_gold));
                }
            }
            updatePraiseView(holder, itemA);
            if (itemA.isLike()) {
                itemA.likeNum++;
                addLikeUser(holder, itemA, R.id.like_list);
            } else {
                itemA.likeNum--;
                removeLikeUser(holder, itemA, R.id.like_list);
            }
        }
    }

    /**
     * Short toast on the host activity with the presenter's message.
     */
    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int msgId) {

    }

    /**
     * Success toast through ToastUtil, used for the reward confirmation that names the author.
     */
    @Override
    public void alertSuccess(String msg) {
        ToastUtil.showSuccess(context, msg);
    }

    @Override
    public void alertSuccess(int msgId) {

    }

    /**
     * Warning toast through ToastUtil, used for API error messages.
     */
    @Override
    public void alertWarn(String msg) {
        ToastUtil.showWarn(context, msg);
    }

    /**
     * Resolves the string resource through the activity before showing the warning, for example
     * the already-rewarded notice.
     */
    @Override
    public void alertWarn(int msgId) {
        ToastUtil.showWarn(context, context.getString(msgId));
    }


    /**
     * Changes only the icon tint and label: "#52C7CA" with "已赞" when liked, "#cccccc" with "赞"
     * otherwise. Counts and the like list are updated separately by the callers.
     */
    protected void updatePraiseView(ViewHolder holder, FreshItem item) {
        ImageView praiseIcon = (ImageView) holder.getView(R.id.praise_iv);
        TextView tv = (TextView) holder.getView(R.id.praise_tv);
        if (item.isLike()) {
            praiseIcon.setColorFilter(Color.parseColor("#52C7CA"));
            tv.setTextColor(Color.parseColor("#52C7CA"));
            tv.setText("已赞");
        } else {
            praiseIcon.setColorFilter(Color.parseColor("#cccccc"));
            tv.setTextColor(Color.parseColor("#cccccc"));
            tv.setText("赞");
        }
    }

    /**
     * Same two-state styling for the reward button: "已赏" when rewarded, "今币打赏" otherwise.
     */
    protected void updateRewardView(ViewHolder holder, FreshItem item) {

        ImageView rewardIcon = (ImageView) holder.getView(R.id.reward_iv);
        TextView rewardTv = (TextView) holder.getView(R.id.reward_tv);

        if (item.isReward) {
            rewardIcon.setColorFilter(Color.parseColor("#52C7CA"));
            rewardTv.setTextColor(Color.parseColor("#52C7CA"));
            rewardTv.setText("已赏");
        } else {
            rewardIcon.setColorFilter(Color.parseColor("#cccccc"));
            rewardTv.setTextColor(Color.parseColor("#cccccc"));
            rewardTv.setText("今币打赏");
        }

    }

    /**
     * 打赏列表add 我
     *
     * @param item
     */
    protected void addRewardUser(ViewHolder holder, FreshItem item, int id) {
        // Builds an entry from the cached login info and inserts it at index 0, so the newest
        // rewarder comes first. A null or empty list is replaced by a new one and stored back on
        // the item, so a later bind still shows the entry. The count shown is item.rewardNum,
        // which the caller has already increased.
        RewardUser rewardUser = new RewardUser();
        rewardUser.setId(userInfo.id);
        rewardUser.setName(userInfo.name);
        rewardUser.setImg(userInfo.img);
        rewardUser.setBackgroundImg(userInfo.backgroundImg);
        rewardUser.setGender(userInfo.gender);
        rewardUser.setUserRole(userInfo.userRole);


        List<RewardUser> rewardUsers = item.rewardUsers;
        RewardListView rewardListView = (RewardListView) holder.getView(id);
        if (ListUtils.isEmpty(rewardUsers)) {
            rewardUsers = new ArrayList<>();
        }
        rewardUsers.add(0, rewardUser);
        item.rewardUsers = rewardUsers;
        rewardListView.setDatas(rewardUsers, item.rewardNum);
        // After the insert the list is non-empty, so the list, bubble and triangle are made
        // visible.
        if (!ListUtils.isEmpty(rewardUsers)) {
            rewardListView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.circle_bg, true);
            holder.setVisible(R.id.triangle, true);
        }

    }

    /**
     * 赞列表add 我
     *
     * @param item
     */
    protected void addLikeUser(ViewHolder holder, FreshItem item, int id) {
        // Mirrors addRewardUser for likes: the current user goes first in a list that is created
        // if needed and stored back on the item. likeNum has already been increased by
        // showLikeState.
        LikeUser likeUser = new LikeUser();
        likeUser.id = userInfo.id;
        likeUser.name = userInfo.name;
        likeUser.img = userInfo.img;
        likeUser.backgroundImg = userInfo.backgroundImg;
        likeUser.gender = userInfo.gender;
        likeUser.userRole = userInfo.userRole;


        List<LikeUser> likeUsers = item.likeUsers;
        PraiseListView praiseListView = (PraiseListView) holder.getView(id);
        if (ListUtils.isEmpty(likeUsers)) {
            likeUsers = new ArrayList<>();
        }
        likeUsers.add(0, likeUser);
        item.likeUsers = likeUsers;
        praiseListView.setDatas(likeUsers, item.likeNum);
        if (!ListUtils.isEmpty(likeUsers)) {
            praiseListView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.circle_bg, true);
            holder.setVisible(R.id.triangle, true);
        }

    }

    /**
     * Removes the current user's entry, matched by id, and redraws the list with the
     * already-decreased likeNum.
     */
    protected void removeLikeUser(ViewHolder holder, FreshItem item, int id) {
        List<LikeUser> likeUsers = item.likeUsers;
        PraiseListView praiseListView = (PraiseListView) holder.getView(id);

        if (!ListUtils.isEmpty(likeUsers)) {
            for (LikeUser likeUser : likeUsers) {
                if (userInfo.id.equals(likeUser.id)) {
                    likeUsers.remove(likeUser);
                    // Stops right after the remove, because continuing a for-each over a standard
                    // list just changed would throw ConcurrentModificationException.
                    break;
                }
            }
            praiseListView.setDatas(likeUsers, item.likeNum);
            // Once the list is empty the list and its divider hide, and the triangle hides too
            // when there are also no comments or rewards.
            if (ListUtils.isEmpty(likeUsers)) {
                holder.setVisible(R.id.praise_line, false);
                holder.setVisible(R.id.like_list, false);
                if (item.commentNum == 0 && item.rewardNum == 0) {
                    holder.setVisible(R.id.triangle, false);
                }
            }
        } else {
            // A null or empty list has nothing to remove, so only the list view is hidden.
            praiseListView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the comment screen for the post. The result callback is registered through
     * CommentDialogActivity's static setter before the activity starts. On a result the count goes
     * up by one and the list is reloaded from the server; the returned comment data is not used
     * directly.
     */
    protected void openCommentDialog(final ViewHolder holder, final FreshItem item) {
        Intent intent = new Intent(context, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", false);
        intent.putExtra("fresh_id", item.freshId);
        intent.putExtra("hint", "发评论");
        FreshResource reference = item.reference;
        // "information" for posts referencing a CONSULT resource and "fresh" otherwise.
        // replyToComment uses the same rule.
        if (reference != null && "CONSULT".equals(reference.resourceType)) {
            intent.putExtra("hostType", "information");
        } else {
            intent.putExtra("hostType", "fresh");
        }
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String commentID, String imgUrl, String content) {
                item.commentNum++;
                refreshComments(holder, item, R.id.commentList);
            }
        });
        context.startActivity(intent);
    }

    /**
     * 回复评论
     *
     * @param holder
     * @param item
     * @param comment
     */
    protected void replyToComment(final ViewHolder holder, final FreshItem item, final Comment comment, final int id) {
        // Like openCommentDialog, but with isCommentReply true, the comment's id under "fresh_id",
        // and a hint naming the commenter, such as "回复" + display name + ": ". The reload on
        // result targets the list id the caller passed.
        Intent intent = new Intent(context, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        intent.putExtra("fresh_id", comment.id);
        intent.putExtra("hint", "回复" + comment.commenter.getDisplayName() + ": ");
        FreshResource reference = item.reference;
        if (reference != null && "CONSULT".equals(reference.resourceType)) {
            intent.putExtra("hostType", "information");
        } else {
            intent.putExtra("hostType", "fresh");
        }
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String commentID, String imgUrl, String content) {
                item.commentNum++;
                refreshComments(holder, item, id);
            }
        });
        context.startActivity(intent);
    }

    /**
     * Makes the delete call on the long pool. Success means a non-empty response that contains the
     * comment id; the count then drops by one and refreshComments reloads the list, posting its
     * own UI work to the main thread. Any other response changes nothing and shows no message.
     */
    protected void deleteComment(final ViewHolder holder, final Comment comment, final FreshItem item, final int id) {

        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String deleteComment = bizProtocol.deleteComment(comment.id);
                if (!TextUtils.isEmpty(deleteComment) && deleteComment.contains(comment.id)) {
                    item.commentNum--;
                    refreshComments(holder, item, id);
                }
            }
        });
    }

    /**
     * Fetches the post's comment list on the long pool, then applies it on the main thread, where
     * views may be touched. The list view is looked up through the holder when the result arrives.
     */
    protected void refreshComments(final ViewHolder holder, final FreshItem item, final int id) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> newComments = bizProtocol.getCommentListNew(item.freshId);

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentListView commentListView = holder.getView(id);

                        // A non-empty result replaces item.comments and shows the list, divider,
                        // triangle and bubble.
                        if (!ListUtils.isEmpty(newComments)) {
                            item.comments = newComments;
                            commentListView.setDatas(newComments, item.isAskedToday());
                            commentListView.setVisibility(View.VISIBLE);
                            holder.setVisible(R.id.comment_line, true);
                            holder.setVisible(R.id.triangle, true);
                            holder.setVisible(R.id.comment_line, true);
                            holder.setVisible(R.id.circle_bg, true);

                        } else {
                            // An empty or null result clears the comments and forces commentNum to
                            // 0, whatever it was before. The triangle is hidden only when there
                            // are also no likes or rewards.
                            item.comments = null;
                            item.commentNum = 0;
                            commentListView.setDatas(newComments, item.isAskedToday());
                            commentListView.setVisibility(View.GONE);
                            holder.setVisible(R.id.comment_line, false);
                            if (item.likeNum == 0 && item.rewardNum == 0) {
                                holder.setVisible(R.id.triangle, false);
                            }
                        }

                        // Recomputes the view-all link from the updated count. For example, a
                        // reply that raises commentNum from 5 to 6 makes it appear.
                        updateFindAllComment(item, holder);
                    }
                });
            }
        });
    }

}
