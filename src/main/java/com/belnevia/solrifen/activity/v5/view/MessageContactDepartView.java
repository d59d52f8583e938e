/*
 * List item model for a Member shown with its name, its avatar and a checkbox that is always
 * visible. bindView sets the box from ContactListFragment.isSelected, taking that fragment as the
 * first one of the hosting activity. Checkbox changes write the state into the Member and pass it
 * to CacheManager.updateChecked, and toggleChecked lets a row tap flip the box.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.entity.Member;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.ContactListFragment;
import unnamed.ImageOptions;
import unnamed.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageContactDepartView extends BaseItemModel<Member> implements CompoundButton.OnCheckedChangeListener {

    TextView titleView;
    ImageView iconView;
    CheckBox checkBox;

    public MessageContactDepartView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        Member depart = model.getContent();

        titleView.setText(depart.getName());
        ImageLoader.getInstance().displayImage(depart.getPhoto(), iconView, ImageOptions.AVATAR_OPTIONS);

        // The context must be a FragmentActivity whose getFragments().get(0) is a ContactListFragment, or
        // these casts throw.
        ContactListFragment contactListFragment = (ContactListFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().getFragments().get(0);
        // Removing the listener before setChecked stops the restored state from being written back
        // through onCheckedChanged while binding.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(contactListFragment.isSelected(depart));
        checkBox.setOnCheckedChangeListener(this);
    }

    void toggleChecked() {
        // Goes through setChecked so that the listener attached in bindView handles the change.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Member member = model.getContent();
        member.setCheck(isChecked);
        CacheManager.getInstance().updateChecked(member);
    }
}
