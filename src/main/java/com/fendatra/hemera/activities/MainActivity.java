package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.handlers.MainMenuClickListener;
import app.handlers.MultiListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.fendatra.hemera.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;

import app.data.AppPrefs;

import util.VolleyHolder;

import androidx.core.view.ViewCompat;

/**
 * Launcher screen; it also sets AppPrefs.prefs, so it must run before the other screens that read
 * it.
 */
public final class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public Intent myIntent;

    /*
     *
     * Sets up the main screen:
     * - Sets the content view to the main activity layout (`activity_main.xml`).
     * - Locks the screen orientation to portrait (`setRequestedOrientation(1)`).
     * - Initializes the SharedPreferences (`prefs`) with the name "app_prefs" in private mode.
     * - Shows the app's version name in the version text view (`tvVersion`).
     * - Creates and stores an Instance ID if none is stored yet.
     * - Sends a POST request to the backend API to log the start with user and Instance info.
     * - Inflates the toolbar menu and sets its item click listener.
     * - Applies a window insets listener to the root view.
     * - Shows a welcome message to a logged in user with a first name.
     * - Sets up onClick listeners for main menu cards (`card_01` to `card_05`).
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Checked exceptions from getPackageInfo and JSONObject.put are passed on unchanged by
        // rethrow instead of being wrapped.
        try {
            super.onCreate(savedInstanceState);
            EdgeToEdge.enable(this);
            setContentView(R.layout.activity_main);
            setRequestedOrientation(1); // Portrait orientation

            // Base initi preferences.
            AppPrefs.prefs = this.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            final TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
            String fmt0 = getString(R.string.version);
            // getPackageInfo throws NameNotFoundException, which is one reason for the surrounding
            // try; valueOf turns a null versionName into the text "null".
            String fmt1 = String.format(fmt0, new Object[]{String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName)});
            tvVersion.setText(fmt1);

            // A stored empty string counts as no ID, so a new UUID is made and written in its
            // place.
            boolean withInstanceId = Optional.ofNullable(AppPrefs.prefs.getString("app_Instance_id", null)).map(s -> !s.isEmpty()).orElse(false);
            final String appInstanceId = withInstanceId ? AppPrefs.prefs.getString("app_Instance_id", null) : UUID.randomUUID().toString();

            if (!withInstanceId) { // User Instance ID does not exist
                AppPrefs.prefs.edit().putString("app_Instance_id", appInstanceId).apply();
            }

            String url = "https://www.backend.example/hemera/api/v1/login/save_log.php?" + "token=YOUR_API_TOKEN";
            JSONObject map = new JSONObject();
            map.put("app_id", appInstanceId);
            // Without a stored user_id the integer 0 is sent, so the JSON value is a number for
            // guests and a string for users.
            map.put("user_id", AppPrefs.prefs.getString("user_id", null) == null ? (Integer) DEFAULT_VALUE : AppPrefs.prefs.getString("user_id", null));
            map.put("action", "Start");
            // The first argument 1 is the Volley POST method code; the same request is sent on
            // every launch with action "Start".
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map, new MultiListener(7), new MultiListener(8));

            VolleyHolder.Companion.getInstance(this).addToRequestQueue(request);

            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.main_menu);
            }

            if (toolbar != null) {
                toolbar.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.btnMySelf) {
                        myIntent = new Intent(this, com.fendatra.hemera.activities.AboutUs.class);
                        this.startActivity(myIntent);
                        // finish() closes the main screen, so it is not left behind the opened one
                        // in the back stack.
                        finish();

                    } else if (item.getItemId() == R.id.signIn) {
                        String key = "logged_in";
                        boolean loggedIn = AppPrefs.prefs.getBoolean(key, false);
                        // A logged-in user goes to the profile, anyone else to the login screen.
                        myIntent = new Intent(this, (loggedIn ? com.fendatra.hemera.activities.UserProfile.class : com.fendatra.hemera.activities.Login.class));
                        this.startActivity(myIntent);
                        finish();
                    }

                    // Returns false even after an item was handled.
                    return false;
                });
            }
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(6));

            final CardView card01 = (CardView) findViewById(R.id.card_01);
            final CardView card02 = (CardView) findViewById(R.id.card_02);
            final CardView card03 = (CardView) findViewById(R.id.card_03);
            final CardView card04 = (CardView) findViewById(R.id.card_04);
            final CardView card05 = (CardView) findViewById(R.id.card_05);

            // Display welcome message if user has logged in.
            // If user has logged in, the logged_in key will have "true" value.

            if (AppPrefs.prefs.getBoolean("logged_in", false)) {
                // If user has logged in, the user_firstname key will have user's first name.
                if ((AppPrefs.prefs.getString("user_firstname", null) != null) && hasVisibleText(String.valueOf(AppPrefs.prefs.getString("user_firstname", null)))) {
                    // Skips a name stored as the literal text "null", which would otherwise be
                    // shown in the greeting.
                    if (!String.valueOf(AppPrefs.prefs.getString("user_firstname", null)).equals("null"))
                        Toast.makeText(this, String.valueOf(AppPrefs.prefs.getString("user_firstname", null)) + " عزیز به همرا خوش آمدی ", Toast.LENGTH_SHORT).show();
                }
            }

            // The index 0 to 4 tells the shared listener which card was tapped.
            card01.setOnClickListener(new MainMenuClickListener(this, 0));
            card02.setOnClickListener(new MainMenuClickListener(this, 1));
            card03.setOnClickListener(new MainMenuClickListener(this, 2));
            card04.setOnClickListener(new MainMenuClickListener(this, 3));
            card05.setOnClickListener(new MainMenuClickListener(this, 4));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The icon is refreshed on every resume, so it matches the login state after returning from
     * the login or profile screen.
     */
    @Override
    public final void onResume() {
        super.onResume();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        MenuItem signInItem = null;
        Menu menu;
        if (toolbar != null && (menu = toolbar.getMenu()) != null) {
            signInItem = menu.findItem(R.id.signIn);
        }

        // Relies on AppPrefs.prefs having been set in onCreate.
        if (AppPrefs.prefs.getBoolean("logged_in", false)) {
            if (signInItem != null) {
                signInItem.setIcon(getDrawable(R.drawable.account_circle_24dp));
            }
        } else {
            if (signInItem != null) {
                signInItem.setIcon(getDrawable(R.drawable.no_accounts_24dp));
            }
        }
    }

    public final Intent getMyIntent() {
        return this.myIntent;
    }

    // True if the text contains a character that is neither whitespace nor a space character.
    private static boolean hasVisibleText(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return true;
            }
        }
        return false;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
