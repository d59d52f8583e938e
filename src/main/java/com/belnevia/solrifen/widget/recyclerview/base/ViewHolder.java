/*
 * Binds one RecyclerView row's data into its views. A view is found by id on first use and cached,
 * so later setters for that id skip findViewById; every setter returns this so calls can chain.
 * Setters for the app's composite views check the view's class and leave other kinds of view
 * untouched, while the plain setters cast directly and throw ClassCastException on a mismatch.
 * Because holders are recycled, setters that write both branches, such as the title colour and the
 * gender mark, keep a row from showing an older item's state.
 */
package com.belnevia.solrifen.widget.recyclerview.base;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayoutImpl;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;
import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.spannable.ExpandTextView;
import com.belnevia.solrifen.spannable.PraiseListView;
import com.belnevia.solrifen.spannable.RewardListView;
import com.belnevia.solrifen.user.widget.CommentViewForFreshCommentReply;

import java.util.List;

import unnamed.AtMentionHelper;
import unnamed.ImageLoaderUtil;
import unnamed.ReadStateUtil;
import unnamed.UserTagUtils;

/**
 * Row holder of {@link com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter}: finds the
 * row's views once by id and binds texts, images and the app's composite views into them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled lazily by getView; a null found by findViewById is stored too, but it reads back as
     * null, so the next call searches again.
     */
    private SparseArray<View> mViews;
    /**
     * The row's root; every lookup searches beneath it.
     */
    private View mConvertView;
    /**
     * Used for resources, tag views and animator inflation.
     */
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    /**
     * Wraps a view that is already built, such as a header or empty view, without inflating
     * anything.
     */
    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's root gets matching layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The cast is to whatever type the call site expects, so a wrong id or view type fails with
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Fills a like row with the users who liked and the like count.
     */
    public ViewHolder setText(int viewId, List<LikeUser> likeUsers, int likeNum) {
        View view = getView(viewId);
        // Any other kind of view under this id is left as it was.
        if (view instanceof PraiseListView) {
            ((PraiseListView) view).setDatas(likeUsers, likeNum);
        }
        return this;
    }

    /**
     * Fills a reward row with the users who rewarded and the reward count.
     */
    public ViewHolder setRewardText(int viewId, List<RewardUser> rewardUsers, int rewardNum) {
        View view = getView(viewId);
        if (view instanceof RewardListView) {
            ((RewardListView) view).setDatas(rewardUsers, rewardNum);
        }
        return this;
    }

    /**
     * Shows the title; it is greyed once the item is marked read.
     */
    public ViewHolder setTextAndColor(String freshId, int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // A null or empty id counts as unread, so ReadStateUtil is only asked about real ids.
        boolean read = !TextUtils.isEmpty(freshId) && ReadStateUtil.contains(freshId);
        // Both colours are set on every call, so a recycled row that showed a read item returns to
        // the unread colour.
        tv.setTextColor(read ? 0xFF999999 : 0xFF333333);
        return this;
    }

    /**
     * Shows a fresh's content with its @mentions linked.
     */
    public ViewHolder setAtText(int viewId, FreshItem item) {
        View view = getView(viewId);
        CharSequence content = AtMentionHelper.buildContent(item);
        // ExpandTextView gets true here and false in setExpandAtText; that flag is the only
        // difference between the two methods.
        if (view instanceof ExpandTextView) {
            ((ExpandTextView) view).setText(content, true);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
        return this;
    }

    /**
     * Shows a fresh's content with its @mentions linked, folded when it is long.
     */
    public ViewHolder setExpandAtText(int viewId, FreshItem item) {
        View view = getView(viewId);
        CharSequence content = AtMentionHelper.buildContent(item);
        if (view instanceof ExpandTextView) {
            ((ExpandTextView) view).setText(content, false);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
        return this;
    }

    /**
     * Shows the user's name with the gender mark after it.
     */
    public ViewHolder setCompoundDrawables(int viewId, UserComplete user) {
        TextView tv = getView(viewId);
        tv.setText(user.getDisplayName());
        Drawable gender = null;
        // The comparison is case-sensitive; any other value, or null, leaves gender null.
        if ("FEMALE".equals(user.getGender())) {
            gender = mContext.getResources().getDrawable(R.drawable.woman_logo);
        } else if ("MALE".equals(user.getGender())) {
            gender = mContext.getResources().getDrawable(R.drawable.man_logo);
        }
        if (gender != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so without this call the
            // mark would have no size; its minimum size is used.
            gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
        }
        // A null here clears a mark left from a recycled row; the drawable sits after the text.
        tv.setCompoundDrawables(null, null, gender, null);
        return this;
    }

    public ViewHolder setUserTags(int viewId, List<UserTag> tags) {
        View view = getView(viewId);
        if (view instanceof LinearLayout) {
            // Only a LinearLayout receives the tags; UserTagUtils builds them inside it.
            UserTagUtils.showJobTags(mContext, (LinearLayout) view, tags);
        }
        return this;
    }

    /**
     * Binds a reply under a fresh comment into its comment view.
     */
    public ViewHolder getReplyTextForFreshComment(int viewId, Comment comment) {
        View view = getView(viewId);
        if (view instanceof CommentViewForFreshCommentReply) {
            ((CommentViewForFreshCommentReply) view).setBean(comment);
        } else if (view instanceof TextView && comment != null) {
            ((TextView) view).setText(comment.getContent());
        }
        return this;
    }

    public ViewHolder loadNineGridView(List<String> urls, int viewId, boolean isYiban) {
        View view = getView(viewId);
        if (view instanceof NineGridLayoutImpl) {
            NineGridLayoutImpl grid = (NineGridLayoutImpl) view;
            grid.setYiban(isYiban);
            grid.setUrlList(urls);
        }
        return this;
    }

    /**
     * Unlike loadNineGridView, this leaves the grid's yiban flag as it was, so a recycled grid
     * keeps the last value set.
     */
    public ViewHolder loadGridView(List<String> urls, int viewId) {
        View view = getView(viewId);
        if (view instanceof NineGridLayoutImpl) {
            ((NineGridLayoutImpl) view).setUrlList(urls);
        }
        return this;
    }

    public ViewHolder loadImage(String url, int viewId) {
        ImageView view = getView(viewId);
        // displayImage passes the same arguments; the two differ only in which ImageLoaderUtil
        // method they call.
        ImageLoaderUtil.loadImageOrDefault(url, view, 0);
        return this;
    }

    public ViewHolder displayImage(String url, int viewId) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.loadImageWithPlaceholder(url, view, 0);
        return this;
    }

    /**
     * Loads a cover with rounded corners; an empty url shows the rounded placeholder.
     */
    public ViewHolder loadConsultImage(String url, int viewId) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.loadRoundedImage(url, view);
        return this;
    }

    /**
     * Loads an avatar, with the default picture for the user's role when there is none.
     */
    public ViewHolder loadRoundImage(String url, int viewId, String userRole, String gender) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.loadAvatarOrDefault(url, view, userRole);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setBackground(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackground(drawable);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false means GONE, so the layout closes the gap; setInVisible keeps the space instead.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * @param invisible true hides the view but keeps its space
     */
    public ViewHolder setInVisible(int viewId, boolean invisible) {
        View view = getView(viewId);
        // false makes the view visible, so this also undoes a hide done by setVisible.
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * Plays an animator resource on the view.
     */
    public ViewHolder animation(int viewId, int animatorRes) {
        View view = getView(viewId);
        // Each call inflates a new animator and starts it at once; earlier animators on the view
        // are not cancelled here.
        Animator animator = AnimatorInflater.loadAnimator(mContext, animatorRes);
        animator.setTarget(view);
        animator.start();
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // Replaces any listener set on this view for an earlier item.
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
