/*
 * Subclass that wires MessageSendActivity to its layout and threads. It loads string resources and
 * saved state before the base onCreate, then each setContentView triggers onViewChanged, which
 * looks up the views, attaches click and switch listeners that call the base handlers, and finally
 * runs initViews. uploadImagesAndSend and loadContacts are moved onto BackgroundExecutor, while
 * sendWithImageIds and setContactsAdapter are posted back to the main looper. onSaveInstanceState
 * and restoreState carry members, link, sendTime and imageFiles across recreation, and
 * onActivityResult routes request codes 1 and 2 to the link and contact handlers.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.msc.openapi.gmessage.TLink;
import com.belnevia.njxzxy.R;
import com.belnevia.widget.views.SwitchButton;
import com.belnevia.solrifen.activity.v5.view.ContactsCompletionView;
import com.belnevia.solrifen.activity.v5.view.ImageContainerView;
import com.belnevia.solrifen.activity.v5.view.LinkContainerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactsAdapter;
import org.androidannotations.api.BackgroundExecutor;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class MessageSendActivity_ extends MessageSendActivity implements
		ViewFinder, Injectable {

	/**
	 * Delivers onViewChanged to this activity each time a content view is set.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onViewChangedNotifier is made current only around super.onCreate, and the previous state is put
		// back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);

		// Runs before super.onCreate, so the labels and restored fields are already in place when
		// the base class starts.
		injectResources(savedInstanceState);
		super.onCreate(savedInstanceState);

		OnViewChangedNotifier.replaceNotifier(previousNotifier);

		// Setting the layout fires notifyViewChanged, which binds the views and calls initViews.
		setContentView(R.layout.activity_message_send);
	}

	private void injectResources(Bundle savedInstanceState) {
		// This registration goes to onViewChangedNotifier, because replaceNotifier made it the
		// current one just before.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		Resources resources = getResources();
		todayText = resources.getString(R.string.message_send_today);
		explicitTimeText = resources
				.getString(R.string.message_send_time_explict);
		restoreState(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier.notifyViewChanged(this);

	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only on API levels below ECLAIR is the first back press sent to onBackPressed here; the
		// key event still goes on to super in every case.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(ViewFinder viewFinder) {
		imageContainer = ((ImageContainerView) viewFinder
				.findViewById(R.id.image_container));
		linkContainer = ((LinkContainerView) viewFinder
				.findViewById(R.id.link_container));
		needConfirmSwitch = ((SwitchButton) viewFinder
				.findViewById(R.id.switch_send_type));
		sendTimeText = ((TextView) viewFinder.findViewById(R.id.setting_date_time));
		contentEdit = ((EditText) viewFinder.findViewById(R.id.msg_content));
		sendLaterSwitch = ((SwitchButton) viewFinder
				.findViewById(R.id.switch_send_time));
		recipientsView = ((ContactsCompletionView) viewFinder
				.findViewById(R.id.recipients));
		timeContainer = ((ViewGroup) viewFinder
				.findViewById(R.id.setting_date_time_container));

		if (timeContainer != null) {
			timeContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					MessageSendActivity_.this.onSendTimeClick();
				}
			});
		}

		View recipientAddView = viewFinder.findViewById(R.id.recipient_add);

		if (recipientAddView != null) {
			recipientAddView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					MessageSendActivity_.this.openContactPicker();
				}
			});
		}

		View addImageView = viewFinder.findViewById(R.id.add_image);

		if (addImageView != null) {
			addImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					MessageSendActivity_.this.showImagePicker();
				}
			});
		}

		View addLinkView = viewFinder.findViewById(R.id.add_link);

		if (addLinkView != null) {
			addLinkView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					MessageSendActivity_.this.openLinkEditor();
				}
			});
		}

		if (sendLaterSwitch != null) {
			sendLaterSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean isChecked) {
							MessageSendActivity_.this.onSendTimingChanged(
									compoundButton, isChecked);
						}
					});
		}

		if (needConfirmSwitch != null) {
			needConfirmSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean isChecked) {
							MessageSendActivity_.this.onFeedbackChanged(
									compoundButton, isChecked);
						}
					});
		}

		initViews();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);

		// These keys must match those read in restoreState.
		state.putSerializable("sendMember", members);
		state.putSerializable("link", link);
		state.putLong("sendTime", sendTime);
		state.putSerializable("uploadFiles", imageFiles);
	}

	private void restoreState(Bundle savedInstanceState) {
		// Without saved state the fields keep their initial values from the base class.
		if (savedInstanceState != null) {
			members = ((ArrayList) savedInstanceState
					.getSerializable("sendMember"));
			link = ((TLink) savedInstanceState.getSerializable("link"));
			sendTime = savedInstanceState.getLong("sendTime");
			imageFiles = ((ArrayList) savedInstanceState
					.getSerializable("uploadFiles"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 comes from openLinkEditor and 2 from openContactPicker; missing data or extras
		// become null arguments.
		switch (requestCode) {
		case 1:
			onLinkResult(
					resultCode,
					(data != null) && (data.getExtras() != null) ? data
							.getExtras().getString("linkDesc") : null,
					(data != null) && (data.getExtras() != null) ? data
							.getExtras().getString("linkContent") : null);

			break;
		case 2:
			onContactsResult(
					resultCode,
					(ArrayList) ((data != null) && (data.getExtras() != null) ? data
							.getExtras().getSerializable("selectMember") : null));

			break;
		}
	}

	@Override
	public void sendWithImageIds(final List<Long> imageIds) {
		// uploadImagesAndSend calls this from a background thread, so the form is built and sent
		// on the main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MessageSendActivity_.super.sendWithImageIds(imageIds);
			}
		});
	}

	@Override
	public void setContactsAdapter(final ContactsAdapter adapter) {
		// loadContacts queries in the background, so the adapter is attached on the main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MessageSendActivity_.super.setContactsAdapter(adapter);
			}
		});
	}

	@Override
	public void uploadImagesAndSend() {
		// The upload loop runs off the main thread; any Throwable is passed to the default
		// uncaught exception handler instead of being lost in the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("",0, "") {
			@Override
			public void execute() {
				try {
					MessageSendActivity_.super.uploadImagesAndSend();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void loadContacts() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("",0, "") {
			@Override
			public void execute() {
				try {
					MessageSendActivity_.super.loadContacts();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder extends
			IntentBuilderBase<IntentBuilder> {
		private Fragment fragment;

		public IntentBuilder(Context context) {
			super(context, MessageSendActivity_.class);
		}

		@Override
		public void startForResult(int requestCode) {
			if (this.fragment != null)
				this.fragment.startActivityForResult(this.intent, requestCode);
			else if ((this.context instanceof Activity))
				ActivityCompat.startActivityForResult((Activity) this.context, this.intent,
						requestCode, this.options);
			else
				this.context.startActivity(this.intent);
		}
	}
}
