package unnamed;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.base.track.ZhuGeIoHelper;

/**
 * Custom events of the older screens, passed to the app's event statistics.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId) {
        ZhuGeIoHelper.trackNative(eventId);
    }
}
