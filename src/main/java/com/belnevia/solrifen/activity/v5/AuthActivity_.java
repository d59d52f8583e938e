/*
 * Makes AuthActivity concrete: onCreate reads the optional "type" extra into mode, runs creation
 * with this activity's own OnViewChangedNotifier current, restores the previous one and sets the
 * login_normal layout. The setContentView overrides notify that notifier, which calls
 * onViewChanged to bind the seven views, attach the clear and submit click handlers and then run
 * setupViews. AuthBuilder builds intents that carry the mode.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.IntentBuilderBase;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class AuthActivity_ extends AuthActivity
        implements ViewFinder, Injectable {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's OnViewChangedNotifier is current during init_ and super.onCreate. The previous
        // one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after mode is loaded, so setupViews sees the requested mode when
        // onViewChanged runs.
        setContentView(R.layout.login_normal);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier current at this point, this activity's own, so the layout
        // change reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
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

    public static AuthBuilder createIntentBuilder(Context context) {
        return new AuthBuilder(context);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        // All seven views are bound before setupViews, which uses them without null checks.
        identityUsername = ((EditText) viewFinder.findViewById(R.id.identity_username));
        identityUsernameClear = ((TextView) viewFinder.findViewById(R.id.identity_username_clear));
        identityPassword = ((EditText) viewFinder.findViewById(R.id.identity_password));
        identityAvatar = ((ImageView) viewFinder.findViewById(R.id.identity_avatar));
        identityNote = ((TextView) viewFinder.findViewById(R.id.identity_note));
        identityPasswordClear = ((TextView) viewFinder.findViewById(R.id.identity_password_clear));
        identityAvatarNote = ((TextView) viewFinder.findViewById(R.id.identity_avatar_note));
        // Click handlers are attached only to views the layout actually contains.
        if (identityUsernameClear != null) {
            identityUsernameClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearUsername();
                }
            });
        }
        View submitView = viewFinder.findViewById(R.id.identity_submit);
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The submit view starts validation and the confirmation dialog in
                    // AuthActivity.confirmLogin.
                    confirmLogin();
                }
            });
        }
        if (identityPasswordClear != null) {
            identityPasswordClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPassword();
                }
            });
        }
        // Runs last, after every field and handler is in place; each later setContentView call
        // repeats the binding and setup.
        setupViews();
    }

    private void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                // The extra is cast to AuthMode; when it is absent, mode keeps its EMAIL default.
                mode = ((AuthMode) extras.getSerializable("type"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Rereads the extra so a new intent can change mode, though setupViews only uses it when
        // the views are bound again.
        loadIntentExtras();
    }

    public static class AuthBuilder
            extends IntentBuilderBase<AuthBuilder> {

        private Fragment fragmentHost;

        public AuthBuilder(Context context) {
            super(context, AuthActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment host first, then an Activity context with request code and options; any
            // other context starts the activity without a result.
            if (fragmentHost != null) {
                fragmentHost.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent);
            }
        }

        public AuthBuilder setType(AuthMode type) {
            // Stored under "type", the key loadIntentExtras reads back.
            return super.putSerializable("type", type);
        }
    }
}
