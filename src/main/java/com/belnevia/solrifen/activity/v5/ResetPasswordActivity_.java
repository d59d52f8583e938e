/*
 * Subclass that supplies ResetPasswordActivity's dependencies and views. During onCreate it
 * registers this activity with its own view-changed notifier and sets the application field. Every
 * setContentView call then notifies it, so onViewChanged looks up the step layouts, inputs and
 * code button, attaches the three click handlers and finally calls resetSteps to show step one.
 */
package com.belnevia.solrifen.activity.v5;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication_;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class ResetPasswordActivity_
    extends ResetPasswordActivity
    implements ViewFinder, Injectable
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while injection and the parent onCreate run, so the
        // listener registered in injectDependencies lands on this instance's notifier; the
        // previous one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the fields the parent's methods
        // depend on.
        setContentView(R.layout.activity_reset_password);
    }

    private void injectDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = LauncherApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so the views are rebound whichever form is
        // used.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        stepOneLayout = ((LinearLayout) viewFinder.findViewById(R.id.operat_one));
        stepThreeLayout = ((LinearLayout) viewFinder.findViewById(R.id.operat_three));
        phoneInput = ((EditText) viewFinder.findViewById(R.id.edit_phone));
        stepsImage = ((ImageView) viewFinder.findViewById(R.id.operat_steps));
        renewPasswordInput = ((EditText) viewFinder.findViewById(R.id.edit_renew_password));
        waitText = ((TextView) viewFinder.findViewById(R.id.turn_wait));
        stepTwoLayout = ((LinearLayout) viewFinder.findViewById(R.id.operat_two));
        codeButton = ((TextView) viewFinder.findViewById(R.id.code_btn));
        newPasswordInput = ((EditText) viewFinder.findViewById(R.id.edit_new_password));
        codeInput = ((EditText) viewFinder.findViewById(R.id.edit_code));
        // Each handler is attached only if its view exists in the layout; a missing view is
        // skipped rather than causing a failure.
        View view = viewFinder.findViewById(R.id.reset_submit);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    submitNewPassword();
                }
            });
        }
        view = viewFinder.findViewById(R.id.move_to_two);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    submitCode();
                }
            });
        }
        view = codeButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    requestVerifyCode();
                }
            });
        }
        // Runs last, after every field is assigned, because showFirstStep uses the layouts, the
        // steps image and the code input.
        resetSteps();
    }
}
