/*
 * Base view for liking and unliking comments, sharing an activity, a reply-mode flag and a like
 * presenter with its subclasses. `likeComment` marks the comment as busy and asks the presenter to
 * do or undo the like. `showLikeState` is the reply to that request: it always clears the busy
 * mark. On success it flips the liked state, changes the count by one and restyles either the
 * reply row or the comment row. The busy mark stays set until `showLikeState` runs, so a second
 * tap before then is refused.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public abstract class AbstractLikeView implements LikeContract.View {
    /**
     * Not assigned here; subclasses supply it, and every toast, alert and the gold reward toast
     * use it.
     */
    protected Activity context;

    /**
     * Chooses which set of view ids `showLikeState` restyles: the reply row's when true, the
     * comment row's otherwise.
     */
    protected boolean isReplyMode;

    /**
     * Not assigned here; `likeComment` calls `doLike` on it, so a subclass must set it before the
     * first like.
     */
    protected LikePresenter likePresenter;

    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int res) {
    }

    @Override
    public void alertSuccess(String toast) {
        ToastUtil.success(context, toast);
    }

    @Override
    public void alertSuccess(int res) {
    }

    @Override
    public void alertWarn(String toast) {
        ToastUtil.warn(context, toast);
    }

    @Override
    public void alertWarn(int res) {
    }

    protected void likeComment(ViewHolder holder ,Comment comment) {

        if (comment == null) {
            return;
        }

        // The liking flag marks a request in flight; a repeat tap before the reply gets the
        // "frequent" toast and sends nothing.
        if (comment.isLiking()) {
            Toast.makeText(context, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        comment.setLiking(true);

        // The action follows the current state: a liked comment sends UNDO, an unliked one sends
        // DO.
        String action = comment.isLiked ? "UNDO" : "DO";
        likePresenter.doLike(action,holder,comment, comment.id );
    }

    @Override
    public void showLikeState(boolean state, PublishResult result ,ViewHolder holder , Object itemObjuect) {
        Comment itemComment = null;
        // Items that are not a `Comment` are ignored, and their flag is not touched.
        if(itemObjuect instanceof Comment){
            itemComment = (Comment)itemObjuect;
        }

        if (itemComment == null) {
            return;
        }

        // Cleared before `state` is checked, so a failed request also lets the user tap again.
        itemComment.setLiking(false);

        if (state) {
            itemComment.isLiked = !itemComment.isLiked;

            if (result != null && result.getScore() != 0) {
                GoldRewardToast.show(context, result.getScore(), UIUtils.getString(R.string.do_like_gold));
            }

            // Example: `likeNum` 4 and not liked becomes liked with 5; `likeNum` 1 and liked
            // becomes unliked with 0, shown as empty text.
            itemComment.likeNum = itemComment.likeNum + (itemComment.isLiked ? 1 : -1);

            if (itemComment.isLiked) {
                if (isReplyMode) {
                    holder.setImageResource(R.id.consult_detail_reply_praise_img, R.drawable.consult_red_praised);
                    holder.setText(R.id.consult_detail_reply_praise_num, "" + itemComment.likeNum);
                    holder.setTextColor(R.id.consult_detail_reply_praise_num, 0xFFFF0000);
                    holder.animation(R.id.consult_detail_reply_praise_img, R.animator.praise);
                    holder.animation(R.id.consult_detail_reply_praise_plusone, R.animator.plus_one);
                } else {
                    holder.setImageResource(R.id.consult_detail_comment_praise_img, R.drawable.consult_red_praised);
                    holder.setText(R.id.consult_detail_comment_praise_num, "" + itemComment.likeNum);
                    holder.setTextColor(R.id.consult_detail_comment_praise_num, 0xFFFF0000);
                    holder.animation(R.id.consult_detail_comment_praise_img, R.animator.praise);
                    holder.animation(R.id.consult_detail_comment_praise_plusone, R.animator.plus_one);
                }
            } else {
                // Unliked: grey heart and grey count, with no count at 0, as the row is bound.
                String num = itemComment.likeNum > 0 ? "" + itemComment.likeNum : "";
                if (isReplyMode) {
                    holder.setImageResource(R.id.consult_detail_reply_praise_img, R.drawable.consult_love);
                    holder.setText(R.id.consult_detail_reply_praise_num, num);
                    holder.setTextColor(R.id.consult_detail_reply_praise_num, 0xFF999999);
                } else {
                    holder.setImageResource(R.id.consult_detail_comment_praise_img, R.drawable.consult_love);
                    holder.setText(R.id.consult_detail_comment_praise_num, num);
                    holder.setTextColor(R.id.consult_detail_comment_praise_num, 0xFF999999);
                }
            }
        }
    }
}
