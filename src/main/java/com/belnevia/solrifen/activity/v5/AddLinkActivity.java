/*
 * Collects a link description and URL, prefilled from an existing link when one is given, and
 * returns them to the caller. The title bar's right action checks both fields and, if both have
 * text, finishes with RESULT_OK and the extras "linkDesc" and "linkContent". Going back with
 * either field filled asks for confirmation before discarding.
 */
package com.belnevia.solrifen.activity.v5;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.belnevia.msc.openapi.gmessage.TLink;
import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;

import unnamed.AlertDialogHelper;
import unnamed.Analytics;
import com.belnevia.jslibrary.ToastUtils;

public class AddLinkActivity extends AbsActivity {

    /**
     * Both fields are bound from the layout by AddLinkActivity_ before fillFields is called.
     */
    EditText linkDescEdit;
    EditText linkContentEdit;

    TLink link;

    @Override
    public void initTitleBar(TitleBar mTitleBar) {
        super.initTitleBar(mTitleBar);
        mTitleBar.setMode(7);
        mTitleBar.setTitleName(R.string.add_link);
        mTitleBar.setRightActionText(R.string.add);
    }

    void fillFields() {
        // With no link given, the fields stay empty.
        if (link != null) {
            linkDescEdit.setText(link.getTitle());
            linkContentEdit.setText(link.getUrl());
        }
    }

    @Override
    public void onGoAction() {
        // The description is checked first, so with both fields empty only the description prompt
        // shows; the analytics event is sent only when a result is returned.
        if (TextUtils.isEmpty(linkDescEdit.getText())) {
            ToastUtils.show(this, R.string.message_send_contact_link_desc_please);
        } else if (TextUtils.isEmpty(linkContentEdit.getText())) {
            ToastUtils.show(this, R.string.message_send_contact_link_content_please);
        } else {
            Analytics.onEvent(AddLinkActivity.this, "msg_send_link_add");
            Intent data = new Intent();
            data.putExtra("linkDesc", linkDescEdit.getText().toString());
            data.putExtra("linkContent", linkContentEdit.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when both fields are empty; text in either one opens the discard
        // dialog.
        if (TextUtils.isEmpty(linkDescEdit.getText())
                && TextUtils.isEmpty(linkContentEdit.getText())) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    private void showDiscardDialog() {
        AlertDialogHelper.Builder b = new AlertDialogHelper.Builder(AddLinkActivity.this);
        b.setMessage(R.string.message_send_content_link_giveup);
        b.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming finishes without calling setResult, so the caller gets
                // RESULT_CANCELED and no data; the cancel button just closes the dialog and keeps
                // the input.
                dialog.dismiss();
                finish();
            }
        });
        b.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
