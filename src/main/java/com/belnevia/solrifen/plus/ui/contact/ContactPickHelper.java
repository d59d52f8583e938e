package com.belnevia.solrifen.plus.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.utils.ShareUtils;

import unnamed.ActivityNavigator;

/**
 * The contact screens serve two uses: browsing (a tap opens the user's page) and, when opened with
 * "share_data", picking the user a shared item is sent to. The picked screen then closes with
 * RESULT_OK, and so does every contact screen below it. Opened with "pick_user" (the publish
 * page's @mention), a tap picks the user, handed back under "user" the same way.
 */
public class ContactPickHelper {

    public static final String SHARE_DATA = "share_data";
    public static final String PICK_USER = "pick_user";
    public static final int REQUEST_PICK = 1;

    public static FreshCustomRes getShareData(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args == null ? null : (FreshCustomRes) args.getParcelable(SHARE_DATA);
    }

    public static boolean isPicking(Fragment fragment) {
        return getShareData(fragment) != null || (fragment.getArguments() != null && fragment.getArguments().getBoolean(PICK_USER));
    }

    public static void onUserClick(final Fragment fragment, UserComplete user) {
        final Activity activity = fragment.getActivity();
        if (activity == null || user == null) {
            return;
        }
        FreshCustomRes customRes = getShareData(fragment);
        if (isPicking(fragment) && customRes == null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
            activity.finish();
            return;
        }
        if (customRes == null) {
            ActivityNavigator.openUserPage(activity, user.getId(), user.getUserRole());
            return;
        }
        ShareUtils.showSendToUserDialog(activity, user, customRes, new ShareUtils.ShareResultListener() {
            @Override
            public void shareSuccess() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }

            @Override
            public void shareFail(String msg) {
            }
        });
    }

    /**
     * Opens another contact screen, passing the share data on so that a pick there also closes
     * this one.
     */
    public static void open(Fragment fragment, Class<? extends Fragment> clazz) {
        if (fragment.getActivity() == null) {
            return;
        }
        open(fragment, ContainerActivity.getIntent(fragment.getActivity(), clazz));
    }

    /**
     * Starts the given intent to another contact screen the same way as {@link #open(Fragment, Class)}.
     */
    public static void open(Fragment fragment, Intent intent) {
        if (!isPicking(fragment)) {
            fragment.startActivity(intent);
        } else {
            intent.putExtra(SHARE_DATA, getShareData(fragment)).putExtra(PICK_USER, true);
            fragment.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    /**
     * Call from onActivityResult: a pick made on a screen opened by {@link #open} closes this one,
     * handing its result on.
     */
    public static void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        Activity activity = fragment.getActivity();
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
