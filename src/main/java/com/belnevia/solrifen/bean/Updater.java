package com.belnevia.solrifen.bean;

import android.content.Context;

import com.belnevia.solrifen.campus.manager.SystemManager;

/** Looks for a newer version of the app (through the app's version check). Made through Updater_. */
public class Updater {
    protected Context context;

    /** Checks quietly: the user hears of it only when a newer version is there. */
    public void check() {
        SystemManager.getInstance().checkVersion(context, false, null);
    }
}
