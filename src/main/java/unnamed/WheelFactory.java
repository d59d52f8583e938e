package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Makes the adapter of each wheel of a TimePickerDialog. A factory either makes each wheel's
 * adapter from that wheel's options (createAdapter), or makes the first, second and third wheel's
 * adapter (createFirstAdapter, createSecondAdapter, createThirdAdapter), which createAdapter then
 * hands out by wheel.
 */
public interface WheelFactory<T> {

    default WheelAdapter createAdapter(int wheelIndex, Context context, T[] options) {
        switch (wheelIndex) {
            case 0:
                return createFirstAdapter(context);
            case 1:
                return createSecondAdapter(context);
            default:
                return createThirdAdapter(context);
        }
    }

    /** The same, with the options given as a list. */
    @SuppressWarnings("unchecked")
    default WheelAdapter createAdapter(int wheelIndex, Context context, List<T> options) {
        return createAdapter(wheelIndex, context, (T[]) options.toArray());
    }

    default WheelAdapter createFirstAdapter(Context context) {
        throw new UnsupportedOperationException("no adapter for the first wheel");
    }

    default WheelAdapter createSecondAdapter(Context context) {
        throw new UnsupportedOperationException("no adapter for the second wheel");
    }

    default WheelAdapter createThirdAdapter(Context context) {
        throw new UnsupportedOperationException("no adapter for the third wheel");
    }
}
