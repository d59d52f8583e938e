/*
 * Night-push setting screen that loads the RECV_PUSH and RECV_NIGHT_PUSH user attributes into one
 * switch and saves changes back. The switch is enabled only when RECV_PUSH is "1" and checked only
 * when RECV_NIGHT_PUSH is "1". map holds the last values the server returned or accepted. A toggle
 * copies map with the new night-push value and sends the copy, which becomes the new map on
 * success.
 */
package com.belnevia.solrifen.activity.v5;

import android.widget.CompoundButton;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.widget.views.SwitchButton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.AppLog;
import unnamed.ErrorHandler;
import org.apache.thrift.async.AsyncMethodCallback;

public class SettingsCareActivity extends AbsActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Saving goes through identityService and loading through attributeService; both are of the
	 * same interface.
	 */
	@Inject
	private OIdentityService.AsyncIface identityService;
	@Inject
	private OIdentityService.AsyncIface attributeService;
	SwitchButton nightPushSwitch;

	private Map<String, String> map = new HashMap<String, String>();
	private Map<String, String> pendingAttributes = new HashMap<String, String>();

	@Override
	public void initTitleBar(TitleBar titleBar) {
		super.initTitleBar(titleBar);

		titleBar.setMode(3);
		titleBar.setTitleName(R.string.tab_new_me_genernal_care);
	}

	void loadAttributes() {

		Set<String> attNames = new HashSet<String>();
		attNames.add("RECV_NIGHT_PUSH"); // 夜间推送
		attNames.add("RECV_PUSH"); // 消息推送
		AppLog.getInstance().d(attNames.toString());

		attributeService.getUserAttributes(attNames, new AsyncMethodCallback<Map<String, String>>() {
			@Override
			public void onComplete(Map<String, String> result) {
				onAttributesLoaded(result);
			}

			@Override
			public void onError(Exception e) {
				AppLog.getInstance().e(e);
				ErrorHandler.handle(getApplicationContext(), e);
			}

			public void onAttributesLoaded(Map<String, String> result) {
				map = result;
				fillView();

				// The listener is attached after fillView, so setting the switch from the loaded
				// values does not trigger a save.
				nightPushSwitch.setOnCheckedChangeListener(SettingsCareActivity.this);
			}
		});
	}

	private void fillView() {
		// A missing key or any value other than "1" counts as off.
		if ("1".equals(map.get("RECV_PUSH"))) {
			nightPushSwitch.setEnabled(true);
		}
		else {
			nightPushSwitch.setEnabled(false);
		}

		if ("1".equals(map.get("RECV_NIGHT_PUSH"))) {
			nightPushSwitch.setChecked(true);
		}
		else {
			nightPushSwitch.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == nightPushSwitch) {
			// Example: with map {RECV_PUSH=1, RECV_NIGHT_PUSH=0}, checking the switch sends
			// {RECV_PUSH=1, RECV_NIGHT_PUSH=1}.
			pendingAttributes.clear();
			pendingAttributes.putAll(map);
			if (isChecked) {
				pendingAttributes.put("RECV_NIGHT_PUSH", "1");
			} else {
				pendingAttributes.put("RECV_NIGHT_PUSH", "0");
			}
			saveAttributes();
		}
	}

	private void saveAttributes() {
		// Copied so the request and the later update of map both use this toggle's values even if
		// pendingAttributes changes before the callback.
		final Map<String, String> attributes = new HashMap<String, String>(pendingAttributes);
		identityService.setUserAttributes(attributes, new AsyncMethodCallback<Void>() {
			@Override
			public void onComplete(Void result) {
				// map changes only after the server accepts the values.
				map.clear();
				map.putAll(attributes);
			}

			@Override
			public void onError(Exception e) {
				// On failure the switch is restored from the last accepted values in map, without
				// the listener, so the restore is not saved again.
				nightPushSwitch.setOnCheckedChangeListener(null);
				fillView();
				nightPushSwitch.setOnCheckedChangeListener(SettingsCareActivity.this);

				ErrorHandler.handle(getApplicationContext(), e);
			}
		});
	}

}
