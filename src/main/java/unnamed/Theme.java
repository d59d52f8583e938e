package unnamed;

import android.content.Context;

/**
 * A look of the timetable: its name and the background drawable of the week grid.
 */
public class Theme {
    private final String name;
    private final int backgroundRes;

    public Theme(String name, int backgroundRes) {
        this.name = name;
        this.backgroundRes = backgroundRes;
    }

    public int getBackgroundRes(Context context) {
        return backgroundRes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Theme && ((Theme) o).name.equals(name)
                && ((Theme) o).backgroundRes == backgroundRes;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + backgroundRes;
    }
}
