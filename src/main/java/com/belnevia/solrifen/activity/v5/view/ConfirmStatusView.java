/*
 * Row that shows a TGMessage's confirm count and opens the ConfirmStatusFragment for that message
 * in FragmentInstaniateActivity_. The subclass sets application and confirmNumText and makes a tap
 * on the container call openDetail.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.msc.openapi.gmessage.TGMessage;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.solrifen.application.LauncherApplication;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.ConfirmStatusFragment;

public class ConfirmStatusView extends BaseItemModel<TGMessage>
{

    LauncherApplication application;
    TextView confirmNumText;

    public ConfirmStatusView(Context context)
    {
        super(context);
    }

    @Override
    public void bindView()
    {
        TGMessage tgMessage = model.getContent();
        // The count is formatted into message_confirmed_with_num_2 through the application's
        // resources.
        confirmNumText.setText(application.getString(R.string.message_confirmed_with_num_2, tgMessage.getConfirmCount()));
    }

    void openDetail()
    {
        TGMessage tgMessage = model.getContent();
        Bundle bundle = new Bundle();
        // The fragment receives the message id under the key "messageId" in its arguments.
        bundle.putLong("messageId", tgMessage.getId());
        FragmentInstaniateActivity_.intentBuilder(getContext())
            .fragmentName(ConfirmStatusFragment.class.getName())
            .arguments(bundle)
            .start();
    }
}
