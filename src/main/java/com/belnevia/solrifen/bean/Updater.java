package com.belnevia.solrifen.bean;

/** The app's updater as the main screen holds it. Made through Updater_. */
public class Updater {
}
