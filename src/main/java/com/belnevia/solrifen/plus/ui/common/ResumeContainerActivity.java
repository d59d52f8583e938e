package com.belnevia.solrifen.plus.ui.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * ContainerActivity for the résumé screens, opened for a result (requests 20005 and 20006); it is
 * a separate entry so the manifest can give it its own window settings.
 */
public class ResumeContainerActivity extends ContainerActivity {

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz) {
        return buildIntent(context, ResumeContainerActivity.class, clazz);
    }
}
