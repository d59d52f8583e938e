/*
 * Selects and binds reply-notification rows that have no images and whose opType is "1" or "5".
 * The list adapter calls isForViewType, which forwards to matchesViewType, and then convert, which
 * forwards to bindReply to fill the inflated layout. bindReply sets the replier's avatar and name,
 * the new flag, the reply text with emoji spans or a deleted notice, the time, the source text and
 * the delete button.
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

public class ReplyCommentTextDelegate implements ItemViewDelegate<ReplyBean> {

    /**
     * Context passed to the emoji span helper when the reply text is built.
     */
    private Context context;

    public ReplyCommentTextDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_comment_text_item;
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
     * 评论内容不含图片
     *
     * @param replyBean replyBean
     */
    public boolean matchesViewType(ReplyBean replyBean, int position) {
        // Example: empty imgUrls with opType "5" matches; the same bean with any image URL, or
        // with opType "2", does not. replyBean must be non-null here, since it is read before
        // bindReply's null check.
        return TextUtils.isEmpty(replyBean.imgUrls) && ("1".equals(replyBean.opType) || "5".equals(replyBean.opType));
    }

    @Override
    public boolean isDefault() {
        // Not a fallback; a ReplyBean is routed here only by the test above.
        return false;
    }

    public void bindReply(ViewHolder holder, ReplyBean replyBean, int position) {
        if (replyBean != null) {
            UserComplete user = replyBean.opUser;
            if (user != null) {
                holder.loadRoundImage(user.getImg(), R.id.reply_comment_text_avatar, user.getUserRole(), user.getGender());
                holder.setText(R.id.reply_comment_text_name, user.getDisplayName());
            }

            if (replyBean.isNew) {
                holder.setInVisible(R.id.reply_comment_text_flag, false);
            } else {
                holder.setInVisible(R.id.reply_comment_text_flag, true);
            }

            // Only the exact values ENABLE and DISABLE touch the content area; any other isDelete
            // value leaves those views as the reused holder had them.
            if ("ENABLE".equals(replyBean.isDelete)) {
                holder.setVisible(R.id.linear_reply_comment_text, true);
                holder.setVisible(R.id.reply_comment_text_del_info, false);
                // The small-size form of opImgUrls is loaded into the icon, which is hidden when
                // there is no URL.
                if (!TextUtils.isEmpty(replyBean.opImgUrls)) {
                    holder.loadImage(ImageLoaderUtil.toSmallUrl(replyBean.opImgUrls), R.id.reply_comment_text_icon);
                    holder.setVisible(R.id.reply_comment_text_icon, true);
                } else {
                    holder.setVisible(R.id.reply_comment_text_icon, false);
                }
                TextView textView = holder.getView(R.id.reply_comment_text_content);
                if (!TextUtils.isEmpty(replyBean.opContent)) {
                    if (textView != null) {
                        // The text is set first and read back so addScaledEmojiSpans works on the
                        // displayed string; the spanned result then replaces it.
                        textView.setText(replyBean.opContent + "");
                        CharSequence replyTextSpan = EmojiSpanUtils.addScaledEmojiSpans(context, textView, textView.getText().toString());
                        textView.setText(replyTextSpan);
                        textView.setVisibility(View.VISIBLE);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else if ("DISABLE".equals(replyBean.isDelete)) {//评论已删除
                holder.setVisible(R.id.linear_reply_comment_text, false);
                holder.setVisible(R.id.reply_comment_text_del_info, true);
            }

            // opTime is concatenated to a string, so a null time displays as "null".
            holder.setText(R.id.reply_comment_text_time, replyBean.opTime + "");

            holder.setText(R.id.reply_comment_src_text, replyBean.content);

            //非删除 或者源评论被删除 需要显示删除按钮
            if ("ENABLE".equals(replyBean.mainMsgDelType)
                    && "ENABLE".equals(replyBean.msgDelType)) {
                holder.setVisible(R.id.reply_comment_text_del, false);
            } else {
                holder.setVisible(R.id.reply_comment_text_del, true);
            }
        }
    }
}
