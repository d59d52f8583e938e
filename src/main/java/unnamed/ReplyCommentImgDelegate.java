/*
 * Draws the reply rows that sit on content with pictures in the reply list. The adapter picks this
 * delegate through isForViewType, and convert fills the row; both call public methods so the
 * checks can be reused. The row shows the replying user, a new-reply flag, the reply's own picture
 * and emoji text or a deleted notice, its time, and a thumbnail of the original content's first
 * picture with a video mark. isDefault is false, so other rows never fall back to it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * Binds reply rows whose opType is "1" or "5" on content with pictures (imgUrls); those without
 * go to ReplyCommentTextDelegate.
 */
public class ReplyCommentImgDelegate implements ItemViewDelegate<ReplyBean> {

    /**
     * Used only to scale emoji spans in the reply text.
     */
    private Context context;

    public ReplyCommentImgDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_comment_img_item;
    }

    @Override
    public boolean isForViewType(ReplyBean item, int position) {
        return matchesViewType(item, position);
    }

    @Override
    public void convert(ViewHolder holder, ReplyBean replyBean, int position) {
        bindReply(holder, replyBean, position);
    }

    /**
     * 评论的原内容含图片
     *
     * @param replyBean replyBean
     */
    public boolean matchesViewType(ReplyBean replyBean, int position) {
        // Both tests must hold. For example, imgUrls "a.jpg,b.jpg" with opType "5" matches, the
        // same with opType "2" does not, and empty imgUrls never match.
        return !TextUtils.isEmpty(replyBean.imgUrls) && ("1".equals(replyBean.opType) || "5".equals(replyBean.opType));
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindReply(ViewHolder holder, ReplyBean replyBean, int position) {
        if (replyBean != null) {
            UserComplete user = replyBean.opUser;
            if (user != null) {
                holder.loadRoundImage(user.getImg(), R.id.reply_comment_img_avatar, user.getUserRole(), user.getGender());
                holder.setText(R.id.reply_comment_img_name, user.getDisplayName());
            }
            // The flag shows only for replies marked new.
            holder.setInVisible(R.id.reply_comment_img_flag, !replyBean.isNew);

            // Only "ENABLE" and "DISABLE" are handled. Any other isDelete value, null included,
            // leaves the body and the deleted notice as a recycled holder last set them.
            if ("ENABLE".equals(replyBean.isDelete)) {
                holder.setVisible(R.id.linear_reply_comment_img, true);
                holder.setVisible(R.id.reply_comment_img_del_info, false);
                if (!TextUtils.isEmpty(replyBean.opImgUrls)) {
                    holder.loadImage(ImageLoaderUtil.toSmallUrl(replyBean.opImgUrls), R.id.reply_comment_img_icon);
                    holder.setVisible(R.id.reply_comment_img_icon, true);
                } else {
                    holder.setVisible(R.id.reply_comment_img_icon, false);
                }
                TextView textView = holder.getView(R.id.reply_comment_img_content);
                if (!TextUtils.isEmpty(replyBean.opContent)) {
                    textView.setText(replyBean.opContent + "");
                    // The plain text is set first so that it can be read back from the view and
                    // passed with the view to addScaledEmojiSpans. The spanned result then
                    // replaces it.
                    textView.setText(EmojiSpanUtils.addScaledEmojiSpans(context, textView, textView.getText().toString()));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else if ("DISABLE".equals(replyBean.isDelete)) {//评论已删除
                holder.setVisible(R.id.linear_reply_comment_img, false);
                holder.setVisible(R.id.reply_comment_img_del_info, true);
            }

            holder.setText(R.id.reply_comment_img_time, replyBean.opTime + "");

            //原内容的第一张图片，视频加标记
            holder.loadImage(ImageLoaderUtil.toSmallUrl(replyBean.imgUrls.split(",")[0]), R.id.reply_comment_img_src_img);
            // The thumbnail above takes the first comma-separated entry of imgUrls, so
            // "a.jpg,b.jpg" gives "a.jpg". imgUrls is non-empty here because matchesViewType
            // required it.
            holder.setVisible(R.id.reply_comment_img_mark_type, "VIDEO".equals(replyBean.msgType)
                    || replyBean.isSmallVideo() || replyBean.isConsultVideo());

            //非删除 或者源评论被删除 需要显示删除按钮
            holder.setVisible(R.id.reply_comment_img_del, !("ENABLE".equals(replyBean.mainMsgDelType)
                    && "ENABLE".equals(replyBean.msgDelType)));
        }
    }
}
