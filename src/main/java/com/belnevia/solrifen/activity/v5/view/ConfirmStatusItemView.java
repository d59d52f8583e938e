/*
 * List row that shows a TMember's avatar and name; ConfirmStatusItemView_ binds the views before
 * bindView runs.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.msc.openapi.gmessage.TMember;

import github.chenupt.multiplemodel.BaseItemModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;

public class ConfirmStatusItemView extends BaseItemModel<TMember>
{

    TextView userName;
    ImageView userHead;
    LinearLayout container;

    public ConfirmStatusItemView(Context context)
    {
        super(context);
    }

    @Override
    public void bindView()
    {
        TMember tMember = model.getContent();
        // The member must have an avatar. Its URL is loaded into userHead through the shared
        // ImageLoader with the USER_HEAD options.
        ImageLoader.getInstance().displayImage(tMember.getAvatar().getUrl(), userHead, ImageOptions.USER_HEAD);
        userName.setText(tMember.getName());
    }
}
