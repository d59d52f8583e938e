/*
 * Connects MessageSuccessActivity to its intent and layout. During onCreate it registers itself
 * with its own view notifier and reads the "sendMember" extra, and only then runs the parent
 * onCreate and sets the layout. Each setContentView overload fires onViewChanged, which looks up
 * the views, hooks the add-group tap, and fills the member text. The nested builder stores the
 * member list in an intent under the same key and starts this screen.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.entity.Member;

import java.util.ArrayList;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class MessageSuccessActivity_
    extends MessageSuccessActivity
    implements ViewFinder, Injectable
{

    /**
     * Per-instance notifier; every setContentView overload below calls notifyViewChanged on it so
     * that onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's OnViewChangedNotifier is made current around super.onCreate, and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView triggers notifyViewChanged and then onViewChanged, which calls
        // refreshMemberText after sendMembers has been loaded.
        setContentView(R.layout.activity_message_success);
    }

    private void injectAndLoadExtras(Bundle savedInstanceState) {
        // Registration happens while this instance's notifier is the current one, so onViewChanged
        // is delivered through it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so sendMembers is already set when the layout
        // triggers refreshMemberText.
        loadExtras();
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

    public static MessageSuccessActivityBuilder createBuilder(Context context) {
        return new MessageSuccessActivityBuilder(context);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        memberText = ((TextView) viewFinder.findViewById(R.id.member_text));
        addGroupButton = ((TextView) viewFinder.findViewById(R.id.add_group));
        // If the layout has no add_group view, no click listener is attached and the dialog cannot
        // be opened.
        if (addGroupButton != null) {
            addGroupButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageSuccessActivity_.this.showCreateGroupDialog();
                }

            });
        }
        // Runs on every content view change, so the member text is rebuilt each time the layout is
        // set.
        refreshMemberText();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_)!= null) {
            // When the key is missing, sendMembers keeps its earlier value, which is null on first
            // creation; the Serializable is cast to ArrayList<Member> without a check.
            if (extras_.containsKey("sendMember")) {
                sendMembers = (ArrayList<Member> ) extras_.getSerializable("sendMember");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces sendMembers, but the member text is not refreshed here.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class MessageSuccessActivityBuilder
        extends IntentBuilderBase<MessageSuccessActivity_.MessageSuccessActivityBuilder>
    {

        private Fragment fragment;

        public MessageSuccessActivityBuilder(Context context) {
            super(context, MessageSuccessActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment takes precedence; an Activity context starts for a result with any
            // options; any other context starts plainly, and requestCode is dropped.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, options);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public MessageSuccessActivity_.MessageSuccessActivityBuilder setSendMembers(ArrayList<Member> sendMembers) {
            // The key must match the one loadExtras reads, "sendMember".
            return super.putSerializable("sendMember", sendMembers);
        }

    }

}
