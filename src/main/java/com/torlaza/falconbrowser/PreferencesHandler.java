/*
 * Holds one process-wide set of browser settings read from the app's default shared preferences.
 * newinstance builds the object, stores it as the static instance and fills every field through
 * initPref, so getInstance returns null until newinstance has run with a Context. The getters only
 * return those cached fields and never query the shared preferences again, so a value stored later
 * is seen only after another newinstance call.
 */
package com.torlaza.falconbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHandler {

    public static final String TAG = "Prefereces";

    // Singleton pattern
    private static PreferencesHandler instance;
    /**
     * Static and replaced on each newinstance call, so the preferences of the most recent Context
     * are the ones read.
     */
    private static SharedPreferences sharedPrefs;

    //Preferences key
    private final static String PREF_SAFESEARCH = "prefSafesearch";
    private final static String PREF_BACKGROUND = "prefBackground";
    private final static String PREF_JS = "prefJS";
    private final static String PREF_INCOGNITO = "prefIncognito";
    private final static String PREF_LANGUAGE = "prefLang";
    private final static String PREF_ZOOMBUTTONS = "prefZoomControl";
    private final static String PREF_PLUGINS = "prefPlugins";
    private final static String PREF_FULLSCREEN = "prefFullscreen";
    private final static String PREF_USERAGENT = "prefUserAgent";


    private boolean prefBackground;
    private boolean prefSafesearch;
    private boolean prefJS;
    private boolean prefIncognito;
    private String prefLang;
    private boolean prefZoomControl;
    private boolean prefPlugins;
    private boolean prefFullscreen;
    private String userAgent;


    public static PreferencesHandler getInstance() {
        return instance;
    }

    /**
     * Must run before any getter is used; it binds sharedPrefs first because initPref reads from
     * it.
     */
    private void initalize(Context context) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        initPref();

    }

    public static void newinstance(Context context) {
        instance = new PreferencesHandler();
        instance.initalize(context);
    }

    public String getPrefUserAgent() {
        return userAgent;
    }

    public boolean prefIncognito() {
        return prefIncognito;
    }


    public boolean getprefBackground() {
        return prefBackground;
    }

    public boolean getprefFullscreen() {
        return prefFullscreen;
    }

    public boolean getprefJS() {
        return prefJS;
    }

    public String getprefLanguage() {
        return prefLang;
    }

    public boolean getprefPlugins() {
        return prefPlugins;
    }

    public boolean getprefSafesearch() {
        return prefSafesearch;
    }

    public boolean getprefZoomControl() {
        return prefZoomControl;
    }


    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Each key falls back to the default given here when nothing is stored under it; for example
     * JavaScript and plugins default to on, incognito and fullscreen to off, and language to
     * "auto".
     */
    private void initPref() {
        prefPlugins = sharedPrefs.getBoolean(PREF_PLUGINS, true);
        prefJS = sharedPrefs.getBoolean(PREF_JS, true);
        prefIncognito = sharedPrefs.getBoolean(PREF_INCOGNITO, false);
        prefFullscreen = sharedPrefs.getBoolean(PREF_FULLSCREEN, false);
        prefSafesearch = sharedPrefs.getBoolean(PREF_SAFESEARCH, false);
        prefLang = sharedPrefs.getString(PREF_LANGUAGE, "auto");
        prefZoomControl = sharedPrefs.getBoolean(PREF_ZOOMBUTTONS, false);
        prefBackground = sharedPrefs.getBoolean(PREF_BACKGROUND, false);
        userAgent = sharedPrefs.getString(PREF_USERAGENT, "6");
    }

}
