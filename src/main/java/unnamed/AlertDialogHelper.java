/*
 * Builds the app's confirm dialog. The Builder collects a title, a message, an optional custom
 * view, a gravity and up to two buttons, and create applies them to a new AlertDialogHelper. Where
 * the message goes depends on what was set: a custom view takes precedence, a set gravity puts the
 * message in a padded TextView, and otherwise the standard message area is used. Each resource-id
 * setter resolves its text through the context when called and forwards to the CharSequence form.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** The app's confirm dialog: an AlertDialog whose message can be aligned, made by its Builder. */
public class AlertDialogHelper extends AlertDialog {

    protected AlertDialogHelper(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * -1 means no gravity was set, so the message uses the standard message area.
         */
        private int messageGravity = -1;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getText(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Aligns the message (a Gravity value). */
        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialogHelper create() {
            AlertDialogHelper dialog = new AlertDialogHelper(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            // With a custom view, any gravity is ignored and the message stays in the standard
            // message area.
            if (view != null) {
                if (message != null) {
                    dialog.setMessage(message);
                }
                dialog.setView(view);
            } else if (message != null && messageGravity != -1) {
                TextView text = new TextView(context);
                // Adds 20dp of padding on every side, converted to pixels, so it is 60px at a
                // density of 3.0.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        context.getResources().getDisplayMetrics());
                text.setPadding(pad, pad, pad, pad);
                text.setGravity(messageGravity);
                text.setText(message);
                dialog.setView(text);
            } else if (message != null) {
                dialog.setMessage(message);
            }
            // A button appears only when its text was set. A null listener still shows the button,
            // and pressing it just closes the dialog.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
