/*
 * Dialog click handler that logs the user out: it removes the user_id, user_firstname, logged_in
 * and tmp_letter entries from AppPrefs.prefs, shows a short toast and finishes the UserProfile
 * activity.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fendatra.hemera.activities.UserProfile;

import app.data.AppPrefs;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    public final UserProfile activity;

    public LogoutClickListener(UserProfile profile) {
        activity = profile;
    }


    /**
     * Which dialog button was pressed is ignored, so every click logs out.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each key is removed through its own editor and apply call, so four separate asynchronous
        // writes are queued.
        SharedPreferences.Editor editor = AppPrefs.prefs.edit();
        editor.remove("user_id");
        editor.apply();
        SharedPreferences.Editor editor2 = AppPrefs.prefs.edit();
        editor2.remove("user_firstname");
        editor2.apply();
        SharedPreferences.Editor editor3 = AppPrefs.prefs.edit();
        editor3.remove("logged_in");
        editor3.apply();
        SharedPreferences.Editor editor4 = AppPrefs.prefs.edit();
        editor4.remove("tmp_letter");
        editor4.apply();
        UserProfile profile = activity;
        Toast.makeText(profile, "شما از حساب کاربری خود خارج شدید", Toast.LENGTH_SHORT).show();
        profile.finish();
    }

}
