/*
 * A LinearLayout that shows comments by inflating one child view per Comment on each rebuild, with
 * no recycling. setDatas picks one of two modes. The regular mode shows one line per comment,
 * "name 回复 name: content", with clickable names and URL links. The asked-today mode shows
 * best-answer cards, followed by a layout_answer_question_item view in some cases. Each rebuild
 * creates a fresh LinkTouchMovement shared by all rows, and a row's click and long-click listeners
 * fire only while its getClickable() returns true. Name-span and movement colors come from the
 * PraiseListView styleable attributes.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.user.widget.CommentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.EmojiSpanUtils;
import unnamed.ImageLoaderUtil;
import unnamed.LinkBuilderUtil;
import unnamed.LinkClickSpan;
import unnamed.LinkTouchMovement;
import unnamed.ListUtils;
import com.klinker.android.link_builder.LinkBuilder;

/**
 * 评论的ListView
 */
public class CommentListView extends LinearLayout implements MovementCanTranslateInterface {

    /**
     * Replaced on every rebuild and shared by all rows of that rebuild; it is null until the first
     * rebuild, which setMovementCanTranslate allows for.
     */
    private LinkTouchMovement mCircleMovementMethod;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Color of the clickable name spans built by setClickableSpan.
     */
    private int itemColor;
    /**
     * Passed as both arguments to each new LinkTouchMovement.
     */
    private int itemSelectorColor;

    /**
     * 评论数据list,需要使用setDatas才会显示数据
     */
    private List<Comment> mDatas;
    /**
     * Created lazily by whichever view builder runs first and reused afterwards.
     */
    private LayoutInflater layoutInflater;
    //是否是今日实时互动的评论
    private boolean isAskedToday;

