/*
 * Pairs a tab title with a drawable loaded from the given resource id at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TabItem {
    public CharSequence mTitle;
    public Drawable mDrawable;

    public TabItem(Context context, CharSequence charSequence, int i) {
        this.mTitle = charSequence;
        this.mDrawable = context.getResources().getDrawable(i);
    }
}
