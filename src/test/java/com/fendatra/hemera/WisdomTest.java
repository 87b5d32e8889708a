/*
 * Tests the wisdom screen, which asks the backend for one saying and shows its text, author and
 * reference. WISDOMS holds the three texts the test accepts, and the author and reference lists
 * below follow the same order. The tests cover copying, the info sheet, reloading, and what stays
 * on screen when loading fails.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fendatra.hemera.activities.MainActivity;
import com.fendatra.hemera.activities.Wisdom;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WisdomTest extends AppTestBase {
    private static final List<String> WISDOMS = List.of("آن که خود را شناخت، خدای خود را شناخت.",
            "دانش، گنجی است که هیچ‌کس نتواند آن را بدزدد.", "توانا بود هر که دانا بود.");

    private static Wisdom openWisdom() {
        MainActivity main = start();
        main.findViewById(R.id.card_04).performClick();
        return opened(main, Wisdom.class);
    }

    private static String text(Wisdom wisdom) {
        return ((TextView) wisdom.findViewById(R.id.tvMain)).getText().toString();
    }

    @Test
    public void loadsAWisdomCopiesReloadsAndShowsItsSource() throws Exception {
        Wisdom wisdom = openWisdom();
        // Polls until the activity's loading field is true, after which the text must be one of
        // WISDOMS.
        waitFor(() -> wisdom.loading);
        // The saying's position in WISDOMS picks its expected author and reference, so index 1
        // expects the second author and the second reference.
        int index = WISDOMS.indexOf(text(wisdom));
        assertTrue(text(wisdom), index >= 0);
        assertEquals(View.GONE, wisdom.pbWisdomLoad.getVisibility());
        assertEquals(List.of("امام علی", "سعدی", "فردوسی").get(index), wisdom.tvAuthor.getText().toString());
        assertEquals(List.of("نهج البلاغه", "گلستان", "شاهنامه").get(index), wisdom.tvReference.getText().toString());

        wisdom.findViewById(R.id.ivClipBoard).performClick();
        ClipboardManager clipboard = (ClipboardManager) wisdom.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(wisdom), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        wisdom.findViewById(R.id.ivWisdomInfo).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The info sheet's second line repeats the author.
        assertEquals(wisdom.tvAuthor.getText(), ((TextView) sheet.findViewById(R.id.tvInfoLineTwo)).getText());
        sheet.dismiss();
        // After a dismiss, the button builds a new dialog instead of showing the old one.
        wisdom.findViewById(R.id.ivWisdomInfo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());

        wisdom.findViewById(R.id.ivReload).performClick();
        // A reload resets the author to "-" before the answer arrives.
        assertEquals("-", wisdom.tvAuthor.getText().toString());
        waitFor(() -> wisdom.loading);
        assertTrue(WISDOMS.contains(text(wisdom)));
    }

    @Test
    public void failedLoadKeepsTheSampleText() throws Exception {
        // The backend is stopped before the screen opens, so the first load fails and the sample
        // text stays with the loading bar hidden.
        backend.stop();
        Wisdom wisdom = openWisdom();
        waitFor(() -> wisdom.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wisdom.getString(R.string.sampleWisdom), text(wisdom));
        assertEquals(View.GONE, wisdom.pbWisdomLoad.getVisibility());

        wisdom.findViewById(R.id.ivWisdomInfo).performClick();
        // With nothing loaded, the info button opens no sheet.
        assertNull(ShadowDialog.getLatestDialog());
        // Toasts are cleared so the null check below would catch any new toast from the reload,
        // which also leaves the sample text in place.
        ShadowToast.reset();
        wisdom.findViewById(R.id.ivReload).performClick();
        assertEquals(wisdom.getString(R.string.sampleWisdom), text(wisdom));
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
    }
}
