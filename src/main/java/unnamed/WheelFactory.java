package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Makes the adapter of each wheel of a TimePickerDialog from that wheel's options, given as an
 * array or as a list.
 */
public interface WheelFactory<T> {

    WheelAdapter createAdapter(int wheelIndex, Context context, T[] options);

    WheelAdapter createAdapter(int wheelIndex, Context context, List<T> options);
}
