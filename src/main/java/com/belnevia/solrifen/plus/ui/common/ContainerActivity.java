package com.belnevia.solrifen.plus.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.ui.bind.BindPhoneFragment;

/**
 * Hosts one fragment, named in the Intent. The Intent's other extras become the fragment's
 * arguments, so the fragment reads what its opener put with getArguments().
 */
public class ContainerActivity extends MvpActivity {

    public static final String FRAGMENT_CLASS = "container_fragment_class";

    private Fragment fragment;

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz) {
        return buildIntent(context, ContainerActivity.class, clazz);
    }

    protected static Intent buildIntent(Context context, Class<? extends Activity> host, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, host);
        intent.putExtra(FRAGMENT_CLASS, clazz.getName());
        // Some openers hold only the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment itself.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
        if (fragment == null) {
            fragment = createContentFragment();
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    private Fragment createContentFragment() {
        Intent intent = getIntent();
        String className = intent == null ? null : intent.getStringExtra(FRAGMENT_CLASS);
        if (className == null) {
            return null;
        }
        Bundle args = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        args.remove(FRAGMENT_CLASS);
        return Fragment.instantiate(this, className, args);
    }

    @Override
    public void onBackPressed() {
        // A forced phone binding hides its back button; the system back key is held the same way.
        if (fragment instanceof BindPhoneFragment && !((BindPhoneFragment) fragment).getIsShowBack()) {
            return;
        }
        super.onBackPressed();
    }
}
