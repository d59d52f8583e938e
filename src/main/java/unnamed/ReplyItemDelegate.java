/*
 * Binds one reply row in a post's comment list. A Comment qualifies only when both commenter and
 * commentee are set. convert then fills the avatar, name, time, text, an optional image, the
 * margins and an isAskedToday marker. Tapping the avatar or name opens the commenter's page,
 * tapping the text hands the comment to the listener, and a long press shows a copy popup with or
 * without delete. The long-press handlers read the inherited freshItem field set by setFreshItem,
 * and rows bound while that field is null get no long-press handlers.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.user.listener.OnPopDelCommentListener;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.user.widget.CommentViewForFreshCommentReply;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemDelegate extends FreshCommentBaseDelegate implements ItemViewDelegate<Comment> {

    public ReplyItemDelegate(Activity context, OnReplyCommentListener listener) {
        super(context, listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_reply_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // A null comment, or one missing either party, is left for another delegate.
        if (item == null) {
            return false;
        } else {
            UserSimple commenter = item.commenter;
            UserSimple commentee = item.commentee;
            return commenter != null && commentee != null;
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Comment comment, int position) {
        // convert repeats the checks from isForViewType, so it never dereferences a missing
        // commenter or commentee.
        if (comment == null) {
            return;
        }
        final UserSimple commenter = comment.commenter;
        final UserSimple commentee = comment.commentee;

        if (commenter == null || commentee == null) {
            return;
        }

        // Role and gender are passed along with the image URL to the holder's round-image loader.
        holder.loadRoundImage(commenter.img, R.id.fresh_reply_user_icon, commenter.userRole, commenter.gender);
        holder.setOnClickListener(R.id.fresh_reply_user_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserPage(context, commenter.id, commenter.userRole);
            }
        });

        // Shows the literal "我" (first person) instead of the display name when the commenter id
        // equals the signed-in user's id. TextUtils.equals also counts two null ids as equal.
        holder.setText(R.id.fresh_detail_reply_name,
                TextUtils.equals(SystemManager.getInstance().getUserId(), commenter.id) ?
                        "我" : commenter.getDisplayName());
        holder.setOnClickListener(R.id.fresh_detail_reply_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserPage(context, commenter.id, commenter.userRole);
            }
        });

        holder.setText(R.id.fresh_detail_reply_time, comment.publishTime);
        // The holder first fills the text from the comment. The same view is then fetched as
        // CommentViewForFreshCommentReply so listeners can be attached, which means the view at
        // that id must be of that class or the cast fails.
        holder.getReplyTextForFreshComment(R.id.fresh_detail_reply_content, comment);
        final CommentViewForFreshCommentReply commentView = (CommentViewForFreshCommentReply) holder.getView(R.id.fresh_detail_reply_content);
        final RelativeLayout replyLayout = (RelativeLayout) holder.getView(R.id.replay_item_ll);
        // Long press on the whole row is wired only once a post has been set. The handler reads
        // the signed-in user at press time, not at bind time.
        if (freshItem != null) {
            replyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                    String curUserId = "";
                    if (loginUserInfo != null)
                        curUserId = loginUserInfo.id;
                    String circleAdminUsers = freshItem.getCircleAdminUsers();
                    boolean isAdmin = false;
                    if (isCircleAdmin(circleAdminUsers, curUserId))
                        isAdmin = true;
                    // Delete is offered to the post author, the reply author, or a circle admin.
                    // The admin test is an exact id match against the entries of getCircleAdminUsers. Everyone else
                    // gets copy only, and only when the reply has text.
                    if (TextUtils.equals(curUserId, freshItem.user.getId()) || TextUtils.equals(curUserId, comment.commenter.id) || isAdmin) {
                        // A non-null delete callback lets the popup report onDel, which is
                        // forwarded as listener.onDel(comment) when a listener exists.
                        ShowCopyPopUtils.showCopyPopWindow(context, replyLayout, 2, commentView, comment.getContent(), new OnPopDelCommentListener() {
                            @Override
                            public void onDel() {
                                if (listener != null)
                                    listener.onDel(comment);
                            }
                        });
                    } else {
                        // A reply with empty text gets no popup at all in this branch.
                        if (!TextUtils.isEmpty(comment.getContent()))
                            ShowCopyPopUtils.showCopyPopWindow(context, replyLayout, 2, commentView, comment.getContent(), null);
                    }
                    // Returning true consumes the long press, so no click is also performed.
                    return true;
                }
            });
        }
//      点击回复评论
        if (commentView != null)
            commentView.setOnItemClickListener(new CommentViewForFreshCommentReply.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    listener.onReply(comment);
                }
            });
//        长按事件
        if (commentView != null) {
            if (freshItem != null) {
                // Repeats the row's long-press rule for presses on the text view. The popup is
                // anchored on replyLayout in both cases, so it appears in the same place.
                commentView.setOnItemLongClickListener(new CommentViewForFreshCommentReply.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick() {
                        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                        String curUserId = "";
                        if (loginUserInfo != null)
                            curUserId = loginUserInfo.id;
                        String circleAdminUsers = freshItem.getCircleAdminUsers();
                        boolean isAdmin = false;
                        if (isCircleAdmin(circleAdminUsers, curUserId))
                            isAdmin = true;
                        if (TextUtils.equals(curUserId, freshItem.user.getId()) || TextUtils.equals(curUserId, comment.commenter.id) || isAdmin) {
                            ShowCopyPopUtils.showCopyPopWindow(context, replyLayout, 2, commentView, comment.getContent(), new OnPopDelCommentListener() {
                                @Override
                                public void onDel() {
                                    if (listener != null)
                                        listener.onDel(comment);
                                }
                            });
                        } else {
                            if (!TextUtils.isEmpty(comment.getContent()))
                                ShowCopyPopUtils.showCopyPopWindow(context, replyLayout, 2, commentView, comment.getContent(), null);
                        }
                    }
                });
            }
        }
//        添加回复图片
        ImageView replyImg = (ImageView) holder.getView(R.id.reply_img);
        // Both branches set visibility, so a recycled row never keeps a previous reply's image on
        // screen.
        if (!TextUtils.isEmpty(comment.imgUrl)) {
            replyImg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageOrDefault(comment.imgUrl, replyImg, 0);
        } else {
            replyImg.setVisibility(View.GONE);
        }
        // Tapping opens a photo album that holds just this reply's image, starting at index 0.
        holder.setOnClickListener(R.id.reply_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imgs = new ArrayList<>();
                imgs.add(comment.imgUrl);
                PhotoActivity.openPhotoAlbum(context, imgs, null, 0);
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.relative_reply_item);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Uses a 10dp margin on every side, except that the bottom margin becomes 0 when the post
        // itself isAskedToday.
        int margin = UIUtils.dip2px(10);
        if (freshItem != null && freshItem.isAskedToday()) {
            // Params are changed only when present, and setLayoutParams is called again so the new
            // margins are applied.
            if (lp != null) {
                lp.setMargins(margin, margin, margin, 0);
                relativeLayout.setLayoutParams(lp);
            }
        } else {
            if (lp != null) {
                lp.setMargins(margin, margin, margin, margin);
                relativeLayout.setLayoutParams(lp);
            }
        }
//        添加最佳回答的标识
        if (comment.isAskedToday()) {
            holder.setVisible(R.id.best_answer_bg_detail_reply, true);
        } else {
            holder.setVisible(R.id.best_answer_bg_detail_reply, false);
        }
        bindBestAnswer(holder, comment, commenter);
    }

    /**
     * Handlers already attached read this field when pressed, so they see the new post. Rows bound
     * while it was null gain handlers only when rebound.
     */
    public void setFreshItem(FreshItem freshItem) {
        this.freshItem = freshItem;
    }

    /**
     * Splits the admin string on runs of whitespace, commas, semicolons, pipes, double quotes and
     * square brackets. For example, both "12,34" and "[\"12\",\"34\"]" yield the ids 12 and 34
     * (the latter with a leading empty piece), so userId "34" matches. An empty admin string or an
     * empty user id returns false.
     */
    private static boolean isCircleAdmin(String circleAdminUsers, String userId) {
        if (TextUtils.isEmpty(circleAdminUsers) || TextUtils.isEmpty(userId))
            return false;
        for (String adminId : circleAdminUsers.split("[\\s,;|\"\\[\\]]+")) {
            if (userId.equals(adminId))
                return true;
        }
        return false;
    }
}
