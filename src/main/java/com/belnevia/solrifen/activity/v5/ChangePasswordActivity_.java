/*
 * Wires ChangePasswordActivity at creation. initFields sets tabTitle and application and registers
 * for view-change notices, super.onCreate runs, and then the activity_change_password layout is
 * set. Setting a content view notifies the listener. onViewChanged binds the old, new and repeated
 * password fields and hooks the submit button to submitChange. intentBuilder creates a launcher
 * for this class.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication_;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class ChangePasswordActivity_ extends ChangePasswordActivity
    implements ViewFinder, Injectable {
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // onViewChangedNotifier is current only during initFields and super.onCreate; the previous state is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Runs before super.onCreate so the registration reaches this activity's notifier while it is
    // current.
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored and triggers onViewChanged through the override below.
    setContentView(R.layout.activity_change_password);
  }

  private void initFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Read from resources at creation; logout later switches to the tab with this title.
    tabTitle = getResources().getString(R.string.tab_new_main);
    application = LauncherApplication_.getInstance();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Super runs first, so the views exist when the notice triggers the lookup.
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

  public static ChangePasswordIntentBuilder intentBuilder(Context context) {
    return new ChangePasswordIntentBuilder(context);
  }

  @Override
  public void onViewChanged(ViewFinder viewFinder) {
    renewPasswordEdit = (EditText) viewFinder.findViewById(R.id.edit_renew_password);
    newPasswordEdit = (EditText) viewFinder.findViewById(R.id.edit_new_password);
    oldPasswordEdit = (EditText) viewFinder.findViewById(R.id.edit_old_password);
    View view_submit = viewFinder.findViewById(R.id.change_submit);
    // The submit listener is set only if the layout holds that view.
    if(view_submit != null) {
      view_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChangePasswordActivity_.this.submitChange();
        }
      });
    }
  }

  public static class ChangePasswordIntentBuilder
      extends IntentBuilderBase<ChangePasswordIntentBuilder> {
    private Fragment fragment;

    public ChangePasswordIntentBuilder(Context context) {
      super(context, ChangePasswordActivity_.class);
    }

    /**
     * Starts through fragment when one is set, otherwise through the activity so the result can
     * come back. A non-activity context gets a plain start that ignores requestCode.
     */
    @Override
    public void startForResult(int requestCode) {
      if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
      } else {
        context.startActivity(intent);
      }
    }
  }
}
