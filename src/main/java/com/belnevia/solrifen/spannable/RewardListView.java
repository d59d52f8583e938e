package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;

import java.util.List;

/**
 * The names of the users who rewarded a fresh with coins, each opening that user's page, followed
 * by the total when not every one is listed.
 */
public class RewardListView extends UserNameListView {

    public RewardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<RewardUser> datas, int rewardNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int shown = 0;
        if (datas != null) {
            for (RewardUser user : datas) {
                if (user == null) {
                    continue;
                }
                appendUser(builder, shown, user.alias, user.name, user.id, user.userRole);
                shown++;
            }
        }
        if (rewardNum > shown && shown > 0) {
            builder.append(" 等").append(String.valueOf(rewardNum)).append("人打赏");
        } else if (shown > 0) {
            builder.append(" 打赏");
        }
        setText(builder);
    }
}