    public CommentListView(Context context) {
        super(context);
        initAttrs(null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public List<Comment> getDatas() {
        return mDatas;
    }

    /**
     * 设置数据
     *
     * @param isAskedToday 是否有今日实时互动的评论
     */
    public void setDatas(List<Comment> datas, boolean isAskedToday) {
        this.isAskedToday = isAskedToday;
        // The caller's list is stored by reference, so after changing it the caller can rebuild
        // with the matching notify method; null becomes an empty list.
        this.mDatas = datas == null ? new ArrayList<>() : datas;
        // Both modes remove every existing child and rebuild from mDatas.
        if (isAskedToday) {
            notifyDataSetChangedForAskedToday();
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Falls back to the praise_item_default and praise_item_selector_default color resources when
     * an attribute is not set, as with the one-argument constructor's null attrs.
     */
    protected void initAttrs(AttributeSet attrs) {
        // recycle in finally releases the array even if a lookup throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = a.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }

    /**
     * An empty list shows only the default view; otherwise each comment gets a card, and the
     * default view is appended only when the first comment is not asked-today. Example: 3 comments
     * whose first is not asked-today give cards at indexes 0–2 and the default view at 3; a null
     * first comment adds no default view.
     */
    public void notifyDataSetChangedForAskedToday() {
        removeAllViews();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCircleMovementMethod = new LinkTouchMovement(itemSelectorColor, itemSelectorColor);
        if (ListUtils.isEmpty(mDatas)) {
            addView(getDefaultView(), 0, params);
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                View itemView = getAskedTodayView(i);

                if (itemView == null) {
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
                addView(itemView, i, params);
            }
            Comment comment = mDatas.get(0);
            if (comment != null && !comment.isAskedToday()) {
                addView(getDefaultView(), mDatas.size(), params);
            }
        }
    }

    private View getDefaultView() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        // Inflated without a parent; the layout params come from the addView call.
        View root = layoutInflater.inflate(R.layout.layout_answer_question_item, null, false);
        return root;
    }

    /**
     * Builds a best-answer card for mDatas[position]: the avatar and name open the commenter's
     * page, and the name reads "我" when the commenter id matches SystemManager's user id. A null
     * comment leaves the card unfilled, and a null commenter skips everything but setBean.
     */
    private View getAskedTodayView(int position) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        View root = layoutInflater.inflate(R.layout.layout_best_answer_item, null, false);
        ImageView ivIcon = (ImageView) root.findViewById(R.id.best_answer_user_icon);
        ImageView ivBg = (ImageView) root.findViewById(R.id.best_answer_bg);
        TextView tvName = (TextView) root.findViewById(R.id.best_answer_user_name);
        TextView tvCoin = (TextView) root.findViewById(R.id.best_answer_reward_coin);
        LinearLayout llPraise = (LinearLayout) root.findViewById(R.id.best_answer_praise_ll);
        ImageView ivPraiseIcon = (ImageView) root.findViewById(R.id.praise_iv_best_answer);
        TextView tvPraiseCount = (TextView) root.findViewById(R.id.praise_tv_best_answer);
        CommentView commentView = (CommentView) root.findViewById(R.id.best_answer_content);
        Comment comment = mDatas.get(position);
        if (comment != null) {
            final UserSimple userSimple = comment.commenter;
            if (userSimple != null) {
                ImageLoaderUtil.loadAvatarOrDefault(userSimple.getImg(), ivIcon, userSimple.userRole);
                if (TextUtils.equals(SystemManager.getInstance().getUserId(), userSimple.id)) {
                    tvName.setText("我");
                } else {
                    tvName.setText(userSimple.getDisplayName());
                }
                // An asked-today comment shows the reward coin and background and hides the praise
                // row; other comments do the reverse.
                if (comment.isAskedToday()) {
                    tvCoin.setVisibility(View.VISIBLE);
                    llPraise.setVisibility(View.GONE);
                    tvCoin.setText(String.format(UIUtils.getString(R.string.get_how_much), comment.getRewardCoin()));
                    ivBg.setVisibility(View.VISIBLE);
                } else {
                    tvCoin.setVisibility(View.GONE);
                    llPraise.setVisibility(View.VISIBLE);
                    ivBg.setVisibility(View.GONE);
                    // The liked state colors the praise row, e.g. a liked comment with likeNum 5
                    // reads "已赞  5" in #52C7CA, while an unliked one reads "赞  5" in #cccccc.
                    if (comment.isLiked) {
                        ivPraiseIcon.setColorFilter(Color.parseColor("#52C7CA"));
                        tvPraiseCount.setTextColor(Color.parseColor("#52C7CA"));
                        tvPraiseCount.setText("已赞  " + comment.likeNum);
                    } else {
                        ivPraiseIcon.setColorFilter(Color.parseColor("#cccccc"));
                        tvPraiseCount.setTextColor(Color.parseColor("#cccccc"));
                        tvPraiseCount.setText("赞  " + comment.likeNum);
                    }
                }

                ivIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.openUserPage(getContext(), userSimple.id, userSimple.userRole);
                    }
                });
                tvName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.openUserPage(getContext(), userSimple.id, userSimple.userRole);
                    }
                });
            }
            commentView.setBean(comment);
        }
        return root;
    }

    /**
     * Unlike the asked-today mode, an empty or null list leaves no children at all, and the
     * previous movement method is kept.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCircleMovementMethod = new LinkTouchMovement(itemSelectorColor, itemSelectorColor);
        for (int i = 0; i < mDatas.size(); i++) {
            View itemView = getView(i);
            if (itemView == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            addView(itemView, i, params);
        }
    }

    /**
     * Builds the text row for mDatas[position]. The current user id comes from the "user_id" SP
     * cache, not SystemManager, and a matching commenter or commentee is shown as "我". Example: A
     * replying to B with "hi" plus an image gives "A 回复 B: hi[图片]".
     */
    private View getView(final int position) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        View commentLayout = layoutInflater.inflate(R.layout.item_comment, null, false);
        final TextView commentTextView = (TextView) commentLayout.findViewById(R.id.commentTv);
        final String curUserId = CacheFactory.loadSpCache("user_id", String.class, "");
        final Comment comment = mDatas.get(position);
        // A null comment still returns the inflated layout, so child indexes stay equal to list
        // positions.
        if (comment == null) return commentLayout;
        String commenterID = "";
        String commenterName = "";
        String commenterUserRole = "";
        if (comment.commenter != null) {
            commenterID = comment.commenter.id;
            commenterName = curUserId.equals(commenterID) ? "我" : comment.commenter.getDisplayName();
            commenterUserRole = comment.commenter.userRole;
        }
        String commenteeID = "";
        String commenteeName = "";
        String commenteeUserRole = "";
        if (comment.commentee != null) {
            commenteeID = comment.commentee.id;
            commenteeName = curUserId.equals(commenteeID) ? "我" : comment.commentee.getDisplayName();
            commenteeUserRole = comment.commentee.userRole;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(setClickableSpan(commenterName, commenterID, commenterUserRole));

        // Without a commentee name the " 回复 " part is left out, giving "A: content".
        if (!TextUtils.isEmpty(commenteeName)) {
            ssb.append(" 回复 ");
            ssb.append(setClickableSpan(commenteeName, commenteeID, commenteeUserRole));
        }
        ssb.append(": ");
        ssb.append(EmojiSpanUtils.parseEmojiText(comment.getContent()));
        if (!TextUtils.isEmpty(comment.imgUrl)) {
            ssb.append("[图片]");
        }

        commentTextView.setText(ssb);

        (LinkBuilder.on(commentTextView)
                .addLinks(LinkBuilderUtil.buildUrlLinks(getContext(), true)))
                .build();
        // A movement method is needed for the ClickableSpans in the text to receive touches.
        commentTextView.setMovementMethod(mCircleMovementMethod);

        commentTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is built, while the listener field is read at
                // click time, so a listener set after setDatas still fires.
                if (mCircleMovementMethod.getClickable() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        commentTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // While clickable, the long press is consumed by returning true even when no
                // listener is set.
                if (mCircleMovementMethod.getClickable()) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position, commentTextView,
                                CommentListView.this);
                    }
                    return true;
                }
                return false;
            }
        });

        return commentLayout;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, final String id, final String userRole) {
        SpannableString commenterSpan = new SpannableString(textStr);
        commenterSpan.setSpan(new LinkClickSpan(itemColor) {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.openUserPage(CommentListView.this.getContext(), id, userRole);
            }
        }, 0, commenterSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return commenterSpan;
    }

    @Override
    public void setMovementCanTranslate(boolean canTranslate) {
        if (mCircleMovementMethod != null) {
            mCircleMovementMethod.setRestoreBackground(canTranslate);
        }
    }

    @Override
    public void accordTranslateTvBg() {
    }

    /**
     * position is the index into the list returned by getDatas.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        /**
         * view is the row's TextView and lv is the CommentListView that built it.
         */
        void onItemLongClick(int position, View view, CommentListView lv);
    }
}
