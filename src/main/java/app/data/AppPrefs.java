package app.data;

import android.content.SharedPreferences;

/**
 * The app's shared preferences, opened by MainActivity at start and read by every other screen.
 */
public final class AppPrefs {
    public static SharedPreferences prefs;
}
