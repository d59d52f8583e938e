/*
 * Composes and sends a group message: the recipient token field, the content editor, an optional
 * scheduled time, up to three images and one link are gathered into a TGMsgForm and passed to
 * messageService.sendMsg. onGoAction validates the input, then submitMessage either sends at once
 * or goes through uploadImagesAndSend, which uploads each file and collects the returned ids
 * before sendWithImageIds builds the form. The members list is shared state: onTokenAdded and
 * onTokenRemoved keep it matched to the token field, and it supplies both the member ids and the
 * receiver alias. sendTime holds epoch millis, and zero means no time has been chosen. The view
 * fields stay null until MessageSendActivity_ assigns them, so initViews must run after that
 * binding.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belnevia.msc.core.client.Callback;
import com.belnevia.msc.core.ex.AppException;
import com.belnevia.msc.core.upload.DataParsingAdapter;
import com.belnevia.msc.core.upload.ImageUploadService;
import com.belnevia.msc.core.upload.UploadFileBean;
import com.belnevia.msc.openapi.gmessage.TGMsgForm;
import com.belnevia.msc.openapi.gmessage.TGmessageService;
import com.belnevia.msc.openapi.gmessage.TLink;
import com.belnevia.msc.openapi.gmessage.TSubmitType;
import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.sdk.db.DbManager;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.widget.tokenautocomplete.TokenCompleteTextView;
import com.belnevia.widget.views.SwitchButton;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.solrifen.activity.v5.view.ContactsCompletionView;
import com.belnevia.solrifen.activity.v5.view.ImageContainerView;
import com.belnevia.solrifen.activity.v5.view.LinkContainerView;
import com.belnevia.solrifen.entity.Member;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

import unnamed.AlertDialogHelper;
import unnamed.WheelFactory;
import unnamed.ImagePickDialog;
import unnamed.TimePickerDialog;
import unnamed.Analytics;
import unnamed.KeyboardUtils;
import com.module.basis.util.net.NetWorkUtil;
import unnamed.LoadingDialogHelper;
import unnamed.TextLengthUtils;
import com.belnevia.jslibrary.ToastUtils;
import unnamed.ContactMode;
import unnamed.ContactSelectFragment;
import unnamed.ContactsAdapter;
import unnamed.CountFormatter;
import unnamed.WheelAdapter;
import unnamed.NumericWheelAdapter;

public class MessageSendActivity extends AbsActivity implements TextWatcher,
		ImagePickDialog.ImagePickListener, TokenCompleteTextView.TokenListener,
		ImageContainerView.OnImageEventListener, LinkContainerView.OnLinkEventListener {

	/**
	 * Injected service that receives the finished form; its Callback reports completion or one of
	 * two error kinds.
	 */
	@Inject
	private TGmessageService.AsyncIface messageService;

	/**
	 * Source of every stored Member row, which loadContacts reads to fill the recipient
	 * suggestions.
	 */
	@Inject
	private DbManager dbManager;

	ContactsCompletionView recipientsView;

	EditText contentEdit;

	SwitchButton sendLaterSwitch;

	TextView sendTimeText;

	ViewGroup timeContainer;

	/**
	 * Chosen recipients, kept unique through CountFormatter.containsMember checks; saved and
	 * restored across recreation by the subclass.
	 */
	ArrayList<Member> members = new ArrayList<Member>();

	ImageContainerView imageContainer;

	LinkContainerView linkContainer;

	SwitchButton needConfirmSwitch;

	/**
	 * Null when no link is attached; onBackPressed and onLinkRemoved depend on that.
	 */
	TLink link;
	/**
	 * Picked image files in pick order; showImagePicker stops adding at three.
	 */
	ArrayList<File> imageFiles = new ArrayList<File>();

	/**
	 * Scheduled send time in epoch millis; 0 means unset, which onGoAction and showSendTimePicker
	 * both test.
	 */
	long sendTime;

	/**
	 * Labels loaded from resources by the subclass before the base onCreate runs.
	 */
	String todayText;

	String explicitTimeText;

	@Override
	public void initTitleBar(TitleBar titleBar) {
		super.initTitleBar(titleBar);

		titleBar.setMode(7);
		titleBar.setTitleName(R.string.send_message);
		titleBar.setRightActionText(R.string.send);
	}

	@Override
	public void onGoAction() {
		// Checks run in order, and the first one that fails shows its toast and stops the send; a
		// scheduled send with no time also opens the picker.
		if (!NetWorkUtil.isNetWorkAvailable()) {
			ToastUtils.show(this, R.string.network_ex);
		} else if (members.size() == 0) {
			ToastUtils.show(this, R.string.message_send_receiver_please);
		} else if (TextUtils.isEmpty(contentEdit.getText())) {
			ToastUtils.show(this, R.string.message_send_content_please);
		} else if (sendLaterSwitch.isChecked() && sendTime == 0) {
			ToastUtils.show(this, R.string.message_send_content_time_please);
			showSendTimePicker();
		} else {
			KeyboardUtils.hide(this, contentEdit);

			// The send action is re-enabled after 500 ms whether or not the send has finished, so
			// only taps in that half second are blocked.
			mTitleBar.setRightActionEnable(false);
			submitMessage();

			mTitleBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTitleBar.setRightActionEnable(true);
				}
			}, 500);

			Analytics.onEvent(this, "msg_send_verify");
		}
	}

	private void submitMessage() {
		// The loading dialog shown here is dismissed on every outcome: upload failure, either
		// error path, or completion.
		LoadingDialogHelper.show(this);
		if (imageFiles.isEmpty()) {
			doSendMessage(null);
		} else {
			uploadImagesAndSend();
		}
	}

	ImageUploadService imageUploadService;
	private boolean uploadOk;

	// runs on a background thread; the uploads are synchronous
	void uploadImagesAndSend() {
		final List<Long> imageIds = new ArrayList<Long>();
		// uploadOk is reset for each attempt and any failure callback clears it; the check after
		// the loop relies on each upload having run its callback by then. Ids are added in upload
		// order.
		uploadOk = true;

		for (File file : imageFiles) {
			imageUploadService.uploadImageSync(file, UPLOAD_TYPE,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The response body is parsed as a string into an UploadFileBean, and
							// its id is what the form later carries.
							UploadFileBean uploadFileBean = DataParsingAdapter
									.obtainUploadBean(new String(responseBody));
							imageIds.add(uploadFileBean.getId());
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							uploadOk = false;
						}
					});
		}

		if (uploadOk) {
			sendWithImageIds(imageIds);
		} else {
			// On failure nothing is sent; the dialog and toast are handled on the UI thread
			// because this method runs in the background.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialogHelper.dismiss();
					ToastUtils.show(MessageSendActivity.this, R.string.message_send_content_image_error);
				}
			});
		}
	}

	/**
	 * Hook the subclass overrides to move the send back onto the main thread.
	 */
	void sendWithImageIds(List<Long> imageIds) {
		this.doSendMessage(imageIds);
	}

	/**
	 * Returns member ids in list order and writes a short alias of the names onto the form as a
	 * side effect.
	 */
	private List<Long> fillReceivers(TGMsgForm form) {
		StringBuilder sb = new StringBuilder();
		List<Long> mem = new ArrayList<Long>();
		for (int i = 0; i < members.size(); i++) {
			Long member = members.get(i).getId();
			mem.add(member);
		}

		// show at most three names, then the total count
		for (int i = 0; i < members.size(); i++) {
			sb.append(members.get(i).getName());
			// With names A, B, C, D the loop gives "A、 B、 C" plus the count suffix for 4 and then
			// stops; with exactly A, B, C index 2 is also the last, so no suffix is added; with A,
			// B it gives "A、 B".
			if (i != 2) {
				if (i != members.size() - 1)
					sb.append("、 ");
			} else {
				if(i != members.size()-1)
					sb.append("等" + members.size() + "人");
				break;
			}

		}
		form.setReceiverAlias(sb.toString());
		return mem;
	}

	private void doSendMessage(List<Long> imageIds) {
		// imageIds is null when there were no images, and that null is put on the form as is.
		if (imageIds != null)
			Log.d("Msc", imageIds.toString());
		TGMsgForm form = new TGMsgForm();
		form.setContent(contentEdit.getText().toString());
		form.setIsNeedConfirm(needConfirmSwitch.isChecked());
		form.setLink(link);

		// sendTime is set on the form for both send types, so it is 0 for an immediate send only
		// if no time was ever chosen.
		form.setSendType(sendLaterSwitch.isChecked() ? TSubmitType.SEND_LATER
				: TSubmitType.SEND_NOW);
		form.setSendTime(sendTime);

		form.setImgs(imageIds);
		form.setMemberIds(fillReceivers(form));

		messageService.sendMsg(form, new Callback<Void>() {
			@Override
			public void onError(AppException ex) {
				Log.d("Msc", "error: " + ex.getCode());
				LoadingDialogHelper.dismiss();
				super.onError(ex);
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				// Only errors that are not AppException dismiss the dialog and show the network
				// toast here; the overload above covers AppException.
				if (!(e instanceof AppException)) {
					LoadingDialogHelper.dismiss();
					ToastUtils.show(MessageSendActivity.this, R.string.network_ex);
				}
			}

			@Override
			public void onComplete(Void ret) {
				// On success the result is set to OK and this screen finishes before the success
				// screen opens with the same members list.
				LoadingDialogHelper.dismiss();

				setResult(Activity.RESULT_OK);
				finish();

				MessageSuccessActivity_.createBuilder(MessageSendActivity.this)
						.setSendMembers(members).start();
			}
		});
	}

	@Override
	public void onImagePickItem(ImagePickDialog dialog, int which) {
		// Index 0 is the camera and 1 the gallery; any other index does nothing.
		switch (which) {
		case 0:
			doCamera();
			Analytics.onEvent(this, "msg_send_photo");
			break;
		case 1:
			doGallery();
			Analytics.onEvent(this, "msg_send_album");
			break;
		}
	}

	@Override
	public void onReturnImageUri(String imageUri) {
		decodeBitmap(imageUri, null);
	}

	@Override
	public void onReturnBitmap(String strUri, ImageView v, Bitmap bitmap,
			File file) {
		// The whole list is handed back to the container each time, so it always shows every
		// picked file.
		imageFiles.add(file);
		imageContainer.setFiles(imageFiles);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_SELECT_IMAGE:
			ImagePickDialog dlg = new ImagePickDialog(this);
			dialog = dlg;
			dlg.setItems(R.array.image_pick);
			dlg.setImagePickListener(this);

			break;
		case DIALOG_GIVE_UP:
			AlertDialogHelper.Builder alertBuilder = new AlertDialogHelper.Builder(this);
			alertBuilder.setMessage(R.string.message_send_content_giveup);
			alertBuilder.setMessageGravity(Gravity.CENTER);
			// Confirming throws away the draft and closes the screen; cancelling only closes the
			// dialog.
			alertBuilder.setPositiveButton(R.string.action_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			alertBuilder.setNegativeButton(R.string.action_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = alertBuilder.create();

			break;
		}

		return dialog;
	}

	@Override
	public void onBackAction() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Leaves at once only when there is no text, recipient, link or image; the switches and
		// sendTime are not checked.
		if (TextUtils.isEmpty(contentEdit.getText()) && members.size() == 0
				&& link == null && imageFiles.size() == 0)
			super.onBackPressed();
		else
			showDialog(DIALOG_GIVE_UP);
	}

	/**
	 * Upload category passed with each image file.
	 */
	final static String UPLOAD_TYPE = "gmessage";

	final static int DIALOG_SELECT_IMAGE = 1;
	final static int DIALOG_GIVE_UP = 2;

	/**
	 * Must run after view binding, since it dereferences the bound views. Duplicate tokens are
	 * refused and suggestions start after one typed character.
	 */
	void initViews() {
		recipientsView.allowDuplicates(false);

		recipientsView.setTokenListener(this);
		recipientsView
				.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
		recipientsView.setThreshold(1);

		contentEdit.addTextChangedListener(this);

		imageContainer.setOnImageEventListener(this);

		imageUploadService = ImageUploadService.getInstance(this
				.getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Contacts are reloaded on every start, so the suggestions reflect the database each time
		// the screen becomes visible.
		loadContacts();
	}

	void loadContacts() {
		// The subclass runs this query in the background and posts the adapter to the main thread.
		setContactsAdapter(new ContactsAdapter(this, 0, dbManager
				.findAll(Member.class)));
	}

	void setContactsAdapter(ContactsAdapter adapter) {
		recipientsView.setAdapter(adapter);
	}

	void openContactPicker() {
		Analytics.onEvent(this, "msg_contact_select");

		Bundle bundle = new Bundle();
		bundle.putSerializable("mode", ContactMode.ContactModeType.MESSAGE);
		// The current members are passed so the picker can start from them; request code 2 is
		// matched in onActivityResult.
		bundle.putSerializable("selectMember", members);
		FragmentInstaniateActivity_.intentBuilder(this).fragmentName(ContactSelectFragment.class.getName()).arguments(bundle)
				.startForResult(2);
	}

	void onSendTimeClick() {
		showSendTimePicker();
	}

	private void showSendTimePicker() {
		// Wheel indexes: [0] day offset from today, [1] hour, [2] minute divided by five.
		int[] defaultTime = new int[3];

		if (sendTime != 0) { //第二次弹出 依然需要通过当前时间计算

			int daysGap = CountFormatter.daysBetween(System.currentTimeMillis(),
					sendTime);
			defaultTime[0] = daysGap;
			Calendar nowCal = Calendar.getInstance();
			nowCal.setTimeInMillis(sendTime);
			defaultTime[1] = nowCal.get(Calendar.HOUR_OF_DAY);
			// Minutes round down to the five-minute step, e.g. 10:37 gives index 7, shown as
			// 10:35.
			defaultTime[2] = nowCal.get(Calendar.MINUTE) / 5;

		} else { // default to the next 5-minute step from now
			// From 10:12 the index is 12/5+1 = 3, i.e. 10:15; from 14:57 it is 12, which rolls to
			// 15:00; from 23:57 the hour rolls to 0 and the day offset to 1, i.e. tomorrow 00:00.
			Calendar nowCal = Calendar.getInstance();
			defaultTime[1] = nowCal.get(Calendar.HOUR_OF_DAY);
			defaultTime[2] = nowCal.get(Calendar.MINUTE) / 5 + 1;
			if (defaultTime[2] > 11) {
				defaultTime[1]++;
				defaultTime[2] = 0;

				if (defaultTime[1] > 23) {
					defaultTime[1] = 0;
					defaultTime[0]++;
				}
			}
		}

		TimePickerDialog picker = new TimePickerDialog(this);
		picker.setWheels(new WheelFactory<Integer>() {

			@Override
			public WheelAdapter createFirstAdapter(Context context) {
				// Day wheel covers 0 to 180 days ahead; the entry that falls on today shows
				// todayText, the others a month, day and weekday.
				return new NumericWheelAdapter(context, 0, 180) {

					@Override
					public CharSequence getItemText(int index) {
						Calendar nowCalendar = Calendar.getInstance();
						nowCalendar.add(Calendar.DATE, index);
						if (DateUtils
								.isToday(nowCalendar.getTimeInMillis())) {
							return todayText;
						} else {
							return (new SimpleDateFormat("MM月" + "dd日 " + "E")).format(nowCalendar
									.getTimeInMillis());
						}
					}
				};
			}

			@Override
			public WheelAdapter createSecondAdapter(Context context) {
				return new NumericWheelAdapter(context, 0, 23, "%02d");
			}

			@Override
			public WheelAdapter createThirdAdapter(Context context) {
				// Twelve minute entries, with index n shown as n*5, so 00 to 55.
				return new NumericWheelAdapter(context, 0, 11) {

					@Override
					public CharSequence getItemText(int index) {
						return String.format("%02d", index * 5);
					}

				};
			}
		}, defaultTime, new Integer[3][]);
		picker.setOnTimePickListener(new TimePickerDialog.TimePickListener() {

			@Override
			public void onPick(int... values) {
				Calendar nowCalendar = Calendar.getInstance();
				// Calendar is lenient here, so adding the day offset past the month end rolls
				// over, e.g. day 30 of a 31-day month plus 3 gives day 2 of the next month.
				nowCalendar.set(Calendar.DATE,
						nowCalendar.get(Calendar.DATE) + values[0]);
				nowCalendar.set(Calendar.HOUR_OF_DAY, values[1]);
				nowCalendar.set(Calendar.MINUTE, values[2] * 5);
				// Seconds and millis are cleared so the stored time is an exact five-minute mark.
				nowCalendar.set(Calendar.SECOND, 0);
				nowCalendar.set(Calendar.MILLISECOND, 0);

				sendTime = nowCalendar.getTimeInMillis();

				SimpleDateFormat sdfMonth = new SimpleDateFormat("yy/MM/dd"
						+ "E" + " " + "HH:mm");

				sendTimeText.setText(sdfMonth.format(sendTime));
			}
		});
		picker.show();
		picker.setTitle(explicitTimeText);
	}

	void showImagePicker() {
		// At most three images; the third pick is the last one allowed.
		if (imageFiles != null && imageFiles.size() >= 3)
			ToastUtils.show(this, R.string.message_send_content_image_msg);
		else
			showDialog(DIALOG_SELECT_IMAGE);
	}

	void openLinkEditor() {
		Analytics.onEvent(this, "msg_send_link");

		// Request code 1 is matched in onActivityResult; the current link is passed so it can be
		// edited.
		AddLinkActivity_.createIntentBuilder(this).setLink(link).startForResult(1);
	}

	void onLinkResult(int resultCode, String title, String link) {
		// Only an OK result replaces the link; a cancel keeps the existing one.
		if (resultCode == Activity.RESULT_OK) {
			TLink tlink = new TLink();
			tlink.setTitle(title);
			tlink.setUrl(link);

			this.link = tlink;
			linkContainer.setLink(tlink, this);
		}
	}

	void onContactsResult(int resultCode, ArrayList<Member> members) {
		if (resultCode == Activity.RESULT_OK) {
			for (Member m : members) {
				// Contacts already in members are skipped so the picker cannot add the same person
				// twice.
				if (!CountFormatter.containsMember(this.members, m))
					recipientsView.addObject(m);
			}
		}
	}

	void onSendTimingChanged(CompoundButton compoundButton, boolean isChecked) {
		// Turning the switch on for the first time fills sendTime with the current moment; turning
		// it off hides the row but keeps sendTime.
		if (isChecked) {
			timeContainer.setVisibility(View.VISIBLE);

			if (sendTime == 0) {
				sendTime = System.currentTimeMillis();

				SimpleDateFormat sdfMonth = new SimpleDateFormat("yy/MM/dd"
						+ "E" + " " + "HH:mm");

				sendTimeText.setText(sdfMonth.format(sendTime));
			}
		} else {
			timeContainer.setVisibility(View.GONE);
		}

		Analytics.onEvent(this, "msg_send_timing");
	}

	void onFeedbackChanged(CompoundButton compoundButton, boolean isChecked) {
		Analytics.onEvent(this, "msg_send_feedback");
	}

	@Override
	public void onPictureAction() {
		Analytics.onEvent(this, "msg_send_picture");

		showImagePicker();
	}

	@Override
	public void onTokenAdded(Object obj) {
		Log.v("ddd", "onTokenAdded:" + obj);
		Member member = (Member) obj;
		// The containment check keeps members unique even if the same contact arrives twice.
		if (!CountFormatter.containsMember(members, member))
			members.add(member);
	}

	@Override
	public void onTokenRemoved(Object obj) {
		Log.v("ddd", "onTokenRemoved:" + obj);

		Member member = (Member) obj;
		CountFormatter.removeMember(members, member, true);
	}

	@Override
	public void onLinkRemoved() {
		// Cleared when the link is removed from its container, which lets onBackPressed and the
		// form see that no link is attached.
		link = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The 500 limit is measured with TextLengthUtils.count, not length(). Characters just
	 * before the cursor are removed one at a time until the count is within the limit or the
	 * cursor reaches the start.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int count = TextLengthUtils.count(contentEdit.getText().toString());
		Log.v("ddd", "onTextChanged count = " + count);

		if (count > 500) {
			int keep = contentEdit.getSelectionStart();
			int end = contentEdit.getSelectionEnd();
			// The listener is removed first so the edits and setText below don't re-enter this
			// method.
			contentEdit.removeTextChangedListener(this);
			while (TextLengthUtils.count(s.toString()) > 500
					&& keep > 0) {
				// Deletes from the character before the cursor up to the selection end, so a
				// selection is removed in the first pass. If each character counts as one, a paste
				// leaving 503 characters with the cursor at the end takes three passes and leaves
				// the cursor at 500.
				s.delete(keep - 1, end);
				keep--;
				end--;
			}
			contentEdit.setText(s);
			// Puts the cursor back where the deleting stopped.
			contentEdit.setSelection(keep);
			contentEdit.addTextChangedListener(this);

			ToastUtils.show(this,
					getString(R.string.message_send_content_max_length, 500));
		}
	}
}
