/*
 * Tests the profile screen, which opens from the sign-in action of a logged-in main screen.
 * openProfile waits until the phone number from the backend is shown, so the fields are loaded
 * before a test acts on them. The tests cover saving a valid form and seeing it on reopening, the
 * defaults for a new user, field errors that block saving, logging out after confirmation, and an
 * unreachable backend.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppPrefs;

import com.fendatra.hemera.activities.MainActivity;
import com.fendatra.hemera.activities.UserProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {
    /**
     * logIn returns early when already logged in, so this can be called a second time to reopen
     * the profile with saved data.
     */
    private UserProfile openProfile() throws InterruptedException {
        logIn();
        MainActivity main = start();
        clickMenu(main, R.id.signIn);
        UserProfile profile = opened(main, UserProfile.class);
        // The phone appears only after the backend's answer has been applied, so the test polls
        // for it.
        waitFor(() -> text(profile, R.id.tvUserPhone).equals(PHONE));
        return profile;
    }

    private static String text(UserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static void fill(UserProfile profile, String first, String last, String birthday) {
        ((EditText) profile.findViewById(R.id.etFirstName)).setText(first);
        ((EditText) profile.findViewById(R.id.etLastName)).setText(last);
        ((EditText) profile.findViewById(R.id.etBirthday)).setText(birthday);
    }

    @Test
    public void saveSendsValidFormAndKeepsFirstName() throws Exception {
        UserProfile profile = openProfile();
        // This valid form is saved on the backend. The first name is also stored in AppPrefs,
        // where the main screen's greeting reads it.
        fill(profile, "سارا", "رضایی", "1370/05/21");
        ((EditText) profile.findViewById(R.id.etEmail)).setText("sara@mail.example");
        ((RadioButton) profile.findViewById(R.id.rbMale)).setChecked(true);
        profile.findViewById(R.id.btnSaveUserInfo).performClick();
        waitFor(() -> profile.getString(R.string.profile_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("سارا", AppPrefs.prefs.getString("user_firstname", null));

        UserProfile shown = openProfile();
        // The header joins first and last name with one space, so a new user with both names empty
        // shows " ".
        assertEquals("سارا رضایی", text(shown, R.id.tvUserName));
        assertEquals("1370/05/21", text(shown, R.id.etBirthday));
        assertEquals("sara@mail.example", text(shown, R.id.etEmail));
        assertTrue(((RadioButton) shown.findViewById(R.id.rbMale)).isChecked());
        // The male choice also sets the man avatar drawable.
        assertEquals(R.drawable.man, shadowOf(((ImageView) shown.findViewById(R.id.ivAvatar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newUserIsShownWithEmptyFieldsAsFemale() throws Exception {
        UserProfile profile = openProfile();
        assertEquals(" ", text(profile, R.id.tvUserName));
        assertEquals("", text(profile, R.id.etFirstName));
        // With no gender stored, the female button is checked.
        assertTrue(((RadioButton) profile.findViewById(R.id.rbFemale)).isChecked());
    }

    @Test
    public void invalidFormShowsErrorsAndSendsNothing() throws Exception {
        UserProfile profile = openProfile();
        // Each birthday is refused: the first has a year the form rejects, the second a one-digit
        // month, and the last two have a month of 13 and a day of 32. With empty names in each
        // case, all three fields show their errors.
        String[] birthdays = {"2020/05/21", "1370/5/21", "1370/13/01", "1370/05/32"};
        for (String birthday : birthdays) {
            fill(profile, "", "", birthday);
            profile.findViewById(R.id.btnSaveUserInfo).performClick();
            assertEquals(profile.getString(R.string.err_firstname), ((EditText) profile.findViewById(R.id.etFirstName)).getError());
            assertEquals(profile.getString(R.string.err_lastname), ((EditText) profile.findViewById(R.id.etLastName)).getError());
            assertEquals(profile.getString(R.string.err_birthday), ((EditText) profile.findViewById(R.id.etBirthday)).getError());
        }
        // The names are valid, but an empty birthday still blocks saving. After idling,
        // user_firstname is still unset, which shows nothing was saved.
        fill(profile, "سارا", "رضایی", "");
        profile.findViewById(R.id.btnSaveUserInfo).performClick();
        assertEquals(profile.getString(R.string.err_birthday), ((EditText) profile.findViewById(R.id.etBirthday)).getError());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppPrefs.prefs.getString("user_firstname", null));
    }

    @Test
    public void logOutAsksThenClearsTheUser() throws Exception {
        UserProfile profile = openProfile();
        // A draft and a first name are seeded so the test can check that logging out removes them
        // as well.
        AppPrefs.prefs.edit().putString("tmp_letter", "draft").putString("user_firstname", "سارا").apply();
        profile.findViewById(R.id.tvLogOut).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog, and the user stays logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(AppPrefs.prefs.getBoolean("logged_in", false));

        profile.findViewById(R.id.tvLogOut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : new String[]{"user_id", "user_firstname", "logged_in", "tmp_letter"}) {
            assertFalse(AppPrefs.prefs.contains(key));
        }
        assertEquals("شما از حساب کاربری خود خارج شدید", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void backendDownShowsServerError() throws Exception {
        logIn();
        MainActivity main = start();
        clickMenu(main, R.id.signIn);
        // The backend stops after the menu click but before the profile is built, so the profile's
        // first load fails with server_error.
        backend.stop();
        UserProfile profile = opened(main, UserProfile.class);
        waitFor(() -> profile.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
