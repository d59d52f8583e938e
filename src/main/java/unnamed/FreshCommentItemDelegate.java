/*
 * Binds one comment row in a fresh item's comment list, and is picked only for comments that have
 * a commenter but no commentee. The list adapter calls isForViewType to choose this delegate, then
 * convert fills in the avatar, name, time, emoji-parsed text, optional picture and best-answer
 * parts. The long-press menus and the outer margin rule depend on the FreshItem given to
 * setFreshItem, so it should be set before rows are bound. Replies and deletions are not handled
 * here; they are passed to the inherited listener as onReply and onDel.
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
import com.belnevia.solrifen.spannable.ExpandTextViewForFreshCommentItem;
import com.belnevia.solrifen.user.listener.OnPopDelCommentListener;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 评论item
 */

public class FreshCommentItemDelegate extends FreshCommentBaseDelegate implements ItemViewDelegate<Comment> {

    /**
     * The context and listener used by the click handlers below come from the base class that
     * receives them here.
     */
    public FreshCommentItemDelegate(Activity context, OnReplyCommentListener listener) {
        super(context, listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_comment_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // Returns true only when a commenter is set and no commentee is. A null item or a missing
        // commenter falls through to false, which leaves the row to another delegate.
        if (item != null) {
            UserSimple commenter = item.commenter;
            UserSimple commentee = item.commentee;
            if (commenter != null && commentee == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Comment comment, int position) {
        // When the comment or its commenter is null nothing is bound, so a recycled row keeps
        // whatever the previous item set.
        if (comment != null) {
            final UserSimple commenter = comment.commenter;
            if (commenter != null) {


                holder.loadRoundImage(commenter.img, R.id.fresh_comment_user_icon,commenter.userRole,commenter.gender);
                holder.setOnClickListener(R.id.fresh_comment_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar opens the commenter's user page, passing both the id
                        // and the role.
                        ActivityNavigator.openUserPage(context,commenter.id,commenter.userRole);
                    }
                });

                //设置名字
                holder.setText(R.id.fresh_detail_comment_name, TextUtils.equals(SystemManager.getInstance().getUserId(),commenter.id)?"我":commenter.getDisplayName());
                // The name above shows 我 when the commenter id equals the logged-in user id from
                // SystemManager, and the display name otherwise. Tapping the name opens the same
                // user page as the avatar.
                holder.setOnClickListener(R.id.fresh_detail_comment_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ActivityNavigator.openUserPage(context,commenter.id,commenter.userRole);
                    }
                });


                //设置评论时间
                holder.setText(R.id.fresh_detail_comment_time,comment.publishTime);
                //设置评论内容
                final ExpandTextViewForFreshCommentItem contentView = (ExpandTextViewForFreshCommentItem) holder.getView(R.id.fresh_detail_comment_content);

                // The whole row layout is the popup anchor, including when the long press starts
                // on the content text.
                final RelativeLayout commentItemLayout = (RelativeLayout) holder.getView(R.id.comment_item_ll);
                if(freshItem!=null){
                    // The handler is attached only when a FreshItem has been set, because it needs
                    // the item's author and circle admin list.
                    commentItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // With no logged-in user the id stays empty, so the admin lookup below
                            // is skipped.
                            String mUserId = "";
                            LoginUserInfo mLoginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                            if (mLoginUserInfo != null) {
                                mUserId = mLoginUserInfo.id;
                            }
                            boolean flag = false;
                            // The admin list is one comma-separated string. Membership is an exact
                            // match of the current user id against its entries.
                            String adminIds = freshItem.getCircleAdminUsers();
                            if (!TextUtils.isEmpty(adminIds) && !TextUtils.isEmpty(mUserId)) {
                                // Whitespace around commas is absorbed, so "a1, b2 ,c3" splits
                                // into a1, b2 and c3. An id of b2 sets flag, while "b" does not.
                                flag = Arrays.asList(adminIds.split("\\s*,\\s*")).contains(mUserId);
                            }

                            //自己的评论或自己发的动态
                            if (TextUtils.equals(mUserId, freshItem.user.getId()) || TextUtils.equals(mUserId, comment.commenter.id) || flag) {
                                // The fresh item's author, the commenter and any circle admin get
                                // the popup with a delete callback, which forwards this comment to
                                // listener.onDel. Everyone else gets a copy-only popup.
                                ShowCopyPopUtils.showCopyPopWindow(context, commentItemLayout, 1, null, comment.getContent(), new OnPopDelCommentListener() {
                                    @Override
                                    public void onDel() {
                                        if (listener != null) {
                                            listener.onDel(comment);
                                        }
                                    }
                                });
                            } else {
                                // The copy-only popup is skipped for empty content, but the long
                                // press is still consumed.
                                if (!TextUtils.isEmpty(comment.content)) {
                                    ShowCopyPopUtils.showCopyPopWindow(context, commentItemLayout, 1, null, comment.getContent(), null);
                                }
                            }
                            // Returning true consumes the long press, so Android does not also
                            // deliver a click for the same press.
                            return true;
                        }
                    });
                }

                if(contentView != null){
                    contentView.setText(""+comment.content,false);
                    // The emoji-parsed text is what stays displayed. The ""+ turns a null content
                    // into the literal text "null".
                    contentView.setText(EmojiSpanUtils.parseEmojiText(""+comment.content),false);

                    if(freshItem!=null){
                        // Uses the same permission rule as the row handler, so a long press on the
                        // text gets the same popup, anchored at the row.
                        contentView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                String mUserId = "";
                                LoginUserInfo mLoginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                                if (mLoginUserInfo != null) {
                                    mUserId = mLoginUserInfo.id;
                                }

                                boolean flag = false;
                                String adminIds = freshItem.getCircleAdminUsers();
                                if (!TextUtils.isEmpty(adminIds) && !TextUtils.isEmpty(mUserId)) {
                                    flag = Arrays.asList(adminIds.split("\\s*,\\s*")).contains(mUserId);
                                }
                                //自己的评论或自己发的动态
                                if (TextUtils.equals(mUserId, freshItem.user.getId()) || TextUtils.equals(mUserId, comment.commenter.id) || flag) {
                                    ShowCopyPopUtils.showCopyPopWindow(context, commentItemLayout, 1, null, comment.getContent(), new OnPopDelCommentListener() {
                                        @Override
                                        public void onDel() {
                                            if (listener != null) {
                                                listener.onDel(comment);
                                            }
                                        }
                                    });
                                } else {
                                    if (!TextUtils.isEmpty(comment.content)) {
                                        ShowCopyPopUtils.showCopyPopWindow(context, commentItemLayout, 1, null, comment.getContent(), null);
                                    }
                                }
                                return true;
                            }
                        });
                    }
                }
                //评论
                contentView.setOnClickListener(new View.OnClickListener() {
                    // Tapping the text asks the listener to start a reply to this comment.
                    @Override
                    public void onClick(View v) {

                        if(listener != null){
                            listener.onReply(comment);
                        }
                    }
                });


                //评论带图
                ImageView imageView = (ImageView) holder.getView(R.id.fresh_detail_comment_img);
                // With no image URL the picture is set to GONE so it takes no space; otherwise it
                // is made visible and loaded from imgUrl.
                if(TextUtils.isEmpty(comment.imgUrl)){
                    imageView.setVisibility(View.GONE);
                }else{
                    imageView.setVisibility(View.VISIBLE);
                    // 显示图像
                    ImageLoaderUtil.loadImageOrDefault(comment.imgUrl,imageView,0);
                }
                // Tapping the picture opens the photo viewer on a one-item list holding this
                // comment's image, starting at index 0.
                holder.setOnClickListener(R.id.fresh_detail_comment_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> picDatas = new ArrayList<String>();
                        picDatas.add(comment.imgUrl);
                        PhotoActivity.openPhotoAlbum(context,picDatas,null, 0);
                    }
                });


                RelativeLayout relativeCommentItem = (RelativeLayout) holder.getView(R.id.relative_comment_item);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeCommentItem.getLayoutParams();
                // The same dip2px(10) value serves for every side's margin below.
                int padding = UIUtils.dip2px(10);

                // For a fresh item asked today the bottom margin is 0, otherwise all four sides
                // get the padding. Reassigning the layout params applies the change to a recycled
                // view.
                if(freshItem != null && freshItem.isAskedToday()){
                if (layoutParams != null) {
                    layoutParams.setMargins(padding, padding, padding, 0);
                    relativeCommentItem.setLayoutParams(layoutParams);
                }
            }else{
                if (layoutParams != null) {
                    layoutParams.setMargins(padding, padding, padding, padding);
                    relativeCommentItem.setLayoutParams(layoutParams);
                }
            }
                //显示今日问答
                if (comment.isAskedToday()) {
                    // The best-answer background follows the comment's own isAskedToday flag. It
                    // is set both ways because the holder is reused.
                    holder.setVisible(R.id.best_answer_bg_detail, true);
                } else {
                    holder.setVisible(R.id.best_answer_bg_detail, false);
                }



                // The inherited bindBestAnswer finishes the row using the same holder, comment and
                // commenter.
                bindBestAnswer(holder,comment,commenter);
            }
        }
    }

    /**
     * Stores the item in the inherited freshItem field. Rows bound before this call get no
     * long-press menus and use the full four-side margin.
     */
    public void setFreshItem(FreshItem freshItem) {
        this.freshItem = freshItem;
    }
}
