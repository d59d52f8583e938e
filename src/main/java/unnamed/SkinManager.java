package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The skin of the older screens: named colours ("skin_key_...") taken from the app's colour
 * resources. The skin is loaded with the app, so a listener added is told at once that it is
 * ready. Listeners are held weakly and dropped once collected.
 */
public class SkinManager {
    private static SkinManager instance;

    private final Context context;
    private final List<WeakReference<SkinListener>> listeners = new ArrayList<>();

    private SkinManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SkinManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SkinManager(context);
        }
        return instance;
    }

    public void addListener(SkinListener listener) {
        for (Iterator<WeakReference<SkinListener>> it = listeners.iterator(); it.hasNext(); ) {
            SkinListener l = it.next().get();
            if (l == null) {
                it.remove();
            } else if (l == listener) {
                listener.loadSkinSuccess();
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
        listener.loadSkinSuccess();
    }

    /**
     * The skin's colour for the key, or 0 (transparent) when the skin has none.
     */
    public int getColor(String key) {
        int id = context.getResources().getIdentifier(key, "color", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getColor(id);
    }
}
