/*
 * Binds one rating comment row. bindView reads the TRatingDetail from the model and fills the
 * avatar image, name, time, comment text, a letter badge and the divider. It hides the whole row
 * when comment display is switched off globally. The view fields must be assigned before bindView
 * runs.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.msc.openapi.Rating.TRatingDetail;
import com.belnevia.msc.openapi.type.TGender;
import com.belnevia.njxzxy.R;
import com.belnevia.widget.views.RoundedLetterView;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.AppState;
import unnamed.ImageDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MovementCommentItemView extends BaseItemModel<TRatingDetail> {

    ImageView iconView;
    RoundedLetterView letterView;
    TextView nameView;
    TextView contentView;

    TextView timeView;
    View dividerView;

    public MovementCommentItemView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        // The divider is hidden only on the last row; with three items, position 2 hides it and
        // positions 0 and 1 show it.
        if (viewPosition == modelList.size() - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        TRatingDetail info = model.getContent();

        // A missing user yields an empty avatar URL, which leaves the image choice to the avatar
        // defaults.
        String icon = info.getUser() != null ? info.getUser().getAvatarUrl() : "";
        ImageLoader.getInstance().displayImage(icon, iconView, ImageDefaults.avatar);

        nameView.setText(info.getUser() != null ? info.getUser().getViewName() : "");
        timeView.setText(info.getCommentTime());
        contentView.setText(info.getComment());

        // Female users get the girl background; any other gender, or a missing user, falls back to
        // the boy background.
        if (info.getUser() != null && info.getUser().getGender() == TGender.FEMALE) {
            letterView.setBackgroundResource(R.drawable.com_ic_avatar_girl);
        } else {
            letterView.setBackgroundResource(R.drawable.com_ic_avatar_boy);
        }

        // Takes the first character of the trimmed real name, so "  Li " gives "L". The emptiness
        // check on the trimmed name avoids charAt(0) on an all-space name, and that case, like a
        // missing user, uses the fixed fallback character.
        String text = (info.getUser() != null && !TextUtils.isEmpty(info.getUser().getTrueName()) && !TextUtils.isEmpty(info.getUser().getTrueName().trim())) ? String.valueOf(info.getUser().getTrueName().trim().charAt(0))
                : "\u5b66";
        letterView.setTitleText(text);

        // Row visibility follows AppState.commentVisible as read at bind time, so a change to the
        // flag shows only after a rebind.
        if (AppState.commentVisible) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }

    }
}
