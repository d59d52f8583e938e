package com.belnevia.solrifen.activity.v5.activity;

import com.belnevia.sdk.android.AbsFragmentActivity;

/**
 * The clubs screen (opened through ClubActivity_): a fragment host like the activity hosts beside it.
 */
public class ClubActivity extends AbsFragmentActivity {
}
