/*
 * Shows a no-network banner. bindView shows the container only when no network is available, and
 * openWifiSettings opens the system Wi-Fi settings.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import github.chenupt.multiplemodel.BaseItemModel;

import com.module.basis.util.net.NetWorkUtil;

public class NetworkItemView extends BaseItemModel {

    View containerView;

    public NetworkItemView(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        if (NetWorkUtil.isNetWorkAvailable()) {
            containerView.setVisibility(View.GONE);
        } else {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a context that is not an activity requires a new task, and the
        // context here may be any context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
