/*
 * Shows one reply comment as a single inflated row inside this LinearLayout. setBean stores a
 * Comment and calls notifyDataSetChanged, which removes all children and, when a bean is present,
 * adds the view built by getView. getView builds styled text from up to three parts. The first is
 * an optional prefix with the commentee's name as a span that opens that user's page. Then comes
 * the emoji-parsed content, and a marker when the comment has an image URL. Each build makes a new
 * LinkTouchMovement and text view reference, and the translate-interface methods act on whichever
 * build came last, doing nothing before the first one.
 */
package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.spannable.ExpandTextViewForFreshCommentItem;
import com.belnevia.solrifen.spannable.MovementCanTranslateInterface;

import unnamed.ActivityNavigator;
import unnamed.LinkClickSpan;
import unnamed.EmojiSpanUtils;
import unnamed.LinkTouchMovement;

public class CommentViewForFreshCommentReply extends LinearLayout implements MovementCanTranslateInterface {
    private LayoutInflater layoutInflater;
    /**
     * When this is null, notifyDataSetChanged leaves the layout empty.
     */
    private Comment bean = null;
    /**
     * Color given to the clickable name span.
     */
    private int itemColor;
    /**
     * Passed as both colors of each new LinkTouchMovement.
     */
    private int itemSelectorColor;
    /**
     * The click listener reads this field at click time, so it checks the movement from the latest
     * build.
     */
    private LinkTouchMovement mCircleMovementMethod;
    private ExpandTextViewForFreshCommentItem mCommentTv;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public CommentViewForFreshCommentReply(Context context) {
        super(context);
        // With no attribute set, the colors come from the theme or from the default color
        // resources.
        initAttrs(null);
    }

    public CommentViewForFreshCommentReply(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommentViewForFreshCommentReply(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Rebuilds at once; passing null clears the row.
     */
    public void setBean(Comment bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    //自定的item颜色和按下颜色
    protected void initAttrs(AttributeSet attrs) {
        // Recycling happens in finally, so the TypedArray is released even if a read throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            // The fallback resource colors apply when the attribute is not set.
            itemColor = typedArray.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            typedArray.recycle();
        }

    }

    public void notifyDataSetChanged() {
        // Clearing first keeps at most one child, however many times this is called.
        this.removeAllViews();
        if (bean != null) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View itemLayout = getView();
            if (itemLayout != null) {
                this.addView(itemLayout, layoutParams);
            } else {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
        }

    }

    /**
     * 获取item的view
     *
     * @return item的view
     */
    private View getView() {
        // The inflater is created on first use and reused on later rebuilds.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        // Inflating with a null root ignores the layout XML's own root params, so
        // notifyDataSetChanged supplies MATCH_PARENT by WRAP_CONTENT.
        View view = layoutInflater.inflate(
                R.layout.layout_item_comment_for_fresh_comment_reply, null, false);

        mCommentTv = ((ExpandTextViewForFreshCommentItem) view.findViewById(R.id.comment_asked_today));
        mCircleMovementMethod = new LinkTouchMovement(itemSelectorColor, itemSelectorColor);
        // Cached current user id, compared below with the commentee id to choose a fixed self
        // label over the display name.
        String meId = CacheFactory.loadSpCache("user_id", String.class, "");
        if (bean != null) {
            String nickName = "";
            String userId = "";
            String userRole = "";
            // Without a commentee, nickName stays empty and the text holds only the content and
            // the image marker.
            if (bean.commentee != null) {
                userId = bean.commentee.id;

                nickName = meId.equals(userId) ? "我" : bean.commentee.getDisplayName();
                userRole = bean.commentee.userRole;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Example: a commentee with display name Ann who is not the current user gives the
            // reply label, then Ann as a clickable span, then a colon, then the content.
            if (!TextUtils.isEmpty(nickName)) {
                builder.append("回复");
                builder.append(setClickableSpan(nickName, userId, userRole)).append("：");
            }
            SpannableString spannableString = EmojiSpanUtils.parseEmojiText(bean.getContent());
            String img = "";
            // Only a marker text is appended; the image itself is not shown in this row.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                img = "[图片]";
            }
            mCommentTv.setText(builder.append(spannableString).append(img), false);

            // If the content view is missing, the text is still set but no movement or listeners
            // are attached.
            TextView tv = mCommentTv.getContentText();
            if (tv != null) {
                tv.setMovementMethod(mCircleMovementMethod);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is passed on only when the movement reports getClickable true and
                        // a listener is set.
                        if (mCircleMovementMethod.getClickable() && onItemClickListener != null) {
                            onItemClickListener.onItemClick();
                        }
                    }
                });
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemLongClickListener != null) {
                            mOnItemLongClickListener.onItemLongClick();
                        }
                        // Returning true consumes the long press, so no click follows it, even
                        // when no listener is set.
                        return true;
                    }
                });


            }
        }
        return view;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, final String id, final String userRole) {
        SpannableString spannableString = new SpannableString(textStr);
        LinkClickSpan clickableSpan = new LinkClickSpan(itemColor) {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.openUserPage(CommentViewForFreshCommentReply.this.getContext(), id, userRole);
            }
        };
        // The span covers the whole name, and its exclusive ends keep the colon appended after it
        // from becoming clickable.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void setMovementCanTranslate(boolean can) {
        // Null until the first build; each rebuild replaces the movement, so this setting then has
        // to be applied again.
        if (mCircleMovementMethod != null) {
            mCircleMovementMethod.setRestoreBackground(can);
        }
    }

    @Override
    public void accordTranslateTvBg() {
        if (mCommentTv != null) {
            // Zero alpha makes the comment view's background transparent.
            mCommentTv.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick();
    }

    /**
     * 内部类，item点击事件监听器的接口
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

}
