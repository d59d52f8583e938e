/*
 * Builds a dialog with a horizontal row of NumberPicker wheels above an OK button. setWheels fills
 * that row, one wheel per row of options, each from the adapter the WheelFactory makes for it. The
 * wheels list is shared between setWheels and the OK handler, so setWheels must be called before
 * the user presses OK. OK reads each wheel's value in order, dismisses the dialog, then hands the
 * values to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of one or more wheels side by side and an OK button. Each wheel shows the texts of
 * the adapter its factory made from its options and starts at the given index; OK reports the
 * index each wheel stands at and closes the dialog.
 */
public class TimePickerDialog<T> extends Dialog {
    /**
     * Holds the wheel views left to right; setWheels empties and refills it.
     */
    private final LinearLayout wheelsLayout;
    /**
     * Kept in the same order as the rows of options, so entry i of the reported positions is the
     * index the wheel for row i stands at.
     */
    private final List<NumberPicker> wheels = new ArrayList<>();
    /**
     * May be null, in which case OK only closes the dialog.
     */
    private TimePickListener listener;

    public interface TimePickListener {
        void onPick(int... position);
    }

    public TimePickerDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setWheels was never called this array is empty, and onPick receives no
                // values.
                int[] positions = new int[wheels.size()];
                for (int i = 0; i < positions.length; i++) {
                    positions[i] = wheels.get(i).getValue();
                }
                // The dialog is closed before the listener runs, so the listener always sees it
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onPick(positions);
                }
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * One wheel per row of options; current holds each wheel's starting index.
     */
    @SuppressWarnings("unchecked")
    public void setWheels(WheelFactory<T> factory, int[] current, Object[][] options) {
        // Views and list are cleared together so a second call replaces the wheels rather than
        // appending to them.
        wheelsLayout.removeAllViews();
        wheels.clear();
        for (int i = 0; i < options.length; i++) {
            WheelAdapter adapter = factory.createAdapter(i, getContext(), (T[]) options[i]);
            // NumberPicker needs at least one displayed value for a 0..max range, so an adapter
            // with no items still gets one blank entry: a count of 0 gives texts [""] and max 0.
            String[] texts = new String[Math.max(1, adapter.getItemCount())];
            for (int j = 0; j < texts.length; j++) {
                // The padded slot past the adapter's count, and any null item text, both show as
                // an empty string.
                CharSequence text = j < adapter.getItemCount() ? adapter.getItemText(j) : null;
                texts[j] = text == null ? "" : text.toString();
            }
            NumberPicker wheel = new NumberPicker(getContext());
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setWrapSelectorWheel(false);
            // When current is null or shorter than options, the remaining wheels stay at index 0.
            if (current != null && i < current.length) {
                // Clamped into range: a start of 25 on an 18-entry wheel becomes 17, and -1
                // becomes 0.
                wheel.setValue(Math.max(0, Math.min(current[i], texts.length - 1)));
            }
            // Width 0 with weight 1 shares the row's width equally among the wheels.
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels.add(wheel);
        }
    }

    public void setOnTimePickListener(TimePickListener listener) {
        this.listener = listener;
    }
}
