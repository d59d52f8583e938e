/*
 * List item model for one Member in a contact picker. It shows the member's name and avatar and,
 * in any mode other than CONTACT, a checkbox holding the member's selection. bindView gets the
 * mode and the selected list from the ContactMode that is the first fragment of the hosting
 * activity. Each checkbox change writes the state into the Member and hands it to
 * CacheManager.updateChecked.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.entity.Member;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.ContactMode;
import unnamed.CacheManager;
import unnamed.CountFormatter;
import unnamed.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageContactChildView extends BaseItemModel<Member> implements CompoundButton.OnCheckedChangeListener {
    TextView titleView;
    ImageView iconView;
    CheckBox checkBox;

    public MessageContactChildView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        Member member = model.getContent();

        titleView.setText(member.getName());
        ImageLoader.getInstance().displayImage(member.getPhoto(), iconView, ImageOptions.AVATAR_OPTIONS);

        // The context must be a FragmentActivity whose getFragments().get(0) is a ContactMode, or these
        // casts throw.
        ContactMode contactMode = (ContactMode) ((FragmentActivity) getContext()).getSupportFragmentManager().getFragments().get(0);

        if (contactMode.getMode() != ContactMode.ContactModeType.CONTACT) {
            checkBox.setVisibility(View.VISIBLE);
            // Detaching the listener first stops the setChecked that restores the saved state from
            // firing onCheckedChanged and writing to the cache during a bind.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(CountFormatter.contains(contactMode.getSelectedList(), member));
            checkBox.setOnCheckedChangeListener(this);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    void toggleChecked() {
        // While this view is attached as the listener, the flip runs onCheckedChanged, so a row
        // tap updates the member and the cache just as a tap on the box does.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Member member = model.getContent();
        member.setCheck(isChecked);
        CacheManager.getInstance().updateChecked(member);
    }
}
