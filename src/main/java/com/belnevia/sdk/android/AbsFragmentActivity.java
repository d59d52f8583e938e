package com.belnevia.sdk.android;

/**
 * AbsActivity for screens that host fragments in their content (through
 * getSupportFragmentManager).
 */
public class AbsFragmentActivity extends AbsActivity {
}
