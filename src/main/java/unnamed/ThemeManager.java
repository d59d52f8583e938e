package unnamed;

import android.content.Context;

import com.belnevia.njxzxy.R;

/**
 * The timetable's theme. The app ships one, the default.
 */
public final class ThemeManager {
    private static final Theme DEFAULT = new Theme("default", R.drawable.course_theme_bg_default);

    private ThemeManager() {
    }

    public static Theme getCurrentTheme(Context context) {
        return DEFAULT;
    }
}
