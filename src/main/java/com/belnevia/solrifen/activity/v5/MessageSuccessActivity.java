/*
 * Shows the names of the members a message was just sent to and lets the user turn them into a new
 * group. The subclass MessageSuccessActivity_ fills sendMembers from the intent, binds memberText
 * and addGroupButton, and then calls refreshMemberText. Tapping the add-group button opens
 * showCreateGroupDialog, and its confirm button passes the typed name to createGroup. createGroup
 * sends the name and members to the message service, saves the returned group in the local
 * database, and closes the screen.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.msc.core.client.Callback;
import com.belnevia.msc.core.ex.AppException;
import com.belnevia.msc.openapi.gmessage.TGmessageService;
import com.belnevia.msc.openapi.gmessage.TGroup;
import com.belnevia.msc.openapi.type.TStatus;
import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.sdk.db.DbManager;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.solrifen.entity.Member;

import java.util.ArrayList;

import unnamed.AlertDialogHelper;
import unnamed.Analytics;
import unnamed.CountFormatter;
import unnamed.LoadingDialogHelper;
import com.belnevia.jslibrary.ToastUtils;

/**
 * 短信消息发送成功
 * 可对当前的发送成员进行快捷创建分组
 */
public class MessageSuccessActivity extends AbsActivity {
	@Inject
	DbManager dbManager;
	TextView memberText;
	TextView addGroupButton;
	@Inject
	TGmessageService.AsyncIface messageService;
	
	/**
	 * Filled from the "sendMember" intent extra by the subclass before any view is bound;
	 * refreshMemberText and createGroup both read it.
	 */
	ArrayList<Member> sendMembers;

	@Override
	public void initTitleBar(TitleBar titleBar) {
		super.initTitleBar(titleBar);
		titleBar.setMode(3);
		titleBar.setTitleName(R.string.send_message);
	}

	/**
	 * Expects sendMembers to be set, and joins member names with ", " and no trailing separator;
	 * for members A, B and C the text is "A, B, C", and an empty list gives an empty string.
	 */
	void refreshMemberText() {
		StringBuilder memberBuilder = new StringBuilder();
		for(int i = 0; i < sendMembers.size(); ++i) {
			Member member = sendMembers.get(i);
			memberBuilder.append(member.getName());
			if(i != sendMembers.size()-1) {
				memberBuilder.append(", ");
			}
		}
		memberText.setText(memberBuilder.toString());
	}
	
	/**
	 * 创建组
	 */
	void showCreateGroupDialog() {
		Analytics.onEvent(this, "msg_send_contact_new");
		final EditText groupNameEdit;
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent because the dialog takes ownership of the view through setView
		// below.
		View view = inflater.inflate(R.layout.view_new_group, null, false);

		AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);

		groupNameEdit = (EditText) view.findViewById(R.id.edit);

		builder.setTitle(R.string.message_send_group_name);
		builder.setView(view);
		builder.setPositiveButton(R.string.delete_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before the request starts, so an empty name leaves the
				// user with only a toast and the dialog must be opened again.
				createGroup(groupNameEdit.getText().toString());
			}
		});
		builder.setNegativeButton(R.string.delete_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * 创建组
	 */
	private void createGroup(String groupName) {
		// TextUtils.isEmpty treats both null and "" as empty; in that case no request is sent.
		if (TextUtils.isEmpty(groupName)) {
			ToastUtils.show(this, R.string.message_send_group_name_empty);
		} else {
			LoadingDialogHelper.show(this);
			// The group request is built from the typed name plus the current sendMembers list,
			// and the group is created as ENABLED.
			messageService
					.createOrUpdateGroup(CountFormatter.convert(groupName, sendMembers), TStatus.ENABLED,
							new Callback<TGroup>() {
								@Override
								public void onComplete(TGroup groupRet) {
									// The server's group is converted and stored locally before
									// the loading dialog closes, so the local copy exists once the
									// screen finishes.
									dbManager.saveDeep(CountFormatter.convert(groupRet), false);

									LoadingDialogHelper.dismiss();
									// The application context is used because the activity
									// finishes on the next line.
									ToastUtils.show(getApplicationContext(), R.string.message_send_group_add_successfully);
									finish();
								}

								@Override
								public void onError(AppException ex) {
									// On failure only the loading dialog is closed; the screen
									// stays open so the user can try again.
									super.onError(ex);
									LoadingDialogHelper.dismiss();
								}
							});
		}
	}
}
