package com.belnevia.solrifen.bean;

import android.content.Context;

/** Makes the Visitor for a screen (one per call, bound to that screen's context). */
public final class Visitor_ extends Visitor {
    private Visitor_(Context context) {
        this.context = context;
    }

    public static Visitor_ getInstance_(Context context) {
        return new Visitor_(context);
    }
}
