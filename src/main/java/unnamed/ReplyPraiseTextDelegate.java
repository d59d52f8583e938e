/*
 * Selects and binds like-notification rows with no images and opType "2" or "3", the image-less
 * counterpart of ReplyPraiseImgDelegate for the same opTypes. isForViewType and convert forward to
 * matchesViewType and bindReply. bindReply fills the liker's avatar and name, the new flag, the
 * time, the liked source text and the delete button.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 赞我的
 */
public class ReplyPraiseTextDelegate implements ItemViewDelegate<ReplyBean> {

    private Context context;

    public ReplyPraiseTextDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_praise_text_item;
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
     * 赞内容不含图片
     *
     * @param replyBean replyBean
     */
    public boolean matchesViewType(ReplyBean replyBean, int position) {
        // The empty-imgUrls test keeps this delegate apart from ReplyPraiseImgDelegate, so a bean
        // with opType "2" or "3" matches exactly one of the two.
        return TextUtils.isEmpty(replyBean.imgUrls) && ("2".equals(replyBean.opType) || "3".equals(replyBean.opType));
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindReply(ViewHolder holder, ReplyBean replyBean, int position) {
        if (replyBean != null) {
            UserComplete user = replyBean.opUser;
            if (user != null) {
                holder.loadRoundImage(user.getImg(), R.id.reply_praise_text_avatar, user.getUserRole(), user.getGender());
                holder.setText(R.id.reply_praise_text_name, user.getDisplayName());
            }
            if (replyBean.isNew) {
                holder.setInVisible(R.id.reply_praise_text_flag, false);
            } else {
                holder.setInVisible(R.id.reply_praise_text_flag, true);
            }

            // opTime is concatenated to a string, so a null value displays as "null"; content is
            // set as given.
            holder.setText(R.id.reply_praise_text_time, replyBean.opTime + "");
            holder.setText(R.id.reply_praise_src_text, replyBean.content);

            //非删除 或者源评论被删除 需要显示删除按钮
            if ("ENABLE".equals(replyBean.mainMsgDelType)
                    && "ENABLE".equals(replyBean.msgDelType)) {
                holder.setVisible(R.id.reply_praise_text_del, false);
            } else {
                holder.setVisible(R.id.reply_praise_text_del, true);
            }
        }
    }
}
