/*
 * Checks the main screen: what it shows and logs on start, where its two toolbar actions lead for
 * a guest and for a logged-in user, and which activity each card starts. The helpers read
 * Robolectric shadows for the sign-in item's icon resource and for the class of the next started
 * activity. Each start of MainActivity sends one log entry to the backend, which the start tests
 * count.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.data.AppPrefs;

import com.fendatra.hemera.activities.AboutUs;
import com.fendatra.hemera.activities.Affirmation;
import com.fendatra.hemera.activities.Breathing;
import com.fendatra.hemera.activities.Letter;
import com.fendatra.hemera.activities.Login;
import com.fendatra.hemera.activities.MainActivity;
import com.fendatra.hemera.activities.Meditation;
import com.fendatra.hemera.activities.UserProfile;
import com.fendatra.hemera.activities.Wisdom;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.UUID;

public class MainActivityTest extends AppTestBase {
    /**
     * Returns the drawable resource the sign-in icon was built from, which tells the guest icon
     * from the account icon.
     */
    private static int icon(MainActivity main) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.signIn);
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
     * started activities in order. If nothing was started, it returns null and this throws
     * NullPointerException.
     */
    private static String nextScreen(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsVersionKeepsInstanceIdAndLogsStart() throws Exception {
        MainActivity main = start();
        assertEquals("نسخه 1.0", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());
        String id = AppPrefs.prefs.getString("app_Instance_id", null);
        // fromString throws if the stored id is not in UUID form, so this line acts as an
        // assertion.
        UUID.fromString(id);
        waitFor(() -> backend.logs.size() == 1);
        // A guest's start log carries user_id "0" and action "Start", with the same instance id
        // kept in AppPrefs.
        assertEquals(Map.of("app_id", id, "user_id", "0", "action", "Start"), backend.logs.get(0));
        assertEquals(R.drawable.no_accounts_24dp, icon(main));
        assertNull(ShadowToast.getLatestToast());

        // A later start keeps the stored id. An empty stored id, however, is replaced by a new
        // one.
        start();
        assertEquals(id, AppPrefs.prefs.getString("app_Instance_id", null));
        AppPrefs.prefs.edit().putString("app_Instance_id", "").apply();
        start();
        assertNotEquals("", AppPrefs.prefs.getString("app_Instance_id", null));
    }

    @Test
    public void startGreetsLoggedInUserAndShowsAccountIcon() throws Exception {
        logIn();
        AppPrefs.prefs.edit().putString("user_firstname", "سارا").apply();
        // logIn already started MainActivity once, so this start sends the second log entry, now
        // with user id "1". The greeting uses user_firstname, and the expected text ends with a
        // space.
        MainActivity main = start();
        assertEquals("سارا عزیز به همرا خوش آمدی ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.account_circle_24dp, icon(main));
        waitFor(() -> backend.logs.size() == 2);
        assertEquals("1", backend.logs.get(1).get("user_id"));
    }

    @Test
    public void menuOpensAboutAndAccountScreens() throws Exception {
        MainActivity main = start();
        clickMenu(main, R.id.btnMySelf);
        assertEquals(AboutUs.class.getName(), nextScreen(main));
        // The about action finishes the main screen, so a fresh one is started for the sign-in
        // check.
        assertTrue(main.isFinishing());
        main = start();
        clickMenu(main, R.id.signIn);
        assertEquals(Login.class.getName(), nextScreen(main));

        logIn();
        main = start();
        // Once logged in, the same sign-in action opens the profile instead of the login screen.
        clickMenu(main, R.id.signIn);
        assertEquals(UserProfile.class.getName(), nextScreen(main));
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = start();
        // Cards and screens are paired by index.
        Class<?>[] screens = {Meditation.class, Breathing.class, Affirmation.class, Wisdom.class};
        int[] cards = {R.id.card_01, R.id.card_02, R.id.card_03, R.id.card_04};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(main));
        }
    }

    @Test
    public void letterCardNeedsLoginAndNetwork() throws Exception {
        MainActivity main = start();
        // A guest's tap on the letter card gives login_first and starts nothing.
        main.findViewById(R.id.card_05).performClick();
        assertEquals(main.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        logIn();
        main = start();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // These capabilities have no transport type, so the card reports no_internet and starts
        // nothing.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        main.findViewById(R.id.card_05).performClick();
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Adding a Wi-Fi transport to the active network is enough for the card to open the letter
        // screen.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        main.findViewById(R.id.card_05).performClick();
        assertEquals(Letter.class.getName(), nextScreen(main));
    }
}
