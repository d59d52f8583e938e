package com.belnevia.solrifen.bean;

import android.content.Context;

/** The app's updater as the main screen holds it. Made through Updater_. */
public class Updater {
    protected Context context;
}
