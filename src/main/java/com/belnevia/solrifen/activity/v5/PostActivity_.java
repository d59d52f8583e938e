/*
 * Connects PostActivity to its intent and layout. onCreate registers with its own view notifier
 * and reads the "id" and "type" extras before the parent onCreate runs. It then sets the layout,
 * which fires onViewChanged to bind the counter button and edit, make a counter tap clear the
 * text, and call initViews. The builder is created from a fragment, so startForResult delivers the
 * result to that fragment.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belnevia.njxzxy.R;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class PostActivity_
    extends PostActivity
    implements ViewFinder, Injectable
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_post);
    }

    private void injectAndLoadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static PostActivityBuilder createBuilder(Fragment fragment) {
        return new PostActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair, the first back press is routed to onBackPressed by hand; on later
        // versions the platform calls it itself.
        if ((Build.VERSION.SDK_INT< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // The key event is still passed to the parent, whether or not it was handled above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        countButton = ((Button) viewFinder.findViewById(R.id.btn_input_count));
        contentEdit = ((EditText) viewFinder.findViewById(R.id.et_input));
        // Tapping the counter button empties the comment.
        if (countButton != null) {
            countButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostActivity_.this.clearContent();
                }

            });
        }
        // Runs last because initViews uses contentEdit, countButton and the title bar.
        initViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_)!= null) {
            if (extras_.containsKey("id")) {
                id = extras_.getString("id");
            }
            if (extras_.containsKey("type")) {
                // The extra must be a CommentType; when absent, the MOVEMENT_COMMENT default
                // stays.
                commentType = ((CommentType) extras_.getSerializable("type"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class PostActivityBuilder
        extends IntentBuilderBase<PostActivity_.PostActivityBuilder>
    {

        private Fragment fragment;

        public PostActivityBuilder(Fragment fragment) {
            // The fragment's activity becomes the intent context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), PostActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The constructor always sets fragment, so the result returns to that fragment's
            // onActivityResult.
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

        public PostActivity_.PostActivityBuilder setId(String id) {
            // The key must match the "id" that loadExtras reads.
            return super.putString("id", id);
        }

    }

}
