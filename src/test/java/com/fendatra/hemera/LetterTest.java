/*
 * Tests the letter screen, which is reached from the fifth card of a logged-in main screen once a
 * Wi-Fi network has been faked. The tests cover the dated header, the length rule that enables
 * sending, the draft kept in AppPrefs when the screen is destroyed, the fields the backend
 * receives for each duration, and the refusal or error messages for guests and failed requests.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.icu.util.PersianCalendar;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppPrefs;

import com.fendatra.hemera.activities.Letter;
import com.fendatra.hemera.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;

public class LetterTest extends AppTestBase {
    private static final String BODY = "سلام به خود آینده‌ام، امیدوارم آرام باشی.";

    /**
     * logIn returns early when logged_in is already set, so this can run twice in one test, as the
     * draft check does. The active network is given a Wi-Fi transport because the letter card
     * opens nothing without a transport, as MainActivityTest shows.
     */
    private Letter openLetter() throws InterruptedException {
        logIn();
        MainActivity main = start();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        main.findViewById(R.id.card_05).performClick();
        return opened(main, Letter.class);
    }

    /**
     * Picks the spinner position, presses send, then confirms the dialog that sending opens.
     * Positions 0, 1 and 2 map to 90, 180 and 365 days.
     */
    private static void send(Letter letter, int duration) {
        ((Spinner) letter.findViewById(R.id.spDurationSelector)).setSelection(duration);
        letter.findViewById(R.id.btnSend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTodaysSolarHijriDateAndKeepsTheDraft() throws Exception {
        PersianCalendar today = new PersianCalendar();
        today.setTimeInMillis(Instant.now().toEpochMilli());
        // PersianCalendar months are zero-based, so 1 is added. For example, year 1403, MONTH 4
        // and day 7 give "1403/05/07".
        String date = String.format("%d/%02d/%02d", today.get(PersianCalendar.YEAR), today.get(PersianCalendar.MONTH) + 1,
                today.get(PersianCalendar.DAY_OF_MONTH));
        Letter letter = openLetter();
        String shown = ((TextView) letter.findViewById(R.id.tvTodayDate)).getText().toString();
        // Any of the seven weekday names may come before the date, and the failure message shows
        // both the shown and the expected text.
        assertTrue(shown + " " + date, shown.matches("امروز: (شنبه|یکشنبه|دوشنبه|سه شنبه|چهارشنبه|پنجشنبه|جمعه) " + date));

        EditText text = letter.findViewById(R.id.etLetter);
        // The send button is enabled only when the text has more than 20 characters: 21 enables it
        // and 20 disables it again.
        assertFalse(letter.findViewById(R.id.btnSend).isEnabled());
        text.setText("123456789012345678901");
        assertTrue(letter.findViewById(R.id.btnSend).isEnabled());
        text.setText("12345678901234567890");
        assertFalse(letter.findViewById(R.id.btnSend).isEnabled());

        // A second letter screen is driven to destroy so the draft is saved under tmp_letter.
        // Reopening the screen must then bring the draft back into the editor.
        ActivityController<Letter> controller = Robolectric.buildActivity(Letter.class).setup();
        ((EditText) controller.get().findViewById(R.id.etLetter)).setText(BODY);
        controller.pause().stop().destroy();
        assertEquals(BODY, AppPrefs.prefs.getString("tmp_letter", null));
        assertEquals(BODY, ((EditText) openLetter().findViewById(R.id.etLetter)).getText().toString());
    }

    @Test
    public void sendsTheLetterWithTheChosenDays() throws Exception {
        int[] days = {90, 180, 365};
        for (int i = 0; i < days.length; i++) {
            Letter letter = openLetter();
            ((EditText) letter.findViewById(R.id.etLetter)).setText(BODY);
            send(letter, i);
            // This copy is final for the lambda, since i changes on each pass.
            int sent = i + 1;
            // Each pass waits until exactly one more letter has reached the backend, which then
            // holds letters in send order.
            waitFor(() -> backend.letters.size() == sent);
            assertEquals(String.valueOf(days[i]), backend.letters.get(i).get("letter_days"));
            assertEquals(BODY, backend.letters.get(i).get("letter_body"));
            assertEquals("1", backend.letters.get(i).get("user_id"));
            // The editor empties only after the backend's answer arrives, so the test waits before
            // it checks the success toast.
            waitFor(() -> ((EditText) letter.findViewById(R.id.etLetter)).getText().length() == 0);
            assertEquals(letter.getString(R.string.letter_sent), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void guestIsRefusedAndFailuresAreTold() throws Exception {
        start();
        // Built without logging in, so pressing send must give login_first and open no
        // confirmation dialog.
        Letter guest = Robolectric.buildActivity(Letter.class).setup().get();
        ((EditText) guest.findViewById(R.id.etLetter)).setText(BODY);
        guest.findViewById(R.id.btnSend).performClick();
        assertEquals(guest.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Letter letter = openLetter();
        ((EditText) letter.findViewById(R.id.etLetter)).setText(BODY);
        // With the backend stopped, the request fails. The server_error toast is shown, and the
        // typed text stays in the editor.
        backend.stop();
        send(letter, 0);
        waitFor(() -> letter.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BODY, ((EditText) letter.findViewById(R.id.etLetter)).getText().toString());
    }
}
