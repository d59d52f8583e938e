package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the older screens' fragments (a support Fragment).
 */
public class FragmentBase extends Fragment {

    /**
     * Creates the named FragmentBase subclass with the given arguments.
     */
    public static FragmentBase instantiate(Context context, String fname, Bundle args) {
        return (FragmentBase) Fragment.instantiate(context, fname, args);
    }
}
