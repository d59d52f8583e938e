/*
 * Selects and binds like-notification rows that carry images and whose opType is "2" or "3". As in
 * the other reply delegates, isForViewType and convert forward to matchesViewType and bindReply.
 * bindReply fills the liker's avatar and name, the new flag and the time. It also shows a
 * thumbnail of the first source image, a video mark and the delete button.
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
public class ReplyPraiseImgDelegate implements ItemViewDelegate<ReplyBean> {

    private Context context;

    public ReplyPraiseImgDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_praise_img_item;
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
     * 赞图片
     *
     * @param replyBean replyBean
     */
    public boolean matchesViewType(ReplyBean replyBean, int position) {
        // Example: imgUrls "a.jpg" with opType "3" matches; the same bean with empty imgUrls goes
        // to ReplyPraiseTextDelegate instead.
        return !TextUtils.isEmpty(replyBean.imgUrls) && ("2".equals(replyBean.opType) || "3".equals(replyBean.opType));
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindReply(ViewHolder holder, ReplyBean replyBean, int position) {
        if (replyBean != null) {
            UserComplete user = replyBean.opUser;
            if (user != null) {
                holder.loadRoundImage(user.getImg(), R.id.reply_praise_img_avatar, user.getUserRole(), user.getGender());
                holder.setText(R.id.reply_praise_img_name, user.getDisplayName());
            }
            // The new flag is toggled with setInVisible, driven only by isNew.
            if (replyBean.isNew) {
                holder.setInVisible(R.id.reply_praise_img_flag, false);
            } else {
                holder.setInVisible(R.id.reply_praise_img_flag, true);
            }

            holder.setText(R.id.reply_praise_img_time, replyBean.opTime + "");

            String imgUrls = replyBean.imgUrls;
            if (!TextUtils.isEmpty(imgUrls)) {
                // For a comma-separated list only the first URL is shown, in its small-size form;
                // a single URL is used whole. Example: "a.jpg,b.jpg" loads the small form of
                // "a.jpg".
                if (imgUrls.contains(",")) {//第一张
                    String[] imgUrlArray = imgUrls.split(",");
                    if (imgUrlArray.length > 0) {
                        holder.loadImage(ImageLoaderUtil.toSmallUrl(imgUrlArray[0]), R.id.reply_priase_img_src_img);
                    }
                } else {
                    holder.loadImage(ImageLoaderUtil.toSmallUrl(imgUrls), R.id.reply_priase_img_src_img);
                }
                // The three checks below set the same mark view in turn, so the last one decides.
                // The mark shows when the source is a consult video, a small video or has msgType
                // VIDEO.
                if ("VIDEO".equals(replyBean.msgType)) {//源评论是视频
                    holder.setVisible(R.id.reply_praise_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_praise_img_mark_type, false);
                }

                if (replyBean.isSmallVideo()) {//小视频
                    holder.setVisible(R.id.reply_praise_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_praise_img_mark_type, false);
                }

                if (replyBean.isConsultVideo() || replyBean.isSmallVideo() || "VIDEO".equals(replyBean.msgType)) {//问政视频
                    holder.setVisible(R.id.reply_praise_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_praise_img_mark_type, false);
                }


                //非删除 或者源评论被删除 需要显示删除按钮
                if ("ENABLE".equals(replyBean.mainMsgDelType)
                        && "ENABLE".equals(replyBean.msgDelType)) {
                    holder.setVisible(R.id.reply_praise_img_del, false);
                } else {
                    holder.setVisible(R.id.reply_praise_img_del, true);
                }
            }
        }
    }
}
