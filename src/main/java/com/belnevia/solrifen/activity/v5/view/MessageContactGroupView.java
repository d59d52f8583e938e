/*
 * List item model for a Depart group in a contact picker, showing its name, member count, an
 * indicator and a checkbox. How these behave depends on the ContactMode found as the hosting
 * activity's first fragment. In CONTACT mode the box is hidden and the row is not clickable. In
 * EDIT mode the indicator is hidden and tapping the row opens GroupMembersFragment. In other modes
 * the box reflects the selected list. Checkbox changes write the state into the Depart and pass it
 * to CacheManager.updateChecked.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.solrifen.entity.Depart;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.GroupMembersFragment;
import unnamed.ContactMode;
import unnamed.CountFormatter;
import unnamed.CacheManager;

public class MessageContactGroupView extends BaseItemModel<Depart> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    TextView titleView;
    ViewGroup container;
    CheckBox checkBox;
    TextView numView;
    ImageView indicator;

    public MessageContactGroupView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        Depart group = model.getContent();

        titleView.setText(group.getName());
        // The count is the size of the group's member list, filled into the
        // message_send_content_contact_num string.
        numView.setText(getContext().getString(R.string.message_send_content_contact_num, group.getMembers().size()));

        ContactMode contactMode = (ContactMode) ((FragmentActivity) getContext()).getSupportFragmentManager().getFragments().get(0);

        if (contactMode.getMode() != ContactMode.ContactModeType.CONTACT) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(null);

            if (contactMode.getMode() == ContactMode.ContactModeType.EDIT) {
                indicator.setVisibility(View.GONE);
                // setOnClickListener also makes the container clickable; the other branches switch
                // clickability off with disableContainerClick.
                container.setOnClickListener(this);

                checkBox.setChecked(contactMode.isSelected(group));
            } else {
                indicator.setVisibility(View.VISIBLE);

                // Outside EDIT, the selection comes from membership in the selected list rather
                // than from contactMode.isSelected.
                checkBox.setChecked(CountFormatter.contains(contactMode.getSelectedList(), group));
                disableContainerClick();
            }

            checkBox.setOnCheckedChangeListener(this);
        } else {
            indicator.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);

            disableContainerClick();
        }

        // 顶级组(parentId 为 0)不显示人数、指示器和选择框
        if ((group.getParentId() != null) && (group.getParentId() == 0)) {
            indicator.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            // This overrides the indicator state set above: for example, a non-top group ends with
            // the indicator hidden in EDIT mode and shown in CONTACT mode.
            indicator.setVisibility(contactMode.getMode() == ContactMode.ContactModeType.EDIT ? View.GONE : View.VISIBLE);
            numView.setVisibility(View.VISIBLE);
        }
    }

    private void disableContainerClick() {
        container.setClickable(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Depart group = model.getContent();
        group.setCheck(isChecked);
        CacheManager.getInstance().updateChecked(group);
    }

    @Override
    public void onClick(View v) {
        final Depart group = model.getContent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        FragmentInstaniateActivity_.intentBuilder(getContext())
                .fragmentName(GroupMembersFragment.class.getName())
                .arguments(bundle)
                .startForResult(0);
    }
}
