package com.belnevia.solrifen.bean;

import android.content.Context;

/** Makes the Updater for a screen. */
public final class Updater_ extends Updater {
    private Updater_() {
    }

    public static Updater_ getInstance_(Context context) {
        return new Updater_();
    }
}
