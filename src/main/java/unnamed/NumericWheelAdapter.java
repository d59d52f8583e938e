/*
 * Gives each wheel index the number min plus that index, with a count fixed by both ends.
 */
package unnamed;

import android.content.Context;

/** A wheel of the numbers from min to max, each shown through format (e.g. "%02d"). */
public class NumericWheelAdapter extends WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // With min 5, max 12 and "%02d", index 0 shows "05" and index 7 shows "12".
        int value = min + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemCount() {
        // Both ends are included, so 5 to 12 gives 8 items.
        return max - min + 1;
    }
}
