/*
 * Wires BindActivity at creation: onCreate fills application, registers this activity for
 * view-change notices, and then sets the activity_bind layout. Each setContentView override lets
 * the layout attach and then notifies, which calls onViewChanged. onViewChanged looks up the four
 * views, hooks the submit, clear and code buttons to submit, clearPhone and requestCode, and
 * finally calls initListeners. intentBuilder returns a builder for launching this class.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication_;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class BindActivity_ extends BindActivity
    implements ViewFinder, Injectable {
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // onViewChangedNotifier is made current only while initFields and super.onCreate run, then the previous
    // state is put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Runs before super.onCreate so the listener registration goes to this activity's notifier
    // while that notifier is current.
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called last, after the notifier is restored; the layout must exist before onViewChanged can
    // find any views.
    setContentView(R.layout.activity_bind);
  }

  private void initFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    application = LauncherApplication_.getInstance();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Super runs first so the lookups in onViewChanged see the new views.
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

  public static BindIntentBuilder intentBuilder(Context context) {
    return new BindIntentBuilder(context);
  }

  @Override
  public void onViewChanged(ViewFinder viewFinder) {
    codeButton = (TextView) viewFinder.findViewById(R.id.code_btn);
    codeEdit = (EditText) viewFinder.findViewById(R.id.edit_code);
    phoneEdit = (EditText) viewFinder.findViewById(R.id.edit_phone);
    phoneClear = (TextView) viewFinder.findViewById(R.id.phone_clear);
    // Each click target is hooked only when the layout contains it; a missing view gets no
    // listener.
    View view_submit = viewFinder.findViewById(R.id.bind_submit);
    if(view_submit != null) {
      view_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BindActivity_.this.submit();
        }
      });
    }
    if(phoneClear != null) {
      phoneClear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BindActivity_.this.clearPhone();
        }
      });
    }
    if(codeButton != null) {
      codeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BindActivity_.this.requestCode();
        }
      });
    }
    // Kept last because it needs phoneEdit and phoneClear assigned above.
    initListeners();
  }

  public static class BindIntentBuilder
      extends IntentBuilderBase<BindIntentBuilder> {
    private Fragment fragment;

    public BindIntentBuilder(Context context) {
      super(context, BindActivity_.class);
    }

    /**
     * Launches through fragment when one is set, else through the activity so the result returns
     * with requestCode. From any other context a plain start is used and requestCode plays no
     * part.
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
