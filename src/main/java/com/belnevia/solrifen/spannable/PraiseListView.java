package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;

import java.util.List;

/**
 * The names of the users who liked a fresh, each opening that user's page, followed by the total
 * when not every liker is listed.
 */
public class PraiseListView extends UserNameListView {

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<LikeUser> datas, int likeNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int shown = 0;
        if (datas != null) {
            for (LikeUser user : datas) {
                if (user == null) {
                    continue;
                }
                appendUser(builder, shown, user.alias, user.name, user.id, user.userRole);
                shown++;
            }
        }
        if (likeNum > shown && shown > 0) {
            builder.append(" 等").append(String.valueOf(likeNum)).append("人");
        }
        setText(builder);
    }
}
