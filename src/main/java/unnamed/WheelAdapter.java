package unnamed;

import android.content.Context;

/**
 * The entries of one wheel of a TimePickerDialog: how many there are and the text of each.
 */
public abstract class WheelAdapter {
    private final Context context;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemCount();
}
