/*
 * Fills user-row widgets from a user's tag list, matching tags by category name. showRedPersonIcon
 * reveals the icon and loads the image of the first tag in the 红人 category. showJobTags rebuilds a
 * container with one chip for the first 职务 tag, coloured by that tag's tone and outlined with
 * getBackgroundDrawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;

import java.util.List;

public class UserTagUtils {

    /**
     * 显示红人标签
     */
    public static void showRedPersonIcon(ImageView personIcon, List<UserTag> tagList) {
        // This only ever makes the icon visible and never hides it, so the icon keeps its previous
        // visibility when no tag matches.
        if (!ListUtils.isEmpty(tagList)) {
            for (UserTag item : tagList) {
                if (TextUtils.equals("红人", item.tagCategoryName)) {
                    personIcon.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImageOriginal(item.smallIcon, personIcon);
                    break;
                }
            }
        }
    }

    /**
     * 显示职务标签
     *
     * @param tagGroup 显示职务标签的容器
     * @param tagList  所有的tag标签
     */
    public static void showJobTags(Context context, LinearLayout tagGroup, List<UserTag> tagList) {
        if (!ListUtils.isEmpty(tagList)) {
            // A non-empty list shows the container even if it holds no job tag, which leaves it
            // visible but empty after removeAllViews.
            tagGroup.setVisibility(View.VISIBLE);
            tagGroup.removeAllViews();
            for (UserTag item : tagList) {
                if (TextUtils.equals("职务", item.tagCategoryName)) {
                    View jobTagView = LayoutInflater.from(context).inflate(R.layout.user_tag_item_for_circle, null);
                    LinearLayout tagFrame = jobTagView.findViewById(R.id.tag_frame);
                    TextView tagNameView = jobTagView.findViewById(R.id.tag_name);
                    int tagToneColor;
                    try {
                        // '#' is prepended to tagTone. Empty or unparsable values fall back to
                        // black, so "ff0000" gives red while "zz" gives black.
                        tagToneColor = TextUtils.isEmpty(item.tagTone) ? Color.parseColor("#000000") : Color.parseColor("#" + item.tagTone);
                    } catch (IllegalArgumentException e) {
                        tagToneColor = Color.parseColor("#000000");
                    }
                    if (!TextUtils.isEmpty(item.name)) {
                        String tagName = item.name;
                        // Names longer than six characters are cut to six plus "...", so a
                        // nine-character name shows its first six. An empty name leaves the
                        // inflated text unchanged.
                        if (tagName.length() <= 6) {
                            tagNameView.setText(tagName);
                        } else {
                            tagNameView.setText(tagName.substring(0, 6) + "...");
                        }
                    }
                    tagNameView.setTextColor(tagToneColor);
                    tagFrame.setBackgroundDrawable(getBackgroundDrawable(tagToneColor));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(UIUtils.dip2px(5), 0, 0, 0);
                    tagGroup.addView(jobTagView, layoutParams);
                    // Stops after the first job tag, so at most one chip is added.
                    break;
                }
            }
        } else {
            tagGroup.setVisibility(View.GONE);
        }
    }


    /**
     * 获取带色描边的标签背景
     *
     * @param color 颜色
     * @return 动态生成背景
     */
    public static GradientDrawable getBackgroundDrawable(int color) {
        // No fill colour is set, only a 1dp stroke in the given colour and 6dp rounded corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(UIUtils.dip2px(1), color);
        gradientDrawable.setCornerRadius(UIUtils.dip2px(6));
        return gradientDrawable;
    }

}
