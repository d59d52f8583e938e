package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Base of the generated intent builders (AndroidAnnotations' ActivityIntentBuilder): holds the
 * intent for one activity class, takes its extras and starts it. Each builder decides in
 * startForResult where the result goes.
 */
public abstract class IntentBuilderBase<B extends IntentBuilderBase<B>> {
    protected final Context context;
    protected final Intent intent;
    /** Launch options passed on to startActivityForResult (none are set in this app). */
    protected Bundle options;

    public IntentBuilderBase(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }

    @SuppressWarnings("unchecked")
    public B flags(int flags) {
        intent.setFlags(flags);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B putString(String name, String value) {
        intent.putExtra(name, value);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B putBoolean(String name, boolean value) {
        intent.putExtra(name, value);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B putLong(String name, long value) {
        intent.putExtra(name, value);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B putSerializable(String name, Serializable value) {
        intent.putExtra(name, value);
        return (B) this;
    }

    /** Starts the activity without asking for a result. */
    public void start() {
        startForResult(-1);
    }

    public abstract void startForResult(int requestCode);
}
