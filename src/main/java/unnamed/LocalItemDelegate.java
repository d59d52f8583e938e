/*
 * Renders fresh posts that have the local-image flag set, using the unpublished-post layout.
 * convert fills in the author, text, time and circle, and shows a retry control when publishing
 * failed. It then picks either a shared-link card or an image grid, and finally sets the
 * reward-coin row. The retry control opens an action sheet whose two choices hand the item's
 * taskId to the publishing manager, either to retry the task or to cancel it.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.ui.activity.BaseActivity;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalItemDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.unpublish_circle_layout;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Only the local-image flag decides; the content type plays no part in the choice.
        return item.isLocalImageFlag;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem item, int position) {
        if(item == null)
            return;

        final UserComplete user = item.user;
        // Every binding below sits inside this check, so an item without a user leaves the holder
        // as it was.
        if(user != null) {
            holder.loadRoundImage(user.getImg(),R.id.user_head_icon, user.getUserRole(), user.getGender());
            // The mark is set both ways on each bind and is visible only for the MEDIA role.
            if("MEDIA".equals(user.getUserRole()))
                holder.setVisible(R.id.user_head_icon_mark, true);
            else
                holder.setVisible(R.id.user_head_icon_mark, false);
            holder.setText(R.id.user_name, user.getDisplayName());
            // The tenant is used instead when the academy is empty or null.
            if(TextUtils.isEmpty(user.getAcademy())) {
                holder.setText(R.id.user_college, user.getTenant());
            } else {
                holder.setText(R.id.user_college, user.getAcademy());
            }

            //判断content文本不是为空
            if(TextUtils.isEmpty(item.content)) {
                holder.setVisible(R.id.user_head_content, false);
            } else {
                holder.setVisible(R.id.user_head_content, true);
                holder.setExpandAtText(R.id.user_head_content, item);
            }

            holder.setText(R.id.publish_time, item.publishTime);
            holder.setText(R.id.publish_type, item.circleName);

            //发布失败
            if(item.publishState == 3) {
                holder.setVisible(R.id.publish_try, true);
            } else {
                holder.setVisible(R.id.publish_try, false);
            }

            // The listener is attached whatever the state, but it can only be tapped while the
            // control is visible.
            holder.setOnClickListener(R.id.publish_try, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRetryDialog(item);
                }
            });

            //分享机制字段
            FreshCustomRes customRes = item.customRes;
            // A custom resource switches to the link card and hides the common image view. Without
            // one, the reverse happens.
            if(customRes != null) {
                //显示咨询widget
                holder.setVisible(R.id.common_view,false);
                holder.setVisible(R.id.link_view,true);
                TextView linkContent = holder.getView(R.id.link_content);
                //资讯和海淘都有分享机制，海淘的分享与咨询的分享区别在于url的参数是否包含 price 字段
                //联动社团也属于资讯
                if(TextUtils.isEmpty(customRes.linkCircleId)) {
                    //咨询
                    if(TextUtils.isEmpty(customRes.img)) {
                        holder.setImageResource(R.id.link_icon, R.drawable.default_link);
                    } else {
                        holder.loadImage(ImageLoaderUtil.toSmallUrl(customRes.img), R.id.link_icon);
                    }

                    // The price comes from the link URL's query, e.g. a linkUrl ending in
                    // ?id=7&price=9.9 yields "9.9" and selects the shop layout. A null linkUrl, or
                    // a URL without price, selects the news layout.
                    String price = customRes.linkUrl == null ? null
                            : Uri.parse(customRes.linkUrl).getQueryParameter("price");
                    if(TextUtils.isEmpty(price)) { //资讯布局
                        holder.setVisible(R.id.frame_consult_list,true);
                        holder.setVisible(R.id.linear_tao_list,false);
                        linkContent.setText(customRes.title);
                    } else { //海淘布局
                        holder.setVisible(R.id.frame_consult_list,false);
                        holder.setVisible(R.id.linear_tao_list,true);
                        holder.setText(R.id.tao_title_list, customRes.title);
                        holder.setText(R.id.tao_share_price_list, price);
                    }
                } else {
                    //关联社团
                    if(TextUtils.isEmpty(customRes.img)) {
                        holder.setImageResource(R.id.link_icon, R.drawable.share_no_img);
                    } else {
                        holder.loadImage(ImageLoaderUtil.toSmallUrl(customRes.img), R.id.link_icon);
                    }

                    holder.setVisible(R.id.frame_consult_list,true);
                    holder.setVisible(R.id.linear_tao_list,false);
                    linkContent.setText(customRes.title);
                }

                //资讯有视频
                if(customRes.hasVideo()) {
                    holder.setVisible(R.id.custom_consult_video_mark,true);
                }else{
                    holder.setVisible(R.id.custom_consult_video_mark,false);
                }
            } else {
                holder.setVisible(R.id.common_view, true);
                holder.setVisible(R.id.link_view, false);

                String imgUrls = item.imgUrls;
                //判断图片非空
                if(TextUtils.isEmpty(imgUrls)) {
                    holder.setVisible(R.id.relative_short_video, false);
                } else {
                    holder.setVisible(R.id.relative_short_video, true);
                    //如果小视频为null，那么不显示小视频的播放标记
                    if(TextUtils.isEmpty(item.getSmallVideoUrl())) {
                        holder.setVisible(R.id.video_play_mark, false);
                    } else {
                        holder.setVisible(R.id.video_play_mark, true);
                    }

                    List<String> urlsList = new ArrayList<>();
                    String[] thumbnails;
                    // The string is split on commas and entries containing .mp4 are dropped, e.g.
                    // "a.jpg,b.mp4,c.jpg" gives a grid of a.jpg and c.jpg. A string without commas
                    // becomes a single entry.
                    if(imgUrls.contains(",")) {
                        thumbnails = imgUrls.split(",");
                    } else {
                        thumbnails = new String[]{imgUrls};
                    }
                    for (String thumb : thumbnails) {
                        if (!thumb.contains(".mp4")) {
                            urlsList.add(thumb);
                        }
                    }

                    holder.loadGridView(urlsList, R.id.short_video_cover);
                }
            }

            //我的同学圈同学圈列表圈子提问赚奖励币
            if (item.isAskedToday()) {
                holder.setVisible(R.id.rl_fresh_reward_coin, true);
                holder.setVisible(R.id.relative_class_mate_more, false);
                holder.setText(R.id.fresh_reward_coin, item.getRewardCoin() + "");
            } else {
                holder.setVisible(R.id.rl_fresh_reward_coin, false);
                holder.setVisible(R.id.relative_class_mate_more, true);
            }
        }
    }

    /**
     * Builds the sheet on the activity returned by BaseActivity.getForegroundActivity(), since
     * this delegate holds no context of its own.
     */
    private void showRetryDialog(final FreshItem freshItem) {
        ActionSheetDialog dialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).builder();
        dialog.addSheetItem("重新发布", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Both choices do nothing when taskId is empty, so an item without a taskId cannot
                // be retried or cancelled here.
                if(!TextUtils.isEmpty(freshItem.taskId))
                    PublishFreshManager.getInstance().retrySpecifiedFreshTask(freshItem.taskId);
            }
        });
        dialog.addSheetItem("放弃发布", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if(!TextUtils.isEmpty(freshItem.taskId))
                    PublishFreshManager.getInstance().cancelSpecifiedFreshTask(freshItem.taskId);
            }
        });
        dialog.show();
    }
}
